/*
 * Pairs a view for loading, user info, errors and cache size with a presenter that fetches user
 * info and cache size; taskId travels with every call except the cache size pair.
 */
package com.quarevik.misdeed.user.contract;

import com.quarevik.misdeed.base.BaseContract;
import com.quarevik.misdeed.user.entity.UserInfo;

public interface UserPersenterContract {
    interface View extends BaseContract.BaseView {
        void showLoadingView(String taskId);
        void showUserInfo(String taskId, UserInfo userInfo);
        void showCacheSize( double cacheSize);
        void showErrorView(String taskId, int code, String message);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getUserInfo(String taskId);

        void getCacheSize(String path);
    }
}
