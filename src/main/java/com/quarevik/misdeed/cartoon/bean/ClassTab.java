package com.quarevik.misdeed.cartoon.bean;

/**
 * One entry of IndexHeader.type: a title and an icon URL.
 */
public class ClassTab {
    //标题
    private String title;
    //图标
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
