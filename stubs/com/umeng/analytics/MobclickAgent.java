/*
 * Stand-in for the UMeng analytics SDK: records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every body is empty, so unlike UMeng, no page or event is recorded.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }
}
