/*
 * Hosts a loading and error screen that plays a reward video through TopOn and hands the outcome
 * back to PlayManager. init reads the "type", "scene" and "window" extras, and redayPlay picks a
 * PostConfig from AdPostManager. playTORewardVideo loads that config with the shared
 * onRewardVideoListener, whose callbacks show the ad, show or hide tips, set success and isClick,
 * and call reportReward. The activity registers for app-wide lifecycle callbacks so it can catch
 * the ad network's own activity for window toasts. onDestroy emits one value, a PostConfig or
 * null, to PlayManager's subject and then completes it.
 */
package com.quarevik.misdeed.mob;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.bean.Tips;
import com.quarevik.misdeed.mob.listener.AdRewardVideoListener;
import com.quarevik.misdeed.mob.mob.AdLogger;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.mob.AdTopOnManager;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.mob.mob.TipsUtils;
import com.quarevik.misdeed.mob.widget.RewardLoadingView;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;

public class RewardBaseActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

    /**
     * Any mWindowStyle above zero, such as these two values, makes isShowWindow consider a window
     * toast over the ad activity.
     */
    public final static int WINDOW_STYLE_VIP = 1;
    public final static int WINDOW_STYLE_TASK = 2;
    private TextView mTvClose;
    private RewardLoadingView mLoadingView;
    /**
     * Set by complete, reward-verify and click callbacks; onDestroy uses it to choose between
     * emitting a config and emitting null.
     */
    private boolean success = false;
    private String mType, mCurrentAdCode, mScene, mCurrentAdSource, mCurrentAdType;
    /**
     * Filled only by onActivityCreated for Kuaishou or Tencent proxy activities, so it can stay
     * null for TopOn-only playback.
     */
    private Activity mAdActivity;
    private boolean isClick = false;
    private int mWindowStyle, mRetryCount;
    private boolean isError = false;
    /**
     * Guards reportReward so the reward config request is sent at most once per activity.
     */
    private boolean isReportScene = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // Marks an ad as on screen; finish and onDestroy clear the flag again.
        PlayManager.getInstance().setShowing(true);
        // Lets onActivityCreated see every activity the app starts; onDestroy unregisters it.
        getApplication().registerActivityLifecycleCallbacks(this);
        init(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    @Override
    public void inInitData() {
    }

    @Override
    public void onInitView() {
        mLoadingView = (RewardLoadingView) findViewById(R.id.lo_view);
        mLoadingView.setTextColor(Color.parseColor("#333333"));
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mTvClose.setText(DataUtils.getInstance().getStrings().getAd_close());
    }

    private void init(Intent intent) {
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            // Reached when the extra is null or empty, so the message is formatted with that empty
            // value.
            error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_type(), type));
            return;
        }
        mType = type;
        mScene = intent.getStringExtra("scene");
        mWindowStyle = intent.getIntExtra("window", 0);
        // In develop mode no ad loads and the close button appears at once, yet onDestroy still
        // reports success with ad code "0" and a click of "1".
        if (BookApplication.DEVELOP) {
            error("develop model,skip!");
        } else {
            redayPlay(mType);
        }
    }

    private void redayPlay(String type) {
        isError = false;
        if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(type)) {
            PostConfig config = AdPostManager.getInstance().getTempRewardPostConfig();
            // A config needs both a source and a code; otherwise the unknown-config message shows
            // and nothing loads.
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                error(DataUtils.getInstance().getStrings().getAd_unknown_config());
                return;
            }
            mCurrentAdSource = config.getAd_source() + "";
            mCurrentAdType = config.getAd_type() + "";
            // Only the TopOn source "8" can play; any other source ends on the unknown-source
            // message.
            if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {
                //topon模式
                playTORewardVideo(config.getAd_code());
            } else {
                //其他广告
                error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_source(), config.getAd_source()));
            }
        } else if (AdConstance.AD_TYPE_FULL_VIDEO.equals(type)) {
            PostConfig config = AdPostManager.getInstance().getAdFullVideo();
            if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
                error(DataUtils.getInstance().getStrings().getAd_unknown_config());
                return;
            }
            mCurrentAdSource = config.getAd_source() + "";
            mCurrentAdType = config.getAd_type() + "";
            // For full-video requests, the code validates the config and records its source and
            // type, then always shows the unknown-source message.
            error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_source(), config.getAd_source()));
        } else {
            error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_type(), type));
        }
    }

    /**
     * Fallback to another reward config. mRetryCount is raised first, so any later load error goes
     * straight to error(). This means at most one retry per activity.
     */
    private void tryNextPlay(String source, String msg_try, String msg_error) {
        mRetryCount++;
        TipsUtils.getInstance().removeWindowToast(mAdActivity);
        TipsUtils.getInstance().hideToast();
        // The reward selection is cleared before the next config is asked for, passing the source
        // to skip and the ad code that just failed.
        AdPostManager.getInstance().resetRewardConfig();
        PostConfig config = AdPostManager.getInstance().getNextRewardConfig(source, mCurrentAdCode);
        if (config == null || TextUtils.isEmpty(config.getAd_source()) || TextUtils.isEmpty(config.getAd_code())) {
            error(msg_error);
            return;
        }
        mCurrentAdSource = config.getAd_source() + "";
        mCurrentAdType = config.getAd_type() + "";
        // Shows the retry message and hides the close button while the fallback loads.
        loading(msg_try);
        if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {
            //topon模式
            playTORewardVideo(config.getAd_code());
        } else {
            //其他广告
            error(msg_error);
        }
    }

    private void playTORewardVideo(String code) {
        // Recorded so that tryNextPlay can skip this code and onDestroy can report it.
        mCurrentAdCode = code;
        AdTopOnManager.getInstance().loadRewardVideo(code, onRewardVideoListener);
    }

    private void playTTFullVideo(String code) {
        mCurrentAdCode = code;
        error("不支持");
    }

    private AdRewardVideoListener onRewardVideoListener = new AdRewardVideoListener() {

        @Override
        public void inLoading() {
            loading(DataUtils.getInstance().getStrings().getAd_unknown_loading());
        }

        @Override
        public void inSuccess(ATRewardVideoAd ad) {
            // The user may already have closed the screen during loading; showing the ad then
            // would open it over a finishing activity.
            if (isFinishing()) {
                return;
            }
            // If the ad is not ready, nothing is shown and the screen stays in its loading state.
            if (ad != null && ad.isAdReady()) {
                ad.show(RewardBaseActivity.this);
            }
        }

        @Override
        public void inShow() {
            // The window toast is drawn over the ad network's activity; otherwise the scene-based
            // toast is used.
            if (isShowWindow()) {
                TipsUtils.getInstance().showWindowToast(mAdActivity, mWindowStyle);
            } else {
                TipsUtils.getInstance().showToast(mScene);
            }

        }

        @Override
        public void inComplete() {
            // error() is reused to show the success text together with a working close button
            // before success is marked.
            error(DataUtils.getInstance().getStrings().getAd_unknown_success());
            success = true;
            reportReward();
        }

        @Override
        public void inRewardVerify() {
            success = true;
            reportReward();
        }

        @Override
        public void inClose() {
            TipsUtils.getInstance().hideToast();
            TipsUtils.getInstance().removeWindowToast(mAdActivity);
            finish();
        }

        @Override
        public void inClick() {
            // A click counts as success on its own; in the task scene it also reports UV "9".
            isClick = true;
            success = true;
            if (AdConstance.SCENE_TASK.equals(mScene)) {
                AdLogger.getInstance().reportUV("9");
            }
            reportReward();
        }

        @Override
        public void inError(String adSource, int code, String message) {
            isError = true;
            // A fallback is tried only when TopOn is not available and no retry has happened yet.
            // For example, with mRetryCount 0 the first error calls tryNextPlay; any later error
            // finds mRetryCount 1 and shows the error.
            if (AdTopOnManager.getInstance().isAvailable() || mRetryCount > 0) {
                error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_error(), code, message));
            } else {
                String error = String.format(DataUtils.getInstance().getStrings().getAd_unknown_error(), code, message);
                String try_msg = String.format(DataUtils.getInstance().getStrings().getAd_unknown_try(), code, message);
                // This path passes adSource as the source to skip. onError passes the reward-video
                // type instead.
                tryNextPlay(adSource, try_msg, error);
            }
        }

        @Override
        public void onError(int code, String message) {
            isError = true;
            if (AdTopOnManager.getInstance().isAvailable() || mRetryCount > 0) {
                error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_error(), code, message));
            } else {
                String error = String.format(DataUtils.getInstance().getStrings().getAd_unknown_error(), code, message);
                String try_msg = String.format(DataUtils.getInstance().getStrings().getAd_unknown_try(), code, message);
                tryNextPlay(AdConstance.AD_TYPE_REWARD_VIDEO, try_msg, error);
            }
        }
    };

    private void reportReward() {
        // The request is skipped for the task scene. It is reached from complete, verify and
        // click, and again from onDestroy, but isReportScene limits it to one call.
        if (!isReportScene && !AdConstance.SCENE_TASK.equals(mScene)) {
            isReportScene = true;
            SubscriberManager.getInstance().getRewardConfig("1", null);
        }
    }

    private boolean isShowWindow() {
        Tips tips = DataUtils.getInstance().getAppConfig().getVideo_ad_popup();
        // All four conditions must hold: a window style was requested, an ad activity was
        // captured, that activity is still alive, and the app config's popup tips have
        // offon_window "1".
        if (mWindowStyle > 0 && mAdActivity != null && !mAdActivity.isFinishing()
                && (tips != null && "1".equals(tips.getOffon_window()))) {
            return true;
        }
        return false;
    }

    /**
     * The close button is hidden so the user cannot leave while an ad is loading.
     */
    public void loading(String msg) {
        if (mLoadingView != null) {
            mLoadingView.showLoading(msg);
        }
        if (mTvClose != null) {
            mTvClose.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears both toast kinds, shows the message and makes the close button finish the activity;
     * error() is also used for non-error end states.
     */
    public void error(String msg) {
        TipsUtils.getInstance().hideToast();
        TipsUtils.getInstance().removeWindowToast(mAdActivity);
        if (mLoadingView != null) {
            mLoadingView.showError(msg);
        }
        if (mTvClose != null) {
            mTvClose.setVisibility(View.VISIBLE);
            mTvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Whichever config was used for this type is reset, so the next screen starts from a fresh
        // selection.
        PlayManager.getInstance().setShowing(false);
        super.finish();
        if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(mType)) {
            AdPostManager.getInstance().resetRewardConfig();
        } else {
            AdPostManager.getInstance().resetFullConfig();
        }
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        PlayManager.getInstance().setShowing(false);
        // PlayManager is told the outcome before the result is emitted through its subject.
        PlayManager.getInstance().onAdClose(success, isClick);
        if (BookApplication.DEVELOP || success) {
            reportReward();
            PostConfig config = new PostConfig();
            // PlayManager's own source is used when it has one; otherwise the source recorded by
            // this activity is used.
            String source = PlayManager.getInstance().getAdSource();
            config.setAd_source(TextUtils.isEmpty(source) ? mCurrentAdSource : source);
            config.setAd_type(mCurrentAdType);
            config.setAd_code(!BookApplication.DEVELOP ? mCurrentAdCode : "0");
            config.setIs_click(BookApplication.DEVELOP || isClick ? "1" : "0");
            PlayManager.getInstance().getSubject().onNext(config);
        } else {
            // Subscribers get null when no reward was earned, and completion follows either way.
            PlayManager.getInstance().getSubject().onNext(null);
        }
        PlayManager.getInstance().getSubject().onCompleted();
    }

    @Override
    public void onActivityCreated(Activity act, Bundle bundle) {
        // Only these two proxy activity types are captured; all other activities leave mAdActivity
        // unchanged.
        if (act instanceof BaseProxyActivity) {
            //快手广告对象
            mAdActivity = act;
        } else if (act instanceof ADActivity) {
            //腾讯广告对象
            mAdActivity = act;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
