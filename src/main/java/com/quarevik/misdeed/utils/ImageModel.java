/*
 * Wraps Glide image loading behind a lazily created singleton, with three presets: a cover with a
 * fallback drawable, a circle-cropped image and a plain fitted page. All three start from the same
 * base options in options() and go through load(), which binds each request to the view's context.
 */
package com.quarevik.misdeed.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torririx.endurance.misdeed.R;

/**
 * 图片加载 with Glide.
 */
public class ImageModel {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageModel mInstance;

    public static ImageModel getInstance() {
        if (mInstance == null) {
            synchronized (ImageModel.class) {
                if (mInstance == null) {
                    mInstance = new ImageModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * path is a URL string or anything else Glide loads. The scale type of the view decides the
     * crop.
     */
    public void loadImage(ImageView imageView, Object path) {
        load(imageView, path, options()
                .placeholder(R.drawable.ic_default_cover)
                .error(R.drawable.ic_default_cover));
    }

    /**
     * 圆形图片, e.g. the avatar.
     */
    public void loadCirImage(ImageView imageView, String path) {
        load(imageView, path, options().circleCrop());
    }

    /**
     * 漫画页面图片. The caller sizes the view to the page's aspect ratio, so the image is only
     * fitted, without a placeholder.
     */
    public void loadCartoonImage(ImageView imageView, String path) {
        load(imageView, path, options());
    }

    /**
     * Returns a new RequestOptions on every call because each preset chains its own options onto
     * it. DATA stores only the downloaded original on disk, not resized results, and dontAnimate
     * shows the image without a fade-in.
     */
    private RequestOptions options() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate();
    }

    private void load(ImageView imageView, Object path, RequestOptions options) {
        // Glide.with on the view's context ties the request to that context's lifecycle, and
        // into() cancels any earlier request on the same view.
        Glide.with(imageView.getContext())
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
