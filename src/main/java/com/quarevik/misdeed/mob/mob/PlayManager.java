/*
 * Coordinates the full-screen ad activities. startPlay stores a close listener and returns a
 * deferred Observable. Each subscription to it creates a fresh PublishSubject, launches
 * RewardBaseActivity with the type, scene and window extras, and then emits whatever is pushed
 * into that subject through getSubject. onAdClose passes the close result to the listener stored
 * most recently, whether it came from startPlay or from startSplash. The isShowing flag is read by
 * InsertManager to hold back interstitials.
 */
package com.quarevik.misdeed.mob.mob;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.mob.SplashBaseActivity;
import com.quarevik.misdeed.mob.bean.PostConfig;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 播放广告功能类
 */
public final class PlayManager {

    private static volatile PlayManager mInstance;
    /**
     * InsertManager checks this flag before each interstitial; it changes only through setShowing.
     */
    private boolean isShowing;

    /**
     * 获取Manager对象
     */
    public static PlayManager getInstance() {
        if (mInstance == null) {
            synchronized (PlayManager.class) {
                if (mInstance == null) {
                    mInstance = new PlayManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 广告商类别
     */
    private String mAdSource;

    /**
     * 设置广告商类别
     */
    public void setAdSource(String adSource) {
        mAdSource = adSource;
    }

    /**
     * 获取广告商类别
     */
    public String getAdSource() {
        return mAdSource;
    }

    /**
     * 监听对象
     */
    private OnPlayStatusListener mStatusListener;

    /**
     * 设置广告播放的监听
     */
    public void setPlayStatusListener(OnPlayStatusListener listener) {
        mStatusListener = listener;
    }

    /**
     * 广告播放监听接口
     */
    public interface OnPlayStatusListener {
        /**
         * 关闭广告时触发的逻辑
         */
        void onAdClose(boolean isError, boolean isReward);
    }

    /**
     * 启动界面，统一用于控制策略类
     */
    public Observable<PostConfig> startPlay(final String type, String scene, OnPlayStatusListener listener) {
        // window defaults to 0, which matches neither window style used by
        // TipsUtils.showWindowToast.
        return startPlay(type, scene, 0, listener);
    }

    /**
     * 启动界面，统一用于控制策略类
     *
     * @param type     页面类型
     * @param scene    触发场景
     * @param window   开窗触发场景
     * @param listener 监听广告播放
     */
    public Observable<PostConfig> startPlay(final String type, final String scene, final int window, OnPlayStatusListener listener) {
        // This is the application context, which is why the activity launch below adds
        // FLAG_ACTIVITY_NEW_TASK.
        final Context context = BookApplication.getInstance().getContext();
        return startPlay(context, type, scene, window, listener);
    }

    /**
     * 启动界面，统一用于控制策略类
     *
     * @param context  跳转Activity的上下文
     * @param type     页面类型
     * @param scene    触发场景
     * @param window   开窗触发场景
     * @param listener 监听广告播放
     */
    public Observable<PostConfig> startPlay(final Context context, final String type, final String scene, final int window, OnPlayStatusListener listener) {
        // Returns null rather than an empty Observable, so callers must null-check before
        // subscribing.
        if (context == null || TextUtils.isEmpty(type)) {
            return null;
        }
        // The listener is stored right away, not at subscribe time, and replaces any earlier one,
        // so only the latest caller receives onAdClose.
        mStatusListener = listener;
        // Nothing launches until someone subscribes. Each subscription starts the activity again
        // and replaces mSubject.
        return Observable.just("")
                .concatMap(new Func1<String, Observable<? extends PostConfig>>() {
                    @Override
                    public Observable<? extends PostConfig> call(String ignored) {
                        // The subject is created before the activity starts, so values the
                        // activity pushes through getSubject reach this subscriber. The previous
                        // subject is simply dropped.
                        mSubject = PublishSubject.create();
                        Intent intent = new Intent(context, RewardBaseActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("scene", scene);
                        intent.putExtra("window", window);
                        // Required because the context may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return mSubject;
                    }
                });
    }

    /**
     * 广告关闭策略类
     *
     * @param isError  广告加载是否出现错误
     * @param isReward 广告是否完成播放(true: 完成  /  false: 未完成)
     */
    public void onAdClose(boolean isError, boolean isReward) {
        // Does nothing when no listener is set, including after reset.
        if (mStatusListener != null) {
            mStatusListener.onAdClose(isError, isReward);
        }
    }

    /**
     * Shares mStatusListener with startPlay, so whichever of the two is called last decides who
     * receives onAdClose.
     */
    public void startSplash(Context context, OnPlayStatusListener listener) {
        mStatusListener = listener;
        Intent intent = new Intent(context, SplashBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 请求广告配置订阅
     */
    private PublishSubject<PostConfig> mSubject;

    /**
     * 获取订阅者对象
     */
    public PublishSubject<PostConfig> getSubject() {
        // Creates the subject lazily if called before any subscription. A later startPlay
        // subscription replaces it, so a reference fetched earlier will not reach new subscribers.
        if (mSubject == null) {
            mSubject = PublishSubject.create();
        }
        return mSubject;
    }

    public void reset() {
        // Clears only the listener; mSubject and isShowing are kept.
        mStatusListener = null;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }
}
