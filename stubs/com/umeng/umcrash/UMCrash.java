/*
 * Stand-in for the UMeng crash SDK: records nothing.
 */
package com.umeng.umcrash;

public class UMCrash {

    public static void generateCustomLog(String log, String type) {
    }
}
