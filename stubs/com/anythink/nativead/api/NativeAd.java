/*
 * Stand-in for the ad network SDK: a native ad, rendered as a plain solid view. With no height
 * asked for, it is 2/3 of its width.
 */
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeAd {

    private final int mWidth;
    private final int mHeight;

    NativeAd(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Ignores selfRenderView and draws a gray view; the SDK renders the ad into the container,
     * using selfRenderView for self-rendered ads.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        View adView = new View(view.getContext());
        adView.setBackgroundColor(Color.LTGRAY);
        int width = mWidth > 0 ? mWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = mHeight > 0 ? mHeight : mWidth * 2 / 3;
        view.removeAllViews();
        view.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Nothing to register: this stand-in reports no impressions or clicks.
     */
    public void prepare(ATNativeAdView view, FrameLayout.LayoutParams layoutParams) {
    }
}
