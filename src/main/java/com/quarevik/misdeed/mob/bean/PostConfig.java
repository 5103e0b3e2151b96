package com.quarevik.misdeed.mob.bean;

/**
 * One ad source entry of an ad slot list. All values are kept as strings; prob is parsed by
 * AdPostManager (default 1.0) and show_index is a comma list.
 */
public class PostConfig {

    private String ad_source; //广告平台
    private String ad_type; //广告类型
    private String ad_code; //广告位ID
    private String show_index; //展示位置,逗号分隔
    private String prob; //概率
    private String delayed_second; //延迟秒数
    private String is_click; //是否点击 "1" / "0"

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getProb() {
        return prob;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public String getIs_click() {
        return is_click;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }
}
