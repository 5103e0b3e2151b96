/*
 * Wraps the ad SDK in one app-wide manager. It loads and shows splash, rewarded-video,
 * interstitial, banner and native feed ads, and forwards the SDK callbacks to the app's own
 * listener interfaces. Splash, rewarded and interstitial ads each keep at most one SDK object and
 * one current listener in the singleton's fields. A load call either hands back that cached object
 * through inSuccess or creates a new one, and the close, failure or timeout callbacks clear it so
 * the next call loads afresh. Banner and feed loads use a fresh inner helper per call instead.
 * Rewarded-video clicks and downloads feed state into RewardTaskManager and PlayManager.
 */
package com.quarevik.misdeed.mob.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.index.entity.ApkConfig;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.listener.AdInsertListener;
import com.quarevik.misdeed.mob.listener.AdRewardVideoListener;
import com.quarevik.misdeed.mob.listener.AdSplashListener;
import com.quarevik.misdeed.mob.listener.AdStreamListener;
import com.quarevik.misdeed.net.HttpsNet;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class AdTopOnManager {
    /**
     * Published through double-checked locking in getInstance; being volatile, a second thread
     * never sees a partly constructed instance.
     */
    private static volatile AdTopOnManager mInstance;
    /**
     * Cached splash ad; non-null from the moment loadSplash creates it until a timeout, error or
     * dismiss callback runs onResetSplash.
     */
    private ATSplashAd mAdSdkSplash;
    /**
     * Cached interstitial; assigned before its load completes, so hasInsertAd and loadInsert treat
     * an in-flight load as cached.
     */
    private ATInterstitial mInterstitialAD;
    private AdSplashListener mSplashListener;
    private AdInsertListener mInsertListener;

    /**
     * Cached rewarded video, with the same lifetime rule as the splash field: set at creation,
     * cleared by onResetReward on failure or close.
     */
    private ATRewardVideoAd mAtRewardVideoAd;
    private AdRewardVideoListener mRewardVideoListener;
    private boolean isAvailable = true;
    /**
     * Created lazily by getHandler; only the rewarded-video click timer posts to it.
     */
    private Handler mHandler;

    public static AdTopOnManager getInstance() {
        if (mInstance == null) {
            synchronized (AdTopOnManager.class) {
                if (mInstance == null) {
                    mInstance = new AdTopOnManager();
                }
            }
        }
        return mInstance;
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // Looper.myLooper() belongs to the calling thread, so whichever thread first calls
            // this decides where the delayed click task runs.
            mHandler = new Handler(Looper.myLooper());
        }
        return mHandler;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void initSdk(Context context) {
        // With no app id the SDK is never initialised; every load method checks the same constant
        // and fails early with code 0.
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            return;
        }
        ATSDK.init(context, AdConstance.TO_APP_ID, AdConstance.TO_APP_KAY);

        ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(context);
        // The channel is the site id from the stored apk config when one exists, otherwise the
        // channel HttpsNet reports.
        ATSDK.setChannel(apkConfig != null ? apkConfig.getSite_id() : HttpsNet.getInstance().getChannel());
    }

    /**
     * Turns the SDK's error code into an int for the listeners; a null error gives 0, the same
     * code the early validation errors use.
     */
    private int parseInt(AdError adError) {
        if (adError != null) {
            return DataUtils.getInstance().parseInt(adError.getCode());
        }
        return 0;
    }

    /**
     * 开屏广告监听注册
     *
     * @param splashlistener
     */
    public void setSplashlistener(AdSplashListener splashlistener) {
        // Only swaps the receiver of callbacks from a cached or loading splash ad; it never starts
        // a load.
        this.mSplashListener = splashlistener;
    }

    /**
     * 加载开屏广告，已有缓存时直接回调成功
     *
     * @param listener
     */
    public void loadSplash(final String ad_code, AdSplashListener listener) {
        // Checks run in order app id, then placement id; either failure returns before any
        // listener is stored.
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(ad_code)) {
            if (listener != null) { //还没请求没有上报，不需要继续上报错误
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // The listener is replaced before the cache check, so a caller arriving while a load runs
        // takes over that load's later callbacks.
        this.mSplashListener = listener;
        // Any non-null instance counts as cached, including one whose loadAd has not finished;
        // inSuccess then hands over that same object at once.
        if (mAdSdkSplash != null) {
            if (this.mSplashListener != null) {
                this.mSplashListener.inSuccess(mAdSdkSplash);
            }
            return;
        }
        // The SDK listener reads mSplashListener at callback time instead of capturing the
        // parameter, so setSplashlistener or a later loadSplash can redirect it.
        mAdSdkSplash = new ATSplashAd(BookApplication.getInstance().getContext(), ad_code, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code);
                if (mSplashListener != null) {
                    mSplashListener.inSuccess(mAdSdkSplash);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                // The listener is copied first because onResetSplash nulls the field; resetting
                // before the callback lets the listener call loadSplash again and get a new
                // request instead of the ended one.
                AdSplashListener listener = mSplashListener;
                onResetSplash();
                if (listener != null) {
                    listener.inTimeOut();
                }
            }

            @Override
            public void onNoAdError(AdError adError) {//回调错误码
                // The log receives the raw code and short description, while the listener receives
                // the parsed code and the full error info.
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code, "" + adError.getCode(), adError.getDesc());
                AdSplashListener listener = mSplashListener;
                onResetSplash();
                if (listener != null) {
                    listener.onError(AdTopOnManager.this.parseInt(adError), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code);
                if (mSplashListener != null) {
                    mSplashListener.inShow();
                }
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                if (mSplashListener != null) {
                    mSplashListener.inClick();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                // Dismiss also clears the cache, so the next loadSplash builds a new object rather
                // than returning the one just shown.
                AdSplashListener listener = mSplashListener;
                onResetSplash();
                if (listener != null) {
                    listener.inClose();
                }
            }
        }, null);
        // Results arrive only through the callbacks above; loadSplash returns before the ad is
        // ready.
        mAdSdkSplash.loadAd();
    }

    /**
     * Returns the cached or loading splash object, or null after any reset.
     */
    public ATSplashAd getSplash() {
        return mAdSdkSplash;
    }

    /**
     * Run by each ending callback; a caller may also run it to drop a cached splash it no longer
     * wants.
     */
    public void onResetSplash() {
        mAdSdkSplash = null;
        mSplashListener = null;
    }

    /**
     * 激励视频监听注册
     *
     * @param listener
     */
    public void setRewardVideoListener(AdRewardVideoListener listener) {
        this.mRewardVideoListener = listener;
    }

    /**
     * 加载激励视频，并保存在缓存中，已有缓存时直接回调成功
     *
     * @param listener
     */
    public void loadRewardVideo(String postid, AdRewardVideoListener listener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null) {
                listener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // As with splash, the listener is stored before the cache check, so a second caller takes
        // over callbacks from a load already running.
        this.mRewardVideoListener = listener;
        if (mAtRewardVideoAd != null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.inSuccess(mAtRewardVideoAd);
            }
            return;
        }
        // inLoading fires only when a new request starts, never on a cached hit.
        if (mRewardVideoListener != null) {
            mRewardVideoListener.inLoading();
        }
        mAtRewardVideoAd = new ATRewardVideoAd(BookApplication.getInstance().getContext(), postid);
        mAtRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                //广告数据加载成功回调
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inSuccess(mAtRewardVideoAd);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                //广告数据加载失败回调
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid, "" + adError.getCode(), adError.getDesc());
                // A load failure goes both to the load-fail log and to postEventUM; the
                // play-failure path below reports to neither.
                AdLogger.getInstance().postEventUM(BookApplication.getInstance().getContext(), postid, parseInt(adError), adError.getDesc(), AdConstance.SCENE_CACHE);
                // Copied before onResetReward nulls the field, so the error still reaches the
                // caller and any reload it starts inside inError keeps its new state.
                AdRewardVideoListener listener = mRewardVideoListener;
                onResetReward();
                if (listener != null) {
                    listener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, AdTopOnManager.this.parseInt(adError), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                //广告播放开始回调
                PlayManager.getInstance().setAdSource(RewardTaskManager.getInstance().parseAdSource(entity.getNetworkFirmId()));
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inShow();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //广告播放结束回调
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                //广告播放失败回调
                AdRewardVideoListener listener = mRewardVideoListener;
                // A play failure resets the cache like a close does, so a broken ad is never
                // handed out again.
                onResetReward();
                if (listener != null) {
                    listener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, AdTopOnManager.this.parseInt(adError), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                //广告关闭回调
                AdRewardVideoListener listener = mRewardVideoListener;
                onResetReward();
                if (listener != null) {
                    listener.inClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                //广告点击回调
                if (8 == entity.getNetworkFirmId()) {
                    RewardTaskManager.getInstance().setGDTDownFiles(RewardTaskManager.getInstance().listFileSortByModifyTime(RewardTaskManager.GDT_DOWNFILE_PATH1, AdConstance.AD_SOURCE_TX));
                } else if (28 == entity.getNetworkFirmId()) {
                    RewardTaskManager.getInstance().setKsDownFiles(RewardTaskManager.getInstance().listFileSortByModifyTime(RewardTaskManager.KS_DOWNFILE_PATH1, AdConstance.AD_SOURCE_KS));
                } else {
                    RewardTaskManager.getInstance().setTTStepStatus(-1);
                }
                PlayManager.getInstance().setAdSource(RewardTaskManager.getInstance().parseAdSource(entity.getNetworkFirmId()));
                // After 20 * 1000 = 20000 ms on the handler's looper, the task is marked finished
                // only if no download callback has set the download flag in the meantime.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!RewardTaskManager.getInstance().isDownloadApp()) {
                            RewardTaskManager.getInstance().setFinish(true);
                        }
                    }
                }, 20 * 1000);
                // The caller hears the click after the RewardTaskManager state and timer are set
                // up.
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inClick();
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                //视频达到有效观看时长回调，需要给用户发送奖励
                if (mRewardVideoListener != null) {
                    // Only this callback signals that a reward is due; playback end does nothing,
                    // and close only reports inClose.
                    mRewardVideoListener.inRewardVerify();
                }
            }
        });
        // Download callbacks drive RewardTaskManager: start, update, pause, failure and finish
        // each set the download flag, and the step status becomes 1 on start, pause and failure, 2
        // on finish, then 3 or 4 on install.
        mAtRewardVideoAd.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
                // The file path is recorded both at start and again at finish.
                RewardTaskManager.getInstance().addFilePath(fileName);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onDownloadUpdate(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
            }

            @Override
            public void onDownloadPause(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onDownloadFinish(ATAdInfo adInfo, long totalBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().addFilePath(fileName);
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(2);
                // Stores the package name RewardTaskManager derives from the finished file.
                RewardTaskManager.getInstance().setTTDownPackegeName(RewardTaskManager.getInstance().getPackageNameByFile(fileName));
            }

            @Override
            public void onDownloadFail(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onInstalled(ATAdInfo adInfo, String fileName, String appName) {
                // An install with an empty file name leaves the download flag untouched.
                if (!TextUtils.isEmpty(fileName)) {
                    RewardTaskManager.getInstance().setDownloadApp(true);
                }
                // Status 3 needs both a non-empty file name and a non-empty install app name from
                // RewardTaskManager; any other case, such as an empty file name, gives 4.
                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(RewardTaskManager.getInstance().getAddInstallAppName())) {
                    RewardTaskManager.getInstance().setTTStepStatus(3);
                } else {
                    RewardTaskManager.getInstance().setTTStepStatus(4);
                }
            }
        });
        mAtRewardVideoAd.load();
    }

    /**
     * Clears ad and listener together, so the following loadRewardVideo sends a new request and
     * reports inLoading again.
     */
    public void onResetReward() {
        mAtRewardVideoAd = null;
        mRewardVideoListener = null;
    }

    /**
     * Unlike the interstitial failure callbacks, which only drop the ad, this also drops the
     * listener.
     */
    public void onResetInsert(){
        mInsertListener = null;
        mInterstitialAD = null;
    }

    /**
     * 插屏广告是否已加载
     *
     * @return
     */
    public boolean hasInsertAd() {
        // True as soon as loadInsert creates the object, before its load has succeeded.
        return (mInterstitialAD != null);
    }

    /**
     * 在当前页面展示已加载的插屏广告，没有可用广告时回调onError并重置。
     */
    public void showInsertAd(AdInsertListener insertListener) {
        // Stored before showing so the show, click and close callbacks of the cached ad reach this
        // listener.
        mInsertListener = insertListener;
        try {
            Activity activity = BookApplication.getInstance().getResumedActivity();
            // The ad is shown on the activity resumed now, not the one it was created with; a null
            // activity throws here and is handled in the catch branch.
            if (mInterstitialAD != null && !activity.isFinishing()) {
                mInterstitialAD.show(activity);
            } else {
                if (mInsertListener != null) {
                    mInsertListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                }
                // Both failure paths end in onResetInsert, so after a failed show the next
                // loadInsert makes a new request.
                onResetInsert();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (mInsertListener != null) {
                mInsertListener.onError(0, throwable.getMessage());
            }
            onResetInsert();
        }
    }

    public void loadInsert(String postid, AdInsertListener insertListener) {
        // Uses whatever activity is resumed now; if there is none, the overload's null check
        // reports the context error.
        loadInsert(BookApplication.getInstance().getResumedActivity(), postid, insertListener);
    }

    /**
     * 获取插屏广告，并保存在缓存中，已有缓存时直接回调成功
     *
     * @param activity
     * @param insertListener
     */
    public void loadInsert(Activity activity, String postid, AdInsertListener insertListener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (insertListener != null) {
                insertListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (insertListener != null) {
                insertListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // The activity is checked last, so a missing app id or placement id is reported ahead of a
        // bad activity.
        if (activity == null || activity.isFinishing()) {
            if (insertListener != null) {
                insertListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        this.mInsertListener = insertListener;
        // A cached interstitial, loaded or still loading, is returned at once through inSuccess
        // without a new request.
        if (mInterstitialAD != null) {
            if (mInsertListener != null) {
                mInsertListener.inSuccess(mInterstitialAD);
            }
            return;
        }
        // Loading is tied to this activity even though showInsertAd may later show the ad on
        // another one.
        mInterstitialAD = new ATInterstitial(activity, postid);
        mInterstitialAD.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                //广告数据加载成功回调
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid);
                if (mInsertListener != null) {
                    mInsertListener.inSuccess(mInterstitialAD);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                //广告数据加载失败回调
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid, "" + adError.getCode(), adError.getDesc());
                // Load failures drop the ad but keep the listener, so a later show on this
                // listener reports the unknown-ad error.
                if (mInsertListener != null) {
                    mInsertListener.onError(parseInt(adError), adError.getDesc());
                }
                mInterstitialAD = null;
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                //广告点击回调
                if (mInsertListener != null) {
                    mInsertListener.inCkick();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                //广告展示回调
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid);
                if (mInsertListener != null) {
                    mInsertListener.inShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                //广告关闭回调
                // A closed interstitial is not reused. It is dropped before inClose, so the ad
                // the listener preloads there is kept.
                mInterstitialAD = null;
                if (mInsertListener != null) {
                    mInsertListener.inClose();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                //广告视频播放开始回调
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                //广告视频播放结束回调
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                //广告视频播放失败回调
                if (mInsertListener != null) {
                    // A video failure is handled like a load failure: the listener hears it and
                    // the ad is dropped.
                    mInsertListener.onError(parseInt(adError), adError.getDesc());
                }
                mInterstitialAD = null;
            }
        });
        mInterstitialAD.load();
    }

    /**
     * 加载Banner广告，adHeight大于0时为固定高度，否则高度自适应
     *
     * @param streamListener
     */
    public void loadBanner(Context context, String posid, float adWidth, float adHeight, AdStreamListener streamListener) {
        // Same validation as the other loads; the stream listener gets error code 0 for a missing
        // app id or placement id.
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (streamListener != null) {
                streamListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posid)) {
            if (streamListener != null) {
                streamListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // A new AdBanner per call means concurrent banners never share a listener or view, and the
        // manager keeps no reference to them.
        new AdTopOnManager.AdBanner().loadBanner(context, posid, adWidth, adHeight, streamListener);
    }

    public void loadStream(Activity activity, String posid, int count, float adWidth, AdStreamListener streamListener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (streamListener != null) {
                streamListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(posid)) {
            if (streamListener != null) {
                streamListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // A null or finishing activity is rejected only after the id checks pass, using the
        // context error message.
        if (activity != null && !activity.isFinishing()) {
            new AdTopOnManager.AdStream().loadStream(activity, posid, count, adWidth, streamListener);
        } else {
            if (streamListener != null) {
                streamListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_context());
            }
        }
    }

    /**
     * Holds one banner's view and listener for the life of its callbacks.
     */
    private class AdBanner {
        private AdStreamListener mStreamListener;
        private ATBannerView mBannerView;

        public void loadBanner(Context context, String posid, float adWidth, float adHeight, AdStreamListener streamListener) {
            this.mStreamListener = streamListener;
            mBannerView = new ATBannerView(context);
            mBannerView.setPlacementId(posid);
            // Width is always converted from dp; height is fixed only when adHeight > 0, so 0 or
            // -1 gives WRAP_CONTENT while 50 gives dpToPxInt(50).
            mBannerView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(adWidth), adHeight > 0 ? ScreenUtils.getInstance().dpToPxInt(adHeight) : ViewGroup.LayoutParams.WRAP_CONTENT));
            mBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    if (mStreamListener != null) {
                        // The listener receives the banner view itself and is responsible for
                        // adding it to a layout.
                        mStreamListener.inSuccessExpressAd(mBannerView);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(parseInt(adError), adError.getDesc());
                    }
                    // On failure the helper drops its view; the listener has not received it,
                    // since inSuccessExpressAd is only called on load.
                    mBannerView = null;
                }

                @Override
                public void onBannerClicked(ATAdInfo entity) {

                }

                @Override
                public void onBannerShow(ATAdInfo entity) {

                }

                @Override
                public void onBannerClose(ATAdInfo entity) {
                    if (mStreamListener != null) {
                        mStreamListener.inClose();
                    }
                    // On close the view is dropped after the listener is told, matching the
                    // failure path.
                    mBannerView = null;
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {

                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }
            });
            mBannerView.loadAd();
        }
    }

    /**
     * Follows the AdBanner pattern for one native feed request: a per-call listener and SDK
     * object, cleared on failure.
     */
    private class AdStream {
        private AdStreamListener mStreamListener;
        private ATNative mNativeExpressAD;

        public void loadStream(Activity activity, String posid, int count, float adWidth, AdStreamListener streamListener) {
            this.mStreamListener = streamListener;
            mNativeExpressAD = new ATNative(activity, posid, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    if (mStreamListener != null) {
                        // The listener receives the ATNative object, not a view, and renders the
                        // loaded ad itself.
                        mStreamListener.inSuccessExpressAd(mNativeExpressAD);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(parseInt(adError), adError.getDesc());
                    }
                    mNativeExpressAD = null;
                }
            });
            Map<String, Object> localParams = new HashMap<>();
            // The width is converted from dp to pixels and passed, together with key_height,
            // through the local extras map that is set before makeAdRequest.
            localParams.put("key_width", ScreenUtils.getInstance().dpToPxInt(adWidth));
            localParams.put("key_height", 0);
            mNativeExpressAD.setLocalExtra(localParams);
            mNativeExpressAD.makeAdRequest();
        }
    }
}
