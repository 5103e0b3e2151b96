/*
 * Stand-in for the ad network SDK: a reward video that always fills. load → onRewardedVideoAdLoaded
 * (then isAdReady() is true); show → a plain full-size view over the activity's content, then
 * onRewardedVideoAdPlayStart and onReward. The view stays until its close mark (top right) is
 * tapped → onRewardedVideoAdClosed; a tap elsewhere → onRewardedVideoAdPlayClicked. It never
 * downloads an app. Callbacks run on the main thread.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;

public class ATRewardVideoAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ATAdInfo mAdInfo = new ATAdInfo();
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    /**
     * Kept nowhere: this stand-in never downloads an app.
     */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    /**
     * Stays true after show here; in the SDK isAdReady turns false once the loaded ad has been
     * shown, until the next load.
     */
    public boolean isAdReady() {
        return mReady;
    }

    /**
     * Overlays the activity's content view rather than opening the SDK's own full-screen player;
     * onRewardedVideoAdPlayEnd is never called, and onReward comes right after play start instead
     * of after the video.
     */
    public void show(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRewardedVideoAdPlayClicked(mAdInfo);
            }
        });
        TextView closeView = new TextView(activity);
        closeView.setBackgroundColor(Color.LTGRAY);
        closeView.setTextColor(Color.BLACK);
        closeView.setGravity(Gravity.CENTER);
        closeView.setText("Close");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(adView);
                mListener.onRewardedVideoAdClosed(mAdInfo);
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams((int) (64 * density), (int) (32 * density), Gravity.TOP | Gravity.END);
        // below the status bar, which the app's windows draw under
        closeParams.topMargin = (int) (48 * density);
        closeParams.setMarginEnd((int) (16 * density));
        adView.addView(closeView, closeParams);
        content.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdPlayStart(mAdInfo);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onReward(mAdInfo);
            }
        });
    }
}
