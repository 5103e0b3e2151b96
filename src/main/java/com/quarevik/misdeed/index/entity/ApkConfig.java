package com.quarevik.misdeed.index.entity;

/**
 * Channel info read from the APK entry named by Strings.text_channel.
 */
public class ApkConfig {
    private String site_id; //渠道ID
    private String soft_id; //软件ID

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
