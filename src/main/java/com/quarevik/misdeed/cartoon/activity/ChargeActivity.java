/*
 * Gates entry to the charge list by checking whether the user is a book super user before anything
 * else. If not, it shows a dialog and finishes once that dialog is dismissed. Otherwise it either
 * hands off to a pending reward task or starts a reward video. When the video's observable emits,
 * it opens ChargeListBaseActivity with a title and finishes. From onCreate to onDestroy it also
 * observes ApplicationManager, so a "f" message from there closes it at any point in this flow.
 */
package com.quarevik.misdeed.cartoon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.quarevik.misdeed.base.TopActivity;
import com.quarevik.misdeed.cartoon.dialog.SuperUser;
import com.quarevik.misdeed.manager.ApplicationManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

import rx.functions.Action1;

public class ChargeActivity extends TopActivity implements Observer {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-running the gate on a new intent makes a relaunch of an existing instance repeat the
        // same check.
        parseIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before parseIntent lets a finish message arrive while the dialog or video is
        // still pending; onDestroy removes this registration.
        ApplicationManager.getInstance().addObserver(this);
        parseIntent(getIntent());
    }

    private void parseIntent(Intent intent) {
        // Non-super users get only the dialog, and the return keeps the ad path from running as
        // well.
        if (!SubscriberManager.getInstance().isBookSuperUser()) {
            showSuperDIalog();
            return;
        }
        try {
            ToastUtils.showToast("请稍等...");
            // A pending reward task takes priority over the video, and the activity finishes at
            // once without waiting for that task.
            if(RewardTaskManager.getInstance().hasRewardTask()) {
                RewardTaskManager.getInstance().tryShowTask();
                finish();
                return ;
            }

            // The list opens only when the play observable emits; any throwable raised while
            // starting playback finishes the activity instead.
            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO,AdConstance.SCENE_CACHE,null)
                    .subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    Intent newIntent = new Intent(getContext(),ChargeListBaseActivity.class);
                    newIntent.putExtra("title",DataUtils.getInstance().getStrings().getZhuanchang());
                    startActivity(newIntent);
                    finish();
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    public void showSuperDIalog() {
        try {
            SuperUser superUserDialog = new SuperUser(getContext());
            // Finishing on dismiss means that any way of closing the dialog also ends this
            // activity.
            superUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            superUserDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the String "f" finishes; any other argument, including null, is ignored.
        if (arg != null && arg instanceof String) {
            String msg = (String) arg;
            if ("f".equals(msg)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observer before super.onDestroy keeps the manager from notifying a
        // destroyed activity.
        ApplicationManager.getInstance().removeObserver(this);
        super.onDestroy();
    }
}
