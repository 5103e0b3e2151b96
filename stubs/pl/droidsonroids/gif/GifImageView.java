/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif). The served 1.2.17 aar
 * decodes through its native library, built for Android only (bionic, libjnigraphics), which
 * cannot load on the JVM host. This ImageView shows a GIF resource's first frame, as ImageView
 * itself decodes it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Shows a static first frame; the library's GifImageView animates it.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
