/*
 * Tests reward videos started through PlayManager.startPlay, whose observable hands back one
 * PostConfig per play, or null on failure, collected into a list. The public static helpers are
 * shared with other tests: started finds the RewardBaseActivity intent, startReward runs it,
 * adView waits for the ad overlay added over the content view, and watch closes it. The first test
 * plays twice, checking the tip toast, a single check_video_num report with num "1", click
 * recording, and the loading state of the second play. The second test empties ad_reward and
 * expects the error view and a null result.
 */
package com.quarevik.misdeed.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardVideoTest extends AppTest {

    /** Skips other screens the app started meanwhile and returns the intent that starts cls. */
    public static Intent started(Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // Intents are taken in start order, and those for other classes are discarded, so a
            // later call cannot find them again.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the reward screen PlayManager has just started. */
    public static ActivityController<RewardBaseActivity> startReward() throws Exception {
        return Robolectric.buildActivity(RewardBaseActivity.class, started(RewardBaseActivity.class)).setup();
    }

    /** The ad stand-in's overlay on the reward screen. */
    public static ViewGroup adView(RewardBaseActivity reward) throws Exception {
        ViewGroup content = reward.findViewById(android.R.id.content);
        // The overlay is added as a later child of the content view, so more than one child means
        // it has arrived, and the last child is taken.
        waitUntil(() -> content.getChildCount() > 1);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** Watches the ad, taps it if asked, closes it with its close mark, and lets the screen go. */
    public static void watch(ActivityController<RewardBaseActivity> reward, boolean click) throws Exception {
        ViewGroup ad = adView(reward.get());
        shadowOf(Looper.getMainLooper()).idle();
        if (click) {
            ad.performClick();
        }
        // The overlay's first child is treated as its close mark; tapping it must finish the
        // screen before the controller takes the screen through pause, stop and destroy.
        ad.getChildAt(0).performClick();
        assertTrue(reward.get().isFinishing());
        reward.pause().stop().destroy();
    }

    private List<PostConfig> play(String scene, int window) {
        List<PostConfig> results = new ArrayList<>();
        // The subscription is made before the reward screen starts, and each result is added to
        // the list, so a test can read the list once watch returns.
        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, scene, window, null).subscribe(results::add);
        return results;
    }

    private int reports() {
        int n = 0;
        for (Map<String, String> p : server.getRequests("check_video_num")) {
            // Only requests with num "1" count, so other check_video_num calls do not raise the
            // report count.
            n += "1".equals(p.get("num")) ? 1 : 0;
        }
        return n;
    }

    private JsonObject config() {
        return server.getData().getAsJsonObject("config");
    }

    @Test
    public void rewardVideoShowsTipReportsAndHandsBackTheResult() throws Exception {
        startMain();
        List<PostConfig> first = play(AdConstance.SCENE_VIP, 1);
        ActivityController<RewardBaseActivity> reward = startReward();
        adView(reward.get());
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text);
        // For the VIP scene, the tip toast must carry the config's video_ad_popup.super_user text.
        assertEquals(config().getAsJsonObject("video_ad_popup").get("super_user").getAsString(), tip.getText().toString());
        waitUntil(() -> reports() == 1);
        watch(reward, true);
        assertEquals(1, first.size());
        assertEquals("1", first.get(0).getIs_click());
        // is_click "1" records the tap made by watch(reward, true).
        assertTrue(first.get(0).getAd_code().startsWith("topon_reward_"));

        // the closed ad is not kept, so the next one loads first
        List<PostConfig> second = play(AdConstance.SCENE_CHAPTER, 0);
        reward = startReward();
        // A visible progress bar and an invisible close mark show the second ad is still loading
        // when its screen starts.
        assertEquals(View.VISIBLE, reward.get().findViewById(R.id.view_pg_bar).getVisibility());
        assertEquals(View.INVISIBLE, reward.get().findViewById(R.id.tv_close).getVisibility());
        watch(reward, false);
        assertEquals("0", second.get(0).getIs_click());
    }

    @Test
    public void emptyAdConfigShowsErrorAndHandsBackFailure() throws Exception {
        config().getAsJsonObject("ad_code_config").add("ad_reward", new JsonArray());
        startMain();
        List<PostConfig> results = play(AdConstance.SCENE_VIP, 1);
        ActivityController<RewardBaseActivity> reward = startReward();
        assertEquals(View.VISIBLE, reward.get().findViewById(R.id.view_ic_status).getVisibility());
        // A single content child means no ad overlay was added; closing through tv_close then
        // hands back exactly one null result.
        assertEquals(1, ((ViewGroup) reward.get().findViewById(android.R.id.content)).getChildCount());
        reward.get().findViewById(R.id.tv_close).performClick();
        reward.pause().stop().destroy();
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
