package com.quarevik.misdeed.model;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rect outline with a fixed radius in px. The view is clipped to it as well, since the
 * callers only set the provider.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ProviderLayout extends ViewOutlineProvider {

    private int mRadius;

    public ProviderLayout(int radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
        view.setClipToOutline(true);
    }
}
