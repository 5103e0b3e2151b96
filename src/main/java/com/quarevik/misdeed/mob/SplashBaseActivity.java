/*
 * Shows a TopOn splash ad inside a FrameLayout and closes itself when the ad closes, times out or
 * fails, or when no usable ad exists. onInitView first uses a splash that AdTopOnManager already
 * holds. Otherwise it loads one from AdPostManager's splash config, finishing at once if that
 * config is incomplete or not TopOn. PlayManager's showing flag is set in onCreate and cleared in
 * finish. onDestroy always reports the close as not successful and not clicked.
 */
package com.quarevik.misdeed.mob;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.listener.AdSplashListener;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.mob.AdTopOnManager;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.torririx.endurance.misdeed.R;

public class SplashBaseActivity extends BaseActivity implements AdSplashListener {
    private FrameLayout mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        PlayManager.getInstance().setShowing(true);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void inInitData() {

    }

    @Override
    public void onInitView() {
        mAdContainer = (FrameLayout) findViewById(R.id.ad_container);
        ATSplashAd ad = AdTopOnManager.getInstance().getSplash();
        if (ad != null) {
            // Points the held splash's callbacks at this activity so that its close, timeout and
            // error events finish this screen.
            AdTopOnManager.getInstance().setSplashlistener(this);
            inSuccess(ad);
        } else {
            PostConfig post = AdPostManager.getInstance().getAdSplash();
            if (post == null || TextUtils.isEmpty(post.getAd_source()) || TextUtils.isEmpty(post.getAd_code())) {
                finish();
                return;
            }
            String ad_source = post.getAd_source();
            if (AdConstance.AD_SOURCE_TO.equals(ad_source)) {
                AdTopOnManager.getInstance().loadSplash(post.getAd_code(), this);
            } else {
                finish();
            }
        }

    }

    @Override
    public void inShow() {

    }

    @Override
    public void inSuccess(ATSplashAd ad) {
        // A load that completes after the screen started closing is dropped, so nothing is shown.
        if (isFinishing()) {
            return;
        }
        if (mAdContainer != null && ad != null) {
            // Views left in the container are cleared so that only the new splash is shown.
            mAdContainer.removeAllViews();
            ad.show(SplashBaseActivity.this, mAdContainer);
        } else {
            finish();
        }
    }

    @Override
    public void inClick() {

    }

    @Override
    public void inClose() {
        finish();
    }

    @Override
    public void inTimeOut() {
        finish();
    }

    @Override
    public void onError(int code, String message) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes the splash directly instead of running the default back handling.
        finish();
    }

    @Override
    public void finish() {
        PlayManager.getInstance().setShowing(false);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        // A splash close is always reported as no success and no click.
        PlayManager.getInstance().onAdClose(false, false);
    }
}
