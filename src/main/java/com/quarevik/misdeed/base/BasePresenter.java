/*
 * Holds a view reference between attachView and detachView, along with RxJava subscriptions and a
 * lazily made handler that detachView tears down. It also builds the common request parameter and
 * header maps from SubscriberManager and offers small checks for messages and ad configs. The
 * three static flags are shared by every presenter.
 */
package com.quarevik.misdeed.base;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.user.manager.SubscriberManager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    protected V mView;

    protected ConnectivityManager mConnectivityManager;

    /**
     * Created on the first addSubscrebe. After detachView unsubscribes it, CompositeSubscription
     * unsubscribes anything added later straight away.
     */
    protected CompositeSubscription mSubscription;

    protected boolean isRequst = false;

    public static boolean isEncryptResponse = false;

    public static boolean isZip = false;

    public static boolean isRsa = false;//请求rsa加密

    protected Handler mHandler;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    public boolean isRequst(){
        return isRequst;
    }

    /**
     * Created on first use with the calling thread's looper, so the first call must come from a
     * thread that has one, such as the main thread.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }
        return mHandler;
    }

    public Map<String, String> getParams() {
        return getParams("");
    }

    /**
     * userid is added only when it is non-empty, while imeil is always added, so the map holds one
     * or two entries.
     */
    public Map<String, String> getParams(String uid) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(SubscriberManager.getInstance().getUserid())) {
            params.put("userid", SubscriberManager.getInstance().getUserid());
        }
        params.put("imeil", SubscriberManager.getInstance().getDeviceId());
        return params;
    }

    public Map<String, String> getHeaderParams() {
        return SubscriberManager.getInstance().getUserHeaderParams();
    }

    @Override
    public void detachView() {
        mView = null;
        mConnectivityManager = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Returns def when msg is null or empty, e.g. ("", "failed") gives "failed".
     */
    protected String formatMessage(String msg, String def) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return def;
    }

    /**
     * A config counts only when it exists and both its ad code and show index are non-empty.
     */
    protected boolean isAvailable(PostConfig config) {
        if (config == null) return false;
        if (TextUtils.isEmpty(config.getAd_code())) return false;
        if (TextUtils.isEmpty(config.getShow_index())) return false;
        return true;
    }

    protected void addSubscrebe(Subscription subscription) {
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(subscription);
    }
}
