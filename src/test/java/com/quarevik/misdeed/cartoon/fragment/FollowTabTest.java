/*
 * Follows a comic from the followed tab's recommendations and checks that the tab refreshes
 * itself. The path runs from the tab's recommendation grid to the details activity it starts. Once
 * the details have loaded, that screen's follow button makes the tab load its follows again, while
 * the recommendation list stays as it was.
 */
package com.quarevik.misdeed.cartoon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.quarevik.misdeed.cartoon.activity.DetailsBaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonClassAdapter;
import com.quarevik.misdeed.cartoon.adapter.CartoonFollowAdapter;
import com.quarevik.misdeed.index.view.MainTabs;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;

/** The followed tab (cartoon_follow_list) with recommendations (cartoon_like) below. */
public class FollowTabTest extends MainTabs {

    @Test
    public void followedTabShowsAComicFollowedInItsDetails() throws Exception {
        CartoonFollowFragment tab = startTab(2, CartoonFollowFragment.class);
        RecyclerView grid = tab.getView().findViewById(R.id.recycler_view);
        CartoonFollowAdapter follows = (CartoonFollowAdapter) grid.getAdapter();
        RecyclerView liked = tab.getView().findViewById(R.id.view_like_recycler);
        CartoonClassAdapter recommends = (CartoonClassAdapter) liked.getAdapter();
        // The wait is on recommendations rather than follows, because with no follows the follow
        // list stays empty.
        waitUntil(() -> recommends.getData().size() > 0);

        // no follows yet: the empty view (no retry), and the recommendations of scene "1"
        assertEquals(0, follows.getData().size());
        // With no data, row 0 of the adapter holds the status view; the same view object is
        // checked again after the follow.
        View status = ((ViewGroup) rowAt(grid, 0)).getChildAt(0);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertFalse(status.hasOnClickListeners());
        assertEquals("1", server.getRequests("cartoon_like").get(0).get("scene"));
        JsonArray recommended = server.getData().getAsJsonArray("recommend");
        assertEquals(recommended.size(), recommends.getData().size());

        // a recommendation opens its details, whose follow button follows it
        clearStarted();
        liked.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals(DetailsBaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(recommended.get(0).getAsString(), intent.getStringExtra("id"));
        Activity details = launch(intent);
        // The follow button is pressed only after the detail request is in and the presenter is
        // idle, so the details are loaded first.
        waitUntil(() -> server.getRequests("cartoon_detail").size() == 1 && !busy(details));
        details.findViewById(R.id.btn_follow).performClick();

        // the tab hears of it ("d") and loads its follows again; the recommendations stay
        waitUntil(() -> follows.getData().size() == 1);
        // The server names each comic "Sample Comic " plus its id, so this title ties the followed
        // item to the first recommendation.
        assertEquals("Sample Comic " + recommended.get(0).getAsString(), follows.getData().get(0).getTitle());
        assertTrue(status.getVisibility() != View.VISIBLE);
        assertEquals(recommended.size(), recommends.getData().size());
    }
}
