/*
 * Shows the newest-cartoon list in a swipe-refresh layout around a RecyclerView. The adapter uses
 * a LoadingView as its empty view. Both the swipe gesture and the LoadingView's retry lead to
 * onRefresh. onRefresh asks CartoonPresenter for the index only when no request is already
 * running. The presenter answers through showIndex, showError or showLoading, which swap the
 * adapter data or the LoadingView state and stop the spinner. The fragment at index 0 loads as
 * soon as its view exists; the others load when they become visible with an empty list.
 */
package com.quarevik.misdeed.cartoon.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarevik.misdeed.base.BaseFragment;
import com.quarevik.misdeed.cartoon.adapter.CartoonAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.contract.CartoonContract;
import com.quarevik.misdeed.cartoon.presenter.CartoonPresenter;
import com.quarevik.misdeed.model.AppLinerLayoutManager;
import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;

import java.util.List;

/**
 * 最新漫画
 */
public class NewCartoonFragment extends BaseFragment<CartoonPresenter> implements CartoonContract.View {

    private SwipeRefreshLayout mRefreshLayout;
    private LoadingView mLoadingView;
    private CartoonAdapter mAdapter;

    public NewCartoonFragment() {
    }

    /**
     * The page goes into the inherited mCurrentIndex, which onViewCreated checks to decide whether
     * the first load starts at once.
     */
    public NewCartoonFragment(int page, String param) {
        mCurrentIndex = page;
        mCurrentTargetId = param;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onRefresh and the visibility hooks check mPresenter for null, so any call to them before
        // this point sends no request.
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);
        // Only index 0 loads here; any other index waits for onVisible, which refreshes when the
        // adapter holds no items.
        if (mCurrentIndex == 0) {
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int onFragmentLayout() {
        return R.layout.fragment_cartoon;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiper_layout);
        //设置刷新颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // With scale set to true, the refresh spinner grows while it moves from offset 0 down to
        // 150 pixels.
        mRefreshLayout.setProgressViewOffset(true, 0, 150);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewCartoonFragment.this.onRefresh();
            }
        });
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewCartoonFragment.this.onRefresh();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data, so the LoadingView set as its empty view is what shows
        // until showIndex supplies a list.
        mAdapter = new CartoonAdapter(null);
        mAdapter.setEmptyView(mLoadingView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Because of the isRequst check, extra swipes or retries made while a load is running are
        // dropped, not queued.
        if (mPresenter != null && !mPresenter.isRequst()) {
            mPresenter.getIndex();
        }
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Any Throwable from the redraw is printed and swallowed, so a failed notify does not end
        // the fragment.
        try {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no request is running, a spinner still showing is stopped so it does not spin with
        // nothing to wait for.
        if (mPresenter != null && !mPresenter.isRequst()) {
            if (mRefreshLayout != null && mRefreshLayout.isShown()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        if (mAdapter != null) mAdapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mAdapter != null) mAdapter.onPause();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (mPresenter != null && !mPresenter.isRequst()) {
            if (mRefreshLayout != null && mRefreshLayout.isShown()) {
                mRefreshLayout.setRefreshing(false);
            }
            // The list reloads only when it is empty, so returning to a tab that already has data
            // keeps that data.
            if (mAdapter != null && mAdapter.getData().size() == 0) {
                onRefresh();
            }
        }
        if (mAdapter != null) mAdapter.onResume();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (mAdapter != null) mAdapter.onPause();
    }

    @Override
    public void showCount(String count) {

    }

    @Override
    public void showCartoons(List<CartoonItem> items) {

    }

    @Override
    public void showIndex(CartoonData data) {
        if (mLoadingView != null) {
            mLoadingView.reset();
        }
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
        if (mAdapter != null) {
            // setNewData replaces the whole list with the book list. data is used without a null
            // check, so the presenter must pass a non-null value.
            mAdapter.setNewData(data.getBook_list());
        }
    }

    @Override
    public void showError(int errno, String message) {
        if (mLoadingView != null) {
            // Error code -2 gets the empty view and any other code gets the error view, each with
            // the given message. The spinner is stopped in both cases.
            if (errno == -2) {
                mLoadingView.showEmptyView(message);
            } else {
                mLoadingView.showErrorView(message);
            }
        }
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            // The full-page loading view appears only while the list is empty, so a refresh of
            // loaded items leaves them on screen.
            if (mAdapter != null && mAdapter.getData().size() == 0) {
                mLoadingView.showLoadingView();
            }
        }
    }
}
