/*
 * Styling for a section: a gradient given by an angle with start and end colours, plus colours for
 * the category text, the top-right tab and the bottom-right more label. Every value is a string,
 * and nothing here parses it. Callers must convert the angle to a number and each colour to a
 * colour value, and must cope with null or malformed text.
 */
package com.quarevik.misdeed.cartoon.bean;

public class ItemStyle {
    //角度
    private String angle;
    //结束背景色
    private String endColor;
    //开是背景色
    private String startColor;
    //分类文字颜色
    private String categoryColor;
    //右上tab颜色
    private String tabColor;
    //右下更多颜色
    private String moreColor;

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public String getTabColor() {
        return tabColor;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }

    public String getMoreColor() {
        return moreColor;
    }

    public void setMoreColor(String moreColor) {
        this.moreColor = moreColor;
    }
}
