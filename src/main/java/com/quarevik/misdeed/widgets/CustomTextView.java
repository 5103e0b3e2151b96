/*
 * Builds a StateListDrawable background for a text view from five stored values: normal fill
 * colour, selected fill colour, corner radius, stroke width and stroke colour. Each setter stores
 * its value and calls updateBackground, which builds new GradientDrawables from all current
 * fields. Because of this, setters can be called in any order, and the last call shows every
 * value.
 */
package com.quarevik.misdeed.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;

/**
 * A tag label whose rounded, stroked background is built in code. The selected colour is used
 * while pressed or selected. Every setter rebuilds the background.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * All fields stay 0 until set. Colour 0 is fully transparent, and a stroke width of 0 draws no
     * border.
     */
    private int mBackGroundColor;
    private int mBackGroundSelectedColor;
    private int mRadius;
    private int mStroke;
    private int mStrokeColor;

    public CustomTextView(Context context) {
        // There is only a code constructor, so the view is created in code and cannot be inflated
        // from layout XML.
        super(context);
    }

    public void setBackGroundColor(int color) {
        mBackGroundColor = color;
        updateBackground();
    }

    public void setBackGroundSelectedColor(int color) {
        mBackGroundSelectedColor = color;
        updateBackground();
    }

    /**
     * Corner radius in px.
     */
    public void setRadius(int radius) {
        mRadius = radius;
        updateBackground();
    }

    /**
     * Stroke width in px.
     */
    public void setStroke(int stroke) {
        mStroke = stroke;
        updateBackground();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        updateBackground();
    }

    /**
     * Each state gets its own drawable so that the fill colours can differ.
     */
    private GradientDrawable createDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(mRadius);
        drawable.setStroke(mStroke, mStrokeColor);
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so it must stay last, or the pressed and selected looks would never show.
        background.addState(new int[]{android.R.attr.state_pressed}, createDrawable(mBackGroundSelectedColor));
        background.addState(new int[]{android.R.attr.state_selected}, createDrawable(mBackGroundSelectedColor));
        background.addState(new int[]{}, createDrawable(mBackGroundColor));
        setBackground(background);
    }
}
