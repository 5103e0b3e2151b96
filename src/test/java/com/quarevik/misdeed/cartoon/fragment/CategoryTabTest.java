/*
 * Drives the category tab through page, category and order changes, and checks each cartoon_cate
 * request it records. Each step taps a view and waits until the grid's adapter holds the expected
 * count. It then reads the request at that index through assertRequest, so the requests are
 * numbered 0 to 3 in tap order.
 */
package com.quarevik.misdeed.cartoon.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.quarevik.misdeed.cartoon.adapter.CartoonClassAdapter;
import com.quarevik.misdeed.index.view.MainTabs;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;

import java.util.Map;

/** The category tab's rows, grid and "next page" (cartoon_cate, 18 a page). */
public class CategoryTabTest extends MainTabs {

    @Test
    public void categoryTabShowsTheGridOfTheChosenCategoryAndOrder() throws Exception {
        CartoonCategoryFragment tab = startTab(1, CartoonCategoryFragment.class);
        RecyclerView grid = tab.getView().findViewById(R.id.recycler_view);
        CartoonClassAdapter adapter = (CartoonClassAdapter) grid.getAdapter();
        // The grid stays empty until the server answers, so every count below is read after this
        // first load.
        waitUntil(() -> adapter.getData().size() > 0);

        // the category row from config index_category_config, the first chosen; two orders, newest first
        JsonArray names = server.getData().getAsJsonObject("config").getAsJsonArray("index_category_config");
        ViewGroup categories = tab.getView().findViewById(R.id.tabs1);
        assertEquals(names.size(), categories.getChildCount());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i).getAsString(), ((TextView) categories.getChildAt(i)).getText().toString());
        }
        ViewGroup orders = tab.getView().findViewById(R.id.tabs2);
        assertEquals(2, orders.getChildCount());
        // Request 0 uses the defaults: the first category name, order "1" and page 1.
        assertRequest(0, "All", "1", "1");
        // all 20 books, a full page of 18, the newest first, and the "next" footer
        assertEquals(18, adapter.getData().size());
        assertEquals("Sample Comic 11", ((TextView) rowAt(grid, 0).findViewById(R.id.item_book_title)).getText().toString());
        assertEquals(1, adapter.getFooterLayoutCount());

        // "next page" replaces the grid with page 2
        rowAt(grid, 18).findViewById(R.id.tv_more).performClick();
        // 20 books at 18 a page leave 2 on page 2, and the grid then holds only those 2, not all
        // 20.
        waitUntil(() -> adapter.getData().size() == 2);
        assertRequest(1, "All", "1", "2");
        assertEquals("Sample Comic 12", adapter.getData().get(1).getTitle());

        // a category tap reloads page 1 of that category; 13 books need no "next"
        categories.getChildAt(1).performClick();
        waitUntil(() -> adapter.getData().size() == 13);
        // Tapping the second category name sends "Action" and starts again from page 1, even
        // though page 2 was showing.
        assertRequest(2, "Action", "1", "1");
        assertEquals(0, adapter.getFooterLayoutCount());

        // an order tap reloads with that order, the most viewed first
        orders.getChildAt(1).performClick();
        // Both orders of Action give 13 books, so the size alone can't tell the reload from the
        // old grid; the wait also needs the fourth request.
        waitUntil(() -> server.getRequests("cartoon_cate").size() == 4 && adapter.getData().size() == 13);
        assertRequest(3, "Action", "2", "1");
        assertEquals("Sample Comic 1", ((TextView) rowAt(grid, 0).findViewById(R.id.item_book_title)).getText().toString());
    }

    /**
     * Reads the index-th recorded cartoon_cate request; page_size is always "18", whatever the
     * category, order or page.
     */
    private void assertRequest(int index, String category, String order, String page) {
        Map<String, String> request = server.getRequests("cartoon_cate").get(index);
        assertEquals(category, request.get("category"));
        assertEquals(order, request.get("data_type"));
        assertEquals(page, request.get("page"));
        assertEquals("18", request.get("page_size"));
    }
}
