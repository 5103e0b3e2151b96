/*
 * Schedules on the main thread a SuperUser dialog for users who are not book super users, and
 * shows an insert through InsertManager once that dialog is dismissed. Each delayRun cancels
 * anything still pending before scheduling, so only the latest delay counts. A delay of zero or
 * less shows the dialog at once. The dialog opens on the resumed activity taken from
 * BookApplication, and the isShowing flag, set from outside through setShowing, stops a second one
 * from opening.
 */
package com.quarevik.misdeed.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.cartoon.dialog.SuperUser;
import com.quarevik.misdeed.mob.mob.InsertManager;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;

public class SuperDelayManager {
    private static volatile SuperDelayManager mInstance;

    private Handler mHandler;

    public static SuperDelayManager getInstance() {
        if (mInstance == null) {
            synchronized (SuperDelayManager.class) {
                if (mInstance == null) {
                    mInstance = new SuperDelayManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The string is in seconds, so "5" becomes 5000 ms. An empty string shows the dialog at once,
     * and a parse failure is printed and schedules nothing.
     */
    public void delayRun(String delayTime) {
        if (TextUtils.isEmpty(delayTime)) {
            delayRun(0);
        } else {
            try {
                int delaySeconds = DataUtils.getInstance().parseInt(delayTime);
                delayRun(delaySeconds * 1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    public void delayRun(long delayTime) {
        if (mHandler != null) {
            // Clearing comes before the super-user check, so a user who has become a super user
            // also loses any prompt already scheduled.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }
        if (SubscriberManager.getInstance().isBookSuperUser()) {
            return;
        }
        onReset();
        if (delayTime <= 0) {
            if (!SubscriberManager.getInstance().isBookSuperUser()){
                showSuperTips();
            }
            return;
        }
        if (mHandler == null) {
            // Main looper so the dialog is always created on the UI thread, whichever thread
            // called.
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Status is checked again when the delay ends, since it can change while waiting.
                if (!SubscriberManager.getInstance().isBookSuperUser()){
                    showSuperTips();
                }
            }
        }, delayTime);

    }

    public void onReset() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }
    }

    private void showSuperTips() {
        Activity activity = getCurrentActivity();
        // With no resumed activity, or one that is finishing, the prompt is dropped, not
        // rescheduled.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        try {
            if (isShowing()) {
                return;
            }
            SuperUser superUser = new SuperUser(getCurrentActivity());
            // The insert follows every dismissal, whatever closed the dialog.
            superUser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showInsetr();
                }
            });
            superUser.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Changed only through setShowing; nothing in this class sets it.
     */
    private boolean isShowing = false;

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    private void showInsetr() {
        InsertManager.getInstance().showInsertFromdelayed();
    }

    private Activity getCurrentActivity() {
        return BookApplication.getInstance().getResumedActivity();
    }
}
