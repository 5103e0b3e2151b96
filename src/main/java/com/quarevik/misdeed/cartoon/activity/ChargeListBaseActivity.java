/*
 * Shows a paged, pull-to-refresh list of cartoon items fetched through CartoonPresenter.getCharge.
 * onInitView wires up the toolbar, swipe layout, recycler and adapter. inInitData creates and
 * attaches the presenter, then loads page 1. Swipe refresh and the loading view's retry both go to
 * onRefresh, and load-more goes to loadDataMore. Both paths skip the request while the presenter
 * reports one in flight. The presenter answers through showLoading, showError and showCartoons,
 * and the shared mPage decides whether results replace or extend the list and which page is
 * retried after an error.
 */
package com.quarevik.misdeed.cartoon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonTitlesAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.contract.CartoonContract;
import com.quarevik.misdeed.cartoon.presenter.CartoonPresenter;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.manager.SuperDelayManager;
import com.quarevik.misdeed.model.AppLinerLayoutManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.widgets.LoadingView;
import com.quarevik.misdeed.widgets.ToolBar;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class ChargeListBaseActivity extends BaseActivity<CartoonPresenter> implements CartoonContract.View {

    private LoadingView mLoadingView;
    private CartoonTitlesAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Holds the last requested page number: 1 means results replace the list, and any higher value
     * means they are appended.
     */
    private int mPage = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_list);
    }

    @Override
    public void onInitView() {
        // A title extra, such as the one ChargeActivity sends, replaces the toolbar title; an
        // empty or missing title keeps the layout's default.
        String title = getIntent().getStringExtra("title");
        ToolBar titleBar = (ToolBar) findViewById(R.id.title_view);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        titleBar.setListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack(View v) {
                super.onBack(v);
                onBackPressed();
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cat_swipe_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The refresh spinner scales in and travels from offset 0 to 150 pixels below the top.
        mRefreshLayout.setProgressViewOffset(true, 0, 150);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChargeListBaseActivity.this.onRefresh();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cat_recycler_view);
        AppLinerLayoutManager layoutManager = new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data, so the empty view set below is what the user sees until
        // the first page arrives.
        mAdapter = new CartoonTitlesAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is read from the view's tag rather than from the position, and
                // a click on a view without a CartoonItem tag does nothing.
                if (null != view.getTag() && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    // A non-empty jump URL is handed to HuaYanController; otherwise
                    // DetailsBaseActivity opens with the item's id and cover.
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        HuaYanController.start(item.getJump_url());
                    } else {
                        Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("cover", item.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDataMore();
            }
        }, recyclerView);
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChargeListBaseActivity.this.onRefresh();
            }
        });

        // Using the loading view as the adapter's empty view means loading, error and empty states
        // appear only while the list has no rows.
        mAdapter.setEmptyView(mLoadingView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void inInitData() {
        // The presenter is created here and not in onCreate, and onRefresh and loadDataMore check
        // for null, so calls made before this point do nothing.
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the configured delayed run, and onPause resets it, so the delay
        // counts only while the screen is in the foreground.
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());

        // When no request is in flight, this clears a refresh spinner that could otherwise stay
        // visible after returning to the screen.
        if (null != mPresenter && !mPresenter.isRequst()) {
            if (mRefreshLayout != null && mRefreshLayout.isShown()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperDelayManager.getInstance().onReset();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // If a request is already running, the refresh is dropped and mPage is left unchanged.
        if (null!=mPresenter && !mPresenter.isRequst()) {
            mPage = 1;
            mPresenter.getCharge(mPage);
        }
    }

    private void loadDataMore() {
        if (null != mPresenter && !mPresenter.isRequst()) {
            // The page number is incremented before the request: if page 2 is showing, page 3 is
            // requested.
            mPage+=1;
            mPresenter.getCharge(mPage);
        }
    }

    @Override
    public void showLoading() {
        // The full-screen loading view is shown only when the list is empty; later pages rely on
        // the adapter's load-more footer.
        if (mLoadingView != null && mAdapter != null && mAdapter.getData().size() == 0) {
            mLoadingView.showLoadingView();
        }

    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        if (mLoadingView != null ) {
            // An error code of -2 is treated as no more data: the empty message is shown and
            // load-more is ended for good.
            if (errorCode == -2) {
                mLoadingView.showEmptyView(errorMsg);
                if (mAdapter!=null){
                    mAdapter.loadMoreEnd();
                }
            } else {
                // Stepping back lets the next load-more ask for the same page again: if page 3
                // fails, mPage returns to 2 and the next scroll requests 3.
                mPage -= 1;
                mLoadingView.showErrorView(errorMsg);
                if (mAdapter!=null){
                    mAdapter.loadMoreFail();
                }
            }
        }
        if (mRefreshLayout != null ) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showCartoons(List<CartoonItem> datas) {
        if (mLoadingView!=null){
            mLoadingView.reset();
        }
        if (mRefreshLayout != null ) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mAdapter!=null) {
            // Page 1 replaces the data and other pages append to it; loadMoreComplete then lets
            // the footer trigger the next page.
            if (1 == mPage) {
                mAdapter.setNewData(datas);
            } else {
                mAdapter.addData(datas);
            }
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * This screen uses only the charge list, so index and count results are ignored.
     */
    @Override
    public void showIndex(CartoonData cartoon) {

    }

    @Override
    public void showCount(String count) {

    }
}
