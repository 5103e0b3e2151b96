/*
 * Abstract base for the cartoon section views. The constructor inflates whatever layout the
 * subclass returns from getLayoutId into this LinearLayout. The CartoonContract.View callbacks are
 * left as no-ops for subclasses to override. Subclasses set mData_type and mPage in their
 * setBooks, and startMore uses mData_type to open the recommendations screen.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.activity.RecommendsBaseActivity;
import com.quarevik.misdeed.cartoon.bean.CartoonData;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.contract.CartoonContract;
import com.quarevik.misdeed.manager.HuaYanController;

import java.util.List;

public abstract class BaseCartoonView<A extends BaseQuickAdapter,P extends BaseContract.BasePresenter> extends LinearLayout implements CartoonContract.View{
    protected  A mAdapter;
    protected P mPresenter;
    protected int mPage = 1;
    protected String mData_type;

    public BaseCartoonView(Context context) {
        this(context,null);
    }

    public BaseCartoonView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseCartoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs from the super constructor, before subclass fields are initialized, so
        // it must return a value that does not depend on them.
        inflate(context,getLayoutId(),this);
    }

    protected abstract int getLayoutId();

    protected void startMore(String title){
        // Passes the section type and the given title as extras; mData_type is null until a
        // subclass's setBooks stores it.
        HuaYanController.startActivity(RecommendsBaseActivity.class.getCanonicalName(),"type",mData_type,"title",title);
    }

    @Override
    protected void detachViewFromParent(int index) {
        super.detachViewFromParent(index);
        // Clearing the presenter here turns later changedNetData calls in subclasses into no-ops,
        // since they check it for null.
        if(null != mPresenter){
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    public void changedNetData(){

    }

    public void setChanged(String s){

    }

    @Override
    public void showCount(String count) {

    }

    @Override
    public void showCartoons(List<CartoonItem> list) {

    }

    @Override
    public void showIndex(CartoonData data) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void showLoading() {

    }
}
