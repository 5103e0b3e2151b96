package com.quarevik.misdeed.index.entity;

/**
 * insert_ad_scene: "1" shows an interstitial in that scene.
 */
public class ConfigAdScene {
    private String book_details_enter; //进入详情页插屏

    public String getBook_details_enter() {
        return book_details_enter;
    }
}
