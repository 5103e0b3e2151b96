/*
 * TextView that draws text thicker by both filling and stroking the glyphs. The stroke width and a
 * marquee switch are read from the BoldTextView XML attributes.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.torririx.endurance.misdeed.R;

public class BoldTextView extends AppCompatTextView {
    private float mStrokeWidth = 0.6f;
    private boolean mTextMarquee;

    public BoldTextView(Context context) {
        this(context,null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(null != attrs){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView);
            // Keeps 0.6 when the attribute is absent; setStrokeWidth can change it later and
            // invalidates to force a redraw.
            mStrokeWidth = typedArray.getFloat(R.styleable.BoldTextView_boldStrokeWidth,mStrokeWidth);
            mTextMarquee = typedArray.getBoolean(R.styleable.BoldTextView_boldMarquee,false);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Applied on every draw, right before super draws, so the fill-and-stroke style is in
        // place on the TextView's own paint each time the text is rendered.
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public void setStrokeWidth(float width){
        mStrokeWidth = width;
        invalidate();
    }

    @Override
    public boolean isFocused() {
        return mTextMarquee;
    }
}
