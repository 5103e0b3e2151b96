/*
 * Tests the chapter reader: the pages it shows, what its footer's next and last buttons do, and
 * how locked chapters are opened from the reader and from the details strip. The comments in each
 * test name the server code a step meets: 4000 leads to a reward video, 0 to the VIP dialog and
 * 4100 to the VIP-expired dialog. The footer is the last item of the reader's page list. showing
 * returns the latest dialog only while it is shown, so waits on its type pass only for an open
 * dialog.
 */
package com.quarevik.misdeed.cartoon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarevik.misdeed.cartoon.bean.ChapterImage;
import com.quarevik.misdeed.cartoon.dialog.DecChapterTips;
import com.quarevik.misdeed.cartoon.dialog.SuperInvalidDialog;
import com.quarevik.misdeed.cartoon.dialog.SuperUser;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class PreviewTest extends ComicTest {

    @Test
    public void readerShowsPagesAndTurnsToTheNextChapter() throws Exception {
        startMain();
        DetailsBaseActivity details = openDetails("3");
        tapRow(strip(details), 0);
        PreviewBaseActivity reader = next(PreviewBaseActivity.class);
        String[] chapters = {"301", "302", "303"};
        // Each pass checks the current chapter's pages and then presses next; a new reader is
        // expected only while a following chapter exists.
        for (int i = 0; i < chapters.length; i++) {
            assertPages(reader, "3", chapters[i]);
            nextChapter(reader);
            if (i + 1 < chapters.length) {
                reader = next(PreviewBaseActivity.class);
                // Chapters opened by the footer's next button are reported with type "2".
                assertEquals("2", last("cartoon_chapter").get("type"));
                assertEquals(chapters[i + 1], last("cartoon_chapter").get("chapter_id"));
            }
        }
        // the last chapter's "next" opens the whole-book unlock screen
        assertEquals("3", next(MoreChapterBaseActivity.class).getIntent().getStringExtra("id"));
        // The footer's last button finishes the reader it sits in.
        footer(reader).findViewById(R.id.btn_chapter_last).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void nextChapterIdIsTheLocalNextAndItsTitleComesFromTheServer() throws Exception {
        startMain();
        DetailsBaseActivity details = openDetails("1");
        tapRow(strip(details), 1);
        PreviewBaseActivity reader = next(PreviewBaseActivity.class);
        // Row 1 of comic 1 is chapter 102, so the reader gets 103 as its next id along with the
        // server's title for it.
        assertEquals("103", reader.getIntent().getStringExtra("next_id"));
        assertEquals("Chapter 3", reader.getIntent().getStringExtra("next_title"));

        // the last chapter has no next title; its "next" opens the unlock screen for this book
        DetailsBaseActivity single = openDetails("9");
        tapRow(strip(single), 0);
        reader = next(PreviewBaseActivity.class);
        assertNull(reader.getIntent().getStringExtra("next_id"));
        // With no next chapter, the id extra is absent but the title extra is an empty string, so
        // the two cases are checked separately.
        assertEquals("", reader.getIntent().getStringExtra("next_title"));
        nextChapter(reader);
        MoreChapterBaseActivity more = next(MoreChapterBaseActivity.class);
        JsonObject comic = comic("9");
        assertEquals(comic.get("title").getAsString(), ((TextView) more.findViewById(R.id.book_tv_title)).getText().toString());
        assertEquals(comic.get("intro").getAsString(), ((TextView) more.findViewById(R.id.book_tv_desp)).getText().toString());
    }

    @Test
    public void lockedChaptersFollowTheServerCode() throws Exception {
        startMain();
        DetailsBaseActivity details = openDetails("1");
        tapRow(strip(details), 1);
        PreviewBaseActivity reader = next(PreviewBaseActivity.class);

        // 4000: a reward video, reported as chapter_adv type 2, then the chapter opens
        nextChapter(reader);
        watchVideo(true);
        // The reward flow finishes after a delay, so the looper runs on before the new reader is
        // looked for.
        idleFor(1200);
        reader = next(PreviewBaseActivity.class);
        Map<String, String> adv = last("chapter_adv");
        assertEquals("2", adv.get("type"));
        assertEquals("1", adv.get("book_id"));
        assertEquals("103", adv.get("chapter_id"));
        // The ad report names the book and the chapter it unlocked, with mark "1" here against "0"
        // for the VIP video below.
        assertEquals("1", adv.get("mark"));
        assertPages(reader, "1", "103");

        // 0: the VIP dialog
        nextChapter(reader);
        waitUntil(() -> showing() instanceof SuperUser);
        // The request for 104 was sent and was answered with the VIP dialog instead of a new
        // reader.
        assertEquals("104", last("cartoon_chapter").get("chapter_id"));
        showing().dismiss();

        // 4100: the VIP-expired dialog, whose video (chapter_adv type 1) makes the user VIP again
        user().vipExpired = true;
        nextChapter(reader);
        waitUntil(() -> showing() instanceof SuperInvalidDialog);
        showing().findViewById(R.id.dialog_submit).performClick();
        watchVideo(false);
        // The video's report makes the server set the user as VIP, so the same next tap then opens
        // 104.
        waitUntil(() -> user().vip);
        adv = last("chapter_adv");
        assertEquals("1", adv.get("type"));
        assertEquals("0", adv.get("mark"));
        nextChapter(reader);
        assertPages(next(PreviewBaseActivity.class), "1", "104");
    }

    @Test
    public void detailsRouteLockedChaptersByTheServerCode() throws Exception {
        startMain();
        DetailsBaseActivity details = openDetails("2");
        tapRow(strip(details), 1);
        // Row 1 of comic 2 is locked behind a video, so watching it opens the reader on 202.
        watchVideo(false);
        idleFor(1200);
        assertPages(next(PreviewBaseActivity.class), "2", "202");
        assertEquals("202", last("chapter_adv").get("chapter_id"));

        // Row 3 of comic 2 ends in the VIP dialog and row 4 of comic 1 in the expired one, the
        // same routing that applies in the reader.
        tapRow(strip(details), 3);
        waitUntil(() -> showing() instanceof SuperUser);
        showing().dismiss();

        DetailsBaseActivity first = openDetails("1");
        tapRow(strip(first), 4);
        waitUntil(() -> showing() instanceof SuperInvalidDialog);
        showing().findViewById(R.id.dialog_submit).performClick();
        watchVideo(true);
        waitUntil(() -> user().vip);
        assertEquals("1", last("chapter_adv").get("type"));
    }

    @Test
    public void onlyLockedChaptersShowTheTipsFirst() throws Exception {
        // Both flags are set on the server data before startMain so the app reads them at start.
        server.getData().getAsJsonObject("config").addProperty("is_youxun", "2");
        server.getData().getAsJsonObject("guide").addProperty("is_guide", "1");
        startMain();
        DetailsBaseActivity details = openDetails("1");
        tapRow(strip(details), 0);
        PreviewBaseActivity reader = next(PreviewBaseActivity.class);
        // the next chapter is free: read at once
        nextChapter(reader);
        reader = next(PreviewBaseActivity.class);
        assertEquals("102", last("cartoon_chapter").get("chapter_id"));
        // the next one is locked: the tips come first, then the request
        nextChapter(reader);
        waitUntil(() -> showing() instanceof DecChapterTips);
        // While the tips are open, no request for 103 has been sent; the last reported chapter is
        // still 102.
        assertEquals("102", last("cartoon_chapter").get("chapter_id"));
        showing().findViewById(R.id.dialog_submit).performClick();
        // Confirming the tips sends the request for 103.
        waitUntil(() -> "103".equals(last("cartoon_chapter").get("chapter_id")));

        // so do locked chapters of the details strip
        tapRow(strip(details), 3);
        waitUntil(() -> showing() instanceof DecChapterTips);
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so it is returned as null to keep the type
        // checks from matching it.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static View footer(PreviewBaseActivity reader) {
        RecyclerView pages = reader.findViewById(R.id.recycler_view);
        // The footer with the chapter buttons is the last adapter item and is read at that
        // position.
        return row(pages, pages.getAdapter().getItemCount() - 1);
    }

    private static void nextChapter(PreviewBaseActivity reader) {
        footer(reader).findViewById(R.id.btn_chapter_next).performClick();
    }

    /** The reader holds the pages the server has for the chapter. */
    private void assertPages(PreviewBaseActivity reader, String comicId, String chapterId) {
        JsonArray pages = null;
        // Scans all of the comic's chapters and keeps the pages array of the one whose id matches.
        for (com.google.gson.JsonElement e : comic(comicId).getAsJsonArray("chapters")) {
            if (chapterId.equals(e.getAsJsonObject().get("id").getAsString())) {
                pages = e.getAsJsonObject().getAsJsonArray("pages");
            }
        }
        RecyclerView view = reader.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        List<ChapterImage> shown = ((BaseQuickAdapter<ChapterImage, ?>) view.getAdapter()).getData();
        // Only the page count and the first page are compared; the shown path only has to end with
        // the server's img_path, so any prefix the app adds is allowed.
        assertEquals(pages.size(), shown.size());
        assertTrue(shown.get(0).getImg_path().endsWith(pages.get(0).getAsJsonObject().get("img_path").getAsString()));
    }
}
