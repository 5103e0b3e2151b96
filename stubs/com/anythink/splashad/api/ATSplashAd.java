/*
 * Stand-in for the ad network SDK: a splash ad that always fills. loadAd → onAdLoaded;
 * show → a plain view in the container, then onAdShow and onAdDismiss. Callbacks are posted to
 * the main thread.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

public class ATSplashAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ATSplashAdListener mListener;
    private final ATAdInfo mAdInfo = new ATAdInfo();

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, Map<String, Object> localExtra) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded(false);
            }
        });
    }

    /**
     * onAdDismiss follows onAdShow at once here, with none of the SDK splash's countdown or skip,
     * and the gray view is left in the container.
     */
    public void show(Activity activity, ViewGroup container) {
        View adView = new View(activity);
        adView.setBackgroundColor(Color.LTGRAY);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow(mAdInfo);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdDismiss(mAdInfo, new ATSplashAdExtraInfo());
            }
        });
    }
}
