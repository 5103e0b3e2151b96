/*
 * Shows a paged, pull-to-refresh list of cartoons of the type named in the intent. inInitData
 * attaches the presenter and calls onRefresh, which resets mPage to 1, while load-more raises
 * mPage by one. Both query 12 items per page through queryCategoryByTag and do nothing while a
 * request is still running. showCartoons replaces the list for page 1 and appends later pages.
 * showError rolls the page back on most failures, so the next load-more asks for the same page
 * again.
 */
package com.quarevik.misdeed.cartoon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonMoreAdapter;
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

public class RecommendsBaseActivity extends BaseActivity<CartoonPresenter> implements CartoonContract.View {
    private SwipeRefreshLayout mRefreshLayout;
    private CartoonMoreAdapter mAdapter;

    /**
     * Number of the last page requested; 0 until the first refresh.
     */
    private int mPage = 0;
    private String mDataType;

    private LoadingView mLoadingView;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommends);
    }

    @Override
    public void onInitView() {
        // The toolbar keeps its layout title unless the intent supplies a non-empty one.
        String title = getIntent().getStringExtra("title");

        ToolBar toolBar = (ToolBar) findViewById(R.id.title_view);
        if (!TextUtils.isEmpty(title)) {
            toolBar.setTitle(title);
        }
        toolBar.setListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack(View view) {
                super.onBack(view);
                RecommendsBaseActivity.this.onBackPressed();
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.cat_swipe_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Lets the refresh spinner scale as it moves, from offset 0 down to 150.
        mRefreshLayout.setProgressViewOffset(true, 0, 150);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RecommendsBaseActivity.this.onRefresh();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.cat_recycler_view);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        mAdapter = new CartoonMoreAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items expose their CartoonItem as the clicked view's tag; clicks on views
                // without one are ignored.
                if (view.getTag() == null || !(view.getTag() instanceof CartoonItem)) {
                    return;
                }
                CartoonItem item = (CartoonItem) view.getTag();
                // A non-empty jump url takes precedence over opening the details page.
                if (!TextUtils.isEmpty(item.getJump_url())) {
                    HuaYanController.start(item.getJump_url());
                    return;
                }
                Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", item.getId());
                intent.putExtra("cover", item.getCover());
                getContext().startActivity(intent);
            }
        });

        // Used as the adapter's empty view, so its loading, empty and error states show only while
        // there are no rows; its retry calls onRefresh.
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RecommendsBaseActivity.this.onRefresh();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDataMore();
            }
        }, recyclerView);

        mAdapter.setEmptyView(mLoadingView);

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void inInitData() {
        mDataType = getIntent().getStringExtra("type");
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);

        onRefresh();
    }


    @Override
    protected void onResume() {
        super.onResume();
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());

        // Clears a refresh spinner that is still showing when no request is running on return to
        // the screen.
        if (mPresenter != null && !mPresenter.isRequst() && mRefreshLayout != null && mRefreshLayout.isShown()) {
            mRefreshLayout.setRefreshing(false);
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

        // A refresh during a running request is dropped, and mPage stays unchanged.
        if (mPresenter == null || mPresenter.isRequst()) {
            return;
        }

        mPage = 1;

        mPresenter.queryCategoryByTag("1", mDataType, "1", mPage, 12, true);
    }

    private void loadDataMore() {
        if (mPresenter == null || mPresenter.isRequst()) {
            return;
        }

        // The page is raised before the request; showError lowers it again on failure. For
        // example, page 3 fails, mPage drops back to 2, and the next load-more asks for 3 again.
        mPage++;
        mPresenter.queryCategoryByTag("1", mDataType, "1", mPage, 12, true);
    }


    @Override
    public void showLoading() {
        // The full loading view appears only when the list is empty; a refresh of a filled list
        // shows only the swipe spinner.
        if (mLoadingView != null && mAdapter != null && mAdapter.getData().size() == 0) {
            mLoadingView.showLoadingView();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        if (mLoadingView != null) {
            // Code -2 shows the empty view and ends load-more without rolling back the page. Other
            // codes roll back and mark load-more as failed. After a failed refresh this takes
            // mPage from 1 to 0, so the next load-more requests page 1.
            if (errorCode == -2) {
                mLoadingView.showEmptyView(msg);
                if (mAdapter != null) {
                    mAdapter.loadMoreEnd();
                }
            } else {
                mPage--;
                mLoadingView.showErrorView(msg);
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
            }
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void showCartoons(List<CartoonItem> listCartoon) {
        if (mLoadingView != null) {
            mLoadingView.reset();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mAdapter != null) {
            // Page 1, the result of onRefresh or of load-more after a failed refresh, replaces the
            // list; pages 2 and up append to it.
            if (1 == mPage) {
                mAdapter.setNewData(listCartoon);
            } else {
                mAdapter.addData(listCartoon);
            }
            // Marks this load as finished so the adapter can ask for more when the list end is
            // reached again.
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showCount(String count) {

    }

    @Override
    public void showIndex(CartoonData cartoonData) {

    }
}
