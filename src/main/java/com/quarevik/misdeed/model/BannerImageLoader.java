/*
 * Adapts the banner library's image-loading callback by handing each banner's path object and
 * target view to the shared ImageModel instance.
 */
package com.quarevik.misdeed.model;

import android.content.Context;
import android.widget.ImageView;

import com.quarevik.misdeed.utils.ImageModel;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageModel.getInstance().loadImage(imageView, path);
    }

}
