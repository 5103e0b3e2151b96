/*
 * Stand-in for the ad network SDK (GDT): its ad activity type. The app only tests activities against it.
 */
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
