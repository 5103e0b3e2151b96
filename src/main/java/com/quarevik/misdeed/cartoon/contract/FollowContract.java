/*
 * Declares the view/presenter pair for a followed-cartoons list. The presenter has a single
 * getFollows request, and the view takes a list of cartoon items, a loading state, or an error
 * code and message.
 */
package com.quarevik.misdeed.cartoon.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;

import java.util.List;

public interface FollowContract {
    interface View extends BaseContract.BaseView {

        void showFollows(List<CartoonItem> follows);

        void showLoading();

        @Override
        void showError(int code, String message);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getFollows();
    }
}
