/*
 * Stand-in for the ad network SDK: a banner that always fills. loadAd → the view gets a plain
 * solid background, then onBannerLoaded is posted to the main thread.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class ATBannerView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    /**
     * The placement id is ignored in this stub, while the SDK loads ads for that placement.
     */
    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onBannerLoaded();
            }
        });
    }
}
