package com.quarevik.misdeed.cartoon.bean;

import java.util.List;

/**
 * The banners object of an index page; the list may be null.
 */
public class BannerInfo {

    private List<Banners> banners;

    public List<Banners> getBanners() {
        return banners;
    }
}
