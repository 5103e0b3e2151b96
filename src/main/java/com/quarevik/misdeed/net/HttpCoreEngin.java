package com.quarevik.misdeed.net;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;

/**
 * Entry point of every API call. Each request gets its own BaseEngine whose url is the given one,
 * so requests run side by side. The Observable is raw because the callers subscribe with their
 * own ResultInfo type; it emits one ResultInfo, or null on failure, and does its I/O on a new
 * thread.
 */
public class HttpCoreEngin {
    private volatile static HttpCoreEngin mInstance;

    public static HttpCoreEngin get() {
        if (mInstance == null) {
            synchronized (HttpCoreEngin.class) {
                if (mInstance == null) {
                    mInstance = new HttpCoreEngin();
                }
            }
        }
        return mInstance;
    }

    public Observable rxpost(String url, Type type, Map<String, String> params, boolean isRsa, boolean isZip, boolean isEncryptResponse) {
        return rxpost(url, type, params, null, isRsa, isZip, isEncryptResponse);
    }

    public Observable rxpost(final String url, Type type, Map<String, String> params, Map<String, String> headers, boolean isRsa, boolean isZip, boolean isEncryptResponse) {
        return new BaseEngine<Object>() {
            @Override
            public String getUrl() {
                return url;
            }
        }.rxpost(type, params, headers, isRsa, isZip, isEncryptResponse);
    }
}
