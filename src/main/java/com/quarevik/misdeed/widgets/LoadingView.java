/*
 * A status overlay with three visible states and a hidden one: loading shows a spinner and text,
 * empty shows an icon and text, and error shows an icon and text and accepts a tap to retry. Each
 * show method makes the overlay visible and toggles its child views. Only the error state installs
 * this view as its own click listener, and onClick forwards that tap to the OnRefreshListener.
 * Loading, empty and reset all clear the click listener, so taps in those states do nothing.
 * onDestroy hides the view and drops the refresh listener.
 */
package com.quarevik.misdeed.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

public class LoadingView extends RelativeLayout implements View.OnClickListener {

    private TextView mTextView;
    private ImageView mEmptyImageView;
    /**
     * Called only through onClick, which can fire only while the error view is showing; onDestroy
     * sets it to null.
     */
    private OnRefreshListener mOnRefreshListener;
    private ProgressBar mLoadingView;


    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_status, this);
        mTextView = findViewById(R.id.view_tv_status);
        mEmptyImageView = findViewById(R.id.view_ic_status);
        mLoadingView = findViewById(R.id.view_pg_bar);
        // The spinner starts hidden and not animating until showLoadingView turns it on.
        mLoadingView.setIndeterminate(false);
        mLoadingView.setVisibility(GONE);
    }

    public void setMini() {
        View view = findViewById(R.id.view_container);
        // The cast requires the container's parent to be a LinearLayout. setMargins also sets the
        // left, right and bottom margins to 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.getInstance().dpToPxInt(30.0F), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    public void showLoadingView() {
        showLoadingView(null);
    }

    public void showLoadingView(String text) {
        setVisibility(VISIBLE);
        // Cleared so that a tap during loading cannot trigger a refresh left over from an earlier
        // error state.
        setOnClickListener(null);
        if (mTextView != null) {
            // Null or empty text falls back to the configured loading string.
            mTextView.setText(TextUtils.isEmpty(text) ? DataUtils.getInstance().getStrings().getText_loading() : text);
        }
        if (mEmptyImageView != null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the text does
            // not shift between states.
            mEmptyImageView.setVisibility(INVISIBLE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
            // The spinner animates only while indeterminate; every other state sets this back to
            // false.
            mLoadingView.setIndeterminate(true);
        }
    }

    public void showEmptyView() {
        showEmptyView(DataUtils.getInstance().getStrings().getText_empty(), R.drawable.status_burzas_ezy_tiixg_vofbir_empty);
    }

    public void showEmptyView(String text) {
        showEmptyView(text, R.drawable.status_burzas_ezy_tiixg_vofbir_empty);
    }


    public void showEmptyView(int textResId, int iconResId) {
        // An unknown resource id throws Resources.NotFoundException here.
        showEmptyView(getContext().getResources().getString(textResId), iconResId);
    }

    public void showEmptyView(String text, int iconResId) {
        setVisibility(VISIBLE);
        setOnClickListener(null);
        if (mTextView != null) {
            mTextView.setText(text);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            mLoadingView.setIndeterminate(false);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(VISIBLE);
            mEmptyImageView.setImageResource(iconResId);
        }
    }

    public void reset() {
        setVisibility(GONE);
        setOnClickListener(null);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            mLoadingView.setIndeterminate(false);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(INVISIBLE);
        }
        if (mTextView != null) {
            mTextView.setText("");
        }
    }

    public void showErrorView() {
        showErrorView(DataUtils.getInstance().getStrings().getText_error(), R.drawable.status_svsh_xwxjk_jiv_bsdby_error);
    }

    public void showErrorView(String text) {
        showErrorView(text, R.drawable.status_svsh_xwxjk_jiv_bsdby_error);
    }


    public void showErrorView(int textResId, int iconResId) {
        showErrorView(getContext().getResources().getString(textResId), iconResId);
    }

    public void showErrorView(String text, int iconResId) {
        setVisibility(VISIBLE);
        if (mTextView != null) {
            mTextView.setText(text);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            mLoadingView.setIndeterminate(false);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(VISIBLE);
            mEmptyImageView.setImageResource(iconResId);
        }
        // Set last, after the content is updated; this is the only state whose taps reach onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void onDestroy() {
        // reset already hides the view and clears the click listener; dropping the refresh
        // listener afterwards releases the caller.
        reset();
        mOnRefreshListener = null;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
