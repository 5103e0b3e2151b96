/*
 * Checks the rows the home tab builds from new_index_list: their category codes, each section's
 * title and books, the ad rows, the banner carousel and refresh. The second test edits the
 * server's data between loads, removing sections, banners or the ad config. It reloads through the
 * status view or through pull, so each step checks the rows built from the changed response.
 */
package com.quarevik.misdeed.cartoon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarevik.misdeed.cartoon.adapter.CartoonAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonIndex;
import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.index.view.MainTabs;
import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab's feed from new_index_list. */
public class HomeFeedTest extends MainTabs {

    @Test
    public void homeTabShowsBannersSectionsAndAdRowsAndRefreshes() throws Exception {
        NewCartoonFragment home = startTab(0, NewCartoonFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        // More than one row means the response has been turned into rows.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // banner and "bixue" rows first, then the server's sections with ads at show_index "2,5"
        assertEquals(Arrays.asList("7", "8", "6", "1", "2", "6", "3", "4", "2"), categories(list));
        JsonArray sections = server.getData().getAsJsonArray("sections");
        // s counts sections only, so it skips the two ad rows while i walks rows 2 to 8.
        for (int i = 2, s = 0; i < 9; i++) {
            View row = rowAt(list, i);
            if (i == 2 || i == 5) {
                // the stand-in ad always fills
                assertEquals(1, ((ViewGroup) row.findViewById(R.id.ad_container)).getChildCount());
                continue;
            }
            // each section: its title and its books (page_size 6)
            JsonObject section = sections.get(s++).getAsJsonObject();
            JsonArray ids = section.getAsJsonArray("books");
            // The title is compared after Html.fromHtml, so markup in the server's title is not
            // shown as text.
            assertEquals(Html.fromHtml(section.get("title").getAsString()).toString(), text(row, R.id.item_name));
            RecyclerView books = row.findViewById(R.id.item_recycler_view);
            // A section with more than 6 books shows 6; one with fewer shows them all.
            assertEquals(Math.min(6, ids.size()), books.getAdapter().getItemCount());
            View first = books.getChildAt(0);
            // Each book view keeps its CartoonItem as its tag, which gives the id and title
            // without going through the inner adapter.
            assertEquals(ids.get(0).getAsString(), ((CartoonItem) first.getTag()).getId());
            assertEquals(((CartoonItem) first.getTag()).getTitle(), text(first, R.id.item_book_title));
            // Row 6 is the third section, the only one checked for rank and stars.
            if (i == 6) {
                // the ranked list: rank and stars
                assertEquals("TOP1", text(first, R.id.item_book_top));
                assertEquals(((CartoonItem) first.getTag()).getStar(), text(first, R.id.item_book_rating_tv));
            }
        }

        // the banner carousel shows both banners and turns every 5 s while the tab is shown
        ViewPager banner = (ViewPager) ((ViewGroup) rowAt(list, 0).findViewById(R.id.view_index_banner)).getChildAt(0);
        assertEquals(server.getData().getAsJsonArray("banners").size(), banner.getAdapter().getCount());
        // 5.1 s of main-thread time covers one 5 s turn, which moves the carousel from page 0 to
        // page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(1, banner.getCurrentItem());
        // and stands still while another tab is shown
        tapTab(1);
        // 6 s would cover a turn, yet with the home tab hidden the page stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, banner.getCurrentItem());
        tapTab(0);

        // pull to refresh loads the feed again and replaces the rows
        List<CartoonIndex> shown = ((CartoonAdapter) list.getAdapter()).getData();
        pull((SwipeRefreshLayout) home.getView().findViewById(R.id.swiper_layout));
        waitUntil(() -> ((CartoonAdapter) list.getAdapter()).getData() != shown);
        // Two requests: the first load and the pull.
        assertEquals(2, server.getRequests("new_index_list").size());
        assertEquals(9, list.getAdapter().getItemCount());
    }

    /**
     * The rows changedData and getStream build: banner row only with banners, ads at the show_index
     * positions of the growing list (one past the end appends and ends the loop), none without an
     * ad config; no books give the title row alone; a failed load is an error whose view retries.
     */
    @Test
    public void indexRowsFollowTheResponse() throws Exception {
        JsonObject data = server.getData();
        // without its sections the server fails
        JsonElement sections = data.remove("sections");
        NewCartoonFragment home = startTab(0, NewCartoonFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        LoadingView status = (LoadingView) ((ViewGroup) rowAt(list, 0)).getChildAt(0);
        // A click listener on the status view marks the failed state, whose view retries.
        waitUntil(() -> server.getRequests("new_index_list").size() == 1 && status.hasOnClickListeners());
        assertEquals(0, ((CartoonAdapter) list.getAdapter()).getData().size());
        assertEquals(View.VISIBLE, status.getVisibility());

        data.add("sections", new JsonArray());
        data.remove("banners");
        // Tapping the status view sends the request again, now with an empty sections array and no
        // banners.
        status.performClick();
        // no books: no rows, and "no more" on the status view
        waitUntil(() -> server.getRequests("new_index_list").size() == 2 && status.hasOnClickListeners());
        assertEquals(0, ((CartoonAdapter) list.getAdapter()).getData().size());
        assertEquals("没有更多了", ((TextView) status.findViewById(R.id.view_tv_status)).getText().toString());

        data.add("sections", sections);
        // Trace: without banners the rows are 8,1,2,3,4,2. Index 2 puts an ad at position 2,
        // giving 7 rows. 50 lies past that, so an ad goes at the end and 3 is never applied,
        // giving the 8 rows below.
        data.getAsJsonObject("home_ad_item_config").addProperty("show_index", "2,50,3");
        pull((SwipeRefreshLayout) home.getView().findViewById(R.id.swiper_layout));
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        assertEquals(Arrays.asList("8", "1", "6", "2", "3", "4", "2", "6"), categories(list));

        data.remove("home_ad_item_config");
        pull((SwipeRefreshLayout) home.getView().findViewById(R.id.swiper_layout));
        // Without the ad config no ad rows appear, leaving the 6 rows built without a banner.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("8", "1", "2", "3", "4", "2"), categories(list));
        assertTrue(status.getVisibility() != View.VISIBLE);
    }

    /**
     * Lists each row's item_category in adapter order, the sequence the tests compare.
     */
    static List<String> categories(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (CartoonIndex row : ((CartoonAdapter) list.getAdapter()).getData()) {
            rows.add(row.getItem_category());
        }
        return rows;
    }
}
