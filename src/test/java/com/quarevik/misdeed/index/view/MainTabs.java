/*
 * Gives the tab tests one way to reach a fragment and to act on it as a user would. startTab sets
 * main, which tapTab then uses, so startTab must run before tapTab. The static helpers work on the
 * views and intents that Robolectric holds. They reach private fields of SwipeRefreshLayout and of
 * the presenters by reflection.
 */
package com.quarevik.misdeed.index.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.base.BasePresenter;
import com.quarevik.misdeed.widgets.TabView;
import com.torririx.endurance.misdeed.R;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Helpers for the tests that start from MainActivity's tabs. */
public abstract class MainTabs extends AppTest {
    /**
     * Set by startTab and read by tapTab; it is null until a tab is started.
     */
    protected MainActivity main;

    /** Starts the app, taps the bottom tab and returns its fragment once its view exists. */
    protected <F extends Fragment> F startTab(int position, Class<F> cls) throws Exception {
        main = startMain();
        // The tap waits until the tab at this position exists, because the tabs are built only
        // after the data arrives.
        waitUntil(() -> ((TabView) main.findViewById(R.id.main_tab_layout)).getChildCount() > position);
        tapTab(position);
        // The first fragment of the class is returned; its view is awaited because the fragment
        // can be in the manager before its view is made.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                waitUntil(() -> f.getView() != null);
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    protected void tapTab(int position) throws Exception {
        ((TabView) main.findViewById(R.id.main_tab_layout)).getChildAt(position).performClick();
        waitUntil(() -> true);
    }

    /** What a pull-down gesture ends in: the layout's refresh listener. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reading the private listener and calling onRefresh skips the gesture and the spinner; a
        // layout with no listener ends in a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The oldest started activity not taken yet, or null. */
    public static Intent started() {
        // Each call removes the intent it returns from Robolectric's queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void clearStarted() {
        // Empties the queue so that a later started() sees only what comes next.
        while (started() != null) {
            // drop
        }
    }

    public static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> true);
    }

    /** Scrolls the row to the top (so that a row of no height yet is laid out too) and returns it. */
    public static View rowAt(RecyclerView list, int position) throws Exception {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The wait covers binding after the scroll; the row is then looked up again from the list.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with the id in root, or of the text views inside it. */
    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // Text views inside nested groups are joined in child order; a view that is neither kind,
        // or a missing id, gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Whether the screen's (activity's or fragment's) presenter has a request running. */
    public static boolean busy(Object screen) throws Exception {
        // Walks up from the runtime class until a class declares mPresenter; if none does,
        // getSuperclass ends in null and the next getDeclaredField throws.
        for (Class<?> cls = screen.getClass(); ; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField("mPresenter");
                field.setAccessible(true);
                // A null presenter throws here; otherwise its isRequst flag is the answer.
                return ((BasePresenter) field.get(screen)).isRequst();
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
    }
}
