/*
 * Plain data holder for an error code, message, ad_code and ad_scene. AdLogger turns it into JSON
 * with Gson, which by default uses the field names as keys. Inside this package the simple name
 * Exception means this class, not java.lang.Exception, and it is not a Throwable.
 */
package com.quarevik.misdeed.mob.bean;

public class Exception {

    private int code;

    private String message;

    private String ad_code;

    private String ad_scene;

    public Exception() {

    }

    public Exception(int code, String message, String ad_code, String ad_scene) {
        this.code = code;
        this.message = message;
        this.ad_code = ad_code;
        this.ad_scene = ad_scene;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getAd_scene() {
        return ad_scene;
    }

    public void setAd_scene(String ad_scene) {
        this.ad_scene = ad_scene;
    }
}
