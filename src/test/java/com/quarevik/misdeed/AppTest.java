/*
 * Base for Robolectric tests that run the app through its real start-up. Each test gets a fresh
 * BackendServer on a local port, and HostManager is pointed at it before any activity runs. The
 * helpers drive the main looper by hand: waitUntil polls a condition while idling it, nextActivity
 * and launch pick up and run the activities the app starts, and startApp begins at
 * WelcomeActivity.
 */
package com.quarevik.misdeed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quarevik.misdeed.index.view.MainActivity;
import com.quarevik.misdeed.index.view.WelcomeActivity;
import com.quarevik.misdeed.mob.mob.AdLogger;
import com.quarevik.misdeed.net.HostManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs the app as it starts on a device: the manifest's BookApplication, the launcher activity and
 * the activities it starts, against a fresh stand-in backend on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port, which is read back with getPort so that the
        // host matches.
        server = BackendServer.start(null, 0);
        HostManager.getInstance().setNewHost("127.0.0.1:" + server.getPort());
        // Granted before any activity starts, so any check for this permission finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBackend() {
        // its log thread would keep the test JVM from exiting
        AdLogger.getInstance().onDestroy();
        server.stop();
    }

    /** Idles the main looper until the condition holds; network calls run on their own threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Sets a 15 second deadline. When it runs out, fail throws AssertionError, which
        // nextActivity catches to mean that no activity came.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Before each check, runs the main-thread tasks posted so far, including callbacks
            // posted from network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // A short sleep gives background threads time to progress between checks.
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }

    /** Waits for the next activity the app starts and runs it; null when none comes in time. */
    public static Activity nextActivity() throws Exception {
        // A one-element array lets the lambda hand the intent it found back out.
        final Intent[] next = new Intent[1];
        try {
            waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            return null;
        }
        return launch(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        // The activity class is taken from the intent's component, so an intent without an
        // explicit component fails here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume until it is visible, as a
        // launch on a device would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the launcher screen and follows the app into the screen it opens after start-up. */
    public static Activity startApp() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return nextActivity();
    }

    public static MainActivity startMain() throws Exception {
        // Throws ClassCastException when start-up ends on another screen. When no screen was
        // started, null passes through.
        return (MainActivity) startApp();
    }
}
