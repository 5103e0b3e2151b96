/*
 * Runs the startup sequence before the app's main screens. It checks or requests READ_PHONE_STATE,
 * then fetches an OAID on API 26 and above, then loads remote config. After that it starts a
 * splash ad (when one is configured) and auto-login side by side. The flags isInit, isLoginFinish
 * and mAdSuccess must all be true before startNextActivity leaves this screen, and isJump makes
 * that exit happen at most once. Config or login failures show a retry dialog that runs the same
 * step again, while the ad callbacks and onResume set mAdSuccess and re-check the flags.
 */
package com.quarevik.misdeed.index.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.splashad.api.ATSplashAd;
import com.quarevik.misdeed.base.TopActivity;
import com.quarevik.misdeed.game.GameActivity;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.listener.AdSplashListener;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.mob.AdTopOnManager;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.net.HttpsNet;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.user.persenter.SubscriberPersenter;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;
import com.net.api.bean.HttpConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class WelcomeActivity extends TopActivity implements AdSplashListener {

    private FrameLayout mAdContainer;
    /**
     * mNextMain records an ad click so that coming back to this screen finishes the ad step.
     * isJump stops several callbacks from each launching the next screen.
     */
    private boolean mAdSuccess, mNextMain, isInit, isLoginFinish, isJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowWindowAd(false);
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        // The showing flag is set for as long as the splash is up, and both finish and onDestroy
        // clear it.
        PlayManager.getInstance().setShowing(true);
        setContentView(R.layout.activity_splash);
        ((ImageView) findViewById(R.id.ic_cover)).setImageResource(R.drawable.bg_flr_sln_start_yofg_tzxkqr_splash);
        ((ImageView) findViewById(R.id.ic_logo)).setImageResource(R.drawable.splash_bwnmz_pfpyez_rbqtb_fkyzol_logo);
        // Every path out of permission() reaches onResult, except a pending request, which
        // continues in onRequestPermissionsResult.
        permission();
    }

    private void permission() {
        //6.0以下的手机不需要动态请求权限
        if (Build.VERSION.SDK_INT < 23) {
            onResult(true);
            return;
        }
        // When CartoonUtils reports the permission as held, the system check and request below are
        // skipped.
        if (CartoonUtils.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            onResult(true);
            return;
        }
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                onResult(true);
                return;
            }
            // Request code 100 is not checked when the result comes back.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        } catch (Exception e) {
            e.printStackTrace();
            // If the permission APIs throw, startup still continues; onResult does not use its
            // argument.
            onResult(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup goes on whether the user grants or denies, because grantResults is never
        // inspected.
        onResult(true);
    }

    private void onResult(boolean result) {
        // On API 26 and above, init runs only from the OAID callback. An empty OAID is not stored,
        // but init still runs.
        if (Build.VERSION.SDK_INT >= 26) {
            UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    if (!TextUtils.isEmpty(oaid))
                        SubscriberManager.getInstance().setOaid(oaid);
                    init();
                }
            });
        } else {
            init();
        }
    }

    private void init() {
        // Common request parameters are set before the config request, so that request and later
        // ones carry them.
        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
        new SubscriberPersenter().getConfigData(new ApiCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // isInit is set even while finishing, but next() only runs if the activity is
                // still alive.
                isInit = true;
                if (!isFinishing()) {
                    closeLoadingDialog();
                    next();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isFinishing()) {
                    closeLoadingDialog();
                    // The dialog message is the tips text followed by the server message. Retry
                    // dismisses it and reruns init from the start, including resetting the default
                    // params. A null negative text means no second button is shown.
                    new AlertDialog.Builder(WelcomeActivity.this)
                            .setTitle(DataUtils.getInstance().getStrings().getSplash_init_error())
                            .setMessage(DataUtils.getInstance().getStrings().getSplash_init_error_tips() + msg)
                            .setPositiveButton(DataUtils.getInstance().getStrings().getSplash_init_try(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    init();
                                }
                            }).setNegativeButton(null, null).create().show();
                }
            }
        });
    }

    private void next() {
        PostConfig postConfig = AdPostManager.getInstance().getAdSplash();
        // A missing splash config, or an empty source or code, counts as the ad step already done.
        // For example, a config with source set but code "" sets mAdSuccess right away.
        if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_source()) || TextUtils.isEmpty(postConfig.getAd_code())) {
            mAdSuccess = true;
        } else {
            mAdContainer = findViewById(R.id.ad_container);
            // Only AD_SOURCE_TO loads an ad; any other source is treated as done. Results arrive
            // through this activity's AdSplashListener callbacks.
            if (AdConstance.AD_SOURCE_TO.equals(postConfig.getAd_source())) {
                AdTopOnManager.getInstance().loadSplash(postConfig.getAd_code(), this);
            } else {
                mAdSuccess = true;
            }
        }
        // Login starts without waiting for the ad, so the two run in parallel and whichever
        // finishes last triggers the jump.
        login();
    }

    private void login() {
        new SubscriberPersenter().autoLogin(new ApiCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Unlike the other callbacks, this one does not check isFinishing.
                // startNextActivity is still guarded by its flags and by isJump.
                closeLoadingDialog();
                isLoginFinish = true;
                startNextActivity();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isFinishing()) {
                    closeLoadingDialog();
                    try {
                        new AlertDialog.Builder(WelcomeActivity.this)
                                .setTitle(DataUtils.getInstance().getStrings().getDetails_login_error())
                                .setMessage(String.format(DataUtils.getInstance().getStrings().getDetails_login_error_tips(), code + ",+" + msg))
                                .setPositiveButton(DataUtils.getInstance().getStrings().getSplash_init_try(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        login();
                                    }
                                }).setNegativeButton(null, null).create().show();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press of back is consumed and sent to the empty onBackPressed, so back does
        // nothing here. Repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restarts the whole sequence from the permission step.
     */
    private void initApp() {
        permission();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After an ad click takes the user away, returning here counts the ad as done and tries to
        // move on.
        if (mNextMain) {
            mAdSuccess = true;
            startNextActivity();
        }
    }

    private void startNextActivity() {
        // All three steps must be done. For example, with config loaded and login finished but the
        // ad still showing, nothing happens until inClose, inTimeOut or onError.
        if (mAdSuccess && isInit && isLoginFinish) {
            if (isJump) {
                return;
            }
            isJump = true;
            // GameActivity is chosen when DataUtils reports hasBlackPackage or the config's
            // is_majia is "1"; otherwise MainActivity is chosen. Both intents use NEW_TASK because
            // they start from the application context, and this screen then finishes.
            if (DataUtils.getInstance().hasBlackPackage() || "1".equals(DataUtils.getInstance().getAppConfig().getIs_majia())) {
                Intent intent = new Intent(getApplicationContext(), GameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void inShow() {

    }

    @Override
    public void inSuccess(ATSplashAd atSplashAd) {
        if (isFinishing()) return;
        // The ad is shown only when the container exists, which requires next() to have taken the
        // ad-loading branch. Otherwise the call is handled as a timeout so startup can continue. A
        // reward video is cached once the splash is shown.
        if (mAdContainer != null && atSplashAd != null) {
            mAdContainer.removeAllViews();
            atSplashAd.show(this, mAdContainer);
            AdPostManager.getInstance().cacheRewardVideo();
        } else {
            inTimeOut();
        }
    }

    @Override
    public void inClose() {
        // Closing, timeout and error all mark the ad step done and re-check the flags.
        mAdSuccess = true;
        startNextActivity();
    }

    @Override
    public void inTimeOut() {
        mAdSuccess = true;
        startNextActivity();
    }

    @Override
    public void inClick() {
        // A click does not move on by itself; onResume finishes the step when the user returns.
        mNextMain = true;
    }

    @Override
    public void onError(int code, String msg) {
        mAdSuccess = true;
        startNextActivity();
    }

    @Override
    public void finish() {
        // Clearing the flag here and again in onDestroy resets it whether the screen finishes
        // itself or is destroyed another way.
        PlayManager.getInstance().setShowing(false);
        super.finish();
    }

    @Override
    public void onDestroy() {
        PlayManager.getInstance().setShowing(false);
        super.onDestroy();
        // Removing the views drops the ad's views from the layout when the screen is destroyed.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
    }
}
