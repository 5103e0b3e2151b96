/*
 * A page of book results: a list of CartoonItem entries, a count kept as a string, and an ad
 * configuration. It only stores what it is given.
 */
package com.quarevik.misdeed.cartoon.bean;

import com.quarevik.misdeed.mob.bean.PostConfig;

import java.util.List;

public class CartoonInfo {
    private List<CartoonItem> list;
    private String count;
    private PostConfig ad_item_config;

    public List<CartoonItem> getList() {
        return list;
    }

    public void setList(List<CartoonItem> list) {
        this.list = list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    /**
     * count is text, so callers must parse it and should expect null or non-numeric values.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
