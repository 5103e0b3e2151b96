/*
 * Stand-in for the ad network SDK: an interstitial that always fills. load → onInterstitialAdLoaded;
 * show → onInterstitialAdShow, then onInterstitialAdClose. Callbacks are posted to the main thread.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

public class ATInterstitial {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ATAdInfo mAdInfo = new ATAdInfo();
    private ATInterstitialListener mListener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onInterstitialAdLoaded();
            }
        });
    }

    /**
     * Here the activity is ignored and close follows show at once, while the SDK closes only when
     * the user dismisses the ad.
     */
    public void show(Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onInterstitialAdShow(mAdInfo);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onInterstitialAdClose(mAdInfo);
            }
        });
    }
}
