/*
 * Tests how the main screen's pages show their load state under Robolectric. The host is pointed
 * at a port with nothing listening, so the category and follow tabs fail and show an error view. A
 * tap on that view retries against the real host, through a loading state to an empty view or the
 * content. A second test pulls to refresh on the user tab and watches the loading dialog open and
 * close. Private fields are read by reflection, and pages are reached through the pager's adapter.
 */
package com.quarevik.misdeed.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.dialog.LoadingDialog;
import com.quarevik.misdeed.index.view.MainActivity;
import com.quarevik.misdeed.index.view.WelcomeActivity;
import com.quarevik.misdeed.net.HostManager;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

public class PageStateTest extends AppTest {

    /** Tabs that load while the server is down show the error view; its tap retries through loading to an empty view or the content. */
    @Test
    public void tabPagesShowErrorLoadingAndEmptyViews() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        final Intent[] next = new Intent[1];
        // The welcome screen starts MainActivity on its own; its Intent is kept to launch Main
        // after the host is changed.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The real host is kept so that it can be restored before the retry.
        String host = HostManager.getInstance().getNewHost();
        // Binding to port 0 gets a free port. The socket closes at the end of the try, so the host
        // then names a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            HostManager.getInstance().setNewHost("127.0.0.1:" + socket.getLocalPort());
        }
        MainActivity main = (MainActivity) launch(next[0]);
        TabView tabs = main.findViewById(R.id.main_tab_layout);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        tabs.getChildAt(1).performClick();
        // Clicking a tab makes its page load. mLoadingView is private, so it is read through the
        // field helper.
        LoadingView category = (LoadingView) field(page(pager, 1), "mLoadingView");
        tabs.getChildAt(2).performClick();
        LoadingView follows = (LoadingView) field(page(pager, 2), "mLoadingView");
        // The error view gains a click listener once its request fails, so waiting for listeners
        // means both tabs have failed.
        waitUntil(() -> category.hasOnClickListeners() && follows.hasOnClickListeners());
        // The arguments are view, progress bar and status icon. Visible, gone and visible means
        // the error state.
        assertState(category, View.VISIBLE, View.GONE, View.VISIBLE);
        assertState(follows, View.VISIBLE, View.GONE, View.VISIBLE);

        HostManager.getInstance().setNewHost(host);
        follows.performClick();
        // While loading, the progress bar shows, the icon is INVISIBLE, and the listener is gone,
        // so further taps cannot send more requests.
        assertState(follows, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        assertFalse(follows.hasOnClickListeners());
        // nothing followed yet: the empty view, which does not retry
        waitUntil(() -> server.getRequests("cartoon_follow_list").size() == 1
                && follows.findViewById(R.id.view_pg_bar).getVisibility() == View.GONE);
        assertState(follows, View.VISIBLE, View.GONE, View.VISIBLE);
        assertFalse(follows.hasOnClickListeners());

        category.performClick();
        assertState(category, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        RecyclerView grid = page(pager, 1).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> category.getVisibility() == View.GONE);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        // One cartoon_cate request shows that the failed attempt reached no server and the retry
        // sent a single request.
        assertEquals(1, server.getRequests("cartoon_cate").size());
    }

    /** The user tab's pull shows the loading dialog until the user info is answered. */
    @Test
    public void userRefreshShowsTheLoadingDialogUntilAnswered() throws Exception {
        MainActivity main = startMain();
        ((TabView) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        android.support.v4.app.Fragment user = page((ViewPager) main.findViewById(R.id.main_view_pager), 3);
        SwipeRefreshLayout pull = user.getView().findViewById(R.id.user_refresh_layout);
        // mListener is private in SwipeRefreshLayout, so onRefresh is called directly rather than
        // through a drag gesture.
        SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener) field(pull, "mListener");
        // a pull while the tab's first request runs is dropped, so pull until one is taken
        waitUntil(() -> {
            listener.onRefresh();
            return ShadowDialog.getLatestDialog() instanceof LoadingDialog;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitUntil(() -> !dialog.isShowing());
    }

    private static void assertState(LoadingView view, int visibility, int progress, int icon) {
        assertEquals(visibility, view.getVisibility());
        assertEquals(progress, view.findViewById(R.id.view_pg_bar).getVisibility());
        assertEquals(icon, view.findViewById(R.id.view_ic_status).getVisibility());
    }

    private static android.support.v4.app.Fragment page(ViewPager pager, int position) {
        // The test then uses the fragment's view, so it relies on getItem returning the fragment
        // the pager shows.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the fields of one class, so the loop walks up to the
        // superclasses. setAccessible opens private fields.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
