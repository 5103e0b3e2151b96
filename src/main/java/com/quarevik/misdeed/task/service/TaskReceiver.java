/*
 * Listens for app-install broadcasts and passes the added package name to the RewardTaskManager
 * singleton through setAddInstallAppName.
 */
package com.quarevik.misdeed.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarevik.misdeed.task.manager.RewardTaskManager;

/**
 * Records the package of each newly installed app, which the reward task steps read as the
 * installed app. MainActivity registers it for PACKAGE_ADDED.
 */
public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A package-added broadcast carries a package: URI, so getSchemeSpecificPart yields the
        // bare package name; a broadcast without data is ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            RewardTaskManager.getInstance().setAddInstallAppName(intent.getData().getSchemeSpecificPart());
        }
    }
}
