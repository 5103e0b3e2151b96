/*
 * Covers the whole-book unlock screen, reached from the last "more" row of the chapter sheet,
 * against the fake server. The first test unlocks a book by watching reward videos one at a time,
 * each reported to add_video_num and counted per book by the server. The second test sets that
 * count on the server directly. Both end on the download web page; afterwards the book's locked
 * chapters open without a video and the sheet's "more" starts nothing.
 */
package com.quarevik.misdeed.cartoon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quarevik.misdeed.cartoon.dialog.ChaptersDialog;
import com.quarevik.misdeed.cartoon.dialog.DecAllChapterDialog;
import com.quarevik.misdeed.game.WebBaseActivity;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class MoreChapterTest extends ComicTest {

    @Test
    public void watchedVideosUnlockTheWholeBook() throws Exception {
        // The config flag is set on the server data before startMain so the app reads it at start.
        server.getData().getAsJsonObject("config").addProperty("is_youxun", "YX");
        startMain();
        DetailsBaseActivity details = openDetails("2");
        tapMoreChapters(details);
        MoreChapterBaseActivity more = next(MoreChapterBaseActivity.class);
        assertEquals(comic("2").get("intro").getAsString(), ((TextView) more.findViewById(R.id.book_tv_desp)).getText().toString());
        // two videos are needed: after the first the next tap plays another one
        for (int watched = 1; watched <= 2; watched++) {
            more.findViewById(R.id.book_unlock).performClick();
            watchVideo(false);
            idleFor(1000);
            // the count is reported, then the status is read back
            Dialog loading = ShadowDialog.getLatestDialog();
            // The dialog shown while the count is reported must close before the server's count is
            // checked.
            waitUntil(() -> !loading.isShowing());
            Map<String, String> counted = last("add_video_num");
            assertEquals("2", counted.get("book_id"));
            assertEquals("3", counted.get("type"));
            // The server keeps one count per book, and it must match the loop's pass: 1, then 2.
            assertEquals(watched, (int) user().bookVideos.get("2"));
        }
        // unlocked: the next tap offers the download page instead of a video
        more.findViewById(R.id.book_unlock).performClick();
        // Once the count is reached, the unlock button asks first, and only the positive button
        // leads on.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDownloadPage(nextIntent());
        // and the book's locked chapters now open at once
        tapRow(strip(details), 2);
        // Row 2 of comic 2 opens the reader at once with chapter "203" reported, because the book
        // is now unlocked.
        assertEquals("2", next(PreviewBaseActivity.class).getIntent().getStringExtra("id"));
        assertEquals("203", last("cartoon_chapter").get("chapter_id"));
    }

    @Test
    public void theBookGoesOnOnceTheServerCountsEnoughVideos() throws Exception {
        startMain();
        DetailsBaseActivity details = openDetails("2");
        tapMoreChapters(details);
        MoreChapterBaseActivity more = next(MoreChapterBaseActivity.class);
        // the videos counted for the book reach the number needed
        user().bookVideos.put("2", 2);
        more.findViewById(R.id.book_unlock).performClick();
        DecAllChapterDialog dialog = (DecAllChapterDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The unlock dialog closes by itself once the status is read, with no button pressed.
        waitUntil(() -> !dialog.isShowing());
        assertDownloadPage(nextIntent());

        // the chapter sheet's "more" opens nothing for an unlocked book
        tapMoreChapters(details);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // Nothing was started after the sheet's "more", so the queue of started activities is
        // empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void tapMoreChapters(DetailsBaseActivity details) {
        details.findViewById(R.id.btn_chapter).performClick();
        ChaptersDialog sheet = (ChaptersDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.dialog_chapters);
        // The sheet's last row holds the "more" control, and tapping it also closes the sheet.
        row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.root_more).performClick();
        assertFalse(sheet.isShowing());
    }

    private void assertDownloadPage(Intent intent) {
        assertEquals(WebBaseActivity.class.getName(), intent.getComponent().getClassName());
        // Only the end of the path is checked, so the host part of the URL may follow whatever
        // HostManager holds.
        assertTrue(intent.getStringExtra("url").endsWith("/web/down.html"));
    }
}
