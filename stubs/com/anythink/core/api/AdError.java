/*
 * Stand-in for the ad network SDK: a load or play error. The stand-in always fills, so it never
 * reports one; the app only reads these.
 */
package com.anythink.core.api;

public interface AdError {

    String getCode();

    String getDesc();

    String getFullErrorInfo();
}
