/*
 * A FrameLayout base for tip views: each subclass supplies a layout resource, which the
 * constructor inflates, and overrides the setters, which do nothing here, to apply values to its
 * own child views. startDelayedTask shows a once-per-second countdown in the layout's
 * window_delayed text, and when it ends calls TipsUtils.removeWindowToast for the activity
 * resolved from this view's context. The single timer field is cancelled on a restart, when the
 * view detaches, and in onDestroy, so at most one countdown runs per view.
 */
package com.quarevik.misdeed.mob.photo;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarevik.misdeed.mob.mob.TipsUtils;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.torririx.endurance.misdeed.R;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {
    private TextView mDelayedText;
    private CountDownTimer mCountDownTimer;

    public BaseToastView(Context context) {
        this(context, null);
    }

    public BaseToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs inside this constructor, before any subclass fields are set, so
        // overrides must return a constant.
        inflate(context, getLayoutId(), this);
    }

    protected abstract int getLayoutId();

    /**
     * 设置任务提示文字
     */
    public void setText(String hint) {
    }

    /**
     * 设置任务提示文字和操作文字
     */
    public void setText(String hint, String tips) {

    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color) {

    }

    /**
     * 设置字体大小
     */
    public void setTextSize(float textSize) {

    }

    /**
     * 设置背景颜色
     */
    public void setBackGroundColor(int color) {

    }

    /**
     * 设置高度
     */
    public void setViewHeight(int height) {

    }

    /**
     * 启动提示开始倒计时，结束后移除提示
     */
    public void startDelayedTask(int timeSecond) {
        // Does nothing when the time is zero or negative, or when the layout has no window_delayed
        // view.
        if (timeSecond <= 0 || findViewById(R.id.window_delayed) == null) {
            return;
        }
        // Cancels an earlier countdown so a restart does not leave two timers that would each call
        // the removal in onFinish.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mDelayedText = findViewById(R.id.window_delayed);
        // The extra 500 ms absorbs tick lateness before the truncating division below: for 5 s the
        // ticks land near 5500, 4500, … ms and show 5, 4, ….
        mCountDownTimer = new CountDownTimer(timeSecond * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mDelayedText != null) {
                    long seconds = millisUntilFinished / 1000;
                    mDelayedText.setText(String.format(Locale.CHINESE, "(%d秒)", seconds));
                }
            }

            @Override
            public void onFinish() {
                TipsUtils.getInstance().removeWindowToast(CartoonUtils.getInstance().getActivity(getContext()));
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops onFinish from firing a removal for a view that is no longer
        // shown.
        onDestroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
