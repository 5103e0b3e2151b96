/*
 * Keeps one lazily created shared instance with a default host and an optional override host.
 * getHost and getHostApi both return the override when it is non-empty and otherwise the default,
 * with getHostApi wrapping the chosen host as an https URL ending in /api/.
 */
package com.quarevik.misdeed.net;

import android.text.TextUtils;

public class HostManager {
    private volatile static HostManager mInstance;
    private String mHostUrl = "api.example";
    private String mNewHost;

    public static HostManager getInstance() {
        // The second null check inside the lock keeps two racing threads from creating two
        // instances.
        if (mInstance == null) {
            synchronized (HostManager.class) {
                if (mInstance == null) {
                    mInstance = new HostManager();
                }
            }
        }
        return mInstance;
    }

    public String getHostApi() {
        if (!TextUtils.isEmpty(getNewHost())) {
            return "https://" + getNewHost() + "/api/";
        }
        return "https://" + mHostUrl + "/api/";
    }

    public String getHost() {
        if (!TextUtils.isEmpty(getNewHost())) {
            return getNewHost();
        }
        return mHostUrl;
    }

    public String getNewHost() {
        return mNewHost;
    }

    public void setNewHost(String newHost) {
        this.mNewHost = newHost;
    }
}
