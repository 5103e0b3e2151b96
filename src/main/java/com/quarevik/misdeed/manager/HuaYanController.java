package com.quarevik.misdeed.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.cartoon.activity.CategoryBaseActivity;
import com.quarevik.misdeed.cartoon.activity.ChargeActivity;
import com.quarevik.misdeed.cartoon.activity.DetailsBaseActivity;
import com.quarevik.misdeed.cartoon.activity.RecommendsBaseActivity;
import com.quarevik.misdeed.game.WebBaseActivity;
import com.quarevik.misdeed.task.TaskBaseActivity;
import com.quarevik.misdeed.task.TaskBaseCpaActivity;
import com.quarevik.misdeed.utils.DataUtils;

/**
 * In-app router. A link {@code <scheme>://jump?type=…&…} opens the screen its type names, with the
 * other query params as extras; an http(s) link opens WebBaseActivity. Activities are started
 * from the application context, so they get FLAG_ACTIVITY_NEW_TASK.
 * <p>
 * Types: 101 details (id), 102 ranking (ChargeActivity), 103 category (title), 104 section list
 * (data_type → extra "type", title), 105 task window (position, an int), 106 CPA task
 * (package_name, path, step).
 */
public class HuaYanController {

    /**
     * Built like the "bixue" link in CartoonAdapter, so both agree even when the scheme is missing.
     */
    public static String SCHEME_PREFIX = DataUtils.getInstance().getStrings().getScheme() + "://";

    public static void start(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = BookApplication.getInstance().getContext();
        Intent intent;
        if (url.startsWith(SCHEME_PREFIX)) {
            Uri uri = Uri.parse(url);
            Class<?> cls = getTarget(uri.getQueryParameter("type"));
            if (cls == null) {
                return;
            }
            intent = new Intent(context, cls);
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                if ("type".equals(name)) {
                    // the route itself, not an extra
                    continue;
                }
                if ("data_type".equals(name)) {
                    // RecommendsBaseActivity reads the section type as "type"
                    intent.putExtra("type", value);
                } else if ("position".equals(name)) {
                    // TaskBaseActivity reads an int
                    intent.putExtra(name, DataUtils.getInstance().parseInt(value));
                } else {
                    intent.putExtra(name, value);
                }
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(context, WebBaseActivity.class);
            intent.putExtra("url", url);
        } else {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Class<?> getTarget(String type) {
        if ("101".equals(type)) {
            return DetailsBaseActivity.class;
        } else if ("102".equals(type)) {
            return ChargeActivity.class;
        } else if ("103".equals(type)) {
            return CategoryBaseActivity.class;
        } else if ("104".equals(type)) {
            return RecommendsBaseActivity.class;
        } else if ("105".equals(type)) {
            return TaskBaseActivity.class;
        } else if ("106".equals(type)) {
            return TaskBaseCpaActivity.class;
        }
        return null;
    }

    /**
     * Starts the class with the given name; keyValues are pairs of extra name and String value.
     */
    public static void startActivity(String canonicalName, String... keyValues) {
        Context context = BookApplication.getInstance().getContext();
        Intent intent = new Intent();
        intent.setClassName(context, canonicalName);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
