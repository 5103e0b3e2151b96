/*
 * Drives WelcomeActivity's start sequence: config, guest login and the splash ad, each a gate
 * before MainActivity or GameActivity is started. Failures are made by pointing HostManager at a
 * closed port or at an unknown path, then retried through the dialog's positive button.
 * runTasksUntil steps the main thread one task at a time, so a test can act between two gates. Two
 * further tests check the ad config's disk copy and how BaseEngine parses a reply when no type is
 * given.
 */
package com.quarevik.misdeed.index.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.net.api.bean.ResultInfo;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.game.GameActivity;
import com.quarevik.misdeed.index.entity.AppConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.mob.AdTopOnManager;
import com.quarevik.misdeed.net.BaseEngine;
import com.quarevik.misdeed.net.HostManager;
import com.quarevik.misdeed.net.NetApiContants;
import com.quarevik.misdeed.user.entity.UserInfo;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.AppCache;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.widgets.TabView;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Tests that break the host save it first and restore it before the retry.
 */
public class StartTest extends AppTest {

    @Test
    public void startReachesMainWithTheConfigTabs() throws Exception {
        Activity main = startApp();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        TabView tabs = main.findViewById(R.id.main_tab_layout);
        waitUntil(() -> tabs.getChildCount() > 0);
        assertEquals(4, tabs.getChildCount());
        // On success the start sequence sends one config request and one login request.
        assertEquals(1, server.getRequests("get_config").size());
        assertEquals(1, server.getRequests("guest_login").size());
        // the default params go with every call, the app's label among them
        assertEquals("misdeed", server.getRequests("guest_login").get(0).get("app_name"));
    }

    /** Config gate and its dialog; then the ad gate: login answered, Main waits for the splash ad. */
    @Test
    public void configFailureRetriesAndMainWaitsForTheSplashAd() throws Exception {
        // The working host, saved so it can be restored after the failure.
        String host = HostManager.getInstance().getNewHost();
        WelcomeActivity welcome = startWithServerDown();
        // The config failed, so login never started and no screen opened.
        assertTrue(server.getRequests("guest_login").isEmpty());
        assertNull(nextStarted());

        HostManager.getInstance().setNewHost(host);
        // With no user id left, the later wait on a user id shows that the login answer came.
        SubscriberManager.getInstance().removeUserInfo();
        // The dialog's positive button sends the config request again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FrameLayout ads = welcome.findViewById(R.id.ad_container);
        // Steps one task at a time so the wait stops as soon as the splash ad is added, before
        // later tasks can act on it.
        runTasksUntil(() -> ads.getChildCount() > 0);
        // the splash ad stays on screen: its close no longer reaches the screen
        AdTopOnManager.getInstance().onResetSplash();
        waitUntil(() -> !TextUtils.isEmpty(SubscriberManager.getInstance().getUserid()));
        assertEquals(1, server.getRequests("guest_login").size());
        // Login is done, yet Main still waits for the splash ad.
        assertNull(nextStarted());

        // Closing the splash is the last gate; Main starts right after it.
        welcome.inClose();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Login gate: config and splash are done, login answers an error code; the dialog retries. */
    @Test
    public void loginFailureShowsADialogThatRetries() throws Exception {
        String host = HostManager.getInstance().getNewHost();
        startWithServerDown();
        AlertDialog configDialog = ShadowAlertDialog.getLatestAlertDialog();
        HostManager.getInstance().setNewHost(host);
        configDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stops once the server has the config request, before the main thread handles its answer,
        // so the host can change before login is sent.
        runTasksUntil(() -> server.getRequests("get_config").size() == 1);
        // the config answer is still waiting for the main thread; login then meets an unknown path
        HostManager.getInstance().setNewHost(host + "/none");
        // Waits for a second dialog, the login one, distinct from the config dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != configDialog);
        AlertDialog loginDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loginDialog.isShowing());
        // No screen starts while login has failed.
        assertNull(nextStarted());

        HostManager.getInstance().setNewHost(host);
        loginDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.getRequests("guest_login").size() == 1);
        // The retry goes to the restored host, and its answer lets Main start.
        assertEquals(MainActivity.class.getName(), nextStartedWithin().getComponent().getClassName());
    }

    @Test
    public void majiaConfigOrABlackPackageOpensTheGame() throws Exception {
        JsonObject config = server.getData().getAsJsonObject("config");
        config.addProperty("is_majia", "1");
        // With majia set to "1", the start ends in GameActivity.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(GameActivity.class.getName(), nextStartedWithin().getComponent().getClassName());

        config.addProperty("is_majia", "0");
        // Installs a package named after the first black_package entry; with majia off, that
        // package alone leads to the game.
        PackageInfo blocked = new PackageInfo();
        blocked.packageName = config.getAsJsonArray("black_package").get(0).getAsString();
        blocked.applicationInfo = new ApplicationInfo();
        blocked.applicationInfo.packageName = blocked.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blocked);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(GameActivity.class.getName(), nextStartedWithin().getComponent().getClassName());
        // Both starts still logged in as guests, once each.
        assertEquals(2, server.getRequests("guest_login").size());
    }

    /** With no ad config in memory (a restarted process) the ads come from the disk copy. */
    @Test
    public void adConfigReloadsFromTheDiskCopyOnly() throws Exception {
        startApp();
        // Waits until the disk copy holds ad_code_config, so the reload below has it to read.
        waitUntil(() -> AppCache.getInstance().getAppConfigByDisk(BookApplication.getInstance().getContext()).getAd_code_config() != null);
        AppConfig config = DataUtils.getInstance().getAppConfig();
        // Clears the ad config in memory, as a restarted process would have it.
        AdPostManager.getInstance().setPostAdConfig(null);
        // The splash code can only come from the disk copy here.
        assertEquals("topon_splash_1", AdPostManager.getInstance().getAdSplash().getAd_code());
        // The disk read fills the ad config only; DataUtils keeps the same AppConfig object.
        assertSame(config, DataUtils.getInstance().getAppConfig());
    }

    /** A request with no Type is parsed into the engine's own data type. */
    @Test
    public void aRequestWithoutATypeGetsTheEnginesDataType() throws Exception {
        startApp();
        Map<String, String> params = new HashMap<>();
        params.put("userid", SubscriberManager.getInstance().getUserid());
        // A one-element array lets the lambda store the reply.
        final ResultInfo<UserInfo>[] reply = new ResultInfo[1];
        // Only getUrl is given, so the engine's own type parameter, UserInfo, has to decide how
        // the reply is parsed.
        new BaseEngine<UserInfo>() {
            @Override
            public String getUrl() {
                return NetApiContants.getInstance().URL_GET_USER_INFO();
            }
        }.rxpost(null, params, false, false, false).subscribe(result -> reply[0] = result);
        waitUntil(() -> reply[0] != null);
        // The parsed data is a UserInfo whose userid matches the one sent.
        assertEquals(SubscriberManager.getInstance().getUserid(), reply[0].getData().getUserid());
    }

    /** Starts the launcher screen against a closed port; the config request fails and shows its dialog. */
    private static WelcomeActivity startWithServerDown() throws Exception {
        // Port 0 gets a free port; the socket closes at the end of the try, leaving that port with
        // no listener, so the requests are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            HostManager.getInstance().setNewHost("127.0.0.1:" + socket.getLocalPort());
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The config failure shows this dialog; the callers then retry through its buttons.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return welcome;
    }

    private static Intent nextStarted() {
        // Idles the main looper first so that starts posted to it are queued; returns null when
        // none is.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent nextStartedWithin() throws Exception {
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, since taking
        // an intent removes it from the queue.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs due main-thread tasks one at a time, stopping as soon as the condition holds. */
    private static void runTasksUntil(Callable<Boolean> condition) throws Exception {
        // At most 3000 rounds. An idle looper means the work is still off the main thread, so it
        // sleeps 5 ms and checks again; otherwise one task runs before the next check.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 3000);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }
}
