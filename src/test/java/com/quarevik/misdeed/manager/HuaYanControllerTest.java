/*
 * Checks how HuaYanController turns link strings into started screens, first through taps on the
 * home tab's feed (tab 0) and then by calling HuaYanController.start directly. The home test edits
 * the server's comics data before the tab loads so that items carry an in-app link, a relative web
 * path or no link. It then taps banners, the bixue row and a section's items in turn, reading each
 * resulting intent with started(). assertStarted checks the target class, the
 * FLAG_ACTIVITY_NEW_TASK flag and one string extra, and returns the intent for further checks.
 */
package com.quarevik.misdeed.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.quarevik.misdeed.cartoon.activity.CategoryBaseActivity;
import com.quarevik.misdeed.cartoon.activity.ChargeActivity;
import com.quarevik.misdeed.cartoon.activity.DetailsBaseActivity;
import com.quarevik.misdeed.cartoon.activity.RecommendsBaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonMoreAdapter;
import com.quarevik.misdeed.cartoon.fragment.NewCartoonFragment;
import com.quarevik.misdeed.game.WebBaseActivity;
import com.quarevik.misdeed.index.view.MainTabs;
import com.quarevik.misdeed.task.TaskBaseActivity;
import com.quarevik.misdeed.task.TaskBaseCpaActivity;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;

/** Links of the home feed and a section's "more"; the router's choice of screen. */
@SuppressWarnings("unchecked")
public class HuaYanControllerTest extends MainTabs {

    @Test
    public void homeLinksOpenTheScreensTheyName() throws Exception {
        // The jump_url properties must be set before startTab, since the feed reads the server
        // data when it loads; item 0 gets an in-app link of type 103 and item 1 a relative web
        // path.
        JsonArray comics = server.getData().getAsJsonArray("comics");
        comics.get(0).getAsJsonObject().addProperty("jump_url", HuaYanController.SCHEME_PREFIX + "jump?type=103&title=Action");
        comics.get(1).getAsJsonObject().addProperty("jump_url", "/web/sample.html");
        NewCartoonFragment home = startTab(0, NewCartoonFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // clearStarted drops intents started while loading, so each started() below returns the
        // intent from the latest click.
        clearStarted();

        // banners: the first has no link and opens its details, the second opens its web link
        ViewGroup pages = (ViewGroup) ((ViewGroup) rowAt(list, 0).findViewById(R.id.view_index_banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        // Banner 0 carries no link, so the tap falls back to the details screen with that comic's
        // id "1".
        assertStarted(DetailsBaseActivity.class, "id", "1");
        pages.getChildAt(1).performClick();
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The web banner leaves the app through ACTION_VIEW, with its path joined to
        // server.getBaseUrl() so a relative path becomes a full address.
        assertEquals(server.getBaseUrl() + "/web/banner.html", intent.getDataString());

        // the "bixue" row shows and opens the ranking screen through its in-app link (type 102)
        View bixue = rowAt(list, 1);
        // A zero height would mean the row is laid out but collapsed, so a positive height proves
        // it is shown.
        assertTrue(bixue.getHeight() > 0);
        bixue.performClick();
        assertStarted(ChargeActivity.class, null, null);

        // section items: an in-app link, a web link, no link
        View section = rowAt(list, 3);
        // Unlike the banner, the section's web item opens WebBaseActivity inside the app, again
        // with the base URL prefixed; the item without a link opens details for id "3".
        RecyclerView books = section.findViewById(R.id.item_recycler_view);
        books.getChildAt(0).performClick();
        assertStarted(CategoryBaseActivity.class, "title", "Action");
        books.getChildAt(1).performClick();
        assertStarted(WebBaseActivity.class, "url", server.getBaseUrl() + "/web/sample.html");
        books.getChildAt(2).performClick();
        assertStarted(DetailsBaseActivity.class, "id", "3");

        // "more" opens the section's list (type and title) with its first page from cartoon_list
        section.findViewById(R.id.item_btn_more).performClick();
        intent = assertStarted(RecommendsBaseActivity.class, "type", "1");
        assertEquals("Hot picks", intent.getStringExtra("title"));
        // launch runs the intent's screen; the test waits for the adapter to fill, then checks
        // that the first cartoon_list request sent the intent's type "1" as data_type.
        RecyclerView more = launch(intent).findViewById(R.id.cat_recycler_view);
        waitUntil(() -> ((CartoonMoreAdapter) more.getAdapter()).getData().size() > 0);
        assertEquals("1", server.getRequests("cartoon_list").get(0).get("data_type"));
        assertEquals("Sample Comic 1", ((CartoonMoreAdapter) more.getAdapter()).getData().get(0).getTitle());
    }

    /** The link types the home feed's links above do not take. */
    @Test
    public void routerOpensTheScreenOfTheLinkType() throws Exception {
        // Each row holds the link, the expected screen, and the extra key and value for
        // assertStarted, where a null key skips the extra check.
        String jump = HuaYanController.SCHEME_PREFIX + "jump?type=";
        Object[][] links = {
                {jump + "101&id=5", DetailsBaseActivity.class, "id", "5"},
                // the section type as "type", the extra RecommendsBaseActivity reads
                {jump + "104&data_type=2&title=New", RecommendsBaseActivity.class, "type", "2"},
                {jump + "105&position=3", TaskBaseActivity.class, null, null},
                {jump + "106&package_name=com.example.sampleapp&path=/files/demo.apk&step=2", TaskBaseCpaActivity.class, "step", "2"},
        };
        for (Object[] link : links) {
            HuaYanController.start((String) link[0]);
            Intent intent = assertStarted((Class<? extends Activity>) link[1], (String) link[2], (String) link[3]);
            // Type 105 passes its position as an int extra rather than a string, so it is read
            // with getIntExtra; the default -1 makes a missing extra fail.
            if (link[1] == TaskBaseActivity.class) {
                assertEquals(3, intent.getIntExtra("position", -1));
            }
        }
        // an unknown type, an empty link or another scheme opens nothing
        HuaYanController.start(jump + "999");
        HuaYanController.start("");
        HuaYanController.start("ftp://example.com/file");
        assertNull(started());
    }

    private static Intent assertStarted(Class<? extends Activity> screen, String key, String value) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Every route must set FLAG_ACTIVITY_NEW_TASK; the bit test passes whatever other flags
        // are also set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        if (key != null) {
            assertEquals(value, intent.getStringExtra(key));
        }
        return intent;
    }
}
