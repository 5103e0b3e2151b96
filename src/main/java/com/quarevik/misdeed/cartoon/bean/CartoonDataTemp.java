/*
 * Carries a category code, a flat list of CartoonItem entries, a list of CartoonIndex sections,
 * banner entries and an ad configuration side by side. Unlike CartoonData, it holds banners as a
 * list of Banners rather than a single BannerInfo, so the two types are not interchangeable.
 */
package com.quarevik.misdeed.cartoon.bean;

import com.quarevik.misdeed.mob.bean.PostConfig;

import java.util.List;

public class CartoonDataTemp {
    /**
     * A plain string with no mapping in this class; CartoonIndex and CartoonItem are where such
     * codes become view types.
     */
    private String item_category;
    private List<CartoonItem> new_list;
    private List<CartoonIndex> title_list;
    private List<Banners> banners;
    private PostConfig ad_item_config;

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public List<CartoonItem> getNew_list() {
        return new_list;
    }

    public void setNew_list(List<CartoonItem> new_list) {
        this.new_list = new_list;
    }

    public List<CartoonIndex> getTitle_list() {
        return title_list;
    }

    public void setTitle_list(List<CartoonIndex> title_list) {
        this.title_list = title_list;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }
}
