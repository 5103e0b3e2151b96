/*
 * A BaseToastView that inflates view_toast_task_layout and applies text, text color, text size,
 * background color and height to its window_text and window_root views. Each override first calls
 * the base setter, which does nothing.
 */
package com.quarevik.misdeed.mob.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;

public class ToastTaskView extends BaseToastView {
    public ToastTaskView(Context context) {
        this(context, null);
    }

    public ToastTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Read by the base constructor, so it must not depend on instance fields.
        return R.layout.view_toast_task_layout;
    }

    @Override
    public void setText(String hint) {
        super.setText(hint);
        TextView textView = findViewById(R.id.window_text);
        // The hint goes through DataUtils.formatHtml before it is shown.
        textView.setText(DataUtils.getInstance().formatHtml(hint));
    }

    @Override
    public void setText(String hint, String tips) {
        super.setText(hint, tips);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        TextView textView = findViewById(R.id.window_text);
        textView.setTextColor(color);
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        TextView textView = findViewById(R.id.window_text);
        // The size is read as sp, so it scales with the user's font setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void setBackGroundColor(int color) {
        super.setBackGroundColor(color);
        View root = findViewById(R.id.window_root);
        root.setBackgroundColor(color);
    }

    @Override
    public void setViewHeight(int height) {
        super.setViewHeight(height);
        View root = findViewById(R.id.window_root);
        // The height is in pixels and is written into the root's existing layout params, which
        // were set when the layout was inflated into this view.
        root.getLayoutParams().height = height;
    }
}
