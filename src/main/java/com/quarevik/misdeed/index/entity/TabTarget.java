package com.quarevik.misdeed.index.entity;

/**
 * One entry of main_content. target_id picks the page ("1" to "4"); icon and icon_check are remote
 * icons used only when both are set.
 */
public class TabTarget {
    private String text; //标签名
    private String target_id; //页面ID
    private String icon; //图标
    private String icon_check; //选中图标

    public String getText() {
        return text;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_check() {
        return icon_check;
    }
}
