/*
 * Holds a start time, end time and package name as raw strings with plain accessors; nothing here
 * parses the times or checks that the start comes before the end.
 */
package com.quarevik.misdeed.index.entity;

public class CoustomConfig {
   private String  startime;//开始时间
    private String endtime; //结束时间
    private String packagename; // 包名

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }
}
