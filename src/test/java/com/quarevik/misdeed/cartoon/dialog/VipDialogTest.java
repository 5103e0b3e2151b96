package com.quarevik.misdeed.cartoon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.index.view.MainActivity;
import com.quarevik.misdeed.index.view.WelcomeActivity;
import com.quarevik.misdeed.mob.RewardVideoTest;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.SharedPreferences;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class VipDialogTest extends AppTest {

    /** Starts the app as startMain does, keeping MainActivity's lifecycle in hand. */
    public static ActivityController<MainActivity> startMainController() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class, RewardVideoTest.started(MainActivity.class)).setup();
    }

    public static SuperUser shownVipDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SuperUser && dialog.isShowing() ? (SuperUser) dialog : null;
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long[] counters() {
        String[] saved = SharedPreferences.getInstance().getString("a").split(",");
        return new long[]{Long.parseLong(saved[0]), Long.parseLong(saved[1]), Long.parseLong(saved[2])};
    }

    @Test
    public void vipDialogComesAfterStopNumAndItsVideoMakesTheUserVip() throws Exception {
        server.getData().addProperty("config_book_num", "1");
        ActivityController<MainActivity> main = startMainController();
        SharedPreferences.getInstance().putString("a", "");
        // config vip_num_config.stop_num is "30"
        idleFor(29);
        assertNull(shownVipDialog());
        idleFor(1);
        SuperUser dialog = shownVipDialog();
        assertNotNull(dialog);

        // the counters start from config init_number_people and go up every second
        String[] init = server.getData().getAsJsonObject("config").get("init_number_people").getAsString().split(",");
        long[] first = counters();
        idleFor(2);
        long[] later = counters();
        for (int i = 0; i < 3; i++) {
            assertTrue(first[i] > Long.parseLong(init[i]));
            assertTrue(later[i] > first[i]);
        }

        // an expired VIP first: the expired dialog's button plays the video again (no reward task in its place)
        server.getData().remove("reward_tasks");
        server.getUser(SubscriberManager.getInstance().getUserid()).vipExpired = true;
        dialog.findViewById(R.id.el_init).performClick();
        main.pause();
        RewardVideoTest.watch(RewardVideoTest.startReward(), false);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SuperInvalidDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        RewardVideoTest.watch(RewardVideoTest.startReward(), false);
        waitUntil(() -> !dialog.isShowing());
        assertEquals(2, server.getRequests("cartoon_adv").size());
        assertTrue(server.getUser(SubscriberManager.getInstance().getUserid()).vip);
        assertTrue(SubscriberManager.getInstance().isBookSuperUser());

        main.resume();
        idleFor(30);
        assertNull(shownVipDialog());
    }
}
