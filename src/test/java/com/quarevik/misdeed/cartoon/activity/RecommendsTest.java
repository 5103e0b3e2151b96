/*
 * Opens a section's "more" list through HuaYanController and checks its paging. Each page holds 12
 * books with an ad item mixed in, reaching the end loads the next page, an empty page stops
 * further requests, and a pull reloads page 1. pages lists the page parameter of every
 * cartoon_list request, in order.
 */
package com.quarevik.misdeed.cartoon.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.quarevik.misdeed.cartoon.adapter.CartoonMoreAdapter;
import com.quarevik.misdeed.index.view.MainTabs;
import com.quarevik.misdeed.manager.HuaYanController;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Paging of a section's "more" list (cartoon_list, 12 a page) and its end. */
public class RecommendsTest extends MainTabs {

    @Test
    public void moreListPagesOnScrollingAndEndsOnItsLastPage() throws Exception {
        // as a section's "more" in the started app starts it; section "1" holds 20 books
        startMain();
        // Clearing the started queue first lets started() below find the screen this call starts,
        // rather than one left from startMain.
        clearStarted();
        HuaYanController.startActivity(RecommendsBaseActivity.class.getCanonicalName(), "type", "1", "title", "Hot picks");
        Activity more = launch(started());
        RecyclerView list = more.findViewById(R.id.cat_recycler_view);
        CartoonMoreAdapter adapter = (CartoonMoreAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() > 0);
        // 12 books with an ad item at the list's show_index 3
        assertEquals(13, adapter.getData().size());
        assertEquals("3", adapter.getData().get(3).getItem_category());

        scrollToEnd(list);
        waitUntil(() -> adapter.getData().size() > 13);
        // Page 2 adds 9 items for 22 in all, and item 13, the first new one, is the 13th book.
        assertEquals(13 + 9, adapter.getData().size());
        assertEquals("Sample Comic 13", adapter.getData().get(13).getTitle());

        // page 3 is empty: the list ends there and asks no more, however often it is scrolled
        scrollToEnd(list);
        waitUntil(() -> server.getRequests("cartoon_list").size() == 3 && !busy(more));
        // Scrolling back to rows 0 and 10 makes the next end scroll a fresh one, and that scroll
        // must still not request a fourth page.
        rowAt(list, 0);
        rowAt(list, 10);
        scrollToEnd(list);
        waitUntil(() -> !busy(more));
        assertEquals(Arrays.asList("1", "2", "3"), pages());
        assertEquals(22, adapter.getData().size());

        // pulling reloads page 1 in place of the list
        pull((SwipeRefreshLayout) more.findViewById(R.id.cat_swipe_refresh));
        waitUntil(() -> server.getRequests("cartoon_list").size() == 4 && !busy(more));
        assertEquals("1", pages().get(3));
        // The list holds 13 items again, as after the first load, so the pull replaced the list
        // instead of adding to it.
        assertEquals(13, adapter.getData().size());
    }

    private List<String> pages() {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> request : server.getRequests("cartoon_list")) {
            pages.add(request.get("page"));
        }
        return pages;
    }
}
