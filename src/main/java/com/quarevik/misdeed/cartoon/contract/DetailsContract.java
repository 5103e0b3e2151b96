package com.quarevik.misdeed.cartoon.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.bean.CartoonDetails;
import com.quarevik.misdeed.cartoon.bean.ChapterInfo;

/**
 * Contract for the details screen: fetching details and chapters, liking and collecting.
 */
public interface DetailsContract {
    interface View extends BaseContract.BaseView {
        void showDetails(CartoonDetails details);

        void showErrorView(int code, String message, String title);

        /**
         * Same as the overload above, but also sets the error view's button text.
         */
        void showErrorView(int code, String message, String title, String btnText);

        void showChapters(ChapterInfo chapters, String type, int ver);

        void likeSuccess();

        void requst(String code);

        void followSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getDetails(String details);

        void getChapters(String details, String type, int ver);

        void like(String details);

        void collect(String details);
    }
}
