/*
 * Builds a header in code as a vertical stack: first a spacer as tall as the status bar, then a 49
 * dp row. The row holds a square back button on the left and a title centred across the whole row.
 * The back icon is a stroked chevron drawn from a path, so no image resource is needed. A tap on
 * the back button goes to the listener set with setListener, whose default onBack finishes the
 * hosting activity.
 */
package com.quarevik.misdeed.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevik.misdeed.utils.ScreenUtils;

/**
 * 标题栏: a back button and a centred title in a 49dp row, built in code. The screens draw under
 * the transparent status bar, so the bar adds the status bar height on top itself; give it a
 * wrap_content height.
 */
public class ToolBar extends LinearLayout implements View.OnClickListener {

    private TextView mTitleView;
    /**
     * Null until setListener is called. While it is null, the back button does nothing.
     */
    private OnToolBarListener mListener;

    public ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Computed once and reused for the row height, the back button's square size and the
        // title's side margins.
        int barHeight = ScreenUtils.getInstance().dpToPxInt(49);

        View statusView = new View(context);
        // The spacer's height is fixed when the bar is built. If the system has no
        // status_bar_height dimension, the height is 0 and the spacer takes no space.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().getStatusBarHeight(context)));

        RelativeLayout row = new RelativeLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        ImageView backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setImageDrawable(createBackDrawable());
        backView.setOnClickListener(this);
        // The button is barHeight by barHeight, so the whole left square of the row is the tap
        // target, larger than the 24 dp icon centred in it.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(backView, backParams);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Equal margins on both sides keep the title centred on the full row, not on the space to
        // the right of the button. A long title also stops before the button's square.
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        row.addView(mTitleView, titleParams);
    }

    /**
     * A left chevron drawn on a 24x24 grid, shown at 24dp.
     */
    private ShapeDrawable createBackDrawable() {
        Path path = new Path();
        // The chevron's points (15,5), (8,12) and (15,19) lie in the 24 by 24 viewport given to
        // PathShape, which scales them to the drawable's bounds.
        path.moveTo(15f, 5f);
        path.lineTo(8f, 12f);
        path.lineTo(15f, 19f);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 24f, 24f));
        Paint paint = drawable.getPaint();
        paint.setColor(Color.parseColor("#333333"));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is in viewport units and is scaled with the path. At 24 dp and density
        // 3 the scale is 72 / 24 = 3, so the line is drawn 6 px thick.
        paint.setStrokeWidth(2f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        int size = ScreenUtils.getInstance().dpToPxInt(24);
        // Gives the drawable the 24 dp size at which the CENTER scale type draws it inside the
        // back button.
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setListener(OnToolBarListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so v is always that button.
        if (mListener != null) {
            mListener.onBack(v);
        }
    }

    /**
     * Subclasses override onBack and call super.onBack(v), which finishes the activity the bar
     * belongs to.
     */
    public static class OnToolBarListener {

        public void onBack(View v) {
            // Finishes only when the view's context is itself an Activity. Any other context
            // leaves the screen open.
            if (v.getContext() instanceof Activity) {
                ((Activity) v.getContext()).finish();
            }
        }
    }
}
