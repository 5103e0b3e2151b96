/*
 * Runs the app's ad flows against the backend test server and reads them back from its
 * pmuplogs.json log, where each entry's data holds ad_type, ad_status and ad_code. The @Before
 * resets the singletons that gate ads, so each test starts as after a fresh launch. Tests drive
 * the activities with Robolectric controllers and move the main looper's clock, since the ad
 * managers post their work with delays; await folds that clock step into every poll. The last test
 * checks AdPostManager's weighted pick and which source and type pairs ExpressAdView can load.
 */
package com.quarevik.misdeed.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.index.view.MainActivity;
import com.quarevik.misdeed.index.view.WelcomeActivity;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.manager.SuperDelayManager;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.mob.AdTopOnManager;
import com.quarevik.misdeed.mob.mob.InsertManager;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.mob.photo.ExpressAdView;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Splash, interstitial, stream and banner ads, picked from ad_code_config and shown through
 * the ad stand-in, with their load and show events logged to pmuplogs.json.
 */
public class AdsTest extends AppTest {
    /**
     * The ad_type and ad_status codes compared against log entries by events().
     */
    private static final String SPLASH = "6";
    private static final String INSERT = "2";
    private static final String LOADED = "1";
    private static final String SHOWN = "3";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A VIP user, who sees no VIP dialog and gets the splash ad on return to main. */
    @Before
    public void vipDevice() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "vip-device");
        // a fresh process: no screen opened over main, no ad screen or dialog up, nothing cached
        CartoonUtils.getInstance().setBackMain(false);
        PlayManager.getInstance().setShowing(false);
        SuperDelayManager.getInstance().setShowing(false);
        // onResetInsert clears any cached interstitial, so hasInsertAd reports only what a test
        // loads afterwards.
        AdTopOnManager.getInstance().onResetInsert();
    }

    @Test
    public void adsShowAtStartAfterTheTabsOnReturnToMainAndOnDetails() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // MainActivity is built from the intent WelcomeActivity started, and the welcome screen is
        // torn down afterwards, following the app's own hand-off.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextIntent()).setup();
        welcome.pause().stop().destroy();
        // the splash ad at start, picked from ad_code_config, then an interstitial after the tabs
        String splashCode = server.getData().getAsJsonObject("config").getAsJsonObject("ad_code_config")
                .getAsJsonArray("ad_splash").get(0).getAsJsonObject().get("ad_code").getAsString();
        // The splash code is the first ad_splash entry's ad_code; loads of it may repeat, but
        // exactly one shown event is expected at this point.
        await(() -> events(SPLASH, LOADED, splashCode) >= 1 && events(SPLASH, SHOWN, splashCode) == 1 && events(INSERT, SHOWN, null) >= 1);
        // stream ads in the feed and on the user tab
        await(() -> adsIn(main.get().findViewById(R.id.main_view_pager)) > 0);
        ViewGroup tabs = main.get().findViewById(R.id.main_tab_layout);
        tabs.getChildAt(3).performClick();
        // Once the user tab (index 3) is selected, user_ad_view must hold exactly one loaded ad.
        await(() -> adsIn(main.get().findViewById(R.id.user_ad_view)) == 1);

        // back on main, a VIP user gets the splash screen; an interstitial follows when it closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AdTopOnManager.getInstance().onResetInsert();
        // Stopping and then restarting main imitates a return from the background, which is when a
        // VIP user gets SplashBaseActivity.
        main.pause().stop();
        main.restart().resume();
        Intent splashIntent = nextIntent();
        assertEquals(SplashBaseActivity.class.getName(), splashIntent.getComponent().getClassName());
        // Main stays paused while the splash runs and resumes only after it finishes, after which
        // the shown count for the splash code reaches 2.
        main.pause();
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class, splashIntent).setup();
        await(() -> splash.get().isFinishing());
        main.resume();
        splash.pause().stop().destroy();
        await(() -> events(SPLASH, SHOWN, splashCode) == 2 && AdTopOnManager.getInstance().hasInsertAd());

        // the details screen asks for one too (insert_ad_scene.book_details_enter "1")
        AdTopOnManager.getInstance().onResetInsert();
        // Type 101 with id 1 opens DetailsBaseActivity, whose intent launch() runs; a third shown
        // interstitial is the one the details screen asked for.
        HuaYanController.start(HuaYanController.SCHEME_PREFIX + "jump?type=101&id=1");
        launch(nextIntent());
        await(() -> AdTopOnManager.getInstance().hasInsertAd() && events(INSERT, SHOWN, null) >= 3);
    }

    @Test
    public void interstitialWaitsBehindItsGatesAndTheNextIsPreloaded() throws Exception {
        Activity main = startApp();
        await(() -> events(INSERT, SHOWN, null) >= 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // closing it preloaded the next one
        assertTrue(AdTopOnManager.getInstance().hasInsertAd());
        // The preloaded ad is discarded, so each assertHeldBack below sees only what its own
        // request loaded.
        AdTopOnManager.getInstance().onResetInsert();

        // Each gate is tried alone: a reward video showing, a VIP dialog showing, then is_youxun
        // "1"; each is cleared before the next so only one is active at a time.
        PlayManager.getInstance().setShowing(true);
        assertHeldBack();
        PlayManager.getInstance().setShowing(false);
        SuperDelayManager.getInstance().setShowing(true);
        assertHeldBack();
        SuperDelayManager.getInstance().setShowing(false);
        DataUtils.getInstance().getAppConfig().setIs_youxun("1");
        assertHeldBack();
        // the channel is checked again when the delay ends
        DataUtils.getInstance().getAppConfig().setIs_youxun("0");
        // The flag is "0" when the request is made but set back to "1" before the clock runs, so
        // no ad after the idle means the value at request time alone is not enough.
        InsertManager.getInstance().showInsertFromdelayed();
        DataUtils.getInstance().getAppConfig().setIs_youxun("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(AdTopOnManager.getInstance().hasInsertAd());
        DataUtils.getInstance().getAppConfig().setIs_youxun("0");
        // a later request that is held back drops the pending one
        InsertManager.getInstance().showInsertFromdelayed(3.0);
        PlayManager.getInstance().setShowing(true);
        assertHeldBack();
        PlayManager.getInstance().setShowing(false);
        // nor is it shown over a closing screen
        main.finish();
        assertHeldBack();
    }

    @Test
    public void adPickFollowsTheWeightsAndOnlyStreamAndBannerTypesLoad() throws Exception {
        AdPostManager ads = AdPostManager.getInstance();
        // An entry with prob "0" is never chosen, so b wins; with a non-numeric prob such as 'x'
        // the first entry a comes back; with every prob zero the result is not null but holds a
        // null ad_code.
        assertEquals("b", ads.getShowAdPostConfig(configs("[{ad_code:a,prob:'0'},{ad_code:b,prob:'1'}]")).getAd_code());
        assertEquals("a", ads.getShowAdPostConfig(configs("[{ad_code:a,prob:'x'},{ad_code:b,prob:'1'}]")).getAd_code());
        assertNull(ads.getShowAdPostConfig(configs("[{ad_code:a,prob:'0'}]")).getAd_code());
        // A null list yields a config that isVerifyConfig rejects.
        assertFalse(ads.isVerifyConfig(ads.getShowAdPostConfig(null)));
        // With weights 0.3 and 0.7, 1000 picks give about 300 for a; the bounds 200 and 400 leave
        // room for random variation, and the failure message shows the count.
        List<PostConfig> weighted = configs("[{ad_source:'8',ad_code:a,prob:'0.3'},{ad_source:'8',ad_code:b,prob:'0.7'}]");
        int firsts = 0;
        for (int i = 0; i < 1000; i++) {
            PostConfig pick = ads.getShowAdPostConfig(weighted);
            assertTrue(ads.isVerifyConfig(pick));
            firsts += "a".equals(pick.getAd_code()) ? 1 : 0;
        }
        assertTrue(String.valueOf(firsts), firsts > 200 && firsts < 400);

        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Only AD_SOURCE_TO yields a view, and only for the banner type (ATBannerView) and the
        // stream type (ATNativeAdView); another source or the insert type leaves the container
        // empty, so adView returns null.
        assertTrue(adView(host, AdConstance.AD_SOURCE_TO, AdConstance.AD_TYPE_BANNER) instanceof ATBannerView);
        assertTrue(adView(host, AdConstance.AD_SOURCE_TO, AdConstance.AD_TYPE_STREAM) instanceof ATNativeAdView);
        assertNull(adView(host, AdConstance.AD_SOURCE_TT, AdConstance.AD_TYPE_STREAM));
        assertNull(adView(host, AdConstance.AD_SOURCE_TO, AdConstance.AD_TYPE_INSERT));
    }

    private static void assertHeldBack() {
        // Requests an interstitial and moves the clock 4 seconds before requiring that none is
        // cached.
        InsertManager.getInstance().showInsertFromdelayed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(AdTopOnManager.getInstance().hasInsertAd());
    }

    /** The ad an ExpressAdView holds once loaded, or null. */
    private static View adView(Activity host, String source, String type) {
        ExpressAdView view = new ExpressAdView(host);
        view.setAdSource(source);
        view.setAdType(type);
        view.setAdPost("code");
        view.setAdWidth(300);
        // The looper is idled after loadAd so posted load work runs before the container is
        // inspected.
        view.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = view.findViewById(R.id.ad_container);
        return container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    /** Ad views (ExpressAdView) under root that hold a loaded ad. */
    private static int adsIn(View root) {
        // An ExpressAdView counts once if its container has a child, and the search does not
        // descend into it, so its inner views are never counted again.
        if (root instanceof ExpressAdView) {
            return ((ViewGroup) root.findViewById(R.id.ad_container)).getChildCount() > 0 ? 1 : 0;
        }
        int ads = 0;
        // The instanceof test is part of the loop condition, so a leaf view that is not a
        // ViewGroup adds 0 without being cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ads += adsIn(((ViewGroup) root).getChildAt(i));
        }
        return ads;
    }

    private static List<PostConfig> configs(String json) {
        // The anonymous TypeToken subclass keeps the List<PostConfig> element type for Gson, which
        // also accepts the unquoted names and values in the test strings.
        return new Gson().fromJson(json, new TypeToken<List<PostConfig>>() {
        }.getType());
    }

    /** pmuplogs.json events of this ad type and status (and code, unless null). */
    private int events(String type, String status, String code) {
        int n = 0;
        for (Map<String, String> log : server.getLogs("pmuplogs.json")) {
            // Each entry's "data" field is itself a JSON string and is parsed per entry; a null
            // code matches any ad_code.
            JsonObject e = JsonParser.parseString(log.get("data")).getAsJsonObject();
            n += type.equals(e.get("ad_type").getAsString()) && status.equals(e.get("ad_status").getAsString())
                    && (code == null || code.equals(e.get("ad_code").getAsString())) ? 1 : 0;
        }
        return n;
    }

    private Intent nextIntent() throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Like waitUntil, letting the main looper's clock run for the ads' delayed posts. */
    private static void await(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each poll advances the main looper by 50 ms so delayed posts fire while waiting;
            // without that step, a condition that needs a delayed post would never become true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }
}
