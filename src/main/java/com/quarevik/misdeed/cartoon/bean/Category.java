package com.quarevik.misdeed.cartoon.bean;

/**
 * A book tag. color goes to Color.parseColor, so a non-empty value must be "#RRGGBB" or
 * "#AARRGGBB".
 */
public class Category {
    //标签名
    private String title;
    //标签颜色
    private String color;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
