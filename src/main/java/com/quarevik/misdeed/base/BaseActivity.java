/*
 * Gives every screen built on it a shared frame: the subclass layout is wrapped inside a base
 * layout that also holds a LoadingView, and protected helpers switch between page content, a
 * loading state and an error state. onCreate makes the status bar transparent on Lollipop and
 * later. setContentView builds the frame and then calls onInitView followed by inInitData.
 * onResume and onPause report sessions to MobclickAgent, and onDestroy detaches the presenter that
 * subclasses store in mPresenter and releases the loading view.
 */
package com.quarevik.misdeed.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<P extends BasePresenter> extends TopActivity {

    protected static final String TAG = "BaseActivity";

    /**
     * Assigned by subclasses; onDestroy detaches it and clears the reference, so it cannot be used
     * after destruction.
     */
    protected P mPresenter;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CartoonUtils.getInstance().setBackMain(true);
        // The translucent flags are cleared first because a translucent status bar ignores the
        // status bar color. Layout fullscreen plus stable lets content draw under the status bar,
        // which only shows through because the window draws system bar backgrounds in transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Both stay null until setContentView runs; every state helper below checks for null, so calls
     * made before then do nothing.
     */
    private LoadingView mLoadingView;
    private View mChildView;

    @CallSuper
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View baseView = getLayoutInflater().inflate(R.layout.activity_base, null);
        mChildView = View.inflate(this, layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mChildView.setLayoutParams(params);
        ((FrameLayout) baseView.findViewById(R.id.container)).addView(mChildView);
        // The base view becomes the window content directly, so the activity's findViewById can
        // reach the loading view only after this line.
        getWindow().setContentView(baseView);

        mLoadingView = (LoadingView) findViewById(R.id.base_status_view);

        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseActivity.this.onRefresh();
            }
        });

        // Views are initialised before data so inInitData can rely on them.
        onInitView();
        inInitData();
    }

    /**
     * Called when the user asks the loading view to refresh; empty by default.
     */
    protected void onRefresh() {

    }

    protected void setPosition(String className) {
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public abstract void onInitView();

    public abstract void inInitData();

    protected void showPageView() {
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView.setVisibility(View.GONE);
        }
        if (mChildView != null) {
            mChildView.setVisibility(View.VISIBLE);
        }
    }

    protected void showPageLoadingView() {
        showPageLoadingView(false);
    }

    /**
     * With isContainChild true the page becomes INVISIBLE, keeping its layout space, under the
     * loading view; with false the page stays visible beneath it.
     */
    protected void showPageLoadingView(boolean isContainChild) {
        if (isContainChild && mChildView != null) {
            mChildView.setVisibility(View.INVISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        }
    }

    protected void showPageLoadingView(int color) {
        if (mLoadingView != null) {
            // -1 selects the default white. As an int, -1 is 0xFFFFFFFF, the same opaque white
            // that parseColor returns for #FFFFFF, so both branches give white for it.
            if (color == -1) {
                mLoadingView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                mLoadingView.setBackgroundColor(color);
            }
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        }
    }

    protected void showPageErrorView() {
        showPageErrorView(R.drawable.status_svsh_xwxjk_jiv_bsdby_error, getString(R.string.text_net_error));
    }

    protected void showPageErrorView(String msg) {
        showPageErrorView(R.drawable.status_svsh_xwxjk_jiv_bsdby_error, msg);
    }

    /**
     * The page is hidden and the loading view shows msg with drawable resId; the shorter overloads
     * supply the default error drawable and, without a message, the network error string.
     */
    protected void showPageErrorView(int resId, String msg) {
        if (mChildView != null) {
            mChildView.setVisibility(View.INVISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showErrorView(msg, resId);
        }
    }

    /**
     * Sets the whole window's alpha, from 0 for transparent to 1 for opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    protected <T extends View> T getView(int id) {
        return findViewById(id);
    }


    @CallSuper
    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy; the loading view is reset and dropped
        // afterwards.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroy();
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView = null;
        }
    }
}
