/*
 * Builds a dark rounded loading box in code: an indeterminate spinner above a message line that
 * stays hidden until setMessage gives it text. Every size goes through ScreenUtils.dpToPxInt, so
 * it scales with screen density, and the window itself is made transparent so only the rounded box
 * shows.
 */
package com.quarevik.misdeed.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarevik.misdeed.utils.ScreenUtils;

/**
 * 加载中对话框: a spinner with an optional message, built in code. A tap outside does not close
 * it; back does.
 */
public class LoadingDialog extends Dialog {

    private TextView mTextView;

    public LoadingDialog(Context context) {
        super(context);
        // This must run before setContentView, because Android throws once content has been added
        // to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = ScreenUtils.getInstance().dpToPxInt(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The 120dp minimum width keeps the box from shrinking to the spinner's width when the
        // message is short or hidden.
        layout.setMinimumWidth(ScreenUtils.getInstance().dpToPxInt(120));
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // CC as the alpha byte makes the black about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(ScreenUtils.getInstance().dpToPxInt(8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(40), ScreenUtils.getInstance().dpToPxInt(40)));

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenUtils.getInstance().dpToPxInt(12);
        // Starting hidden means an empty message adds no 12dp gap under the spinner.
        mTextView.setVisibility(View.GONE);
        layout.addView(mTextView, params);

        setContentView(layout);
        setCanceledOnTouchOutside(false);
        // Without this, the default dialog frame would show around the rounded corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Null or empty hides the message line.
     */
    public void setMessage(String message) {
        mTextView.setText(message);
        mTextView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
