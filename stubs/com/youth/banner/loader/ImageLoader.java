/*
 * Stand-in for the Banner library's ImageLoader (com.youth.banner), which is not served: fills
 * one page's ImageView from an entry of the banner's list.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Lacks Banner's createImageView hook.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
