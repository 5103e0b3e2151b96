/*
 * Shared base for list entries. It holds a category code string, which subclasses read in
 * getItemType to choose a view type, and an optional attached KsFeedAd.
 */
package com.quarevik.misdeed.cartoon.bean;

import com.kwad.sdk.api.KsFeedAd;

public class CartoonBase {
    protected String item_category;

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    protected KsFeedAd ksFeedAd;

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
