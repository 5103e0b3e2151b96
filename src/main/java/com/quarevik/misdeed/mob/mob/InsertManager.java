/*
 * Shows interstitial ads, either right away or after a delay posted to a main-thread Handler. Each
 * show first checks whether PlayManager or SuperDelayManager reports a show in progress, and also
 * runs the CartoonUtils channel check. An ad already cached in AdTopOnManager is shown at once.
 * Otherwise one is loaded using the insert config from AdPostManager, and onInsertListener shows
 * it once loading succeeds. The listener keeps the isShow flag up to date and, after a close,
 * clears the cache and preloads the next ad through cecheInsertAd.
 */
package com.quarevik.misdeed.mob.mob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.manager.AppManager;
import com.quarevik.misdeed.manager.SuperDelayManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.listener.AdInsertListener;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.java.proxy.Location;

public class InsertManager {

    private static final String TAG = "Tab";
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile InsertManager mInstance;
    private Handler mHandler;
    private boolean isShow;

    public static InsertManager getInstance() {

        if (mInstance == null) {
            synchronized (InsertManager.class) {
                if (mInstance == null) {
                    mInstance = new InsertManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Bound lazily to the main looper, so showInsert runs on the UI thread whichever thread
     * schedules it.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public void showInsertFromdelayed() {
        showInsertFromdelayed(AppManager.getInstance().getInsertAdDelayed());
    }

    /**
     * Converts seconds to milliseconds: 1.5 becomes 1500 ms. Zero, a negative value or anything
     * under 0.001 becomes 0 after truncation, which shows the ad immediately.
     */
    public void showInsertFromdelayed(double insertAdDelayed) {
        long delayed = 0;
        if (insertAdDelayed > 0) {
            delayed = (long) (insertAdDelayed * 1000);
        }
        showInsertFromdelayed(delayed);
    }

    public void showInsertFromdelayed(long delayed) {
        // Any pending delayed show is cancelled first, so a repeat call restarts the timer instead
        // of queueing a second ad.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }
        if (PlayManager.getInstance().isShowing()) {
            return;
        }
        if (SuperDelayManager.getInstance().isShowing()) {
            return;
        }
        //判断是否是YX渠道
        if (CartoonUtils.getInstance().isYXChannel()) {
            Location.getLocation().e(TAG, "yx");
            return;
        }
        if (delayed <= 0) {
            showInsert();
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInsert();
                }
            }, delayed);
        }
    }

    /**
     * Preloads an ad into AdTopOnManager with no listener, using the same config gate as
     * showInsert. This lets a later showInsert take the cached-ad branch.
     */
    public void cecheInsertAd() {
        PostConfig adInsert = AdPostManager.getInstance().getAdInsert();
        if (adInsert == null ||
                TextUtils.isEmpty(adInsert.getAd_source()) ||
                TextUtils.isEmpty(adInsert.getAd_code()) ||
                !(AdConstance.AD_SOURCE_TO.equals(adInsert.getAd_source()))) {
            return;
        }
        AdTopOnManager.getInstance().loadInsert(BookApplication.getInstance().getResumedActivity(), adInsert.getAd_code(), null);
    }

    private void showInsert() {
        // The gates are checked again because the state can change while a delayed show is
        // waiting.
        if (SuperDelayManager.getInstance().isShowing()) {
            return;
        }
        if (PlayManager.getInstance().isShowing()) {
            return;
        }
        if (CartoonUtils.getInstance().isYXChannel()) {
            Location.getLocation().e(TAG, "isYx");
            return;
        }
        // A cached ad takes priority, and no config is read in that case.
        if (AdTopOnManager.getInstance().hasInsertAd()) {
            AdTopOnManager.getInstance().showInsertAd(onInsertListener);
            return;
        }
        PostConfig adInsert = AdPostManager.getInstance().getAdInsert();
        if (adInsert == null ||
                TextUtils.isEmpty(adInsert.getAd_source()) ||
                TextUtils.isEmpty(adInsert.getAd_code()) ||
                !(AdConstance.AD_SOURCE_TO.equals(adInsert.getAd_source()))) {
            return;
        }
        //载入一个插屏广告
        AdTopOnManager.getInstance().loadInsert(adInsert.getAd_code(), onInsertListener);
    }

    /**
     * One listener serves both the cached-ad path and the load path. inClose resets the cache and
     * then preloads, in that order, so the next showInsert finds a fresh ad ready.
     */
    private AdInsertListener onInsertListener = new AdInsertListener() {
        @Override
        public void inSuccess(ATInterstitial interstitial) {
            if (SuperDelayManager.getInstance().isShowing()) {
                return;
            }
            Activity activity = BookApplication.getInstance().getResumedActivity();

            if (interstitial != null && activity != null) {
                if(activity.isFinishing()){
                    return;
                }
                // The flag is set before show(), so isShow reads true even before the inShow
                // callback arrives.
                setShow(true);

                interstitial.show(activity);
            }

        }

        @Override
        public void inShow() {
            setShow(true);
        }

        @Override
        public void inClose() {
            setShow(false);
            //将缓存中的插屏广告清空,需要重新调用load
            AdTopOnManager.getInstance().onResetInsert();
            //重新加载插屏广告
            cecheInsertAd();
        }

        @Override
        public void inCkick() {

        }

        @Override
        public void onError(int code, String msg) {
            // A failed load or show clears the flag, so the state does not stay stuck at showing.
            setShow(false);
        }
    };

    /**
     * Tracks on-screen state only through the listener callbacks and setShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
