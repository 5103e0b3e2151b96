/*
 * Stand-in for the ad network SDK: extra info of a dismissed splash ad (none).
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
