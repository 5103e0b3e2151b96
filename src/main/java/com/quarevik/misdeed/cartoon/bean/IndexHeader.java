/*
 * Header data for the index page: a message string, banner entries reused as CartoonItem objects,
 * and a list of ClassTab tabs. The getters return the lists as stored, or null when unset.
 */
package com.quarevik.misdeed.cartoon.bean;

import java.util.List;

public class IndexHeader {
    private String message;
    private List<CartoonItem> banners;
    private List<ClassTab> type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CartoonItem> getBanners() {
        return banners;
    }

    public void setBanners(List<CartoonItem> banners) {
        this.banners = banners;
    }

    public List<ClassTab> getType() {
        return type;
    }

    public void setType(List<ClassTab> type) {
        this.type = type;
    }
}
