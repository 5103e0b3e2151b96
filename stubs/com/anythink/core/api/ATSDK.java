/*
 * Stand-in for the ad network SDK: nothing to set up.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    /**
     * Does nothing in this stub, while the SDK sets itself up here.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }
}
