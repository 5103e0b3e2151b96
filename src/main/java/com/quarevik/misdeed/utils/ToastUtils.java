/*
 * Static shortcut that passes the text straight to ToastView.showToast.
 */
package com.quarevik.misdeed.utils;

import com.quarevik.misdeed.mob.photo.ToastView;

/**
 * The app's toast, shown by ToastView.
 */
public class ToastUtils {

    public static void showToast(String text) {
        ToastView.showToast(text);
    }
}
