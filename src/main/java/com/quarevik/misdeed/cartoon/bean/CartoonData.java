/*
 * Bundles a list of CartoonIndex sections with an ad placement configuration and a BannerInfo. It
 * only stores the references it is given and checks nothing, so any field can be null until set.
 */
package com.quarevik.misdeed.cartoon.bean;

import com.quarevik.misdeed.mob.bean.PostConfig;

import java.util.List;

public class CartoonData {
    private List<CartoonIndex> book_list;
    private PostConfig ad_item_config;
    private BannerInfo banners;

    public List<CartoonIndex> getBook_list() {
        return book_list;
    }

    public void setBook_list(List<CartoonIndex> book_list) {
        this.book_list = book_list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public BannerInfo getBanners() {
        return banners;
    }

    public void setBanners(BannerInfo banners) {
        this.banners = banners;
    }
}
