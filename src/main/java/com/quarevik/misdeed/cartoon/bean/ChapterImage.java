/*
 * One entry in a chapter's reading list: either a page image with its path and size, or an ad slot
 * with a PostConfig and a jump URL. getItemType tells the adapter which layout to use. Width and
 * height are strings, so layout code must parse them before sizing views.
 */
package com.quarevik.misdeed.cartoon.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarevik.misdeed.mob.bean.PostConfig;

public class ChapterImage implements MultiItemEntity {
    private String img_path;
    private String width;
    private String height;
    private String item_category;
    private PostConfig ad_config;
    private String jump_url;

    /**
     * The codes do not match the constants' numbers. A null or empty code gives DATA_ITEM_IMAGE
     * (1), code "1" gives DATA_ITEM_AD (2), and anything else, such as "2", gives
     * DATA_ITEM_UNKNOWN (0).
     */
    public int getItemType() {
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_IMAGE;
        }
        if ("1".equals(item_category)) {
            return DATA_ITEM_AD;
        }
        return DATA_ITEM_UNKNOWN;
    }

    private int itemType;
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_IMAGE = 1;
    public static final int DATA_ITEM_AD = 2;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    /**
     * Returns the stored config, which is null until set.
     */
    public PostConfig getAd_config() {
        return ad_config;
    }

    public void setAd_config(PostConfig ad_config) {
        this.ad_config = ad_config;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
