/*
 * Follows the deep link type=102 from the running app to the ranking list and checks what a VIP
 * user and a non-VIP user get. With the device id "vip-device", ChargeActivity plays a reward
 * video, finishes and starts the list. The list loads cartoon_blood_list pages in the server's
 * ranking order, reloads page 1 on pull and asks for page 2 at the end. A user without that id
 * gets only the VIP dialog, whose close button finishes the screen without starting the video or
 * the list.
 */
package com.quarevik.misdeed.cartoon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.dialog.SuperUser;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.mob.RewardVideoTest;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankingTest extends AppTest {

    /**
     * Returns every recorded cartoon_blood_list request in order: index 0 is the first load, 1 the
     * refresh and 2 the next page.
     */
    private List<Map<String, String>> pages() {
        return server.getRequests("cartoon_blood_list");
    }

    @Test
    public void rankingLinkPlaysVideoThenListsRankedComicsThatOpenDetails() throws Exception {
        // The device id is stored before startMain so it is in place for the first requests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "vip-device");
        startMain();
        HuaYanController.start("://jump?type=102");
        Activity charge = launch(RewardVideoTest.started(ChargeActivity.class));
        RewardVideoTest.watch(RewardVideoTest.startReward(), false);
        assertTrue(charge.isFinishing());
        Activity list = launch(RewardVideoTest.started(ChargeListBaseActivity.class));

        RecyclerView rows = list.findViewById(R.id.cat_recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Waits for both the data and the laid-out rows, since the badge check below reads the
        // first child view.
        waitUntil(() -> adapter.getData().size() > 0 && rows.getChildCount() > 0);
        List<String> ranking = new ArrayList<>();
        for (JsonElement id : server.getData().getAsJsonArray("ranking")) {
            ranking.add(id.getAsString());
        }
        List<String> shown = new ArrayList<>();
        for (Object item : adapter.getData()) {
            shown.add(((CartoonItem) item).getId());
        }
        // The list keeps the server's ranking order exactly, item for item.
        assertEquals(ranking, shown);
        ImageView badge = rows.getChildAt(0).findViewById(R.id.item_book_status);
        assertEquals(R.drawable.status_fkcgo_zokoqm_wamncd_gltfj_vip, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // pull to refresh loads page 1 again in place of the rows
        List<?> before = adapter.getData();
        // SwipeRefreshLayout keeps its listener in a private field; calling onRefresh on it
        // directly acts as a pull without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.cat_swipe_refresh))).onRefresh();
        // The adapter receives a new list object on refresh, so a change of reference marks the
        // reload as done.
        waitUntil(() -> adapter.getData() != before);
        assertEquals("1", pages().get(1).get("page"));
        assertEquals(ranking.size(), adapter.getData().size());

        // the end of the list asks for the next page
        rows.scrollToPosition(ranking.size() - 1);
        waitUntil(() -> pages().size() == 3);
        assertEquals("2", pages().get(2).get("page"));

        rows.scrollToPosition(0);
        // After scrolling back, the first row must be bound again before it can be clicked.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = RewardVideoTest.started(DetailsBaseActivity.class);
        assertEquals(ranking.get(0), details.getStringExtra("id"));
    }

    @Test
    public void nonVipUsersGetOnlyTheVipDialogAndItsFirstCloseButtonClosesTheScreen() throws Exception {
        startMain();
        HuaYanController.start("://jump?type=102");
        Activity charge = launch(RewardVideoTest.started(ChargeActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SuperUser && dialog.isShowing());
        View close = dialog.findViewById(R.id.super_dialog_close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // config deblocking.show_close_display: the close buttons appear after that many seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(charge.isFinishing());
        Intent next;
        // Drains every activity started so far; none of them may be the reward screen or the
        // ranking list.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(RewardBaseActivity.class.getName())
                    || next.getComponent().getClassName().equals(ChargeListBaseActivity.class.getName()));
        }
    }
}
