/*
 * Builds the common parameters attached to every API call from the apk config, the app manager,
 * the subscriber manager and the build SDK level. getPublicParams returns a new map on each call,
 * so BaseEngine, which refreshes defaults before every request, always sends current values.
 * getChannel supplies the site id when no apk config exists.
 */
package com.quarevik.misdeed.net;

import android.os.Build;
import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.index.entity.ApkConfig;
import com.quarevik.misdeed.manager.ApkManager;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpsNet {

    private static volatile HttpsNet mInstance;
    private String mChannelName;

    public static HttpsNet getInstance() {
        if (mInstance == null) {
            synchronized (HttpsNet.class) {
                if (mInstance == null) {
                    mInstance = new HttpsNet();
                }
            }
        }
        return mInstance;
    }

    /**
     * Without an apk config, site_id comes from getChannel and soft_id is "0"; device_id and imei
     * always carry the same device id.
     */
    public Map<String, String> getPublicParams() {
        Map<String, String> params = new HashMap<>();
        ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(BookApplication.getInstance().getContext());
        if (apkConfig != null) {
            putParams(params, "site_id", apkConfig.getSite_id());
            putParams(params, "soft_id", apkConfig.getSoft_id());
        } else {
            putParams(params, "site_id", getChannel());
            putParams(params, "soft_id", "0");
        }

        putParams(params, "app_name", ApkManager.getInstance().getAppName());
        String deviceId = SubscriberManager.getInstance().getDeviceId();
        putParams(params, "package_name", "com.torririx.endurance.misdeed");
        putParams(params, "device_id", deviceId);
        putParams(params, "imei", deviceId);
        putParams(params, "app_version", "51800");
        putParams(params, "androidosv", Build.VERSION.SDK_INT + "");
        putParams(params, "msaoaid", SubscriberManager.getInstance().getOaid());
        return params;
    }

    /**
     * The config's site_id is preferred; otherwise the CHANNEL_NAME meta-data value is read and
     * cached, though an empty result is read again on each call.
     */
    public String getChannel() {
        ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(BookApplication.getInstance().getContext());
        if (apkConfig != null && !TextUtils.isEmpty(apkConfig.getSite_id())) {
            return apkConfig.getSite_id();
        }

        if (TextUtils.isEmpty(mChannelName)) {
            mChannelName = DataUtils.getInstance().getMetaDataValue(BookApplication.getInstance().getContext(), "CHANNEL_NAME");
        }
        return mChannelName;
    }


    /**
     * Only an empty key is skipped; null or empty values are still put into the map.
     */
    private void putParams(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
    }
}
