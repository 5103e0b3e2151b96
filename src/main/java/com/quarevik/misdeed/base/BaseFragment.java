/*
 * Base for fragments that wrap their own layout, chosen by onFragmentLayout, inside a frame
 * holding a LoadingView, with helpers to switch between content, loading and error states.
 * onCreateView builds the frame. onViewCreated then registers the fragment as an observer with
 * ApplicationManager, wires the loading view's refresh to onRefresh, and calls onInitView and
 * onInitData in that order. The visibility from setUserVisibleHint is kept in mVisible and drives
 * onVisible and onInvisible. Observer codes are forwarded to onDraw or onRefreshCollect on the UI
 * thread, and onDestroy unregisters the observer and detaches the presenter.
 */
package com.quarevik.misdeed.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quarevik.misdeed.dialog.LoadingDialog;
import com.quarevik.misdeed.manager.ApplicationManager;
import com.quarevik.misdeed.model.ObservableSubject;
import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseFragment<X extends BasePresenter> extends Fragment implements Observer {

    /**
     * Created lazily by showDialog and reused; closeDialog drops it, so the next showDialog builds
     * a new one.
     */
    private LoadingDialog mLoadingDialog;

    private LoadingView mLoadingView;

    /**
     * The inflated subclass layout, or null if inflation produced nothing; the state helpers hide
     * and show it.
     */
    protected View mChildView;

    protected X mPresenter;


    protected int mPage;

    protected String mCurrentTargetId;

    protected int mCurrentIndex;

    /**
     * Last value passed through setUserVisibleHint; onActivityCreated reads it to replay
     * onVisible.
     */
    protected boolean mVisible;

    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_fragment, null);
        // Inflated without a parent, so the content gets MATCH_PARENT frame params before it is
        // added to base_content.
        View content = getActivity().getLayoutInflater().inflate(onFragmentLayout(), null);
        if (content != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            content.setLayoutParams(params);
            FrameLayout frameContent = root.findViewById(R.id.base_content);
            frameContent.addView(content);
            this.mChildView = content;

        }
        return root;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From here until onDestroy, the fragment receives update calls.
        ApplicationManager.getInstance().addObserver(this);
        mLoadingView = (LoadingView) findViewById(R.id.base_loading);
        mLoadingView.reset();
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseFragment.this.onRefresh();
            }
        });
        // Views are initialised before data so onInitData can use them.
        onInitView();
        onInitData();
    }

    /**
     * Both return null when the fragment has no view yet or no longer has one, so callers must
     * check the result.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return getView(id);
    }

    protected <T extends View> T getView(@IdRes int id) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    protected abstract void onInitView();

    protected abstract void onInitData();

    /**
     * ViewPager adapters can call this before onCreateView, so onVisible may run before any views
     * exist; onActivityCreated then runs it again for such a page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mVisible = true;
            onVisible();
        } else {
            mVisible = false;
            onInvisible();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays onVisible for a page that was marked visible before this point.
        if (mVisible) {
            onVisible();
        }
    }

    /**
     * True when the fragment is detached from its activity or that activity is finishing.
     */
    protected boolean isFinishing() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return true;
        }
        return false;
    }

    protected void showPageLoadView() {
        showPageLoadView(false);
    }

    /**
     * isContainChild true also hides the page content, and INVISIBLE keeps its layout space; false
     * leaves the content showing under the loader.
     */
    protected void showPageLoadView(boolean isContainChild) {
        if (isContainChild) {
            if (mChildView != null) {
                mChildView.setVisibility(View.INVISIBLE);
            }
        }
        if (mLoadingView != null) {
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
     * Hides the page content and has the loading view show msg with drawable resId; the shorter
     * overloads use the default error drawable and the network error text.
     */
    protected void showPageErrorView(int resId, String msg) {
        if (mChildView != null) {
            mChildView.setVisibility(View.INVISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.showErrorView(msg, resId);

        }
    }

    protected void showPageView() {
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView.setVisibility(View.GONE);
        }
        if (mChildView != null) {
            mChildView.setVisibility(View.VISIBLE);
        }
    }

    protected abstract int onFragmentLayout();


    protected void showDialog(String message) {

        // No dialog is created or shown for a detached or finishing activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    protected void closeDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
                mLoadingDialog.dismiss();
            }
        }
        mLoadingDialog = null;
    }


    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND; any other value, e.g. 0.5, sets the flag and
     * also makes the window half transparent.
     */
    protected void setBackgroundAlpha(float bgAlpha) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    /**
     * Runs on the host activity's UI thread, so the fragment must be attached.
     */
    protected void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only String codes from an ObservableSubject are handled: "b" runs onDraw and "d" runs
        // onRefreshCollect. Each is posted to the UI thread so the hooks can touch views whichever
        // thread notified; other codes and arguments are ignored.
        if (observable instanceof ObservableSubject) {
            if (arg != null && arg instanceof String) {
                String code = (String) arg;
                if ("b".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDraw();
                        }
                    });
                } else if ("d".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshCollect();
                        }
                    });
                }

            }
        }
    }

    /**
     * Subclass hooks, empty by default: onRefresh is called by the loading view, and onDraw and
     * onRefreshCollect by observer codes.
     */
    public void onRefresh() {
    }

    public void onDraw() {

    }

    public void onRefreshCollect() {

    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further update calls from reaching a destroyed fragment; the
        // presenter is detached last.
        ApplicationManager.getInstance().removeObserver(this);
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView = null;
        }

        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }

    }
}
