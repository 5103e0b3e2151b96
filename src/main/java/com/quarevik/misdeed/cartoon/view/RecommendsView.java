/*
 * Recommendation block that shows a three-column grid of CartoonItem entries and acts as the
 * CartoonContract.View for a CartoonPresenter. The constructor builds the grid and sets a
 * LoadingView as the adapter's empty view, so loading, empty and error states appear in place of
 * the grid while it has no items. reUpdate creates the presenter on first use and requests
 * recommendations for a scene. showLoading, showError and showCartoons then update the grid and
 * the loading view. The last scene is kept so the loading view's retry repeats the same request.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.cartoon.activity.DetailsBaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonClassAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.contract.CartoonContract;
import com.quarevik.misdeed.cartoon.presenter.CartoonPresenter;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.model.AppGridLayoutManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;

import java.util.List;

/**
 * 为你推荐
 */
public class RecommendsView extends LinearLayout implements CartoonContract.View {
    private CartoonClassAdapter mLikeAdapter;
    private CartoonPresenter mPresenter;
    private final LoadingView mLoadingView;
    /**
     * Scene id of the latest request, starting at "1"; the retry listener sends it again.
     */
    private String mScene="1";

    public RecommendsView(Context context) {
        this(context, null);
    }

    public RecommendsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RecommendsView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_recommends, this);
        TextView view=findViewById(R.id.view_recommend_title);
        view.setText(DataUtils.getInstance().getStrings().getRecommend_title());
        RecyclerView likeRecycler = findViewById(R.id.view_like_recycler);
        AppGridLayoutManager gridLayoutManager = new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        likeRecycler.setLayoutManager(gridLayoutManager);
        // The adapter starts with no data; items arrive through showCartoons.
        mLikeAdapter = new CartoonClassAdapter(null);
        //====================================== 适配器点击事件 =====================================

        //跳转路由规则
        mLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item view must carry its CartoonItem as its tag; any other tag, or
                // none, ignores the click.
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    // A non-empty jump_url is routed through HuaYanController; otherwise the
                    // details screen opens with the item's id and cover.
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        HuaYanController.start(item.getJump_url());
                    } else {
                        Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                        // NEW_TASK lets startActivity work when the view's context is not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("cover", item.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        // 加载指示器
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setMini();
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reUpdate(mScene);
            }
        });
        // Full width and a fixed 195 dp height for the empty-state area.
        mLoadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dpToPxInt(195f)));
        mLikeAdapter.setEmptyView(mLoadingView);
        // The grid shows the loading state until the first result arrives.
        mLoadingView.showLoadingView(DataUtils.getInstance().getStrings().getRequst_recommend());
        likeRecycler.setAdapter(mLikeAdapter);
    }

    //=============================== 内容显示 ===========================================

    /**
     * 重新更新
     */
    public void reUpdate(String id) {
        // The scene is stored before the request, so a retry after an error repeats this scene.
        mScene=id;
        // The presenter is created and attached once; later calls reuse it.
        if (mPresenter == null) {
            mPresenter = new CartoonPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.recommendCartoons(id);
    }

    /**
     * 是否有数据
     */
    public boolean hasData() {
        return mLikeAdapter != null && mLikeAdapter.getData().size() > 0;
    }

    @Override
    public void showLoading() {
        if (mLoadingView == null || mLikeAdapter == null) {
            return;
        }
        // The loading indicator only replaces an empty grid; existing items stay visible during a
        // refresh.
        if (mLikeAdapter.getData().size() == 0) {
            mLoadingView.showLoadingView(DataUtils.getInstance().getStrings().getRequst_recommend());
        }
    }

    @Override
    public void showError(int errorType, String message) {
        if (mLoadingView == null) {
            return;
        }
        // Error type -2 counts as empty: the message goes to the empty view and the list is
        // cleared so that view shows. Any other type shows the error view and leaves existing
        // items in place.
        if (errorType == -2) {
            mLoadingView.showEmptyView(message);
            if (mLikeAdapter != null) {
                mLikeAdapter.setNewData(null);
            }
        } else {
            mLoadingView.showErrorView(message);
        }
    }

    @Override
    public void showCartoons(List<CartoonItem> items) {
        if (mLoadingView != null) {
            // The loading view is reset before new items arrive; it stays as the empty view if the
            // list is empty.
            mLoadingView.reset();
        }
        if (mLikeAdapter != null) {
            mLikeAdapter.setNewData(items);
        }
    }

    @Override
    public void showCount(String count) {

    }

    @Override
    public void showIndex(CartoonData cartoonBean) {

    }
}
