/*
 * Tests the reward task flow under Robolectric. A pending task from the backend opens a task
 * screen in place of the reward video. TaskStatusBaseActivity then marks up to three steps as
 * done, driven by ad clicks, installs and time spent in another app. Each test checks the steps
 * shown, the result handed back to the caller and the uv.json and check_video_num traffic on the
 * server. The manager singleton is cleared before every test. install, stayAway and uvTypes are
 * package-visible so that CpaTaskTest can reuse them.
 */
package com.quarevik.misdeed.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.index.view.MainActivity;
import com.quarevik.misdeed.index.view.WelcomeActivity;
import com.quarevik.misdeed.manager.DownloadManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.torririx.endurance.misdeed.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * A pending reward task takes the place of the reward video; its steps advance as
 * TaskStatusBaseActivity computes them, and completion is reported.
 */
public class RewardTaskTest extends AppTest {
    private static final String PKG = "com.example.sampleapp";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh process: no task pending. */
    @Before
    public void noTask() {
        // RewardTaskManager is reached through getInstance and shared by all tests, so a task or
        // step status left by an earlier test would leak in without these resets.
        RewardTaskManager.getInstance().setRewardTask(null);
        RewardTaskManager.getInstance().resetStatus();
    }

    @Test
    public void taskReplacesTheVideoAndEndsTwentySecondsAfterTheAdClick() throws Exception {
        JsonObject tasks = server.getData().getAsJsonObject("reward_tasks");
        // BackendServer lists tasks only while the user's reports are at least from_reports and
        // below until_reports. With 0 and 1, tasks are listed until the first check_video_num with
        // num "1". That report raises the count to 1 and empties the list.
        tasks.addProperty("from_reports", 0);
        tasks.addProperty("until_reports", 1);
        MainActivity main = startMain();
        // Both the task fetch and the tab's view must be ready before the click, or the tab may
        // open the plain video.
        waitUntil(() -> RewardTaskManager.getInstance().hasRewardTask() && main.findViewById(R.id.user_tab_super) != null);
        main.findViewById(R.id.user_tab_super).performClick();
        Activity task = nextActivity();
        JsonObject sample = tasks.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(sample.get("title").getAsString(), ((TextView) task.findViewById(R.id.tv_title)).getText().toString());

        // its button plays the video; the ad is clicked, then closed
        task.findViewById(R.id.btn_perview2).performClick();
        // The button only records a start of RewardBaseActivity, so the screen is built from that
        // Intent.
        ActivityController<RewardBaseActivity> reward = Robolectric.buildActivity(RewardBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ViewGroup content = reward.get().findViewById(android.R.id.content);
        // The ad view is taken to be the last child added to the content; more than one child
        // means it has arrived.
        waitUntil(() -> content.getChildCount() > 1);
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ad.performClick();
        ad.getChildAt(0).performClick();
        // A full teardown lets the reward screen's pause, stop and destroy callbacks run before
        // the task screen's started-for-result Intent is read.
        reward.pause().stop().destroy();

        // The request Intent is kept because receiveResult must be given the same Intent to route
        // the reply to the task screen.
        IntentForResult forResult = shadowOf(task).getNextStartedActivityForResult();
        ActivityController<TaskStatusBaseActivity> status = Robolectric.buildActivity(TaskStatusBaseActivity.class, forResult.intent).setup();
        // Runs the posted work so the first step, the watched video, is drawn as done.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, doneSteps(status.get()));
        // Moves the clock 20 s past the ad click, the wait this test's name gives, before the step
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        status.get().findViewById(R.id.status_1).performClick();
        assertEquals(3, doneSteps(status.get()));
        assertEquals(101, shadowOf(status.get()).getResultCode());
        assertTrue(status.get().isFinishing());
        // With until_reports 1 the server stops listing tasks once the completion is reported, so
        // the manager ends up with no task.
        waitUntil(() -> !RewardTaskManager.getInstance().hasRewardTask());
        shadowOf(task).receiveResult(forResult.intent, 101, shadowOf(status.get()).getResultIntent());
        assertTrue(task.isFinishing());
        waitUntil(() -> uvTypes(server).containsAll(List.of("7", "8", "9", "13")));
    }

    /** For a GDT or Kuaishou ad the steps follow the installed app, which must stay open 15 s. */
    @Test
    public void anInstalledAppCountsOnceItHasBeenOpenFifteenSeconds() throws Exception {
        // WelcomeActivity starts MainActivity on its own. The Intent is taken and built, so the
        // app is in the state the task window runs in.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        welcome.pause().stop().destroy();
        // Main is left stopped so the status screen is the only screen in the foreground.
        main.pause().stop();
        // opened as the task window opens it, after a GDT ad
        Intent intent = new Intent(app, TaskStatusBaseActivity.class)
                .putExtra("source", AdConstance.AD_SOURCE_TX).putExtra("position", "0").putExtra("title", "");
        ActivityController<TaskStatusBaseActivity> status = Robolectric.buildActivity(TaskStatusBaseActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, doneSteps(status.get()));

        install(PKG);
        // Sent explicitly so that a receiver listening for installs hears of this one, as it would
        // after the system installer.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        status.get().findViewById(R.id.status_2).performClick();
        assertEquals(2, doneSteps(status.get()));
        // The tap on step 2 must launch the installed package, through the launcher activity that
        // install added.
        assertEquals(PKG, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // After 14 s away only two steps are done; a stay of 15 s completes the third.
        stayAway(status, 14);
        assertEquals(2, doneSteps(status.get()));
        stayAway(status, 15);
        assertEquals(3, doneSteps(status.get()));
        // ic_handel becomes visible only when all three steps are done.
        assertEquals(View.VISIBLE, status.get().findViewById(R.id.ic_handel).getVisibility());
        waitUntil(() -> uvTypes(server).containsAll(List.of("12", "13"))
                && server.getRequests("check_video_num").stream().anyMatch(p -> "1".equals(p.get("num"))));
    }

    /** A new task on the same status screen starts its steps afresh, even after an install. */
    @Test
    public void aNewTaskDoesNotCountTheLastTasksInstall() throws Exception {
        // a TT ad's task whose ad downloaded an app: step 1 installs it
        File apk = new File(DownloadManager.getInstance().getDownloadDir(app), "tt.apk");
        // One byte is enough because setPackageArchiveInfo makes the package manager report PKG
        // for this path without reading the file.
        Files.write(apk.toPath(), new byte[]{1});
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
        // The file is registered with the manager as the TT ad's download, so step 1 offers to
        // install it.
        RewardTaskManager.getInstance().addFilePath(apk.getAbsolutePath());
        Intent intent = new Intent(app, TaskStatusBaseActivity.class)
                .putExtra("source", AdConstance.AD_SOURCE_TT).putExtra("position", "0").putExtra("title", "");
        ActivityController<TaskStatusBaseActivity> status = Robolectric.buildActivity(TaskStatusBaseActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        status.get().findViewById(R.id.status_1).performClick();
        // Step 1 on a TT task starts the installer Intent for the registered file.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // the next task comes to this screen; meanwhile some app is installed
        RewardTaskManager.getInstance().resetStatus();
        // newIntent is delivered while the screen is paused, as when a new task arrives on a
        // screen that already exists.
        status.pause().newIntent(intent);
        // An install reported between the new Intent and the resume must not be credited to the
        // new task.
        RewardTaskManager.getInstance().setAddInstallAppName(PKG);
        status.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first step shows done and the TT step status is back to 0, so the earlier
        // install was not carried over.
        assertEquals(1, doneSteps(status.get()));
        assertEquals(0, RewardTaskManager.getInstance().getTTStepStatus());
    }

    /** Steps shown as done on the status screen. */
    private static int doneSteps(Activity status) {
        int done = 0;
        for (int id : new int[]{R.id.status_1, R.id.status_2, R.id.status_3}) {
            // A step counts when its background shares a ConstantState with
            // bg_reward_task_status_un. Drawables loaded from the same resource share that state,
            // so comparing by identity is enough.
            if (status.findViewById(id).getBackground().getConstantState()
                    == status.getDrawable(R.drawable.bg_reward_task_status_un).getConstantState()) {
                done++;
            }
        }
        return done;
    }

    /** The app is installed with a launcher activity, as the system installer leaves it. */
    static void install(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with Robolectric's package manager so lookups of PKG find it.
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher is named pkg + ".Main", e.g. com.example.sampleapp.Main, and given a
        // MAIN/LAUNCHER filter so a launch Intent for the package resolves to it.
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is added before its filter, since the filter is attached to an activity the
        // package manager already knows.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** The app goes to the background for the given seconds and comes back to this screen. */
    static void stayAway(ActivityController<?> screen, int seconds) {
        screen.pause().stop();
        // Only the main looper's clock moves while the screen is stopped, so delays posted there
        // run as if that time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        screen.restart().resume();
        // Runs the work posted by restart and resume before the caller checks the steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> uvTypes(BackendServer server) {
        List<String> types = new ArrayList<>();
        for (Map<String, String> log : server.getLogs("uv.json")) {
            // Each uv.json log carries a JSON "data" parameter whose "type" is collected. The
            // types come back oldest first, as getLogs keeps them.
            types.add(JsonParser.parseString(log.get("data")).getAsJsonObject().get("type").getAsString());
        }
        return types;
    }
}
