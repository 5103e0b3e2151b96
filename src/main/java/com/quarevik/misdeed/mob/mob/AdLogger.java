/*
 * Reports ad events and scene visits to HTTP endpoints off the calling thread, and forwards custom
 * events to the MobclickAgent analytics SDK. The four public post methods feed postAdEvent, which
 * builds an Event and queues a LogRunnable; reportUV queues a UVRunnable the same way. Each
 * runnable adds site and soft ids, URL-encodes a JSON payload into a GET query through
 * buildParamsToUrl, and runs the request synchronously on the worker thread. The executor, HTTP
 * client and Gson are lazily built state of the singleton; onDestroy stops the executor, and the
 * next post creates a new one.
 */
package com.quarevik.misdeed.mob.mob;

import android.content.Context;
import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.index.entity.ApkConfig;
import com.quarevik.misdeed.mob.bean.Event;
import com.quarevik.misdeed.net.HttpsNet;
import com.quarevik.misdeed.net.NetApiContants;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdLogger {
    private static final String TAG                             = "AdLogger";
    private              ExecutorService mExecutorService;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdLogger     mInstance              = null;
    private              OkHttpClient    mOkHttpClient;
    private              Gson            mGson;

    public static AdLogger getInstance() {
        if (mInstance == null) {
            synchronized (AdLogger.class) {
                if (mInstance == null) {
                    mInstance = new AdLogger();
                }
            }
        }
        return mInstance;
    }

    /**
     * The four public post methods differ only in the status string, "1" to "4", and in whether an
     * error code and message are passed. The success variants send error code "0" and an empty
     * message.
     */
    public void postLoadSuccess(String adSource, String adPosition, String adType, String adCode) {
        postAdEvent(adSource, adPosition, adType, adCode, "1", "0", "");
    }

    public void postLoadFail(String adSource, String adPosition, String adType, String adCode, String errorCode, String message) {
        postAdEvent(adSource, adPosition, adType, adCode, "2", errorCode, message);
    }

    public void postShowSuccess(String adSource, String adPosition, String adType, String adCode) {
        postAdEvent(adSource, adPosition, adType, adCode, "3", "0", "");
    }

    public void postShowFail(String adSource, String adPosition, String adType, String adCode, String errorCode, String message) {
        postAdEvent(adSource, adPosition, adType, adCode, "4", errorCode, message);
    }

    private void postAdEvent(String adSource, String adPosition, String adType, String adCode, String adStatus, String errorCode, String event) {
        // With an empty adCode, nothing is queued or sent. The four callers always pass a
        // non-empty status, so from them only adCode can stop the post.
        if (TextUtils.isEmpty(adCode) || TextUtils.isEmpty(adStatus)) {
            return;
        }
        Event log = new Event();
        log.setAd_code(adCode);
        log.setAd_position(adPosition);
        log.setAd_source(adSource);
        log.setAd_status(adStatus);
        log.setAd_type(adType);
        log.setError_code(errorCode);
        log.setEvent(event);
        // The package name and app version are fixed strings here, not read at runtime.
        log.setPackage_name("com.torririx.endurance.misdeed");
        log.setUserid(SubscriberManager.getInstance().getUserid());
        log.setDevice_id(SubscriberManager.getInstance().getDeviceId());
        log.setApp_version("51800");
        // The executor is shared with reportUV and created by whichever of the two runs first: a
        // single-thread executor here, or a cached pool there. With the single-thread kind, queued
        // events are sent one at a time in submission order.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        // Returns at once; the network request happens on the executor's thread.
        mExecutorService.execute(new LogRunnable(log));
    }

    /**
     * Sends a single key/value pair under eventId, using the application context.
     */
    public void postEventToUm(String eventId, String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventObject(BookApplication.getInstance().getContext(), eventId, map);
    }

    /**
     * Each instance carries one Event. Site and soft ids are filled in here on the worker thread,
     * not in postAdEvent.
     */
    private class LogRunnable implements Runnable {
        private Event mEventLog;

        public LogRunnable(Event eventLog) {
            mEventLog = eventLog;
        }

        @Override
        public void run() {
            if (mEventLog == null) {
                return;
            }
            // Without an ApkConfig, the site id falls back to the HttpsNet channel and the soft id
            // to "0".
            ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(BookApplication.getInstance().getContext());
            if (apkConfig != null) {
                mEventLog.setSite_id(apkConfig.getSite_id());
                mEventLog.setSoft_id(apkConfig.getSoft_id());
            } else {
                mEventLog.setSite_id(HttpsNet.getInstance().getChannel());
                mEventLog.setSoft_id("0");
            }
            String url;
            Map<String, String> paramsMap = new HashMap<>();
            // The TypeToken gives Gson the Event type explicitly, so the JSON follows Event's
            // declared fields.
            String json = getGson().toJson(mEventLog, new TypeToken<Event>() {
            }.getType());
            // If the encode call throws, neither data nor timestamp is put in the map, and the
            // request goes out with no query parameters.
            try {
                paramsMap.put("data", URLEncoder.encode(json, "UTF-8"));
                // The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
                paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The payload is already URL-encoded, so buildParamsToUrl can append the values as
            // they are.
            url = buildParamsToUrl(NetApiContants.getInstance().AOI_AD_LOGGER(), paramsMap);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            try {
                // execute blocks this worker thread until a response arrives or a 15-second
                // timeout hits. The body is read to a string and then dropped.
                Response response = getHttpClient().newCall(request).execute();
                if (response != null) {
                    response.body().string();
                }
                // The event is cleared only after the call returns without an exception, so
                // running this same instance again after success returns early. After a failure
                // the event is kept, but nothing here retries it.
                mEventLog = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues one scene report; an empty type or user id is checked on the worker thread, not here.
     */
    public void reportUV(String type) {
        Logger.d(TAG, "reportUV-->sceneType:" + type);
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new UVRunnable(type));
    }

    private class UVRunnable implements Runnable {
        private String mSceneType;

        public UVRunnable(String sceneType) {
            mSceneType = sceneType;
        }

        @Override
        public void run() {
            // Sends nothing without both a scene type and a user id.
            if (TextUtils.isEmpty(mSceneType) || TextUtils.isEmpty(SubscriberManager.getInstance().getUserid())) {
                return;
            }
            ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(BookApplication.getInstance().getContext());
            String url;
            Map<String, String> paramsMap = new HashMap<>();
            try {
                // The JSON is assembled by hand with only type and userid, then URL-encoded. If
                // that fails, data is missing, but timestamp, site_id and soft_id are still sent.
                paramsMap.put("data", URLEncoder.encode("{\"type\":\"" + mSceneType + "\",\"userid\":\"" + SubscriberManager.getInstance().getUserid() + "\"}", "UTF-8"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Unlike LogRunnable, the site and soft ids go in the query, not in the JSON. The soft
            // id fallback here is "10000" rather than "0".
            paramsMap.put("site_id", apkConfig != null ? apkConfig.getSite_id() : HttpsNet.getInstance().getChannel());
            paramsMap.put("soft_id", apkConfig != null ? apkConfig.getSoft_id() : "10000");
            url = buildParamsToUrl(NetApiContants.getInstance().getUVHost(), paramsMap);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            try {
                Response response = getHttpClient().newCall(request).execute();
                if (response != null) {
                    // The response body is only logged; its content does not change any state.
                    Logger.d(TAG, "UVRunnable-->response:" + response.body().string());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One Gson instance is built on first use and reused by all LogRunnables.
     */
    private Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * The client is built once, with 15-second connect, write and read timeouts, and shared by
     * both runnables.
     */
    private OkHttpClient getHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS);
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    private String buildParamsToUrl(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            // If the base URL already has a query, every parameter is joined with "&", including
            // the first.
            boolean isFirst = !url.contains("?");
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (i == 0 && isFirst) {
                    builder.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    builder.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                i++;
            }
        }
        return builder.toString();
    }

    public void postEventUM(Context context, String adType, int errorCode, String msg, String adCode) {
    }

    private void postCustomExceptionToUM(Context context, boolean isPost, String adType, int errorCode, String msg, String adCode, String scene) {
        if (isPost) {
            Map map = new HashMap();
            map.put("" + errorCode, msg);
            MobclickAgent.onEventObject(context, "error", map);

            String json = new Gson().toJson(new com.quarevik.misdeed.mob.bean.Exception(errorCode, msg, adCode, scene));
            UMCrash.generateCustomLog(json, adType);
        }
    }

    /**
     * shutdownNow interrupts running sends and drops queued ones. Nulling the field makes the next
     * post or reportUV build a fresh executor.
     */
    public void onDestroy() {
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
    }

}
