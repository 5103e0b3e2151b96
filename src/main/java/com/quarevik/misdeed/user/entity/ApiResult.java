/*
 * Holds the two string fields up and click_ad, each with a plain getter and setter and no parsing
 * or checks.
 */
package com.quarevik.misdeed.user.entity;

public class ApiResult {

    private String up;
    private String click_ad;

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getClick_ad() {
        return click_ad;
    }

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }
}
