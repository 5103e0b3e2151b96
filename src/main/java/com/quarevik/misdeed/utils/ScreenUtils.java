/*
 * Converts dp to pixels and reports screen size, density and status bar height, and can clip image
 * views to rounded corners. Most methods read the application context's DisplayMetrics afresh on
 * each call through getDisplayMetrics, so they follow the current configuration.
 * getStatusBarHeight uses the context passed in instead.
 */
package com.quarevik.misdeed.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.model.ProviderLayout;

/**
 * 屏幕尺寸辅助类. Sizes come from the application's display metrics.
 */
public class ScreenUtils {

    private static volatile ScreenUtils mInstance;

    public static ScreenUtils getInstance() {
        if (mInstance == null) {
            synchronized (ScreenUtils.class) {
                if (mInstance == null) {
                    mInstance = new ScreenUtils();
                }
            }
        }
        return mInstance;
    }

    private DisplayMetrics getDisplayMetrics() {
        return BookApplication.getInstance().getContext().getResources().getDisplayMetrics();
    }

    /**
     * Rounds to the nearest pixel: 3.6 px becomes 4.
     */
    public int dpToPxInt(float dpValue) {
        // At density 2.75, 16 dp is 44.0 + 0.5 = 44.5, which the cast cuts to 44 px. At density 3,
        // 49 dp gives 147.5, which becomes 147 px.
        return (int) (dpValue * getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏高度(px), 0 when the system has no such dimension.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks the dimension up by name in the framework's own resources. getIdentifier returns 0
        // when no such resource exists.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 屏幕宽(px)
     */
    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕宽(dp)
     */
    public float getScreenWidthDP() {
        DisplayMetrics metrics = getDisplayMetrics();
        // A screen 1080 px wide at density 2.625 is about 411.4 dp, and the result keeps the
        // fraction.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * 屏幕高(px)
     */
    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕密度(dpi)
     */
    public int getScreenDensity() {
        return getDisplayMetrics().densityDpi;
    }

    /**
     * Clips the image to rounded corners of radius px. Needs API 21; older devices keep square
     * corners.
     */
    public void setViewRadiu(ImageView imageView, int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ProviderLayout supplies the outline for the given radius. setClipToOutline then
            // clips drawing to that outline; without it the outline would only shape shadows.
            imageView.setOutlineProvider(new ProviderLayout(radius));
            imageView.setClipToOutline(true);
        }
    }
}
