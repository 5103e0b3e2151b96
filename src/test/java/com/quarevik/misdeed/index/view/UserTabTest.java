/*
 * Drives the main screen's user tab (index 3) through startTab from MainTabs and checks it against
 * the backend test server's recorded requests and user records. The first test reads the user from
 * the tab's first get_user_info request. It then changes that server record and fills the cache
 * directory, so a pull-to-refresh must show both changes. After that it clicks the cache, version
 * and VIP rows in order. The VIP row's target depends on RewardTaskManager state, so the tests
 * wait for that state to settle before clicking. The cache size is read back with
 * Double.parseDouble, which accepts only a dot, so the German-locale test passes only if the row's
 * text stays parseable.
 */
package com.quarevik.misdeed.index.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.task.TaskBaseActivity;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import backend.BackendServer;

/** The user tab (get_user_info), its refresh and its rows. */
public class UserTabTest extends MainTabs {

    @Test
    public void userTabShowsTheUserAndItsRowsWork() throws Exception {
        UserFragment tab = startTab(3, UserFragment.class);
        View view = tab.getView();
        // The user id comes from the tab's own request, so the assertions follow whichever account
        // the app signed in with rather than a fixed one.
        BackendServer.User user = server.getUser(server.getRequests("get_user_info").get(0).get("userid"));
        // id, avatar and the stream ad (the stand-in always fills)
        waitUntil(() -> text(view, R.id.user_tv_id).equals("ID:" + user.userid) && ((ImageView) view.findViewById(R.id.user_avatar)).getDrawable() != null
                && ((ViewGroup) view.findViewById(R.id.ad_container)).getChildCount() > 0);
        assertEquals(user.nickname, text(view, R.id.user_tv_nickname));

        // a pull shows what the server holds now, and the cache size
        File junk = new File(main.getCacheDir(), "pages/junk.bin");
        // A file of 2 * 1024 * 1024 zero bytes under the cache dir pushes the reported size to at
        // least 2 in megabytes(), which lets the refresh check tell that the size was recomputed.
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        // Changing the server's user record before the pull proves that the refresh fetched fresh
        // data instead of showing what the tab already had.
        user.nickname = "Reader Seven";
        pull((SwipeRefreshLayout) view.findViewById(R.id.user_refresh_layout));
        waitUntil(() -> text(view, R.id.user_tv_nickname).equals(user.nickname) && megabytes(view) >= 2);

        // clearing the cache shows the new size
        view.findViewById(R.id.user_tab_cache).performClick();
        // A size below 1 means the 2 MiB file is no longer counted, and the assertFalse then
        // checks that the file itself was deleted.
        waitUntil(() -> megabytes(view) < 1);
        assertFalse(junk.exists());

        // Counting toasts rather than reading the latest one keeps the check valid whatever toasts
        // were shown earlier.
        int toasts = ShadowToast.shownToastCount();
        view.findViewById(R.id.user_tab_version).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // with no task pending, the VIP row plays a reward video
        waitUntil(() -> !server.getRequests("check_video_num").isEmpty() && !RewardTaskManager.getInstance().hasRewardTask());
        // The wait above ensures check_video_num has been requested and no reward task is pending,
        // since a pending task sends the VIP row to TaskBaseActivity instead; clearStarted drops
        // earlier intents so started() returns the one from this click.
        clearStarted();
        view.findViewById(R.id.user_tab_super).performClick();
        waitUntil(() -> true);
        assertEquals(RewardBaseActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void vipRowOpensThePendingTaskInstead() throws Exception {
        // Setting from_reports to "0" in the server's reward_tasks data before the tab starts
        // leads to a pending reward task, which the next wait confirms through hasRewardTask.
        server.getData().getAsJsonObject("reward_tasks").addProperty("from_reports", "0");
        UserFragment tab = startTab(3, UserFragment.class);
        waitUntil(() -> RewardTaskManager.getInstance().hasRewardTask());
        clearStarted();
        tab.getView().findViewById(R.id.user_tab_super).performClick();
        assertEquals(TaskBaseActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Where the decimal separator is a comma, the cache size still shows. */
    @Test
    public void cacheSizeShowsUnderADecimalComma() throws Exception {
        // The default locale is saved and restored in finally so later tests in the same JVM do
        // not inherit GERMANY.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The file is written before the tab starts, so the first size the tab computes must
            // already include it.
            File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages/junk.bin");
            junk.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(junk)) {
                out.write(new byte[2 * 1024 * 1024]);
            }
            UserFragment tab = startTab(3, UserFragment.class);
            waitUntil(() -> megabytes(tab.getView()) >= 2);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The cache row's size, shown as "<MB>M" next to its (hidden) title. */
    private static double megabytes(View view) {
        String size = text(view, R.id.user_tab_cache);
        // Text without the "M" suffix, such as before the size is computed, gives -1 so that ">=
        // 2" waits keep polling; "2.0M" gives 2.0, while a comma form like "2,0M" would make
        // parseDouble throw.
        return size.endsWith("M") ? Double.parseDouble(size.substring(0, size.length() - 1)) : -1;
    }
}
