/*
 * Presenters attach to and detach from a view; views must show errors.
 */
package com.quarevik.misdeed.base;

public interface BaseContract {

    interface BasePresenter<V> {
        void attachView(V view);

        void detachView();
    }

    interface BaseView {
        void showError(int resId, String msg);
    }

}
