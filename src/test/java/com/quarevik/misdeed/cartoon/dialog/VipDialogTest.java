/*
 * Tests the VIP dialog that MainActivity shows after a set time: its rising counters, its
 * reward-video path through the VIP-expired dialog, and how a chip in its tips text is drawn.
 * startMainController starts the app as startMain does but returns the controller, so a test can
 * pause and resume MainActivity. shownVipDialog returns the VIP dialog only while it is shown, and
 * idleFor runs the main looper for whole seconds. counters reads the three comma-separated numbers
 * stored under "a".
 */
package com.quarevik.misdeed.cartoon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.google.gson.JsonObject;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.cartoon.view.CustomAttributeTextView;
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

    /**
     * Needs at least three comma-separated longs under "a"; the tests read them only after the
     * dialog is shown.
     */
    private static long[] counters() {
        String[] saved = SharedPreferences.getInstance().getString("a").split(",");
        return new long[]{Long.parseLong(saved[0]), Long.parseLong(saved[1]), Long.parseLong(saved[2])};
    }

    @Test
    public void vipDialogComesAfterStopNumAndItsVideoMakesTheUserVip() throws Exception {
        server.getData().addProperty("config_book_num", "1");
        ActivityController<MainActivity> main = startMainController();
        // Emptying "a" right after start lets the counters begin again from the config values
        // checked below.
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
            // Every counter is above its start value, and two more seconds raise each one again.
            assertTrue(first[i] > Long.parseLong(init[i]));
            assertTrue(later[i] > first[i]);
        }

        // an expired VIP first: the expired dialog's button plays the video again (no reward task in its place)
        server.getData().remove("reward_tasks");
        server.getUser(SubscriberManager.getInstance().getUserid()).vipExpired = true;
        dialog.findViewById(R.id.el_init).performClick();
        // MainActivity is paused for the video and resumed only for the final check.
        main.pause();
        RewardVideoTest.watch(RewardVideoTest.startReward(), false);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SuperInvalidDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        RewardVideoTest.watch(RewardVideoTest.startReward(), false);
        waitUntil(() -> !dialog.isShowing());
        // One cartoon_adv report is sent per video watched: the first met the expired VIP and the
        // second made the user VIP.
        assertEquals(2, server.getRequests("cartoon_adv").size());
        assertTrue(server.getUser(SubscriberManager.getInstance().getUserid()).vip);
        assertTrue(SubscriberManager.getInstance().isBookSuperUser());

        main.resume();
        // With the user now VIP, another 30 seconds after resuming bring no new dialog.
        idleFor(30);
        assertNull(shownVipDialog());
    }

    /** A chip of deblocking.text_attribute draws its text in its own colour, keeping the view's smoothing and typeface. */
    @Test
    public void tipsChipDrawsItsTextInItsColour() throws Exception {
        JsonObject chip = server.getData().getAsJsonObject("config").getAsJsonObject("deblocking")
                .getAsJsonObject("text_attribute").getAsJsonArray("attributes").get(0).getAsJsonObject();
        // The chip's colour is set in the server config before start, so the dialog's text is
        // built with it.
        chip.addProperty("text_color", "#2196F3");
        startMainController();
        // The dialog is open after 30 seconds, the same timing the first test checks.
        idleFor(30);
        CustomAttributeTextView tips = shownVipDialog().findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        ReplacementSpan span = text.getSpans(0, text.length(), ReplacementSpan.class)[0];
        // A copy of the view's paint with a different typeface shows whether the span keeps the
        // typeface it is given.
        TextPaint paint = new TextPaint(tips.getPaint());
        paint.setTypeface(Typeface.MONOSPACE);
        // getSize runs before draw, as a layout calls them, over the first three characters of the
        // text.
        span.getSize(paint, text, 0, 3, null);
        span.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)), text, 0, 3, 0, 0, 50, 100, paint);
        // The paint passed to draw is read afterwards, so these checks see what the span left set
        // on it: its own colour, with smoothing on and the given typeface kept.
        assertEquals(Color.parseColor("#2196F3"), paint.getColor());
        assertTrue(paint.isAntiAlias());
        assertEquals(Typeface.MONOSPACE, paint.getTypeface());
        shownVipDialog().dismiss();
    }
}
