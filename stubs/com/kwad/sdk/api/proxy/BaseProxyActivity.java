/*
 * Stand-in for the ad network SDK (Kuaishou): its ad activity type. The app only tests activities against it.
 */
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
