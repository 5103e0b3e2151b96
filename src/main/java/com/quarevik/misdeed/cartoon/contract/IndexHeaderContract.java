/*
 * Declares the view/presenter pair for the index header. The presenter has one getHeader request,
 * and the view takes an IndexHeader, a loading state, or an error code and message.
 */
package com.quarevik.misdeed.cartoon.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.bean.IndexHeader;

public interface IndexHeaderContract {
    interface View extends BaseContract.BaseView {

        void showIheader(IndexHeader indexHeaders);

        void showLoading();

        @Override
        void showError(int code, String message);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getHeader();
    }
}
