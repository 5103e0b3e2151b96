/*
 * Shared helpers for tests of comic details, reading and unlocking. They open a comic's details,
 * follow and run the activities the app starts, lay out a list to reach a row, and play through a
 * reward video. Other helpers read the backend's side: the record for the app's current user, a
 * comic from the server data, and the last parameters sent to an endpoint.
 */
package com.quarevik.misdeed.cartoon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.mob.mob.AdLogger;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.torririx.endurance.misdeed.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Steps shared by the comic details, reader and unlock tests. */
public abstract class ComicTest extends AppTest {

    /** Opens the details of a comic as a list item tap builds the intent, and waits for them to load. */
    protected DetailsBaseActivity openDetails(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        DetailsBaseActivity details = (DetailsBaseActivity) launch(intent);
        // The details count as loaded once the loading view is gone.
        waitUntil(() -> details.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return details;
    }

    /** Keeps the video flows free of the sample server's reward task, which would replace the second video. */
    @Before
    public void noRewardTask() {
        // JUnit calls a superclass's @Before methods first, so AppTest's startBackend has already
        // set server.
        server.getData().remove("reward_tasks");
    }

    /** Ends the ad log uploader's thread, which would keep the test JVM from exiting. */
    @After
    public void stopAdLogger() {
        // JUnit runs this before AppTest's stopBackend, which also calls onDestroy.
        AdLogger.getInstance().onDestroy();
    }

    /** The intent of the next activity the app starts, not run; null when none comes in time. */
    protected static Intent nextIntent() throws Exception {
        final Intent[] next = new Intent[1];
        try {
            // getNextStartedActivity removes the intent from the started list, so a later call
            // will not see it again.
            waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            return null;
        }
        return next[0];
    }

    /** The next activity the app starts, checked for its class, and run. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> cls) throws Exception {
        Activity next = nextActivity();
        // A missing activity compares as null, so the failure message shows the expected class
        // against null.
        assertEquals(cls, next == null ? null : next.getClass());
        return (T) next;
    }

    /** The list row at an adapter position, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling first brings the adapter position into the range that gets laid out.
        list.scrollToPosition(position);
        // A 4000 px square leaves room for many rows at once. Without a layout pass, the holder
        // lookup would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        // Still null, which causes a NullPointerException, when the position is not laid out, for
        // example when it is beyond the adapter's count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    protected static RecyclerView strip(DetailsBaseActivity details) {
        return details.findViewById(R.id.chapter_recycler);
    }

    /**
     * Plays the reward video the app has started, as a user does: waits for the ad stand-in's
     * overlay, taps it when asked, then taps its close mark.
     */
    protected static void watchVideo(boolean tapAd) throws Exception {
        Intent intent = nextIntent();
        // Checks the started activity's class name before running it, so a different screen fails
        // here instead of later.
        assertEquals(RewardBaseActivity.class.getName(), intent == null ? null : intent.getComponent().getClassName());
        ActivityController<RewardBaseActivity> reward = Robolectric.buildActivity(RewardBaseActivity.class, intent).setup();
        ViewGroup content = reward.get().findViewById(android.R.id.content);
        // The ad overlay counts as shown once the content view holds more than the screen's own
        // layout.
        waitUntil(() -> content.getChildCount() > 1);
        // The overlay is the last child added to the content view.
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        if (tapAd) {
            ad.performClick();
        }
        ad.getChildAt(0).performClick();
        // The close tap must finish the reward screen at once.
        assertTrue(reward.get().isFinishing());
        // Takes the screen through the rest of its lifecycle so that its teardown runs as it would
        // on a device.
        reward.pause().stop().destroy();
    }

    /** Runs the main looper's tasks due within the given time (the app's short delays). */
    protected static void idleFor(long millis) {
        // Advances the paused main looper's clock, so tasks posted with a delay of up to millis
        // run without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected BackendServer.User user() {
        // The backend's record for the user id the app is using now.
        return server.getUser(SubscriberManager.getInstance().getUserid());
    }

    protected JsonObject comic(String id) {
        // A linear search by id string over the comics array, returning null when no comic
        // matches.
        for (com.google.gson.JsonElement e : server.getData().getAsJsonArray("comics")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The params of the last call to an endpoint. */
    protected Map<String, String> last(String endpoint) {
        List<Map<String, String>> calls = server.getRequests(endpoint);
        // Null when the endpoint was never called.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }
}
