package com.quarevik.misdeed.cartoon.bean;

/**
 * One banner page. width and height are strings that DataUtils parses as int.
 */
public class Banners {
    //书籍ID
    private String id;
    //图片
    private String img_url;
    //跳转链接
    private String jump_url;
    //图片宽
    private String width;
    //图片高
    private String height;

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
