package com.quarevik.misdeed.index.entity;

/**
 * change_app_ad_config: counts kept as strings and parsed by CartoonUtils.
 */
public class ConfiBackgroundAd {
    private String full_screen_ad; //全屏视频
    private String table_screen_ad; //插屏
    private String start_screen_ad; //开屏

    public String getFull_screen_ad() {
        return full_screen_ad;
    }

    public String getTable_screen_ad() {
        return table_screen_ad;
    }

    public String getStart_screen_ad() {
        return start_screen_ad;
    }
}
