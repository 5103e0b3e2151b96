/*
 * Checks what MainActivity builds from config: its ViewPager pages, the highlighted tab in
 * TabView, a reward video that may open first, and the quit on a second back press. Tests change
 * config's main_content and flags before startMain. They then compare the pager's page classes and
 * each tab text's selected state, and count the server's requests to see which screens loaded.
 */
package com.quarevik.misdeed.index.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.cartoon.fragment.CartoonCategoryFragment;
import com.quarevik.misdeed.cartoon.fragment.CartoonFollowFragment;
import com.quarevik.misdeed.cartoon.fragment.NewCartoonFragment;
import com.quarevik.misdeed.index.entity.MainTab;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.widgets.TabView;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each test edits the shared server data, so config changes must come before startMain.
 */
public class MainTest extends AppTest {

    @Test
    public void mainShowsTheConfigTabsAndATapSwitchesThePage() throws Exception {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        TabView tabs = main.findViewById(R.id.main_tab_layout);
        // The pages follow the served config order: home, category, followed, user.
        assertEquals(Arrays.asList(NewCartoonFragment.class, CartoonCategoryFragment.class,
                CartoonFollowFragment.class, UserFragment.class), pages(pager));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(selected(tabs, 0));
        // MainActivity's own user info call, besides the user tab's
        waitUntil(() -> server.getRequests("get_user_info").size() >= 2);

        // One tap both moves the pager and takes the highlight off tab 0.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(selected(tabs, 2));
        assertFalse(selected(tabs, 0));
    }

    /** Pages follow main_content's order, an unknown target id makes no page, show_main_position opens and loads. */
    @Test
    public void configOrderTargetIdsAndStartPosition() throws Exception {
        JsonObject config = server.getData().getAsJsonObject("config");
        JsonArray content = config.getAsJsonArray("main_content");
        JsonArray reversed = new JsonArray();
        // A deep copy, so changing its target_id leaves the served first entry as it was.
        JsonObject unknown = content.get(0).getAsJsonObject().deepCopy();
        unknown.addProperty("target_id", "9");
        reversed.add(unknown);
        // After the unknown entry comes the served order reversed: user, followed, category, home.
        for (int i = content.size() - 1; i >= 0; i--) {
            reversed.add(content.get(i));
        }
        config.add("main_content", reversed);
        config.addProperty("show_main_position", "2");

        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        TabView tabs = main.findViewById(R.id.main_tab_layout);
        // The unknown entry makes no page, so 5 entries give 4 pages and 4 tabs.
        assertEquals(Arrays.asList(UserFragment.class, CartoonFollowFragment.class,
                CartoonCategoryFragment.class, NewCartoonFragment.class), pages(pager));
        assertEquals(4, tabs.getChildCount());
        // Position 2 counts built pages: with the unknown entry dropped, it is the category page,
        // whereas entry 2 of main_content is the followed one.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(selected(tabs, 2));
        assertFalse(selected(tabs, 0));
        // the start page loads although it became visible before its views existed
        waitUntil(() -> server.getRequests("cartoon_cate").size() == 1);
    }

    /** setCurrentPosition moves the one highlight: after tabs built at a start position, and after a tap. */
    @Test
    public void setCurrentPositionLeavesOneTabSelected() throws Exception {
        // A separate TabView on main's context, apart from main's own tabs.
        TabView tabs = new TabView(startMain());
        List<MainTab> data = new ArrayList<>();
        for (String id : new String[]{"1", "2", "3", "4"}) {
            // Four tabs with ids 1 to 4; the other fields are empty.
            data.add(new MainTab("", id, "", ""));
        }
        // Built with position 2 highlighted, which setCurrentPosition(1) must clear.
        tabs.updataTabs(data, 2);
        tabs.setCurrentPosition(1);
        assertTrue(selected(tabs, 1));
        assertFalse(selected(tabs, 2));

        // a tap, then the caller highlights the tapped tab
        tabs.getChildAt(3).performClick();
        // The tap alone does not decide the highlight; this call moves it from tab 1 to tab 3.
        tabs.setCurrentPosition(3);
        assertTrue(selected(tabs, 3));
        assertFalse(selected(tabs, 1));
    }

    /** main_play_reward_video_enable "0": the reward video comes first, the user info after it closes. */
    @Test
    public void autoPlayShowsTheRewardVideoBeforeTheUserInfo() throws Exception {
        JsonObject config = server.getData().getAsJsonObject("config");
        config.addProperty("main_play_reward_video_enable", "0");
        // only the home tab, so that no page asks for the user info itself
        JsonArray content = new JsonArray();
        // Keeps only the first entry, the home page.
        content.add(config.getAsJsonArray("main_content").get(0));
        config.add("main_content", content);

        startMain();
        // The reward screen is the first activity started.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardBaseActivity.class.getName(), video.getComponent().getClassName());
        waitUntil(() -> server.getRequests("new_index_list").size() == 1);
        // The new_index_list request shows Main is running, yet no user info has been asked for.
        assertTrue(server.getRequests("get_user_info").isEmpty());

        // The reward screen is built from the started intent, so it runs with the extras Main gave
        // it.
        ActivityController<RewardBaseActivity> reward = Robolectric.buildActivity(RewardBaseActivity.class, video).setup();
        ViewGroup screen = reward.get().findViewById(android.R.id.content);
        // The ad view is added after setup, so the wait is for a child beyond the layout's own.
        waitUntil(() -> screen.getChildCount() > 1);
        ViewGroup ad = (ViewGroup) screen.getChildAt(screen.getChildCount() - 1);
        // Clicking the ad's first child closes the video and finishes the screen.
        ad.getChildAt(0).performClick();
        assertTrue(reward.get().isFinishing());
        // After the screen's lifecycle ends, the user info request follows.
        reward.pause().stop().destroy();
        waitUntil(() -> server.getRequests("get_user_info").size() >= 1);
    }

    /** Back once shows the quit toast; again at once (within 2 s) quits. */
    @Test
    public void backTwiceQuits() throws Exception {
        MainActivity main = startMain();
        int toasts = ShadowToast.shownToastCount();
        // First press: one toast, and the screen stays open.
        main.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // An immediate second press shows no new toast and finishes the screen.
        main.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
    }

    /**
     * getItem gives the fragment for each index; only its class is compared.
     */
    private static List<Class<?>> pages(ViewPager pager) {
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        return pages;
    }

    private static boolean selected(TabView tabs, int position) {
        // A tab counts as selected when its view_tab_text is.
        return tabs.getChildAt(position).findViewById(R.id.view_tab_text).isSelected();
    }
}
