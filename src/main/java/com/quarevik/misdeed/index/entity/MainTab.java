package com.quarevik.misdeed.index.entity;

/**
 * A main tab built from a TabTarget: the normal icon is its icon, the selected icon its
 * icon_check.
 */
public class MainTab {
    private String text; //标签名
    private String target_id; //页面ID
    private String normal_icon; //默认图标
    private String select_icon; //选中图标

    public MainTab(String text, String target_id, String normal_icon, String select_icon) {
        this.text = text;
        this.target_id = target_id;
        this.normal_icon = normal_icon;
        this.select_icon = select_icon;
    }

    public String getText() {
        return text;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getNormal_icon() {
        return normal_icon;
    }

    public String getSelect_icon() {
        return select_icon;
    }
}
