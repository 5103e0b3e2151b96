/*
 * Shows a paged three-column grid of cartoons filtered by a row of configured categories and a
 * two-entry sort row, both built in code the first time the fragment becomes visible. Tab clicks,
 * the loading view's retry, onRefresh and the footer's next-page button all end in the presenter's
 * queryCartoonsByCategory, and each is refused while another request runs. The presenter answers
 * through showLoading, showCartoons, showCount and showError. mPage is shared by these paths:
 * searchKey resets it, the footer raises it and showError lowers it. onInitData creates the
 * presenter, and every query needs it.
 */
package com.quarevik.misdeed.cartoon.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.base.BaseFragment;
import com.quarevik.misdeed.cartoon.activity.DetailsBaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonClassAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.bean.ClassType;
import com.quarevik.misdeed.cartoon.contract.CartoonContract;
import com.quarevik.misdeed.cartoon.presenter.CartoonPresenter;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.model.AppGridLayoutManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class CartoonCategoryFragment extends BaseFragment<CartoonPresenter> implements CartoonContract.View {



    /**
     * Both tab containers are looked up on the first updateTabs call and cached, then emptied and
     * refilled on each later call.
     */
    private FlexboxLayout mTab1;
    private FlexboxLayout mTab2;

    /**
     * The selected category name, sent as the query key; it stays empty until updateTabs picks a
     * default.
     */
    private String        mCurrentCategory = "";
    /**
     * Stays null until the first updateTabs call, and onVisible uses that null to know the tabs
     * are not built yet.
     */
    private ClassType     mCurrentClassType= null;
    /**
     * One-based page index: searchKey resets it to 1, the footer raises it, and a non-empty error
     * lowers it.
     */
    private int           mPage            = 1;
    /**
     * A first page that returns this many items or more is taken to mean more pages may exist,
     * which adds the footer.
     */
    private int           mPageSize        = 18;
    private LoadingView               mLoadingView;

    private CartoonClassAdapter mAdapter;
    private AppGridLayoutManager mLayoutManager;

    @Override
    protected int onFragmentLayout() {
        return R.layout.fragment_class;
    }

    @Override
    protected void onInitView() {
        // Sizes the spacer view to the system status bar height so the title sits below the bar.
        findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(DataUtils.getInstance().getStrings().getClass_title());
    }

    @Override
    protected void onInitData() {
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);

        // Serves as the adapter's empty view, so it covers the grid only while the list has no
        // items; its retry reruns the current filters.
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonCategoryFragment.this.onRefresh();
            }
        });
        mLoadingView.showEmptyView();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        mLayoutManager = new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CartoonClassAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks on views whose tag is not a CartoonItem. An item with a non-empty
                // jump URL is handed to HuaYanController and never opens the details screen.
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        HuaYanController.start(item.getJump_url());
                        return;
                    }

                    Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The details screen gets the item's id and cover as extras.
                    intent.putExtra("id", item.getId());
                    intent.putExtra("cover", item.getCover());
                    getContext().startActivity(intent);
                }
            }
        });
        mAdapter.setEmptyView(mLoadingView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Rebuilds both tab rows and highlights the current selection. With reload set, it also starts
     * the first query. Tab clicks pass false because they call searchKey themselves right after.
     */
    private void updateTabs(boolean reload) {
        // With no tabs1 in the layout, mCurrentClassType stays null, so onVisible tries again on
        // the next visit.
        if (findViewById(R.id.tabs1) == null) {
            return;
        }

        if (mTab1 == null) {
            mTab1 = (FlexboxLayout) findViewById(R.id.tabs1);
        }
        mTab1.removeAllViews();
        List<String> tabs = DataUtils.getInstance().getAppConfig().getIndex_category_config();
        if (tabs != null && tabs.size() > 0) {
            // Defaults to the first configured category. With no categories configured,
            // mCurrentCategory stays empty, and the footer then never loads further pages.
            if (TextUtils.isEmpty(mCurrentCategory)) {
                mCurrentCategory = tabs.get(0);
            }
            for (int index = 0;index < tabs.size(); index++) {
                String name = tabs.get(index);
                TextView view = new TextView(mTab1.getContext());
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // The selected tab is matched by name, so two configured entries with the same
                // name would both be highlighted.
                if (TextUtils.equals(mCurrentCategory, name)) {
                    view.setTextColor(Color.parseColor("#FF7800"));
                } else {
                    view.setTextColor(Color.parseColor("#666666"));
                }
                view.setText(name);
                view.setGravity(Gravity.CENTER);
                // The click handler reads the category name back from this tag.
                view.setTag(name);
                if (TextUtils.equals(mCurrentCategory, name)) {
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_tabs_margin_selected));
                } else {
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_tabs_margin_noimal));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Refused while a request runs, before the selection changes.
                        if (refusedWhileRequesting()) {
                            return;
                        }
                        String name = (String) view.getTag();
                        mCurrentCategory = name;

                        // Rebuilds the rows first so the highlight moves to the clicked tab before
                        // the new query is sent.
                        updateTabs(false);

                        searchKey(mCurrentCategory, mCurrentClassType);
                    }
                });
                mTab1.addView(view);
            }
        }

        if (mTab2 == null) {
            mTab2 = (FlexboxLayout) findViewById(R.id.tabs2);
        }
        mTab2.removeAllViews();
        // The sort row always has two fixed entries, data types "1" and "2", recreated on each
        // call. The first one is the default.
        List<ClassType> sort = new ArrayList<>();
        sort.add(new ClassType("1", "\u6700\u65b0"));
        sort.add(new ClassType("2", "\u4eba\u6c14"));

        if (mCurrentClassType == null) {
            mCurrentClassType = sort.get(0);
        }
        for (int index=0;index<sort.size();index++) {
            ClassType data = sort.get(index);
            TextView view = new TextView(mTab2.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Sort tabs are matched by display name, not by data type.
            if (mCurrentClassType != null && TextUtils.equals(mCurrentClassType.getName(), data.getName())) {
                view.setTextColor(Color.parseColor("#FF7800"));
            } else {
                view.setTextColor(Color.parseColor("#666666"));
            }
            view.setText(data.getName());
            view.setGravity(Gravity.CENTER);
            view.setTag(data);

            if (mCurrentClassType != null && TextUtils.equals(mCurrentClassType.getName(), data.getName())) {
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_tabs_margin_selected));
            } else {
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_tabs_margin_noimal));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refused while a request runs, before the selection changes.
                    if (refusedWhileRequesting()) {
                        return;
                    }
                    ClassType data = (ClassType) view.getTag();
                    mCurrentClassType = null;
                    // Stores a new ClassType built from the tag's fields rather than the tag
                    // object itself.
                    mCurrentClassType = new ClassType(data.getData_type(), data.getName());

                    updateTabs(false);

                    searchKey(mCurrentCategory, mCurrentClassType);
                }
            });
            mTab2.addView(view);
        }
        if (reload) {
            searchKey(mCurrentCategory, mCurrentClassType);
        }
    }

    /**
     * While a request runs, shows the busy toast and returns true: only one request may be in
     * flight, and overlapping calls are refused instead of queued.
     */
    private boolean refusedWhileRequesting() {
        // A presenter that is not yet created counts as busy, so calls before onInitData show the
        // toast and do nothing.
        if (null == mPresenter || mPresenter.isRequst()) {
            Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Starts a fresh query from page 1 and needs a non-null classType. Clearing the adapter first
     * leaves it with zero items, so showLoading brings up the loading view.
     */
    private void searchKey(String key, ClassType classType) {
        if (refusedWhileRequesting()) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }
        mPage = 1;

        mPresenter.queryCartoonsByCategory(classType.getData_type(), key, mPage, mPageSize);
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Builds the tabs and loads only on the first visit; later visits keep the current list.
        if (mCurrentClassType == null) {
            updateTabs(true);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Reruns the current category and sort from page 1.
        searchKey(mCurrentCategory, mCurrentClassType);
    }

    @Override
    public void showError(int code, String msg) {
        if (mLoadingView != null) {
            // -2 means the result is empty
            if (code == -2) {
                mLoadingView.showEmptyView(msg);
            } else {
                // A failed load steps the page back so the next footer click asks for the same
                // page again. For example, if page 2 fails, mPage goes from 2 to 1, and the next
                // click requests page 2.
                --mPage;
                mLoadingView.showErrorView(msg);
            }
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null && mAdapter != null) {
            // The loading view is shown only over an empty list, so a next-page request leaves the
            // current items on screen until the results arrive.
            if (mAdapter.getData().size() == 0) {
                mLoadingView.showLoadingView();
            }
        }
    }

    @Override
    public void showCount(String count) {
        TextView view = (TextView) findViewById(R.id.tv_total);
        // Fills the count into the configured total-text format string.
        view.setText(String.format(DataUtils.getInstance().getStrings().getText_total_cartoon(), count));
    }

    @Override
    public void showCartoons(List<CartoonItem> data) {
        if (mLoadingView != null) {
            mLoadingView.reset();
        }
        if (mAdapter == null) {
            return;
        }

        // Only page 1 decides the footer. With a page size of 18, a first page of 18 items adds
        // the footer once (the footer count stops a second copy), and a first page of 17 removes
        // it. Later pages leave the footer as it is.
        if (1 == mPage) {
            if (data.size() >= mPageSize) {
                if (mAdapter.getFooterLayoutCount() == 0) {
                    View footer = View.inflate(getContext(), R.layout.view_class_more_layout, null);
                    TextView view = (TextView) footer.findViewById(R.id.tv_more);
                    view.setText(DataUtils.getInstance().getStrings().getText_next());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The footer pages only when both a sort type and a category are
                            // selected.
                            if (mCurrentClassType != null && !TextUtils.isEmpty(mCurrentCategory)) {
                                if (refusedWhileRequesting()) {
                                    return;
                                }

                                ++mPage;
                                mPresenter.queryCartoonsByCategory(mCurrentClassType.getData_type(), mCurrentCategory, mPage, mPageSize);
                            }
                        }
                    });
                    mAdapter.addFooterView(footer);
                }
            } else {
                mAdapter.removeAllFooterView();
            }
        }
        // Each result replaces the list instead of appending to it, so each page is shown on its
        // own and scrolled back to the top.
        mAdapter.setNewData(data);

        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Required by the contract; this screen has no index data to show.
     */
    @Override
    public void showIndex(CartoonData data) {

    }
}
