/*
 * Switches the status bar icons between dark and light on API 23 and above by editing the window's
 * system UI flags, through a lazily created singleton.
 */
package com.quarevik.misdeed.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏辅助类. Only the icon colour flag changes; the other system UI flags are kept.
 */
public class StatusBarUtils {

    private static volatile StatusBarUtils mInstance;

    public static StatusBarUtils getInstance() {
        if (mInstance == null) {
            synchronized (StatusBarUtils.class) {
                if (mInstance == null) {
                    mInstance = new StatusBarUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * dark true gives dark status bar icons (for a light page), false light icons. Dark icons need
     * API 23.
     */
    public void setStatusColor(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reads the current flags first so that setting or clearing changes only the
            // light-status-bar bit. Writing a plain value would drop other flags already set on
            // the window.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
