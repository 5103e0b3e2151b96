/*
 * Stand-in for the missing native library. The app's UI strings would come from there; this
 * stand-in holds none: every field of Strings is given an empty value.
 */
package com.android.jni;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.quarevik.misdeed.index.entity.Strings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

public class Native {

    /**
     * Base64 (NO_WRAP) of a JSON object with one empty string per field of Strings.
     */
    public static String getStrings() {
        JsonObject json = new JsonObject();
        for (Field field : Strings.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            json.addProperty(field.getName(), "");
        }
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
