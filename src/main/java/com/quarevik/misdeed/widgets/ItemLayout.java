/*
 * Builds a horizontal row in code, with a title on the left and a secondary text on the right,
 * both single-line and vertically centred. The title takes all the width the right text leaves,
 * which keeps the right text against the end padding. Callers only set the two texts.
 */
package com.quarevik.misdeed.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevik.misdeed.utils.ScreenUtils;

/**
 * 设置项: a title on the left and a "more" text on the right, built in code. The height comes
 * from the layout.
 */
public class ItemLayout extends LinearLayout {

    private TextView mTitleView;
    private TextView mMoreView;

    /**
     * Only attribute-set constructors exist, so the row is meant to be inflated from layout XML.
     */
    public ItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp of horizontal padding, for example 48 px at density 3, with no vertical padding.
        int padding = ScreenUtils.getInstance().dpToPxInt(16);
        setPadding(padding, 0, padding, 0);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTitleView.setSingleLine(true);
        // Width 0 with weight 1 gives the title the space left after the wrap_content right text
        // is measured. A long title is kept to one line and does not push that text out.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1;
        addView(mTitleView, titleParams);

        mMoreView = new TextView(context);
        mMoreView.setTextColor(Color.parseColor("#999999"));
        mMoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mMoreView.setSingleLine(true);
        addView(mMoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemTitle(String title) {
        mTitleView.setText(title);
    }

    public void setItemMoreTitle(String title) {
        mMoreView.setText(title);
    }
}
