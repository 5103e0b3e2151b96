/*
 * Stand-in for the ad network SDK: a native ad request that always fills. makeAdRequest →
 * onNativeAdLoaded, posted to the main thread; getNativeAd then gives the ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ATNative {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ATNativeNetworkListener mListener;
    private Map<String, Object> mLocalExtra = new HashMap<>();

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mListener = listener;
    }

    /**
     * key_width / key_height: the ad's size in px.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public void makeAdRequest() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onNativeAdLoaded();
            }
        });
    }

    /**
     * Never null here, even before any load; the SDK's getNativeAd gives null when it has no
     * loaded ad.
     */
    public NativeAd getNativeAd() {
        return new NativeAd(sizeOf("key_width"), sizeOf("key_height"));
    }

    private int sizeOf(String key) {
        Object value = mLocalExtra.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
