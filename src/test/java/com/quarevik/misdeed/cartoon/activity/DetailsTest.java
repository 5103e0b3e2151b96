/*
 * Drives the comic details screen against the fake server that ComicTest provides, checking what
 * the screen shows against the server's JSON and which requests its buttons send. Each test calls
 * startMain, opens a details screen by comic id, then clicks views and uses waitUntil for the
 * reloads the screen starts. The helpers text, icon and nameColor turn a TextView, an ImageView's
 * drawable and a chapter row's name colour into plain values the assertions can compare.
 */
package com.quarevik.misdeed.cartoon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarevik.misdeed.cartoon.dialog.ChaptersDialog;
import com.quarevik.misdeed.cartoon.view.RecommendsView;
import com.quarevik.misdeed.net.HostManager;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

public class DetailsTest extends ComicTest {

    @Test
    public void detailsShowTheComicAndOpenItsChapters() throws Exception {
        startMain();
        // Comics "1" and "2" go through the same checks, so the screen is checked against two
        // different server records in one run.
        for (String id : new String[]{"1", "2"}) {
            JsonObject comic = comic(id);
            DetailsBaseActivity details = openDetails(id);
            assertEquals(comic.get("title").getAsString(), text(details, R.id.tv_name));
            assertEquals(comic.get("intro").getAsString(), text(details, R.id.tv_desc));
            ViewGroup tags = details.findViewById(R.id.categorys);
            JsonArray category = comic.getAsJsonArray("category");
            assertEquals(category.size(), tags.getChildCount());
            // Only the second tag's text is compared, so this assumes each of these comics has at
            // least two categories; the count check above already ties the number of tag views to
            // the category array.
            assertEquals(category.get(1).getAsJsonObject().get("title").getAsString(), ((TextView) tags.getChildAt(1)).getText().toString());
            JsonArray chapters = comic.getAsJsonArray("chapters");
            assertEquals(chapters.size(), strip(details).getAdapter().getItemCount());
            assertEquals(comic.getAsJsonArray("comment").size(), ((RecyclerView) details.findViewById(R.id.chat_recycler)).getAdapter().getItemCount());
            // Recommendations arrive after the rest of the screen, so the loop waits for them
            // before tapping a chapter.
            waitUntil(() -> ((RecommendsView) details.findViewById(R.id.recommend)).hasData());

            tapRow(strip(details), 0);
            PreviewBaseActivity reader = next(PreviewBaseActivity.class);
            // Tapping the first strip row reports that chapter's id to cartoon_chapter, and the
            // reader is started with the comic id as its "id" extra.
            assertEquals(chapters.get(0).getAsJsonObject().get("id").getAsString(), last("cartoon_chapter").get("chapter_id"));
            assertEquals(id, reader.getIntent().getStringExtra("id"));
        }
        // This runs after both comics were opened, so it reads the last cartoon_like request sent
        // during the loop.
        assertEquals("2", last("cartoon_like").get("scene"));
    }

    @Test
    public void followAndLikeToggleOnTheServer() throws Exception {
        startMain();
        DetailsBaseActivity details = openDetails("3");
        // The count is taken before any toggle so the final wait can require two more follow-list
        // loads than were already made.
        int followLists = server.getRequests("cartoon_follow_list").size();
        // The first pass turns follow and like on and the second turns them off again, so each
        // button is checked in both directions and comic "3" ends unfollowed.
        for (boolean on : new boolean[]{true, false}) {
            details.findViewById(R.id.btn_follow).performClick();
            // The icon is compared by the drawable resource it was created from, chosen here for
            // the state the click should reach.
            int followIcon = on ? R.drawable.iqpbb_omq_nftfye_pkmkpd_follow : R.drawable.follow_ldrgxf_ckjn_wxpce_cvnjl_false;
            waitUntil(() -> icon(details, R.id.ic_follow_status) == followIcon);
            // The server's record of the user is read only after the icon changed, so both the
            // client and the server must reflect the new state.
            assertEquals(on, user().follows.contains("3"));
            details.findViewById(R.id.btn_like).performClick();
            int likeIcon = on ? R.drawable.fsjkcv_pbwsc_otr_hmndil_like : R.drawable.like_vidfgk_uuzg_fkmda_fiyvu_false;
            waitUntil(() -> icon(details, R.id.iv_like) == likeIcon);
            assertEquals(on, user().likes.contains("3"));
        }
        // the followed tab reloads after each change
        waitUntil(() -> server.getRequests("cartoon_follow_list").size() >= followLists + 2);
    }

    @Test
    public void readChaptersAreMarkedAndContinueReadingAndTheSheetOpenChapters() throws Exception {
        startMain();
        DetailsBaseActivity details = openDetails("3");
        for (int i = 0; i < 2; i++) {
            tapRow(strip(details), i);
            next(PreviewBaseActivity.class);
            // opening the reader reloads the details with the new record
            String read = "30" + (i + 1);
            // The tag of the "continue reading" view holds the id of the last chapter read: i = 0
            // gives "301" and i = 1 gives "302".
            waitUntil(() -> read.equals(details.findViewById(R.id.tv_last_chapter).getTag()));
        }
        RecyclerView strip = strip(details);
        // After reading 301 and then 302, a read row is grey, the last read row is orange and
        // selected, and an unread row keeps the dark colour.
        assertEquals(Color.parseColor("#CCCCCC"), nameColor(strip, 0));
        assertEquals(Color.parseColor("#FF7800"), nameColor(strip, 1));
        assertEquals(Color.parseColor("#333333"), nameColor(strip, 2));
        assertTrue(row(strip, 1).findViewById(R.id.item_root_item).isSelected());

        details.findViewById(R.id.tv_last_chapter).performClick();
        // Clearing the tag lets the wait below pass only when the reload started by this reader
        // sets it again, not on the value left from before.
        details.findViewById(R.id.tv_last_chapter).setTag(null);
        next(PreviewBaseActivity.class);
        assertEquals("302", last("cartoon_chapter").get("chapter_id"));
        // a sheet tap is dropped until the reload that the reader started is handled
        waitUntil(() -> "302".equals(details.findViewById(R.id.tv_last_chapter).getTag()));

        details.findViewById(R.id.btn_chapter).performClick();
        ChaptersDialog sheet = (ChaptersDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        tapRow(sheet.findViewById(R.id.dialog_chapters), 2);
        assertFalse(sheet.isShowing());
        next(PreviewBaseActivity.class);
        assertEquals("303", last("cartoon_chapter").get("chapter_id"));
    }

    @Test
    public void anEmptyIdClosesAndAFailedLoadRetriesFromTheErrorView() throws Exception {
        startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsBaseActivity.class);
        intent.putExtra("id", "");
        assertTrue(launch(intent).isFinishing());

        int closedPort;
        // Binding port 0 gets a free port from the system; closing the socket at once leaves
        // nothing listening there, so the details request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HostManager.getInstance().setNewHost("127.0.0.1:" + closedPort);
        intent.putExtra("id", "4");
        DetailsBaseActivity details = (DetailsBaseActivity) launch(intent);
        View loading = details.findViewById(R.id.loading_view);
        // The status icon inside the loading view appears once the load has failed, and the
        // loading view itself stays visible as the error view.
        waitUntil(() -> loading.findViewById(R.id.view_ic_status).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.getVisibility());

        HostManager.getInstance().setNewHost("127.0.0.1:" + server.getPort());
        // With the host pointed back at the fake server, tapping the error view retries the load,
        // and the view goes away once the comic arrives.
        loading.performClick();
        waitUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(comic("4").get("title").getAsString(), text(details, R.id.tv_name));
    }

    private static String text(DetailsBaseActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * shadowOf gives the resource id a Robolectric drawable was created from, which is how the
     * follow and like icons are told apart.
     */
    private static int icon(DetailsBaseActivity details, int id) {
        return shadowOf(((ImageView) details.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int nameColor(RecyclerView strip, int position) {
        return ((TextView) row(strip, position).findViewById(R.id.item_name)).getCurrentTextColor();
    }
}
