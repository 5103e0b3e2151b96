package com.quarevik.misdeed.cartoon.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.cartoon.bean.ChapterInfo;

/**
 * Contract for loading a book's chapters by book and chapter id; the view shows either the chapter
 * data or an error view.
 */
public interface CartoonImageContract {
    interface View extends BaseContract.BaseView {
        void showBookChapters(ChapterInfo chapters);

        void showLoading(String type);

        void showErrorView(int code, String message, String bookId, String chapterId);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        void nextBookChapters(String bookId, String chapterId);
    }
}
