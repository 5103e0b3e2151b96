/*
 * Starts the app with is_majia set and follows the game page and its floating icon, then unlocks a
 * whole book from the chapter screen. Each path ends in a WebBaseActivity. The test reads the URL
 * its WebView last loaded, which is the server's base URL joined to a path from config.
 */
package com.quarevik.misdeed.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.cartoon.activity.MoreChapterBaseActivity;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.torririx.endurance.misdeed.BuildConfig;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The game page in majia mode, and the web pages opened by the floating cpl_ad icon and
 * by down_info.h5_url after a whole book is unlocked.
 */
public class GameWebTest extends AppTest {

    @Test
    public void majiaStartsTheGamePageWhoseFloatingIconOpensTheCplPage() throws Exception {
        JsonObject config = server.getData().getAsJsonObject("config");
        config.addProperty("is_majia", "1");
        Activity game = startApp();
        // The activity goes into the message so that a failure shows which screen opened instead.
        assertTrue(String.valueOf(game), game instanceof GameActivity);
        assertEquals(BuildConfig.GAME_URL, loadedUrl(game));

        // The icon is found through the decor view because its container sits on the window, not
        // inside the content layout.
        View icon = game.getWindow().getDecorView().findViewById(R.id.window_global).findViewById(R.id.window_tab);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag, and the
        // tap opens the web page.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Activity web = nextActivity();
        assertTrue(String.valueOf(web), web instanceof WebBaseActivity);
        assertEquals(server.getBaseUrl() + config.getAsJsonObject("cpl_ad").get("h5").getAsString(), loadedUrl(web));
    }

    /** Below a bar (the icon's container not at the screen's top) the dragged icon stays under the finger. */
    @Test
    public void theDraggedIconFollowsTheFinger() throws Exception {
        server.getData().getAsJsonObject("config").addProperty("is_majia", "1");
        Activity game = startApp();
        View window = game.getWindow().getDecorView().findViewById(R.id.window_global);
        ((FrameLayout.LayoutParams) window.getLayoutParams()).topMargin = 100;
        // The top margin of 100 set just above takes effect only after a new layout pass.
        window.requestLayout();
        waitUntil(() -> true);
        View icon = window.findViewById(R.id.window_tab);
        int[] before = new int[2];
        // Screen coordinates include the margin, so the finger positions below are taken from
        // where the icon really is.
        icon.getLocationOnScreen(before);

        long now = SystemClock.uptimeMillis();
        // The events go to the activity, so they reach the icon through the normal dispatch path.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, before[0] + 5, before[1] + 5, 0));
        // The finger moves from (x+5, y+5) to (x-45, y+35), a shift of -50 and +30, and the icon
        // must move by the same amount.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, before[0] - 45, before[1] + 35, 0));
        int[] after = new int[2];
        icon.getLocationOnScreen(after);
        assertEquals(before[0] - 50, after[0]);
        assertEquals(before[1] + 30, after[1]);
    }

    @Test
    public void downInfoPageOpensOnceTheWholeBookIsUnlocked() throws Exception {
        startApp();
        JsonObject book = server.getData().getAsJsonArray("comics").get(1).getAsJsonObject();
        // the user has watched the videos that unlock this book
        server.getUser(SubscriberManager.getInstance().getUserid()).bookVideos.put(book.get("id").getAsString(), 99);
        // opened as the details screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreChapterBaseActivity.class)
                .putExtra("id", book.get("id").getAsString()).putExtra("title", book.get("title").getAsString())
                .putExtra("cover", book.get("cover").getAsString()).putExtra("desp", book.get("intro").getAsString());
        Activity more = launch(intent);
        // With the book's videos counted, the unlock tap opens the web page at once.
        more.findViewById(R.id.book_unlock).performClick();
        Activity web = nextActivity();
        assertTrue(String.valueOf(web), web instanceof WebBaseActivity);
        JsonObject down = server.getData().getAsJsonObject("config").getAsJsonObject("down_info");
        assertEquals(server.getBaseUrl() + down.get("h5_url").getAsString(), loadedUrl(web));
    }

    /**
     * Takes the content view's first child as the WebView, so a page whose content root is
     * anything else fails the cast.
     */
    private static String loadedUrl(Activity page) {
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }
}
