/*
 * A draggable floating image inside a full-size container: updateInfo binds the touch listener to
 * the image and loads its cover, after which each drag moves the image. On each move, onTouch
 * clamps the image to the size that onMeasure last stored in mGroupWidth and mGroupHeight, and
 * uses the finger offset recorded on ACTION_DOWN. Every touch event also goes to a
 * GestureDetector, whose single-tap handler opens WebBaseActivity with a URL from the shared app
 * config. Until updateInfo runs with a non-null config, mImageView is null, so moves do nothing
 * and taps are never delivered.
 */
package com.quarevik.misdeed.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quarevik.misdeed.game.WebBaseActivity;
import com.quarevik.misdeed.user.entity.WinConfig;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.torririx.endurance.misdeed.R;

import pl.droidsonroids.gif.GifImageView;

public class FloatWindow extends FrameLayout implements View.OnTouchListener {

    private GifImageView mImageView;
    private float xInView;

    private float yInView;
    private final GestureDetector mGestureDetector;
    private static float xDownInScreen;

    private static float yDownInScreen;

    private float xInScreen;

    private float yInScreen;
    /**
     * The last measured container size, used as the drag bounds in onTouch; both stay 0 until the
     * first measure pass.
     */
    private int mGroupWidth;
    private int mGroupHeight;


    public FloatWindow(Context context) {
        this(context, null);
    }

    public FloatWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_float_window, this);
        this.mGestureDetector = new GestureDetector(getContext(), new FloatGestureListener());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthExpect = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                // The larger of the offered size and the current width plus padding. Before the
                // first layout getWidth() is 0, so an exact spec of 480 with no padding gives 480.
                width = Math.max(getContentWidth(), widthExpect);
                break;
            case MeasureSpec.AT_MOST:
                // The AT_MOST limit is not applied here; the result is the previous layout width
                // plus padding.
                width = getContentWidth();
                break;
            case MeasureSpec.UNSPECIFIED:
                // With no constraint, the spec size is used as given, often 0.
                width = widthExpect;
                break;
            default:
                width = 0;
                break;
        }

        /** 计算高 **/
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightExpect = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = Math.max(getContentHeight(), heightExpect);
                break;
            case MeasureSpec.AT_MOST:
                height = getContentHeight();
                break;
            case MeasureSpec.UNSPECIFIED:
                height = heightExpect;
                break;

            default:
                height = 0;
                break;
        }
        // Stored so that onTouch can clamp the image without reading the layout again.
        mGroupWidth = width;
        mGroupHeight = height;
        setMeasuredDimension(width, height);
    }


    /**
     * 当前宽度加左右内边距
     */
    private int getContentWidth() {
        int normalWidth = 0;
        // getWidth() is the size from the last layout pass, not a sum of the children's measured
        // sizes.
        int viewWidth = (int) (getWidth() + getPaddingLeft() + getPaddingRight());
        normalWidth += viewWidth;
        return normalWidth;
    }

    /**
     * 当前高度加上下内边距
     */
    int getContentHeight() {
        int normalHeight = 0;
        int viewHeight = (int) (getHeight() + getPaddingTop() + getPaddingBottom());
        normalHeight += viewHeight;
        return normalHeight;
    }

    public void updateInfo(WinConfig config) {
        if (config == null) {
            return;
        }
        // The image view is looked up and given the touch listener only here, and only for a
        // non-null config.
        mImageView = findViewById(R.id.window_tab);
        mImageView.setOnTouchListener(this);
        ImageModel.getInstance().loadImage(mImageView, config.getCover());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is not masked, so multi-touch pointer actions match neither case and only
        // reach the gesture detector.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时，记录按下时手指在View中的坐标（手指触摸点x与View左边缘距离，y与View上边缘距离）
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                if (mImageView != null) {
                    // Raw position minus the grab offset from ACTION_DOWN and the container's own
                    // screen position keeps the finger on the same spot of the image. For example,
                    // raw x 500 with offset 40 in a container at screen x 0 gives 460. In a
                    // 480-wide container with a 100-wide image, that is clamped to 380.
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    float left = xInScreen - xInView - location[0];
                    float top = yInScreen - yInView - location[1];
                    if (left < 0) {
                        left = 0;
                    } else if (left > mGroupWidth - mImageView.getWidth()) {
                        left = mGroupWidth - mImageView.getWidth();
                    }

                    if (top < 0) {
                        top = 0;
                    } else if (top > mGroupHeight - mImageView.getHeight()) {
                        top = mGroupHeight - mImageView.getHeight();
                    }
                    mImageView.setX(left);
                    mImageView.setY(top);
                }
                break;
        }
        // Each event, including DOWN and MOVE, is also fed to the detector, and its result becomes
        // this method's result, which decides whether the view keeps receiving the rest of the
        // gesture.
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(event);
        } else {
            return false;
        }
    }

    private class FloatGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here makes the detector report ACTION_DOWN as consumed, so the image
            // keeps getting MOVE and UP events for dragging and tapping.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The target URL is read from the shared app config at tap time, not from the
            // WinConfig passed to updateInfo.
            WinConfig config = DataUtils.getInstance().getAppConfig().getCpl_ad();
            if (!TextUtils.isEmpty(config.getH5())) {
                Intent appIntent = new Intent(getContext(), WebBaseActivity.class);
                appIntent.putExtra("url", config.getH5());
                // The context may not be an Activity, and starting an activity from such a context
                // requires FLAG_ACTIVITY_NEW_TASK.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(appIntent);
            }

            // The tap has already been handled whatever this returns.
            return super.onSingleTapUp(e);
        }
    }
}
