/*
 * Runs one start-up of the app and prints what it shows. A lifecycle callback prints each screen
 * as it resumes. The test then waits for the main screen's tabs and for the home feed to hold
 * data. Finally it walks the visible view tree and prints every non-empty text. It asserts nothing
 * beyond the waits, so it fails only when a wait times out.
 */
package com.quarevik.misdeed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.widgets.TabView;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the app from its launcher against the stand-in backend and prints each
 * screen it reaches and the texts that screen shows. Left out of the test run (see the pom).
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend: " + server.getBaseUrl());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { System.out.println("Screen: " + a.getClass().getSimpleName()); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        Activity main = startApp();
        TabView tabs = main.findViewById(R.id.main_tab_layout);
        // The tab count is polled rather than read once, because the tabs may not be present yet
        // when the screen has just been set up.
        waitUntil(() -> tabs.getChildCount() > 0);
        System.out.println("Tabs: " + tabs.getChildCount());
        // the home feed's rows, which come over the network
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        // Reads the data size from BaseQuickAdapter, so rows count only once the feed response has
        // been applied. The adapter may still be null before that.
        waitUntil(() -> feed.getAdapter() != null && ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().size() > 0);
        // Gives further network responses real time to arrive. The next line then runs the
        // main-thread work they posted.
        Thread.sleep(1500);
        // A condition that is already true makes waitUntil idle the main looper exactly once.
        waitUntil(() -> true);
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Skips invisible and gone views together with all their children, so hidden content is
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
