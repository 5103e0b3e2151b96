/*
 * Stand-in for the missing com.net.api HTTP library: holds the default params that HttpRequest adds
 * to every request.
 */
package com.net.api.bean;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {

    private static volatile Map<String, String> sDefaultParams = new HashMap<>();

    /**
     * A copy is kept, so later changes to the caller's map do not leak into running requests.
     */
    public static void setDefaultParams(Map<String, String> params) {
        sDefaultParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public static Map<String, String> getDefaultParams() {
        return sDefaultParams;
    }
}
