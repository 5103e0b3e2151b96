/*
 * Keeps app-level details in a lazily created singleton. The app name is cached in memory, read
 * from SharedPreferences key "app_name" when empty, or set from the package label by
 * updataAppName. The package name and version code are fixed strings. It also pulls a file name
 * out of a URL and checks that every permission in a list is granted.
 */
package com.quarevik.misdeed.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.model.PermissionModel;
import com.quarevik.misdeed.utils.SharedPreferences;

public class ApkManager {
    private String mAppName;

    private static ApkManager mInstance;

    public static ApkManager getInstance() {
        // Both blocks lock the same monitor, so the inner one re-enters a lock already held. Every
        // call takes the lock.
        synchronized (ApkManager.class) {
            synchronized (ApkManager.class) {
                if (mInstance == null) {
                    mInstance = new ApkManager();
                }
            }
            return mInstance;
        }
    }

    private ApkManager() {
    }

    public String getAppName() {
        // An empty cache is refilled from preferences on each call; it stays null if nothing is
        // stored.
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = SharedPreferences.getInstance().getString("app_name", null);
        }
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void updataAppName() {
        Context context = BookApplication.getInstance().getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(), 67108864);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        // Only the in-memory name changes; preferences are not written.
        setAppName(applicationName);
    }

    public String getPackageName() {
        return "com.torririx.endurance.misdeed";
    }

    public String getVersionCode() {
        return "51800";
    }

    public String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url.substring(url.lastIndexOf("/") + 1);
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        return name;
    }

    public boolean isAllRequestedPermission(Context context,
                                            PermissionModel[] permissionModels) {
        // A null context gives false, while an empty array gives true.
        if (context != null) {
            for (PermissionModel permissionModel : permissionModels) {
                if (ContextCompat.checkSelfPermission
                        (context, permissionModel.permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
            return true;
        }
        return false;
    }
}
