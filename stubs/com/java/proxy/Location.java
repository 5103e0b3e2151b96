/*
 * Stand-in for the missing channel library: keeps nothing and never reports this app as the
 * channel asked about.
 */
package com.java.proxy;

import android.content.Context;

public class Location {

    private static final Location sLocation = new Location();

    public static Location getLocation() {
        return sLocation;
    }

    public boolean e(String tag, String msg) {
        return false;
    }

    public void setLocation(Context context, String name) {
    }
}
