/*
 * A write-only ad log record: every field has a setter and none has a getter, so the values leave
 * the object only when it is serialized.
 */
package com.quarevik.misdeed.mob.bean;

/**
 * One ad log entry. Gson turns the field names into the keys of the pmuplogs.json data.
 */
public class Event {

    private String ad_code;
    private String ad_position;
    private String ad_source;
    private String ad_status;
    private String ad_type;
    /**
     * This field stays null unless a failure is logged, and by default Gson leaves null fields
     * out, so the key is then missing from the JSON.
     */
    private String error_code;
    private String event;
    private String package_name;
    private String userid;
    private String device_id;
    private String app_version;
    /**
     * These use the same names as the channel fields of ApkConfig.
     */
    private String site_id;
    private String soft_id;

    /**
     * Each setter stores its value as given, with no trimming, checks or defaults, so passing null
     * just drops that key.
     */
    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
