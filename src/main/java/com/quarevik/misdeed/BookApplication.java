package com.quarevik.misdeed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.quarevik.misdeed.manager.ApkManager;
import com.quarevik.misdeed.manager.DownloadManager;
import com.quarevik.misdeed.mob.mob.AdTopOnManager;

/**
 * The application. It keeps the last resumed activity for the ad managers and measures how long
 * the app last stayed in the background, which the task screens use.
 */
public class BookApplication extends Application {

    /**
     * When true there are no ads, and every reward video counts as watched and clicked.
     */
    public static boolean DEVELOP = false;

    private static BookApplication mInstance;

    private Activity mResumedActivity;

    //前台的页面数，为0时处于后台
    private int mStartedCount;
    private long mBackgroundTime;
    private long mBackTimeMillis;

    public static BookApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Back in the foreground: the background stay ends here, before the activity's
                // onResume reads it.
                if (mStartedCount == 0 && mBackgroundTime > 0) {
                    mBackTimeMillis = SystemClock.elapsedRealtime() - mBackgroundTime;
                }
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
                if (mStartedCount == 0) {
                    mBackgroundTime = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        ApkManager.getInstance().updataAppName();
        DownloadManager.getInstance().init(this);
        AdTopOnManager.getInstance().initSdk(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Set by TopActivity on every resume, so this is the last resumed activity.
     */
    public void setResumedActivity(Activity activity) {
        mResumedActivity = activity;
    }

    public Activity getResumedActivity() {
        return mResumedActivity;
    }

    /**
     * How long, in milliseconds, the app stayed in the background the last time it was there; 0
     * if it never was.
     */
    public long getBackTimeMillis() {
        return mBackTimeMillis;
    }
}
