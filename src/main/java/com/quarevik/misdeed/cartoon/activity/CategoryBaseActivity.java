/*
 * Shows a three-column grid of cartoons for one category, named by the "title" extra, with two
 * tabs ("new" and "hot") that pick the query type. onCreate reads the category and closes the
 * screen if it is empty. onInitView wires the toolbar, presenter, loading view and adapter, and
 * inInitData builds the tabs and starts the first search. Each query goes to the presenter's
 * queryCategoryByType, and the results come back through the CartoonContract.View callbacks. mPage
 * and mCurrentClassType are shared by tab clicks, the "next" footer and error handling, and every
 * query first passes refusedWhileRequesting, so at most one runs at a time.
 */
package com.quarevik.misdeed.cartoon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonClassAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.bean.ClassType;
import com.quarevik.misdeed.cartoon.contract.CartoonContract;
import com.quarevik.misdeed.cartoon.presenter.CartoonPresenter;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.model.AppGridLayoutManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.widgets.LoadingView;
import com.quarevik.misdeed.widgets.ToolBar;
import com.torririx.endurance.misdeed.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryBaseActivity extends BaseActivity<CartoonPresenter> implements CartoonContract.View {
    private CartoonClassAdapter mAdapter;
    private AppGridLayoutManager mLayoutManager;
    /**
     * Category name sent with every query; onNewIntent replaces it without starting a new search.
     */
    private String category;
    private FlexboxLayout mTab1;
    /**
     * Stays null until setTabs defaults it to the first tab; a tab click replaces it with a copy
     * of the clicked tab.
     */
    private ClassType mCurrentClassType = null;
    /**
     * One-based page number: search resets it to 1, the footer raises it, and a failed page lowers
     * it again so the next click asks for the same page.
     */
    private int mPage = 1;
    private LoadingView mLoadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(category)){
            // Returning here skips setContentView, so a screen without a category never gets its
            // layout.
            finish();
            return;
        }
        setContentView(R.layout.activity_category);
    }

    @Override
    public void onInitView() {
        ToolBar toolBar = findViewById(R.id.title_view);
        toolBar.setTitle(category);

        toolBar.setListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack(View v) {
                super.onBack(v);
                CategoryBaseActivity.this.onBackPressed();
            }
        });
        // The presenter exists only from here on; before this, refusedWhileRequesting treats the
        // null presenter as busy.
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CategoryBaseActivity.this.onRefresh();
            }
        });
        // The loading view starts in its empty state until a query reports progress.
        mLoadingView.showEmptyView();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // 3 columns, vertical, not reversed
        mLayoutManager = new AppGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with no data, so the loading view set as its empty view below fills
        // the grid until results arrive.
        mAdapter = new CartoonClassAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only views tagged with a CartoonItem react; a non-empty jump URL takes
                // precedence over opening the details screen.
                if (null != view.getTag() && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    if(!TextUtils.isEmpty(item.getJump_url())){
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
        mAdapter.setEmptyView(mLoadingView);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void inInitData() {
        setTabs(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored category changes; the tabs and the list stay as they are until the next
        // search.
        category = intent.getStringExtra("title");
    }

    private void setTabs(boolean search) {
        // A layout without the tabs container gets no tabs and no initial search.
        if(null == findViewById(R.id.tabs1)){
            return;
        }
        if(null == mTab1){
            mTab1 = findViewById(R.id.tabs1);
        }
        mTab1.removeAllViews();
        List<ClassType> list = new ArrayList<>();
        list.add(new ClassType("1", DataUtils.getInstance().getStrings().getTab_new()));
        list.add(new ClassType("2", DataUtils.getInstance().getStrings().getTab_hot()));
        // Keeps the selection across rebuilds; only the first build defaults it to type "1".
        if (null == mCurrentClassType) {
            mCurrentClassType = list.get(0);
        }
        for (int i = 0; i < list.size(); i++) {
            final ClassType type = list.get(i);
            TextView view = new TextView(mTab1.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // A tab counts as selected by matching name, not by data type.
            boolean selected = null != mCurrentClassType && TextUtils.equals(mCurrentClassType.getName(), type.getName());
            view.setTextColor(Color.parseColor(selected ? "#FF7800" : "#666666"));
            view.setText(type.getName());
            view.setGravity(Gravity.CENTER);
            view.setTag(type);
            view.setBackground(ContextCompat.getDrawable(getContext(), selected ? R.drawable.bg_tabs_margin_selected: R.drawable.bg_tabs_margin_noimal));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refused while a request runs, before the selection changes.
                    if (refusedWhileRequesting()) {
                        return;
                    }
                    ClassType type = (ClassType) v.getTag();
                    // The clicked tab is copied, the tabs are redrawn without searching, and then
                    // exactly one search runs for the new type.
                    mCurrentClassType = null;
                    mCurrentClassType = new ClassType(type.getData_type(), type.getName());
                    setTabs(false);
                    search(category, mCurrentClassType);
                }
            });
            mTab1.addView(view);
        }
        if (search) {
            search(category, mCurrentClassType);
        }
    }


    /**
     * While a request runs, shows the busy toast and returns true: only one request may be in
     * flight, and overlapping calls are refused instead of queued.
     */
    private boolean refusedWhileRequesting() {
        if (null == mPresenter || mPresenter.isRequst()) {
            Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Clears the list so the loading view appears, then restarts at page 1 for the given type.
     */
    private void search(String category, ClassType type) {
        if (refusedWhileRequesting()) {
            return;
        }
        if(null != mAdapter){
            mAdapter.setNewData(null);
        }
        mPage = 1;
        mPresenter.queryCategoryByType(type.getData_type(), category, mPage);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        search(category, mCurrentClassType);
    }



    @Override
    public void showLoading() {
        if(isFinishing()){
            return;
        }
        // The loading view appears only while the list is empty, so results already on screen stay
        // visible while a later page loads.
        if(null != mLoadingView && null != mAdapter &&  mAdapter.getData().size() == 0){
            mLoadingView.showLoadingView();
        }
    }

    @Override
    public void showError(int code, String msg) {
        if(isFinishing()){
            return;
        }
        if(null != mLoadingView){
            // Code -2 is handled as "nothing more": load-more ends and the message shows as an
            // empty state, and the page is kept. Any other code rolls mPage back, for example from
            // 2 to 1, and shows the error view.
            if(code == -2){
                if(null != mAdapter){
                    mAdapter.loadMoreEnd();
                }
                mLoadingView.showEmptyView(msg);
            }else {
                if(null != mAdapter){
                    mAdapter.loadMoreFail();
                }
                mPage --;
                mLoadingView.showErrorView(msg);
            }
        }
    }

    @Override
    public void showCartoons(List<CartoonItem> list) {
        if(isFinishing()){
            return;
        }
        if(null != mLoadingView){
            mLoadingView.reset();
        }
        if(null != mAdapter){
            // The footer is added once, on the first page result; the footer count check stops
            // later searches from adding a second one.
            if(mPage == 1 && mAdapter.getFooterLayoutCount() == 0) {
                View footerView = View.inflate(getContext(), R.layout.view_class_more_layout, null);
                TextView more = footerView.findViewById(R.id.tv_more);
                more.setText(DataUtils.getInstance().getStrings().getText_next());
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paging needs a selected type and a category; the next page uses the same
                        // type with mPage raised by one.
                        if(null == mCurrentClassType || TextUtils.isEmpty(category)){
                            return;
                        }
                        if (refusedWhileRequesting()) {
                            return;
                        }
                        mPage++;
                        mPresenter.queryCategoryByType(mCurrentClassType.getData_type(), category, mPage);
                    }
                });
                mAdapter.addFooterView(footerView);
            }
            // Each page replaces the previous list instead of appending to it, and the grid
            // scrolls back to the top.
            mAdapter.setNewData(list);
            if(null != mLayoutManager){
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showCount(String count) {
        TextView text = findViewById(R.id.tv_total);
        // The total comes from a format string in DataUtils, with the count as its argument.
        text.setText(String.format(DataUtils.getInstance().getStrings().getText_total_cartoon(), count));
    }

    @Override
    public void showIndex(CartoonData data) {

    }
}
