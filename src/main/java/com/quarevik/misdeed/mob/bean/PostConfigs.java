/*
 * Holds one List of PostConfig per ad format: splash, stream, reward, full, insert and banner.
 * AdPostManager reads a list through the matching getter and makes a weighted random pick from it.
 * It also treats a null ad_reward list as a sign to reload the whole config from disk. Each list
 * stays null until its setter is called.
 */
package com.quarevik.misdeed.mob.bean;

import java.util.List;

public class PostConfigs {

    private List<PostConfig> ad_splash;

    private List<PostConfig> ad_stream;

    private List<PostConfig> ad_reward;

    private List<PostConfig> ad_full;

    private List<PostConfig> ad_insert;

    private List<PostConfig> ad_banner;

    public List<PostConfig> getAd_banner() {
        return ad_banner;
    }

    public void setAd_banner(List<PostConfig> ad_banner) {
        this.ad_banner = ad_banner;
    }

    public List<PostConfig> getAd_full() {
        return ad_full;
    }

    public void setAd_full(List<PostConfig> ad_full) {
        this.ad_full = ad_full;
    }

    public List<PostConfig> getAd_insert() {
        return ad_insert;
    }

    public void setAd_insert(List<PostConfig> ad_insert) {
        this.ad_insert = ad_insert;
    }

    public List<PostConfig> getAd_reward() {
        return ad_reward;
    }

    public void setAd_reward(List<PostConfig> ad_reward) {
        this.ad_reward = ad_reward;
    }

    public List<PostConfig> getAd_splash() {
        return ad_splash;
    }

    public void setAd_splash(List<PostConfig> ad_splash) {
        this.ad_splash = ad_splash;
    }

    public List<PostConfig> getAd_stream() {
        return ad_stream;
    }

    public void setAd_stream(List<PostConfig> ad_stream) {
        this.ad_stream = ad_stream;
    }
}
