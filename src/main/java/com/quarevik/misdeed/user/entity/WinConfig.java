/*
 * Plain holder for three string fields, cover, is_forbid and h5, each with a getter and setter;
 * values are kept exactly as given, with no parsing or defaults.
 */
package com.quarevik.misdeed.user.entity;

public class WinConfig {

    private String cover;
    private String is_forbid;
    private String h5;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(String is_forbid) {
        this.is_forbid = is_forbid;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }
}
