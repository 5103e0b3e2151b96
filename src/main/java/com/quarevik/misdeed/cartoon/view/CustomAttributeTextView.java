/*
 * Text view that renders a TextAttribute: its content, with rounded, gradient-filled badge spans
 * over the index ranges given by its attributes. setText builds a SpannableString and attaches one
 * CustomAttributeSpan per attribute. Each span measures its width in getSize and stores it in
 * mWidth, and draw then uses that width for the background rectangle and for centring the text, so
 * draw depends on getSize having run for the same span. Colors, sizes and radii that fail to parse
 * become 0, which the span treats as not set.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import com.quarevik.misdeed.index.entity.TextAttribute;
import com.quarevik.misdeed.utils.DataUtils;

import java.util.List;

public class CustomAttributeTextView extends AppCompatTextView {

    public CustomAttributeTextView(Context context) {
        this(context, null);
    }

    public CustomAttributeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAttributeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置显示内容
     */
    public void setText(TextAttribute textAttribute) {
        // A null attribute object leaves the current text unchanged.
        if (textAttribute == null) {
            return;
        }

        SpannableString spannableString = new SpannableString(textAttribute.getContent());
        try {
            List<TextAttribute.AttributesBean> attributes = textAttribute.getAttributes();
            if (attributes != null && attributes.size() > 0) {
                for (int i = 0; i < attributes.size(); i++) {
                    TextAttribute.AttributesBean attribute = attributes.get(i);
                    // Start and end indices are strings parsed through DataUtils. An index out of
                    // range makes setSpan throw; the catch logs it and the attributes after it are
                    // skipped.
                    spannableString.setSpan(new CustomAttributeSpan(getContext(), attribute),
                            DataUtils.getInstance().parseInt(attribute.getIndex_start()), DataUtils.getInstance().parseInt(attribute.getIndex_end()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // This runs even after an exception, so the text is still shown with the spans added
            // before the failure.
            setText(spannableString);
        }

    }

    /**
     * 圆角属性
     */
    private class CustomAttributeSpan extends ReplacementSpan {
        /**
         * Text size in px; 0 means draw keeps the paint's current size.
         */
        private float mTextSize;
        /**
         * Corner radius in px, also used as the horizontal padding on each side of the text.
         */
        private int mBgRadius;
        private int mBgColorStart;
        private int mBgColorEnd;
        private int mTextColor;
        private boolean isFakeBold;
        /**
         * Width from the latest getSize call, read by draw.
         */
        int mWidth;

        private CustomAttributeSpan() {
        }

        /**
         * Parses the attribute's strings: text_size and bg_radius are dp values converted to px,
         * and fake_bold is on only for the exact string "1". Unlike the other constructor, zero
         * colors are kept as they are, so a bad text color falls back to the paint's color in
         * draw.
         */
        public CustomAttributeSpan(Context context, TextAttribute.AttributesBean attribute) {
            int textColor = parseColor(attribute.getText_color());
            int textSize = parseInt(attribute.getText_size());
            int bgColorStart = parseColor(attribute.getBg_color_start());
            int bgColorEnd = parseColor(attribute.getBg_color_end());
            int bgRadius = dpToPxInt(context, parseFloat(attribute.getBg_radius()));

            this.mTextColor = textColor;
            // A size of 0 or less leaves mTextSize at 0, meaning the paint size is used.
            if (textSize > 0) {
                this.mTextSize = dpToPxInt(context, textSize);
            }
            this.isFakeBold = "1".equals(attribute.getFake_bold());
            this.mBgColorStart = bgColorStart;
            this.mBgColorEnd = bgColorEnd;
            this.mBgRadius = bgRadius;
        }

        /**
         * Takes values that are already parsed. A zero text color becomes white, a zero start
         * color becomes black, and a zero end color copies the start color, giving a flat fill.
         */
        public CustomAttributeSpan(Context context, int textColor, int textSize, boolean isFakeBold, int bgColorStart, int bgColorEnd, int bgRadius) {
            this.mTextColor = textColor;
            if (textSize > 0) {
                this.mTextSize = dpToPxInt(context, textSize);
            }
            this.isFakeBold = isFakeBold;
            if (this.mTextColor == 0) {
                this.mTextColor = Color.parseColor("#FFFFFF");
            }
            this.mBgColorStart = bgColorStart;
            if (bgColorStart == 0) {
                this.mBgColorStart = Color.parseColor("#000000");
            }
            this.mBgColorEnd = bgColorEnd;
            if (bgColorEnd == 0) {
                this.mBgColorEnd = this.mBgColorStart;
            }
            this.mBgRadius = bgRadius;
        }

        /**
         * The span width is the text width at the size draw uses plus one radius of padding on each
         * side, e.g. 40 px of text with radius 8 gives 56.
         */
        @Override
        public int getSize(Paint p, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            //宽度
            float currTextSize = p.getTextSize();
            p.setTextSize(mTextSize > 0 ? mTextSize : currTextSize);
            mWidth = (int) (p.measureText(text, start, end) + mBgRadius * 2);
            // Restores the paint's size so measuring this span does not change how the rest of the
            // line is measured.
            p.setTextSize(currTextSize);
            return mWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Any failure while drawing is logged and swallowed, so the exception does not escape
            // the layout's draw pass.
            try {
                //保存当前字体的颜色,画完背景后,我们需要把字熏染回来
                int currTestColor = paint.getColor();
                //保存当前字号,画完背景后,我们需要把字号熏染回来
                float currTextSize = paint.getTextSize();

                //====================================== 背景  =====================================
                //====================================== 背景  =====================================

                //为背景色添加渐变
                paint.setShader(new LinearGradient(x, y, x + mWidth, y + (bottom - top), mBgColorStart, mBgColorEnd, Shader.TileMode.CLAMP));
                //设置抗锯齿
                paint.setAntiAlias(true);
                //绘制一个圆角背景
                canvas.drawRoundRect(
                        new RectF(x, paint.ascent() + y, mWidth + x, paint.descent() + y),
                        mBgRadius,
                        mBgRadius,
                        paint);
                //====================================== 绘制标签文字 =====================================
                //====================================== 绘制标签文字 =====================================

                //恢复之前的字体颜色
                paint.setColor(mTextColor == 0 ? currTestColor : mTextColor);
                // Clearing the gradient shader used for the background draws the text in that
                // flat color.
                paint.setShader(null);
                paint.setFakeBoldText(isFakeBold);
                //恢复之前的字号
                paint.setTextSize(mTextSize > 0 ? mTextSize : currTextSize);
                //居中绘制
                paint.setTextAlign(Paint.Align.CENTER);
                // With CENTER alignment, x names the middle of the text: x plus half of mWidth.
                // For example, x 100 with width 56 centres the text at 128; y is the baseline.
                canvas.drawText(text, start, end, x + (mWidth / 2), y, paint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        /**
         * 解析颜色值
         */
        private int parseColor(String color) {
            try {
                // Any parse failure, including null input, returns 0, which callers read as no
                // color set.
                return Color.parseColor(color);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return 0;
        }

        private float parseFloat(String value) {
            try {
                // Null or malformed input returns 0.
                return Float.parseFloat(value);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return 0;
        }

        private int parseInt(String num) {
            return parseInt(num, 0);
        }

        private int parseInt(String num, int defult) {
            try {
                // Null or malformed input returns the given default.
                return Integer.valueOf(num);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return defult;
        }

        private int dpToPxInt(Context context, float dpValue) {
            // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 3 dp at density
            // 2.75 is 8.25, then 8.75, then 8.
            return (int) (dpToPxFloat(context, dpValue) + 0.5f);
        }

        private float dpToPxFloat(Context context, float dpValue) {
            return dpValue * context.getResources().getDisplayMetrics().density;
        }

    }
}
