/*
 * Holds one app-wide configuration object made of nested config beans, string flags and lists, and
 * exposes each field through a getter and setter pair. Several string getters replace a null or
 * empty value with a default and store it back into the field, so the first read changes the
 * object's state and later reads return that default until a setter overwrites it. The other
 * getters, including those for lists and nested beans, return the stored reference as is and never
 * substitute a default, so callers must handle null. No method here parses or validates the flag
 * strings.
 */
package com.quarevik.misdeed.index.entity;

import android.text.TextUtils;

import com.quarevik.misdeed.mob.bean.PostConfigs;
import com.quarevik.misdeed.mob.bean.Tips;
import com.quarevik.misdeed.user.entity.WinConfig;

import java.util.List;

public class AppConfig {
    private String show_main_position;
    private ConfiBackgroundAd change_app_ad_config; //切换app广告
    /**
     * Ordered list of tab targets; the getter hands back this same list, so a caller that edits it
     * changes what every later reader of this object sees.
     */
    private List<TabTarget> main_content;
    private DownloadConfig down_info;
    private Tips video_ad_popup;
    private ConfigimageBlur default_image_config;
    /**
     *  super_ad_offon   默认 "0"
     */
    private String super_ad_offon="0";
    private PostConfigs ad_code_config; //平台广告ID
    private VipNumConfig vip_num_config;
    /**
     * main_play_reward_video_enable   默认 "0"
     */
    private String main_play_reward_video_enable="0";
    /**
     * Nested CoustomConfig with start time, end time and package name; it stays null unless a
     * setter supplies it.
     */
    private CoustomConfig youxun_dingzhi_config;
    /**
     * is_youxun   为空时视为 "0"
     */
    private String is_youxun;
    private String init_number_people; //初始化当前人数
    private String game_url;  //游戏地址
    /**
     * Unlike is_youxun, this field has no initializer, so its "0" comes only from the getter's
     * empty check.
     */
    private String is_majia; //为空时视为 "0"
    private Strings strings;
    private List<String> index_category_config;
    /**
     * close_available  为空时视为 "0"
     */
    private String close_available;
    /**
     * close_available2  为空时视为 "0"
     */
    private String close_available2;
    private ConfigAdScene insert_ad_scene;
    private WinConfig cpl_ad;
    /**
     * List of package name strings with no default; getBlack_package returns null until a setter
     * runs.
     */
    private List<String> black_package;
    private Deblocking deblocking;

    public String getShow_main_position() {
        return show_main_position;
    }

    public void setShow_main_position(String show_main_position) {
        this.show_main_position = show_main_position;
    }

    public List<TabTarget> getMain_content() {
        return main_content;
    }

    public void setMain_content(List<TabTarget> main_content) {
        this.main_content = main_content;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public ConfigimageBlur getDefault_image_config() {
        return default_image_config;
    }

    public void setDefault_image_config(ConfigimageBlur default_image_config) {
        this.default_image_config = default_image_config;
    }

    public ConfiBackgroundAd getChange_app_ad_config() {
        return change_app_ad_config;
    }

    public void setChange_app_ad_config(ConfiBackgroundAd change_app_ad_config) {
        this.change_app_ad_config = change_app_ad_config;
    }

    public DownloadConfig getDown_info() {
        return down_info;
    }

    public void setDown_info(DownloadConfig down_info) {
        this.down_info = down_info;
    }

    /**
     * TextUtils.isEmpty covers both null and "": after setSuper_ad_offon(null) or
     * setSuper_ad_offon(""), the next read writes "0" back into the field and returns it. Any
     * other value, such as "1" or " ", is returned unchanged, because a single space has length 1.
     */
    public String getSuper_ad_offon() {
        if(TextUtils.isEmpty(super_ad_offon)){
            super_ad_offon ="0";
        }
        return super_ad_offon;
    }

    public void setSuper_ad_offon(String super_ad_offon) {
        this.super_ad_offon = super_ad_offon;
    }

    public PostConfigs getAd_code_config() {
        return ad_code_config;
    }

    public void setAd_code_config(PostConfigs ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public VipNumConfig getVip_num_config() {
        return vip_num_config;
    }

    public void setVip_num_config(VipNumConfig vip_num_config) {
        this.vip_num_config = vip_num_config;
    }

    /**
     * There is no empty check here, unlike getSuper_ad_offon: the "0" initializer only holds until
     * a setter runs, so after setMain_play_reward_video_enable(null) this returns null.
     */
    public String getMain_play_reward_video_enable() {
        return main_play_reward_video_enable;
    }

    public void setMain_play_reward_video_enable(String main_play_reward_video_enable) {
        this.main_play_reward_video_enable = main_play_reward_video_enable;
    }

    public CoustomConfig getYouxun_dingzhi_config() {
        return youxun_dingzhi_config;
    }

    public void setYouxun_dingzhi_config(CoustomConfig youxun_dingzhi_config) {
        this.youxun_dingzhi_config = youxun_dingzhi_config;
    }

    /**
     * The field starts as null, so on a fresh object the first call stores "0" and returns it;
     * later calls return the stored "0" until a setter changes it.
     */
    public String getIs_youxun() {
        if(TextUtils.isEmpty(is_youxun)){
            is_youxun ="0";
        }
        return is_youxun;
    }

    public void setIs_youxun(String is_youxun) {
        this.is_youxun = is_youxun;
    }

    /**
     * When empty, the field is filled with a comma-separated string of three numbers and kept. A
     * caller that splits it must expect that format, but a value passed through the setter can
     * hold any number of comma-separated parts, or none.
     */
    public String getInit_number_people() {
        if(TextUtils.isEmpty(init_number_people)){
            init_number_people ="36587911,378047,89301";
        }
        return init_number_people;
    }

    public void setInit_number_people(String init_number_people) {
        this.init_number_people = init_number_people;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getIs_majia() {
        if(TextUtils.isEmpty(is_majia)){
            is_majia ="0";
        }
        return is_majia;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public Strings getStrings() {
        return strings;
    }

    public void setStrings(Strings strings) {
        this.strings = strings;
    }

    public List<String> getIndex_category_config() {
        return index_category_config;
    }

    public void setIndex_category_config(List<String> index_category_config) {
        this.index_category_config = index_category_config;
    }

    /**
     * The same empty-to-"0" rule as the other flag getters; the stored field is updated, so
     * reflection or serialization after this call sees "0" rather than null.
     */
    public String getClose_available() {
        if(TextUtils.isEmpty(close_available)){
            close_available ="0";
        }
        return close_available;
    }

    public void setClose_available(String close_available) {
        this.close_available = close_available;
    }

    /**
     * This follows the same rule as getClose_available but keeps a separate field; setting one
     * flag never changes the other.
     */
    public String getClose_available2() {
        if(TextUtils.isEmpty(close_available2)){
            close_available2 ="0";
        }
        return close_available2;
    }

    public void setClose_available2(String close_available2) {
        this.close_available2 = close_available2;
    }

    public ConfigAdScene getInsert_ad_scene() {
        return insert_ad_scene;
    }

    public void setInsert_ad_scene(ConfigAdScene insert_ad_scene) {
        this.insert_ad_scene = insert_ad_scene;
    }

    public WinConfig getCpl_ad() {
        return cpl_ad;
    }

    public void setCpl_ad(WinConfig cpl_ad) {
        this.cpl_ad = cpl_ad;
    }

    /**
     * This returns the stored list or null, with no copy and no empty-list default, so check for
     * null before iterating.
     */
    public List<String> getBlack_package() {
        return black_package;
    }

    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    /**
     * This returns the nested Deblocking bean or null; its own fields have no defaults either.
     */
    public Deblocking getDeblocking() {
        return deblocking;
    }

    public void setDeblocking(Deblocking deblocking) {
        this.deblocking = deblocking;
    }
}
