/*
 * Times the VIP dialog that SuperDelayManager shows over the main screen, moving the main looper's
 * clock with idleFor and reading the dialog with shownVipDialog, both from VipDialogTest. The
 * steps depend on their order: the delay counts only while main is resumed, a dialog already
 * showing blocks a second one, and a user who becomes VIP during the delay gets none.
 */
package com.quarevik.misdeed.manager;

import static com.quarevik.misdeed.cartoon.dialog.VipDialogTest.idleFor;
import static com.quarevik.misdeed.cartoon.dialog.VipDialogTest.shownVipDialog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarevik.misdeed.AppTest;
import com.quarevik.misdeed.cartoon.dialog.SuperUser;
import com.quarevik.misdeed.cartoon.dialog.VipDialogTest;
import com.quarevik.misdeed.index.view.MainActivity;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.torririx.endurance.misdeed.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class VipDialogDelayTest extends AppTest {

    /**
     * Taps the second close button only after idling 3 units, then idles the looper so the
     * dismissal is processed before isShowing is checked.
     */
    private static void closeWithSecondButton(SuperUser dialog) {
        // config deblocking.show_close_display is "3"
        idleFor(3);
        dialog.findViewById(R.id.super_dialog_close_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void delayCountsOnlyWhileInFrontAndVipUsersGetNoDialog() throws Exception {
        ActivityController<MainActivity> main = VipDialogTest.startMainController();
        idleFor(20);
        main.pause();
        idleFor(20);
        main.resume();
        // The 20 units before the pause plus 29 after the resume make 49 with no dialog, and the
        // next unit shows it; had the 20 paused units counted, the dialog would already be up
        // here.
        idleFor(29);
        assertNull(shownVipDialog());
        idleFor(1);
        SuperUser dialog = shownVipDialog();
        assertNotNull(dialog);
        // no second dialog while one is showing
        SuperDelayManager.getInstance().delayRun("");
        assertSame(dialog, shownVipDialog());
        closeWithSecondButton(dialog);

        // an empty stop_num means no delay
        SuperDelayManager.getInstance().delayRun("");
        dialog = shownVipDialog();
        assertNotNull(dialog);
        closeWithSecondButton(dialog);

        // the user turns VIP while the delay runs
        main.pause();
        main.resume();
        // The server record is made VIP and getUserInfo fetches it again; waiting on
        // isBookSuperUser ensures the app has seen the change before the full 30 units run out.
        server.getUser(SubscriberManager.getInstance().getUserid()).vip = true;
        SubscriberManager.getInstance().getUserInfo(null);
        waitUntil(() -> SubscriberManager.getInstance().isBookSuperUser());
        idleFor(30);
        assertNull(shownVipDialog());
    }
}
