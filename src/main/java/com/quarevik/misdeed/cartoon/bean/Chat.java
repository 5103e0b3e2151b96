package com.quarevik.misdeed.cartoon.bean;

/**
 * A comment on the details page. name is URL-encoded and content is HTML.
 */
public class Chat {
    //昵称
    private String name;
    //时间
    private String time;
    //内容
    private String content;
    //头像
    private String avatar;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }
}
