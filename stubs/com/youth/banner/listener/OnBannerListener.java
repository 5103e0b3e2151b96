/*
 * Stand-in for the Banner library's OnBannerListener (com.youth.banner), which is not served:
 * a tap on a page, with the 0-based index into the list given to Banner.update.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
