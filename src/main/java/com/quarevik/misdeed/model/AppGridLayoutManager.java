/*
 * A GridLayoutManager subclass that passes its four constructor arguments unchanged to the parent
 * and adds no behavior of its own.
 */
package com.quarevik.misdeed.model;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class AppGridLayoutManager extends GridLayoutManager {

    public AppGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
