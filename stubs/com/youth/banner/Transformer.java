/*
 * Stand-in for the Banner library's Transformer (com.youth.banner), which is not served. Default
 * means no page transform: the pager's own slide.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;

/**
 * Bare interface here; Banner gives DefaultTransformer.
 */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = ViewPager.PageTransformer.class;
}
