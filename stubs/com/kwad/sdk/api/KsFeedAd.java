/*
 * Stand-in for the ad network SDK (Kuaishou): a feed ad type. The app only declares a field of it.
 */
package com.kwad.sdk.api;

public interface KsFeedAd {
}
