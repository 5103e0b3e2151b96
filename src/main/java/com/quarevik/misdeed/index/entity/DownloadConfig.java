package com.quarevik.misdeed.index.entity;

/**
 * down_info: the app offered after a whole-book unlock.
 */
public class DownloadConfig {
    private String package_name; //包名
    private String apk_path; //下载地址
    private String h5_url; //网页地址
    private String apk_name; //应用名

    public String getPackage_name() {
        return package_name;
    }

    public String getApk_path() {
        return apk_path;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getApk_name() {
        return apk_name;
    }
}
