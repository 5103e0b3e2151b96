/*
 * Stand-in for the missing com.net.api HTTP library: hands on to android.util.Base64.
 */
package com.net.api.utils.security;

public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
