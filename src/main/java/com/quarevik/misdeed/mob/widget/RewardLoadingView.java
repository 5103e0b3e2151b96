/*
 * Gives LoadingView the names the reward screen calls: showLoading and showError forward to
 * showLoadingView and showErrorView, and setTextColor recolors the status text.
 */
package com.quarevik.misdeed.mob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;

/**
 * The status overlay of the reward screen: LoadingView under the names that screen uses.
 */
public class RewardLoadingView extends LoadingView {

    public RewardLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The status TextView is looked up by view_tv_status on every call, so a layout without that
     * id makes this throw a NullPointerException.
     */
    public void setTextColor(int color) {
        ((TextView) findViewById(R.id.view_tv_status)).setTextColor(color);
    }

    public void showLoading(String msg) {
        showLoadingView(msg);
    }

    public void showError(String msg) {
        showErrorView(msg);
    }
}
