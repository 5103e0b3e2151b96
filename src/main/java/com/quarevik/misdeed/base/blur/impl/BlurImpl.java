/*
 * Contract for blur engines: prepare with a buffer and radius, blur input into output, then
 * release.
 */
package com.quarevik.misdeed.base.blur.impl;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur interface
 */

public interface BlurImpl {
	boolean prepare(Context context, Bitmap buffer, float radius);

	void release();

	void blur(Bitmap input, Bitmap output);
}
