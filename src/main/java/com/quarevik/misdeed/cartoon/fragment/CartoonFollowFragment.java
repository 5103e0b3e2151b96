/*
 * Shows the user's followed cartoons in a three-column grid with pull-to-refresh, alongside a
 * recommendations view. Every load goes through onRefresh to FollowPresenter.getFollows. Swipe,
 * the loading view's retry, onRefreshCollect, tab index 0 at creation and onVisible with an empty
 * list all call it, and it does nothing while the presenter is busy or not yet created. Results
 * arrive in showFollows or showError, and both stop the spinner and call reloadRecommendData. The
 * presenter is created in onViewCreated, which comes after onInitView.
 */
package com.quarevik.misdeed.cartoon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.base.BaseFragment;
import com.quarevik.misdeed.cartoon.activity.DetailsBaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonFollowAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.contract.FollowContract;
import com.quarevik.misdeed.cartoon.presenter.FollowPresenter;
import com.quarevik.misdeed.cartoon.view.RecommendsView;
import com.quarevik.misdeed.manager.ApplicationManager;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.model.AppGridLayoutManager;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonFollowFragment extends BaseFragment<FollowPresenter> implements FollowContract.View {

    private LoadingView  mLoadingView;
    private SwipeRefreshLayout mRefreshLayout;
    private CartoonFollowAdapter mFollowAdapter;

    private RecommendsView mRecommendsView;

    public CartoonFollowFragment() {}

    /**
     * Keeps the tab index and target id. An index of 0 makes onViewCreated load the follows at
     * once.
     */
    public CartoonFollowFragment(int mCurrentIndex, String mCurrentTargetId) {
        this.mCurrentIndex     = mCurrentIndex;
        this.mCurrentTargetId  = mCurrentTargetId;
    }

    @Override
    protected int onFragmentLayout() {
        return R.layout.fragment_index_collect;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ApplicationManager.getInstance().addObserver(this);

        mPresenter = new FollowPresenter();
        mPresenter.attachView(this);

        // Other tab positions wait for onVisible to load.
        if (mCurrentIndex == 0) {
            onRefresh();
        }
    }

    @Override
    protected void onInitView() {
        findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiper_layout);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The refresh spinner travels from 0 to 150 pixels and scales as it appears.
        mRefreshLayout.setProgressViewOffset(true, 0, 150);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonFollowFragment.this.onRefresh();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL,false));
        mFollowAdapter = new CartoonFollowAdapter(null);
        mFollowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();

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
            }
        });

        mLoadingView = new LoadingView(getContext());
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonFollowFragment.this.onRefresh();
            }
        });
        // Gives the empty view full width and a fixed height of 195dp, converted to pixels.
        mLoadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dpToPxInt(195.0F)));

        mFollowAdapter.setEmptyView(mLoadingView);
        recyclerView.setAdapter(mFollowAdapter);
    }

    @Override
    public void onRefreshCollect() {
        super.onRefreshCollect();

        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Busy or not-yet-created presenters make this a silent no-op, with no toast.
        if (mPresenter == null || mPresenter.isRequst()) {
            return;
        }

        mPresenter.getFollows();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When no request is running, clears any spinner left showing from an earlier refresh.
        if (mPresenter == null || mPresenter.isRequst()) {
            return;
        }
        if (mRefreshLayout != null && mRefreshLayout.isShown()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        if (mPresenter == null || mPresenter.isRequst()) {
            return;
        }
        if (mRefreshLayout != null && mRefreshLayout.isShown()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Loads only when nothing is shown yet, so switching back to this tab keeps the existing
        // list.
        if (mFollowAdapter != null && mFollowAdapter.getData().size() == 0) {
            onRefresh();
        }
    }

    /**
     * Looks up the recommendations view once. It asks for data with "1" only when the view has
     * none, so repeated follow loads do not reload it.
     */
    private void reloadRecommendData() {
        if (mRecommendsView == null) {
            mRecommendsView = (RecommendsView) findViewById(R.id.recommend);
        }

        if (!mRecommendsView.hasData()) {
            mRecommendsView.reUpdate("1");
        }
    }

    @Override
    public void showError(int code, String msg) {
        if (mLoadingView != null) {
            // -2 means the result is empty
            if (code == -2) {
                mLoadingView.showEmptyView(msg);

                // An empty result clears old follows so the empty view shows. Other errors keep
                // the previous list.
                if (mFollowAdapter != null) {
                    mFollowAdapter.setNewData(null);
                }
            } else {
                mLoadingView.showErrorView(msg);
            }
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

        // Recommendations are loaded whatever the outcome of the follow request.
        reloadRecommendData();
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null && mFollowAdapter != null) {
            if (mFollowAdapter.getData().size() == 0) {
                mLoadingView.showLoadingView();
            }
        }
    }

    @Override
    public void showFollows(List<CartoonItem> data) {
        if (mLoadingView != null) {
            mLoadingView.reset();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mFollowAdapter != null) {
            mFollowAdapter.setNewData(data);
        }

        reloadRecommendData();
    }
}
