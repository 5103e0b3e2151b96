/*
 * Two-column grid of cartoons under a titled header, with a more button and a change action that
 * loads further pages through a CartoonPresenter. setBooks resets the page counter and shows the
 * initial list, and changedNetData advances the page and queries the presenter. The presenter
 * answers via showLoading, showError and showCartoons, which report status through setChanged and
 * replace the grid's items.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.cartoon.activity.DetailsBaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonsVerticalGridAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonIndex;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.presenter.CartoonPresenter;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.model.AppGridLayoutManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonsVerticalGrid extends BaseCartoonView<CartoonsVerticalGridAdapter, CartoonPresenter> {
    public CartoonsVerticalGrid(Context context) {
        this(context,null);
    }

    public CartoonsVerticalGrid(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CartoonsVerticalGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cartoon_vertical_grid;
    }

    public void setBooks(CartoonIndex cartoonIndex){
        if(null == cartoonIndex){
            return;
        }
        // Page restarts at 1, so the next change request fetches page 2.
        mPage = 1;
        this.mData_type = cartoonIndex.getType();
        TextView moreButton = findViewById(R.id.item_btn_more);
        moreButton.setText(DataUtils.getInstance().getStrings().getLocker_more2());
        TextView textView = findViewById(R.id.item_name);
        textView.setText(DataUtils.getInstance().formatHtml(cartoonIndex.getTitle()));
        RecyclerView recyclerView = findViewById(R.id.item_recycler_view);
        // Two spans per row, laid out vertically; six items in the list fill three rows.
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL,false));
        // Held in mAdapter so showCartoons can replace the grid's contents later.
        mAdapter = new CartoonsVerticalGridAdapter(cartoonIndex.getList());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked view's tag supplies the item. A jump URL is followed if present;
                // otherwise the detail screen opens with its id and cover.
                if(null != view.getTag() && view.getTag() instanceof CartoonItem){
                    CartoonItem item = (CartoonItem) view.getTag();
                    if(!TextUtils.isEmpty(item.getJump_url())){
                        HuaYanController.start(item.getJump_url());
                        return;
                    }
                    Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                    // NEW_TASK lets the launch work even when this view's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id",item.getId());
                    intent.putExtra("cover",item.getCover());
                    getContext().startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = findViewById(R.id.item_name);
                startMore(textView.getText().toString());
            }
        });
        // Only the exact string "1" shows the more button.
        moreButton.setVisibility("1".equals(cartoonIndex.getIs_more())?VISIBLE:GONE);
    }

    @Override
    public void changedNetData() {
        // No-op without a presenter. The page is advanced before querying so the request targets
        // the next page.
        if(null != mPresenter){
            mPage ++;
            mPresenter.queryCategoryByTag("0",mData_type,"0",mPage,6);
        }
    }


    @Override
    public void showLoading() {
        setChanged(DataUtils.getInstance().getStrings().getText_change());
    }

    @Override
    public void showError(int code, String msg) {
        setChanged(msg);
        // Any error other than code -2 reverts the increment: from page 4, an error with code 500
        // returns mPage to 3, while code -2 leaves it at 4.
        if(-2 != code){
            mPage --;
        }
    }

    @Override
    public void showCartoons(List<CartoonItem> list) {
        setChanged(DataUtils.getInstance().getStrings().getText_changed());
        if(null != mAdapter){
            // The new page replaces the grid's current items instead of being appended.
            mAdapter.setNewData(list);
        }
    }
}
