/*
 * Pairs a view that adds nothing to BaseView with a presenter for user info, config data, auto
 * login, reward video records, book unlock status and reward config. Every presenter method takes
 * an ApiCallBackListener that receives the outcome.
 */
package com.quarevik.misdeed.user.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;

public interface SubscriberContract {
    interface View extends BaseContract.BaseView {

    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getUserInfo(ApiCallBackListener listener);

        void getConfigData(ApiCallBackListener listener);

        void autoLogin(ApiCallBackListener listener);

        /**
         * Both reward video posts take the same book, chapter, ad type and ad ID strings.
         */
        void postCartoonRewardVideoRecord(String bookId, String chapterId, String adType, String adId, ApiCallBackListener listener);

        void postCartoonChapterRewardVideo(String bookId, String chapterId, String adType, String adId, ApiCallBackListener listener);

        void queryUnLockerBookStatus(String book_id, ApiCallBackListener listener);

        void postUnLockerBookStatus(String bookId, ApiCallBackListener listener);

        void getRewardConfig(String chapterId, ApiCallBackListener listener);
    }
}
