/*
 * Tests the CPA task screen under Robolectric, with FileDownloader's service bound inside the test
 * process. Each test opens TaskBaseCpaActivity through an in-app link built from the backend's
 * config. It then checks the Intents the screen starts, the APK file written to the download
 * folder, and the reports the backend receives. The @Before method must bind the service before
 * any download starts, and @After releases the binding. The helpers install, stayAway and uvTypes
 * are shared with RewardTaskTest.
 */
package com.quarevik.misdeed.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.manager.DownloadManager;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.model.DownloadListener;
import com.torririx.endurance.misdeed.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The CPA task, reached by its in-app link, downloads the config's APK through
 * FileDownloader from the stand-in server, installs it through the FileProvider and reports.
 */
public class CpaTaskTest extends AppTest {
    /**
     * Must equal the config's down_info package_name, which openCpa asserts.
     * RewardTaskTest.install registers this same name as an installed app.
     */
    private static final String PKG = "com.example.sampleapp";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FileDownloader's service runs in this process here: bindService gets its real binder, and
     * the download messages go to the app's side (MessageSnapshotGate), which the service's
     * handler would otherwise take over.
     */
    @Before
    public void bindDownloadService() {
        // a fresh process: no download folder kept from an earlier run
        DownloadManager.getInstance().setOutCachePath(null);
        // The binder is registered under this Intent's component, so a bindService for that
        // component is given it.
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // create() runs the service's onCreate before onBind is asked for the binder. The binder
        // returned is the service's own.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        // With this set, Robolectric hands the binder to a later bindService for the same
        // component instead of leaving the connection unanswered.
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(), binder);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @After
    public void unbindDownloadService() {
        // JUnit runs this even when the test fails, so a binding made during one test is not
        // carried into the next.
        FileDownloader.getImpl().unBindService();
    }

    @Test
    public void cpaTaskDownloadsInstallsAndReportsCompletion() throws Exception {
        startApp();
        // Step "1" opens the screen at the download-and-install step, whose button is status_1.
        ActivityController<TaskBaseCpaActivity> cpa = openCpa("1");
        cpa.get().findViewById(R.id.status_1).performClick();

        // The install Intent appears only after the download has finished, so this polls while
        // letting the main looper run.
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://com.torririx.endurance.misdeed.Provider/download/demo.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must be given read access to the content URI. The mask ignores any other
        // flags the Intent carries.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Checking the file on disk shows that the bytes were written, not only that the Intent
        // was built. A length above 0 rules out an empty file.
        assertTrue(new File(DownloadManager.getInstance().getDownloadDir(app), "demo.apk").length() > 0);

        // back from the installer with the app installed: the task is done and reported
        RewardTaskTest.install(PKG);
        // Pausing and resuming stands for the return from the installer. The test expects the
        // installed package to be noticed on resume.
        cpa.pause().resume();
        waitUntil(() -> cpa.get().isFinishing());
        assertTrue(reported());
        // containsAll ignores order and repeats, so extra uv.json entries of other types do not
        // fail the test.
        waitUntil(() -> RewardTaskTest.uvTypes(server).containsAll(List.of("14", "15", "18")));
    }

    /** Step 2: an installed app counts once it has been open 15 s (the app in the background). */
    @Test
    public void stepTwoOpensTheInstalledAppAndEndsAfterFifteenSeconds() throws Exception {
        ActivityController<TaskBaseCpaActivity> cpa = openCpa("2");
        RewardTaskTest.install(PKG);
        // The app is installed before the click, so the launch finds the launcher activity that
        // install adds.
        cpa.get().findViewById(R.id.status_2).performClick();
        assertEquals(PKG, awaitStarted().getComponent().getPackageName());

        // 14 s is one second short of the 15 s rule, so the screen must still be open and nothing
        // may be reported yet.
        RewardTaskTest.stayAway(cpa, 14);
        assertFalse(cpa.get().isFinishing());
        assertFalse(reported());
        RewardTaskTest.stayAway(cpa, 15);
        waitUntil(() -> cpa.get().isFinishing());
        assertTrue(reported());
    }

    @Test
    public void downloadReportsProgressAndOneFinishOnTheMainThreadOrAnError() throws Exception {
        // A copy-on-write list is used because listener callbacks may run on other threads while
        // the test thread reads the list.
        List<String> events = new CopyOnWriteArrayList<>();
        DownloadManager.getInstance().registerDownloadListener(new DownloadListener() {
            private void add(String e) {
                // A callback that arrives off the main looper is tagged rather than failing inside
                // the callback. The tag then makes the later pattern and equality checks fail.
                events.add(e + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            public void onConnection(int progress, String url) { add("connected"); }
            public void onStart(int progress, String url) { add("start"); }
            public void onProgress(int progress, String url) { add("progress"); }
            public void onError(int code, String msg, String url) { add("error " + url); }
            public void onFinish(File file, String url) { add("finish " + file.length()); }
            public void onPause(String url) { add("pause"); }
        });
        // This is the same absolute URL the CPA link carries: the server's base URL plus the
        // config's apk_path.
        String apk = server.getBaseUrl() + server.getData().getAsJsonObject("config").getAsJsonObject("down_info").get("apk_path").getAsString();
        DownloadManager.getInstance().startDownload(apk);
        await(() -> events.stream().anyMatch(e -> e.startsWith("finish")));
        // The extra 300 ms lets any second finish, still waiting as a timed post, arrive before
        // the finishes are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // one finish, with the whole file, on the main thread, after the connection
        List<String> finishes = events.stream().filter(e -> e.startsWith("finish")).collect(Collectors.toList());
        assertEquals(events.toString(), 1, finishes.size());
        // Needs a positive length and no " off main" suffix. For example, "finish 172" passes,
        // while "finish 0" and "finish 172 off main" fail.
        assertTrue(events.toString(), finishes.get(0).matches("finish [1-9]\\d*"));
        // indexOf gives -1 when "connected" is missing, so that case is ruled out before the order
        // is compared.
        assertTrue(events.toString(), events.indexOf("connected") >= 0 && events.indexOf("connected") < events.indexOf(finishes.get(0)));

        // The list is cleared so that the two error cases are judged on their own events.
        events.clear();
        DownloadManager.getInstance().startDownload("");
        // This is checked without waiting, so the error for an empty URL must be delivered at once
        // on the main thread. Its URL is "", which gives exactly "error ".
        assertEquals(List.of("error "), events);
        // BackendServer answers 404 to any path outside /img/, /web/, /api/user/, the log paths
        // and the configured APK path, so this download must fail.
        String missing = server.getBaseUrl() + "/none.apk";
        DownloadManager.getInstance().startDownload(missing);
        await(() -> events.contains("error " + missing));
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("finish")));
    }

    /** Opened by its in-app link, for the config's down_info app. */
    private ActivityController<TaskBaseCpaActivity> openCpa(String step) {
        JsonObject down = server.getData().getAsJsonObject("config").getAsJsonObject("down_info");
        assertEquals(PKG, down.get("package_name").getAsString());
        String apk = server.getBaseUrl() + down.get("apk_path").getAsString();
        // Uri.encode keeps the slashes and colon of the APK URL from breaking the link's query
        // string.
        HuaYanController.start(HuaYanController.SCHEME_PREFIX + "jump?type=106&package_name=" + PKG
                + "&path=" + Uri.encode(apk) + "&step=" + step);
        // Robolectric only records that an activity was started, so the recorded Intent is taken
        // and built into a real activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(TaskBaseCpaActivity.class, intent).setup();
    }

    private Intent awaitStarted() throws Exception {
        // A one-element array lets the lambda store the polled Intent, since a captured local must
        // be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the Intent is kept here rather
        // than polled again.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Like waitUntil, but lets the main looper's clock run, for FileDownloader's timed posts. */
    private static void await(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each poll moves the main looper's clock on by 10 ms before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.call();
        });
    }

    /** Completion is reported as a watched video: check_video_num with num "1". */
    private boolean reported() {
        // Only a request whose num is "1" counts. check_video_num calls with other num values are
        // ignored.
        return server.getRequests("check_video_num").stream().anyMatch(p -> "1".equals(p.get("num")));
    }
}
