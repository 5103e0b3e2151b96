package com.quarevik.misdeed.cartoon.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.bean.ChapterInfo;

/**
 * Contract for loading a book's chapters by subject and order; the view shows either the chapter
 * data or an error view.
 */
public interface CartoonImageContract {
    interface View extends BaseContract.BaseView {
        void showBookChapters(ChapterInfo chapters);

        void showLoading(String mSubject);

        void showErrorView(int index, String tag, String title, String text);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        void nextBookChapters(String subject, String order);
    }
}
