/*
 * Tests the category grid screen reached through an in-app jump link. It checks that the screen
 * requests its category with the right paging and order, reloads on an order tab, and loads more
 * in the current order. It also checks that the error view retries after a failed request.
 * Starting the app and catching started activities come from MainTabs, and request parameters are
 * checked against what the backend recorded.
 */
package com.quarevik.misdeed.cartoon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quarevik.misdeed.cartoon.adapter.CartoonClassAdapter;
import com.quarevik.misdeed.index.view.MainTabs;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.net.HostManager;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

/** The category screen (cartoon_icon) its in-app link opens. */
public class CategoryScreenTest extends MainTabs {

    @Test
    public void categoryLinkOpensTheGridOfThatCategory() throws Exception {
        startMain();
        Activity screen = openCategory("Romance");
        CartoonClassAdapter adapter = (CartoonClassAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        waitUntil(() -> adapter.getData().size() > 0);
        ArrayList<View> title = new ArrayList<>();
        screen.findViewById(R.id.title_view).findViewsWithText(title, "Romance", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        // Order "1" is the first load's order, newest first.
        assertRequest(0, "Romance", "1");
        // the 14 Romance books, the newest first
        assertEquals(14, adapter.getData().size());
        assertEquals("Sample Comic 11", adapter.getData().get(0).getTitle());

        // the second order tab reloads the grid, the most viewed first; a tap on the first while
        // that loads is refused, so "next" goes on in the order shown
        ((ViewGroup) screen.findViewById(R.id.tabs1)).getChildAt(1).performClick();
        ((ViewGroup) screen.findViewById(R.id.tabs1)).getChildAt(0).performClick();
        // Exactly two cartoon_icon requests show that the tap on the first tab sent none.
        waitUntil(() -> server.getRequests("cartoon_icon").size() == 2 && adapter.getData().size() == 14);
        assertRequest(1, "Romance", "2");
        assertEquals("Sample Comic 1", adapter.getData().get(0).getTitle());
        // Position 14 is just past the 14 comics, the row that holds tv_more.
        rowAt((RecyclerView) screen.findViewById(R.id.recycler_view), 14).findViewById(R.id.tv_more).performClick();
        waitUntil(() -> server.getRequests("cartoon_icon").size() == 3);
        // The load-more request keeps data_type 2 from the tab chosen last.
        assertEquals("2", server.getRequests("cartoon_icon").get(2).get("data_type"));
    }

    @Test
    public void categoryScreenErrorViewRetries() throws Exception {
        startMain();
        String host = HostManager.getInstance().getNewHost();
        // no server answers there
        HostManager.getInstance().setNewHost("127.0.0.1:1");
        Activity screen = openCategory("Action");
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // The first child of the first row is the status view, which is checked for the error
        // state.
        View status = ((ViewGroup) rowAt(grid, 0)).getChildAt(0);
        // Waits until a click listener is attached, which happens only after the failed request
        // has set up the retry.
        waitUntil(status::hasOnClickListeners);
        assertEquals(View.VISIBLE, status.getVisibility());

        // The host is restored before the tap so that the retry reaches the backend.
        HostManager.getInstance().setNewHost(host);
        status.performClick();
        waitUntil(() -> ((CartoonClassAdapter) grid.getAdapter()).getData().size() == 13);
        // Index 0 because the failed call never reached the backend, so the retry is the first
        // request recorded.
        assertRequest(0, "Action", "1");
        assertTrue(status.getVisibility() != View.VISIBLE);
    }

    /** The started app follows a category link (type 103), as an item or banner carrying one does. */
    private Activity openCategory(String title) throws Exception {
        clearStarted();
        // The title is appended to the link as is, without encoding.
        HuaYanController.start(HuaYanController.SCHEME_PREFIX + "jump?type=103&title=" + title);
        return launch(started());
    }

    private void assertRequest(int index, String type, String order) {
        // index counts only this endpoint's calls, in the order they were received.
        Map<String, String> request = server.getRequests("cartoon_icon").get(index);
        assertEquals(type, request.get("type"));
        assertEquals(order, request.get("data_type"));
        // Every checked request is for the first page of 18 items, since both a first load and a
        // reload start from page 1.
        assertEquals("1", request.get("page"));
        assertEquals("18", request.get("page_size"));
    }
}
