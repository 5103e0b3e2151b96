/*
 * Drives a user screen. It measures the cache size off the main thread and loads the user profile,
 * reporting loading, results and errors through mView methods keyed by an action string. The
 * inherited isRequst flag lets only one profile request run at a time; it is set when a request
 * starts and cleared in each terminal callback.
 */
package com.quarevik.misdeed.user.persenter;

import android.text.TextUtils;

import com.quarevik.misdeed.base.BasePresenter;
import com.quarevik.misdeed.net.HttpCoreEngin;
import com.quarevik.misdeed.net.NetApiContants;
import com.quarevik.misdeed.user.contract.UserPersenterContract;
import com.quarevik.misdeed.user.entity.UserInfo;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserPersenterPersenter extends BasePresenter<UserPersenterContract.View> implements UserPersenterContract.Presenter<UserPersenterContract.View> {


    @Override
    public void getCacheSize(String path) {
        // The view is first told loading started with action "0". The size is then computed by
        // queryCacheSize on a new thread and delivered to showCacheSize on the main thread.
        if(mView != null) {
            mView.showLoadingView("0");
        }
        addSubscrebe(Observable.just(path).map(new Func1<String, Double>() {
            @Override
            public Double call(String cachePath) {
                return queryCacheSize(cachePath);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double size) {
                if(mView != null){
                    mView.showCacheSize(size);
                }
            }
        }));
    }

    private double queryCacheSize(String path){
        // Passes the path and a fixed second argument of 3; the double result is boxed to Double
        // for the Rx chain.
        return DataUtils.getInstance().getFileOrFilesSize(path, 3);
    }

    @Override
    public void getUserInfo(final String actionType) {
        // Returns at once while a profile request is pending, so repeated calls do not stack
        // requests.
        if(isRequst()){
            return;
        }
        isRequst = true;
        if (mView != null) {
            mView.showLoadingView(actionType);
        }
        Map<String, String> params = getParams(NetApiContants.getInstance().URL_GET_USER_INFO());
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_GET_USER_INFO(), new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(),
                params, getHeaderParams(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<UserInfo>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                isRequst = false;
                if (mView != null) {
                    mView.showErrorView(actionType, -1, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<UserInfo> result) {
                // The flag is cleared before the view check, so a missing view cannot leave it
                // stuck at true.
                isRequst = false;
                if (mView != null) {
                    if (result != null) {
                        // Needs code 1, non-null data and a non-empty user id. The profile is
                        // stored in SubscriberManager before showUserInfo, but only while mView is
                        // non-null.
                        if (result.getCode() == 1 && (result.getData()!= null)
                                && (!TextUtils.isEmpty(result.getData().getUserid()))) {
                            SubscriberManager.getInstance().updateLoginInfo(result.getData());
                            mView.showUserInfo(actionType, result.getData());
                        } else {
                            mView.showErrorView(actionType, result.getCode(), result.getMessage());
                        }
                    } else {
                        mView.showErrorView(actionType, -1, "json error");
                    }
                }
            }
        }));
    }
}
