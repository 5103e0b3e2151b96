/*
 * Reads and writes string and int settings in one private preferences file named after the app's
 * package, reached through a lazily created singleton. The class has the same simple name as
 * Android's, so the framework type is written out in full.
 */
package com.quarevik.misdeed.utils;

import android.content.Context;

import com.quarevik.misdeed.BookApplication;

/**
 * The app's preference store, one private file read through the application context.
 */
public class SharedPreferences {
    private volatile static SharedPreferences mInstance;

    public static SharedPreferences getInstance() {
        if (mInstance == null) {
            synchronized (SharedPreferences.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferences();
                }
            }
        }
        return mInstance;
    }

    private android.content.SharedPreferences getPreferences() {
        Context context = BookApplication.getInstance().getContext();
        // Fetched on every call instead of being held. Android caches the instance per file name,
        // so repeated lookups return the same store.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // following getString already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // If the key holds a string rather than an int, Android throws ClassCastException here.
        return getPreferences().getInt(key, defValue);
    }
}
