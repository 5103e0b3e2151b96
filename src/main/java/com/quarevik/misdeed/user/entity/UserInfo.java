/*
 * Holds the user fields a JSON response is mapped into. There are no setters, so values are only
 * filled from outside, such as by a JSON mapper, and any field the response lacks stays null.
 */
package com.quarevik.misdeed.user.entity;

/**
 * The user from guest_login and get_user_info. All values are strings, so book_vip and
 * config_book_num must be parsed before numeric use.
 */
public class UserInfo {

    private String userid;
    private String nickname; //URL编码
    private String avatar; //头像
    private String book_vip; //已观看视频数
    /**
     * Compare as a string, for example "1".equals(getIs_book_vip()), which also treats a null
     * value as not VIP.
     */
    private String is_book_vip; //"1" 为VIP
    private String config_book_num; //目标数
    private UserGuide guide;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBook_vip() {
        return book_vip;
    }

    public String getIs_book_vip() {
        return is_book_vip;
    }

    public String getConfig_book_num() {
        return config_book_num;
    }

    public UserGuide getGuide() {
        return guide;
    }
}
