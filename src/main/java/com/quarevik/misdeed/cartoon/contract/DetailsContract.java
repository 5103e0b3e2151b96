/*
 * Declares the view/presenter pair for a book details screen. The presenter fetches details and
 * chapters by book id and sends like and collect actions. The view gets the details, chapters
 * together with a chapter id and position, error views in two shapes, and success callbacks for
 * like and follow.
 */
package com.quarevik.misdeed.cartoon.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.bean.CartoonDetails;
import com.quarevik.misdeed.cartoon.bean.ChapterInfo;

public interface DetailsContract {
    interface View extends BaseContract.BaseView {
        void showDetails(CartoonDetails details);

        void showErrorView(int code, String message, String type);

        /**
         * Same as the overload above, but also carries the book and chapter ids.
         */
        void showErrorView(int code, String message, String bookId, String chapterId);

        void showChapters(ChapterInfo chapters, String chapterId, int position);

        void likeSuccess();

        void requst(String type);

        void followSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getDetails(String bookId);

        void getChapters(String bookId, String chapterId, int position);

        void like(String bookId);

        void collect(String bookId);
    }
}
