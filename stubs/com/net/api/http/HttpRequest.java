/*
 * Stand-in for the missing com.net.api HTTP library: blocking requests on one shared OkHttpClient.
 * Every request carries HttpConfig's default params plus the call's own params (the call's win);
 * params or headers whose value is null are left out. The isRsa / isZip / isEncrypt flags are
 * ignored: the app always passes false.
 */
package com.net.api.http;

import com.net.api.bean.HttpConfig;
import com.net.api.bean.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest {

    private static final HttpRequest sInstance = new HttpRequest();

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpRequest getImpl() {
        return sInstance;
    }

    /**
     * GET with the params as the query string.
     */
    public Response get(String url, Map<String, String> params, Map<String, String> headers, boolean isEncrypt) throws IOException {
        Request.Builder builder = new Request.Builder().url(withQuery(url, params));
        addHeaders(builder, headers);
        return execute(builder.build());
    }

    /**
     * Form POST of the params.
     */
    public Response post(String url, Map<String, String> params, Map<String, String> headers, boolean isRsa, boolean isZip, boolean isEncryptResponse) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mergeParams(params).entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        addHeaders(builder, headers);
        return execute(builder.build());
    }

    /**
     * POST of the body as it is; the params go into the query string.
     */
    public Response post(String url, Map<String, String> params, MediaType mediaType, String body) throws IOException {
        Request request = new Request.Builder()
                .url(withQuery(url, params))
                .post(RequestBody.create(mediaType, body))
                .build();
        return execute(request);
    }

    private Response execute(Request request) throws IOException {
        okhttp3.Response response = mClient.newCall(request).execute();
        // string() reads the body to the end and closes it
        String body = response.body() != null ? response.body().string() : null;
        return new Response(response.code(), body, response);
    }

    private Map<String, String> mergeParams(Map<String, String> params) {
        Map<String, String> merged = new HashMap<>();
        putNonNull(merged, HttpConfig.getDefaultParams());
        putNonNull(merged, params);
        return merged;
    }

    private void putNonNull(Map<String, String> target, Map<String, String> source) {
        if (source == null) {
            return;
        }
        for (Map.Entry<String, String> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private HttpUrl withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : mergeParams(params).entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }
}
