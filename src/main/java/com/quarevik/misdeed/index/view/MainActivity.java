/*
 * Hosts the main tabbed screen. On create it registers a receiver for package-install broadcasts,
 * builds tab fragments from the app config into a ViewPager kept in step with a TabView, and
 * initializes Umeng analytics. It then fetches the user profile, and when auto-play is on it first
 * starts a cached reward video. A failed profile fetch retries every five seconds. Every second
 * resume may show an interstitial or splash ad, pause preloads a splash, and destroy unregisters
 * the receiver and clears application observers.
 */
package com.quarevik.misdeed.index.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.quarevik.misdeed.base.PagerAdapter;
import com.quarevik.misdeed.base.TopActivity;
import com.quarevik.misdeed.index.entity.ApkConfig;
import com.quarevik.misdeed.index.entity.MainTab;
import com.quarevik.misdeed.index.entity.TabTarget;
import com.quarevik.misdeed.manager.ApplicationManager;
import com.quarevik.misdeed.manager.SuperDelayManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.mob.AdTopOnManager;
import com.quarevik.misdeed.mob.mob.InsertManager;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.net.HttpsNet;
import com.quarevik.misdeed.task.service.TaskReceiver;
import com.quarevik.misdeed.user.entity.UserInfo;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.StatusBarUtils;
import com.quarevik.misdeed.widgets.TabView;
import com.torririx.endurance.misdeed.R;
import com.java.proxy.Location;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MainActivity extends TopActivity {

    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private TaskReceiver mTaskReceiver;
    private ViewPager mViewPager;
    private TabView mTabView;
    /**
     * Starts at 1 and is bumped after each onResume, so only even counts reach backResume. The
     * first resume sees 1 and does nothing; the next sees 2 and qualifies, then 3 is skipped, 4
     * qualifies, and so on.
     */
    private int mResumeCount = 1;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a package: data URI. Without this scheme the
        // filter would match none of them.
        filter.addDataScheme("package");
        mTaskReceiver = new TaskReceiver();
        registerReceiver(mTaskReceiver, filter);
        addFragments();

        // With auto-play, createService runs only when the returned observable emits a value. The
        // catch covers only exceptions thrown while starting playback, and in that case it still
        // fetches the user info.
        if (DataUtils.getInstance().isAutoPlay()) {
            try {
                PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CACHE, null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call (PostConfig postConfig) {
                        createService();
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                createService();
            }
        } else {
            createService();
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Starts a delayed task using the configured delay. onPause calls onReset on the same
        // manager, so the delay begins again on each resume.
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());
        // The mResumeCount > 0 test also excludes the negative values the counter would reach
        // after an int wraparound.
        if (isCreate && mResumeCount > 0 && !CartoonUtils.getInstance().isYXChannel() && mResumeCount % 2 == 0) {
            backResume();
        }
        mResumeCount++;
    }

    /**
     * There are two exclusive paths. A pending back-to-main flag is cleared before the delayed
     * interstitial is shown, so it fires only once. Otherwise, a book super user with no ad
     * already on screen gets a splash first, and the interstitial follows when that splash closes.
     */
    private void backResume () {
        if (CartoonUtils.getInstance().isBackMain()) {
            CartoonUtils.getInstance().setBackMain(false);
            InsertManager.getInstance().showInsertFromdelayed();
        } else if (SubscriberManager.getInstance().isBookSuperUser() && !PlayManager.getInstance().isShowing()) {
            PlayManager.getInstance().startSplash(getContext(), new PlayManager.OnPlayStatusListener() {
                @Override
                public void onAdClose (boolean isReward, boolean isClick) {
                    InsertManager.getInstance().showInsertFromdelayed();
                }
            });
        }
    }

    @Override
    protected void onPause () {
        super.onPause();
        SuperDelayManager.getInstance().onReset();
        // Preloads a splash only when the config passes verification and its source equals
        // AD_SOURCE_TO. Other sources are not preloaded here.
        PostConfig postConfig = AdPostManager.getInstance().getAdSplash();
        if (AdPostManager.getInstance().isVerifyConfig(postConfig)) {
            if (AdConstance.AD_SOURCE_TO.equals(postConfig.getAd_source())) {
                AdTopOnManager.getInstance().loadSplash(postConfig.getAd_code(), null);
            }
        }
    }


    /**
     * Builds the tabs through a callback from DataUtils, then initializes analytics, requests the
     * reward config and sets the location tag. These last steps run whether or not any fragments
     * were produced.
     */
    private void addFragments () {
        List<TabTarget> list = DataUtils.getInstance().getAppConfig().getMain_content();
        DataUtils.getInstance().createFragment(list, new DataUtils.OnTabCreateListener() {
            @Override
            public void onFragment (List<Fragment> fragments, final List<MainTab> tabs) {
                // With a null or empty fragment list, neither the tab view nor the pager gets
                // wired, and mViewPager stays null.
                if (fragments != null && fragments.size() > 0) {

                    mTabView = findViewById(R.id.main_tab_layout);
                    mTabView.setTabSelectedListener(new TabView.OnTabSelectedListener() {
                        @Override
                        public void onSelected (int tabIndex, int position) {
                            // The tab listener is attached before mViewPager is looked up further
                            // down, so a selection fired during updataTabs would find it null.
                            if (mViewPager != null) {
                                try {
                                    mViewPager.setCurrentItem(position, false);
                                } catch (Throwable e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    mTabView.updataTabs(tabs, DataUtils.getInstance().getMainTabShowPosition());

                    List<String> titles = new ArrayList<>();
                    for (MainTab tab : tabs) {
                        titles.add(tab.getText());
                    }
                    PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, titles);
                    mViewPager = findViewById(R.id.main_view_pager);
                    mViewPager.setAdapter(pagerAdapter);
                    // Setting the offscreen limit to the fragment count keeps every page alive, so
                    // switching tabs never destroys and recreates a fragment.
                    mViewPager.setOffscreenPageLimit(fragments.size());
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected (int position) {
                            // Compares against the number of attached child views rather than the
                            // adapter count. With all pages kept attached as above and four pages,
                            // positions 0 and 3 call setStatusColor(false) and positions 1 and 2
                            // call setStatusColor(true).
                            if (position == 0 || position == mViewPager.getChildCount() - 1) {
                                StatusBarUtils.getInstance().setStatusColor(false, MainActivity.this);
                            } else {
                                StatusBarUtils.getInstance().setStatusColor(true, MainActivity.this);
                            }
                            if (mTabView != null) {
                                mTabView.setCurrentPosition(position);
                            }
                            Location.getLocation().e("BaseActivity", "yx");
                        }

                        @Override
                        public void onPageScrollStateChanged (int state) {

                        }
                    });
                    // Uses the same index as the one passed to updataTabs, so the pager and the
                    // tab bar start on the same page.
                    mViewPager.setCurrentItem(DataUtils.getInstance().getMainTabShowPosition());
                }
            }
        });
        ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(getApplicationContext());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // The analytics channel is the site id from the APK config when one exists; otherwise it
        // is the network layer's channel.
        if (apkConfig != null) {
            UMConfigure.init(getApplicationContext(), AdConstance.KEY_UMENG, apkConfig.getSite_id(), UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            UMConfigure.init(getApplicationContext(), AdConstance.KEY_UMENG, HttpsNet.getInstance().getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        SubscriberManager.getInstance().getRewardConfig("0", null);
        Location.getLocation().setLocation(getApplicationContext(), "cartoon");
    }


    private void createService () {
        getUserInfo();
    }


    /**
     * Calls showTab only when the result is a UserInfo instance. Any failure schedules another
     * attempt 5000 ms later, with no limit on the number of retries. isFinishing is checked when a
     * callback arrives, not when the delayed retry runs.
     */
    private void getUserInfo () {
        SubscriberManager.getInstance().getUserInfo(new ApiCallBackListener() {
            @Override
            public void onSuccess (Object data) {
                if (!isFinishing()) {
                    if (data instanceof UserInfo) {
                        showTab();
                    }
                }
            }

            @Override
            public void onFailure (int code, String msg) {
                if (!isFinishing()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run () {
                            getUserInfo();
                        }
                    }, 5000);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Requiring a repeat count of zero means a held back key triggers onBackPressed only once.
        // Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed () {
        // The activity finishes only when isBackPressed returns true for the quit-tips text.
        // Otherwise the press is consumed, and the superclass back handling is never called.
        boolean isTips = DataUtils.getInstance().isBackPressed(DataUtils.getInstance().getStrings().getText_quit_tips());
        if (isTips) {
            finish();
        }
    }
    @Override
    public void finish () {
        super.finish();
    }
    @Override
    protected void onDestroy () {
        super.onDestroy();
        // The null check avoids unregistering a receiver that was never created, for example if
        // onCreate stopped before registration.
        if (mTaskReceiver != null) {
            unregisterReceiver(mTaskReceiver);
        }
        ApplicationManager.getInstance().removeAllObserver();

    }

}
