/*
 * Holds a large set of independent text values, each a private String with a public getter and
 * setter, so other code can fill one object and then read values back by name. Nothing is
 * computed: a getter returns exactly the reference last passed to its setter, or null if that
 * setter was never called, because the class declares no constructor and no field initializers.
 * Every accessor touches only its own field, so calls can come in any order and no value affects
 * another. Whoever holds the instance shares its state, and no method uses any locking.
 */
package com.quarevik.misdeed.index.entity;

/**
 * Only the implicit public no-argument constructor exists, so a fresh instance starts with every
 * field null until a setter runs. Code that reads a value must handle null whenever the source
 * never supplied that entry.
 */
public class Strings {

    /**
     * Separate from text_loading and loading_error declared further down. Each has its own
     * accessor pair, so setting one leaves the others as they were, null included.
     */
    private String loading;
    /**
     * tab_new and tab_hot are unrelated slots. Nothing here requires them to be distinct or
     * non-empty, and an empty string is stored and returned like any other value.
     */
    private String tab_new;
    private String tab_hot;
    /**
     * Independent of text_next declared later. The trailing 2 marks a second slot, not a position
     * in a sequence, and writing either one never changes the other.
     */
    private String text_next2;
    /**
     * Not linked to text_changed, which differs only by its final letter. When wiring a caller,
     * check which accessor is meant, because both compile and both return plain strings.
     */
    private String text_change;
    private String text_delock;
    private String text_error;
    /**
     * The requst_ fields keep this exact spelling. Any binding that matches outside keys to these
     * field or property names would depend on it, so a rename is not a change local to this class.
     */
    private String requst_load;
    private String requst_wait;
    /**
     * Stands apart from requst_error further down. The suffix only separates two slots, and
     * neither setter copies its value into the other.
     */
    private String requst_error2;

    /**
     * dian_id and dian_key are stored and returned exactly as given, with no trimming, format
     * check or masking, the same as the display texts around them.
     */
    private String dian_id;
    private String dian_key;

    /**
     * One of three unlocker fields, alongside unlocker_all and unlocker_more declared later. Each
     * is a separate slot, and no accessor falls back to another when its own value is null.
     */
    private String unlocker_more_chapter;
    /**
     * Pairs by name with locker_more declared below, but the class keeps no relation between the
     * two. Either may be set while the other stays null.
     */
    private String locker_more2;
    /**
     * Distinct from super_recive_success and recive_success. The three share a stem, yet each is
     * read and written only through its own accessors.
     */
    private String super_recive;
    private String super_tips_submit;
    private String super_tips_title;
    /**
     * The dwn_ fields here, with dwn_tips and dwn_submit below, form one name family. The class
     * enforces nothing across the family, so any member may be null while the rest are set.
     */
    private String dwn_int;
    private String dwn_now;
    private String dwn_open;
    private String dwn_install;
    private String dwn_ing;
    private String loading_error;
    private String sync_error;
    /**
     * The three setting_ values are independent strings. No setter checks them against each other
     * or against text_version.
     */
    private String setting_user;
    private String setting_cache;
    private String setting_version;
    private String recommend_title;
    private String follow;
    /**
     * details_chapter and details_chapter_list are separate slots. Setting the first does not fill
     * the second.
     */
    private String details_chapter;
    private String details_chapter_list;
    private String details_commend;
    private String details_like;
    private String details_look;
    /**
     * splash_init_error, its _tips companion and splash_init_try are stored apart. Nothing
     * requires a tips value to be present when the matching error value is set.
     */
    private String splash_init_error;
    private String splash_init_error_tips;
    private String details_login_error;
    private String details_login_error_tips;
    private String splash_init_try;
    private String text_changed;
    private String text_next;
    /**
     * Unrelated to tab_hot above. A caller expecting one to default to the other gets null
     * instead.
     */
    private String hot_title;
    private String requst_error;
    private String requst_empty;
    private String requst_recommend;
    /**
     * The task_ values, including the three numbered step texts, are plain slots with no ordering.
     * Nothing makes task_step1 precede task_step2, and a missing step simply reads as null.
     */
    private String task_finish;
    private String task_tips;
    private String task_title;
    private String task_step_title;
    private String task_step1;
    private String task_step2;
    private String task_step3;
    private String task_error;
    private String task_success;
    private String task_goto;
    private String task_continue;

    /**
     * text_channel_assets, text_channel and text_version hold whatever strings were assigned. No
     * parsing or comparison of versions happens here.
     */
    private String text_channel_assets;
    private String text_channel;
    private String text_version;

    /**
     * scheme is kept as a raw string with no format check.
     */
    private String scheme;
    /**
     * key_um and key_topon are ordinary fields like the display texts. They are held in memory as
     * given and returned through their getters unchanged.
     */
    private String key_um;
    private String key_topon;
    /**
     * Six path slots declared in pairs. The class does not check that a value is a well-formed
     * path, or that both halves of a pair are set together.
     */
    private String path_ks1;
    private String path_ks2;
    private String path_qq1;
    private String path_qq2;
    private String path_tt1;
    private String path_tt2;

    private String guide_tips;

    /**
     * bar1 to bar11 are eleven separate fields rather than an array, so there is no index-based
     * access and no bounds check. Adding a twelfth means a new field and a new accessor pair.
     */
    private String bar1;
    private String bar2;
    private String bar3;
    private String bar4;
    private String bar5;
    private String bar6;
    private String bar7;
    private String bar8;
    private String bar9;
    private String bar10;
    private String bar11;

    /**
     * cpa_title2 and the five numbered cpa_tips fields are independent. Their numbering implies no
     * order that the code relies on.
     */
    private String cpa_title;
    private String cpa_title2;
    private String cpa_tips1;
    private String cpa_tips2;
    private String cpa_tips3;
    private String cpa_tips4;
    private String cpa_tips5;

    /**
     * unlocker_all and unlocker_more sit apart from unlocker_more_chapter declared near the top.
     * They are three distinct slots.
     */
    private String unlocker_all;
    private String unlocker_more;
    private String input;
    /**
     * vip_invalid and vip_free_invalid are separate values. Setting one never sets the other.
     */
    private String vip_invalid;
    private String vip_free_invalid;
    /**
     * Used as it stands through getZhuanchang and setZhuanchang. The accessor names follow the
     * field spelling exactly.
     */
    private String zhuanchang;

    private String dwn_tips;
    private String dwn_submit;

    /**
     * The counterpart of locker_more2 near the top. Declaration order has no effect on behaviour,
     * because nothing here iterates over the fields.
     */
    private String locker_more;
    private String chapter_back;
    /**
     * The super_ fields in this block are unrelated to one another in code. super_month and
     * super_quarter, for instance, are just two strings with no shared logic.
     */
    private String super_people;
    private String super_tuijian;
    private String super_recive_success;
    private String super_shiyong;
    private String super_month;
    private String super_quarter;
    private String super_3shiyong;
    private String super_unlocker;

    /**
     * super_unlock_submit and super_deblocking_submit are two different submit texts held side by
     * side. Neither accessor reads the other.
     */
    private String super_unlock_title;
    private String super_unlock_tips;
    private String super_unlock_submit;
    private String super_deblocking_submit;

    private String class_title;
    private String text_total_cartoon;

    /**
     * Thirteen ad_ texts: ad_close and ad_play_error beside eleven ad_unknown_ entries. The class
     * itself never chooses between them.
     */
    private String ad_close;
    private String ad_unknown_config;
    private String ad_unknown_source;
    private String ad_unknown_type;
    private String ad_unknown_loading;
    private String ad_unknown_success;
    private String ad_unknown_try;
    private String ad_unknown_error;
    private String ad_unknown_appid;
    private String ad_unknown_postid;
    private String ad_unknown_context;
    private String ad_unknown_ad;
    private String ad_play_error;

    /**
     * perview_no and perview_continue are stored as given, keeping the spelling in their accessor
     * names.
     */
    private String perview_no;
    private String perview_continue;
    private String recive_success;
    /**
     * text_loading and text_empty are independent of loading and requst_empty. Similar wording
     * does not make them aliases.
     */
    private String text_loading;
    private String text_empty;

    /**
     * Declared last, yet its accessors come first in the class. Source order of fields and methods
     * does not affect behaviour.
     */
    private String text_quit_tips;

    /**
     * Returns the stored reference itself. Because String is immutable, a caller cannot change the
     * held text through it, only replace it by calling the setter.
     */
    public String getText_quit_tips() {
        return text_quit_tips;
    }

    /**
     * Overwrites any earlier value without a check. Passing null returns the slot to its initial
     * state, and the last call wins.
     */
    public void setText_quit_tips(String text_quit_tips) {
        this.text_quit_tips = text_quit_tips;
    }

    /**
     * A bean-style reader derives the property name by dropping "get" and lowering the first
     * letter, so "Tab_new" becomes "tab_new", which matches the field name.
     */
    public String getTab_new() {
        return tab_new;
    }

    /**
     * The this. prefix is required because the parameter shadows the field. Without it, the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setTab_new(String tab_new) {
        this.tab_new = tab_new;
    }

    public String getTab_hot() {
        return tab_hot;
    }

    public void setTab_hot(String tab_hot) {
        this.tab_hot = tab_hot;
    }

    public String getText_next2() {
        return text_next2;
    }

    public void setText_next2(String text_next2) {
        this.text_next2 = text_next2;
    }

    public String getText_change() {
        return text_change;
    }

    public void setText_change(String text_change) {
        this.text_change = text_change;
    }

    public String getText_delock() {
        return text_delock;
    }

    public void setText_delock(String text_delock) {
        this.text_delock = text_delock;
    }

    public String getRequst_load() {
        return requst_load;
    }

    public void setRequst_load(String requst_load) {
        this.requst_load = requst_load;
    }

    public String getRequst_wait() {
        return requst_wait;
    }

    public void setRequst_wait(String requst_wait) {
        this.requst_wait = requst_wait;
    }

    /**
     * Returns requst_error2 only. It does not fall back to requst_error when this slot is empty.
     */
    public String getRequst_error2() {
        return requst_error2;
    }

    public void setRequst_error2(String requst_error2) {
        this.requst_error2 = requst_error2;
    }

    public String getText_error() {
        return text_error;
    }

    public void setText_error(String text_error) {
        this.text_error = text_error;
    }

    /**
     * Property name derived from this getter: "Dian_id" with its first letter lowered gives
     * "dian_id", the same as the field.
     */
    public String getDian_id() {
        return dian_id;
    }

    public void setDian_id(String dian_id) {
        this.dian_id = dian_id;
    }

    public String getDian_key() {
        return dian_key;
    }

    /**
     * Stores the exact reference passed in. No copy, trim or length check happens, so an empty
     * string is kept as it is.
     */
    public void setDian_key(String dian_key) {
        this.dian_key = dian_key;
    }

    public String getText_version() {
        return text_version;
    }

    public void setText_version(String text_version) {
        this.text_version = text_version;
    }

    public String getText_channel_assets() {
        return text_channel_assets;
    }

    public void setText_channel_assets(String text_channel_assets) {
        this.text_channel_assets = text_channel_assets;
    }

    public String getText_channel() {
        return text_channel;
    }

    public void setText_channel(String text_channel) {
        this.text_channel = text_channel;
    }

    public String getUnlocker_all() {
        return unlocker_all;
    }

    public void setUnlocker_all(String unlocker_all) {
        this.unlocker_all = unlocker_all;
    }

    /**
     * Reads unlocker_more only. unlocker_all and unlocker_more_chapter each need their own call.
     */
    public String getUnlocker_more() {
        return unlocker_more;
    }

    public void setUnlocker_more(String unlocker_more) {
        this.unlocker_more = unlocker_more;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getVip_invalid() {
        return vip_invalid;
    }

    public void setVip_invalid(String vip_invalid) {
        this.vip_invalid = vip_invalid;
    }

    public String getVip_free_invalid() {
        return vip_free_invalid;
    }

    public void setVip_free_invalid(String vip_free_invalid) {
        this.vip_free_invalid = vip_free_invalid;
    }

    public String getZhuanchang() {
        return zhuanchang;
    }

    public void setZhuanchang(String zhuanchang) {
        this.zhuanchang = zhuanchang;
    }

    public String getDwn_tips() {
        return dwn_tips;
    }

    public void setDwn_tips(String dwn_tips) {
        this.dwn_tips = dwn_tips;
    }

    public String getDwn_submit() {
        return dwn_submit;
    }

    public void setDwn_submit(String dwn_submit) {
        this.dwn_submit = dwn_submit;
    }

    public String getDwn_int() {
        return dwn_int;
    }

    public void setDwn_int(String dwn_int) {
        this.dwn_int = dwn_int;
    }

    public String getDwn_now() {
        return dwn_now;
    }

    public void setDwn_now(String dwn_now) {
        this.dwn_now = dwn_now;
    }

    public String getDwn_open() {
        return dwn_open;
    }

    public void setDwn_open(String dwn_open) {
        this.dwn_open = dwn_open;
    }

    public String getDwn_install() {
        return dwn_install;
    }

    public void setDwn_install(String dwn_install) {
        this.dwn_install = dwn_install;
    }

    public String getDwn_ing() {
        return dwn_ing;
    }

    public void setDwn_ing(String dwn_ing) {
        this.dwn_ing = dwn_ing;
    }

    public String getChapter_back() {
        return chapter_back;
    }

    public void setChapter_back(String chapter_back) {
        this.chapter_back = chapter_back;
    }

    public String getLocker_more() {
        return locker_more;
    }

    public void setLocker_more(String locker_more) {
        this.locker_more = locker_more;
    }

    /**
     * Distinct from getLocker_more above. Swapping the two calls compiles silently but reads the
     * other slot.
     */
    public String getLocker_more2() {
        return locker_more2;
    }

    public void setLocker_more2(String locker_more2) {
        this.locker_more2 = locker_more2;
    }

    public String getSuper_people() {
        return super_people;
    }

    public void setSuper_people(String super_people) {
        this.super_people = super_people;
    }

    public String getSuper_tuijian() {
        return super_tuijian;
    }

    public void setSuper_tuijian(String super_tuijian) {
        this.super_tuijian = super_tuijian;
    }

    public String getSuper_shiyong() {
        return super_shiyong;
    }

    public void setSuper_shiyong(String super_shiyong) {
        this.super_shiyong = super_shiyong;
    }

    public String getSuper_recive() {
        return super_recive;
    }

    public void setSuper_recive(String super_recive) {
        this.super_recive = super_recive;
    }

    public String getSuper_month() {
        return super_month;
    }

    public void setSuper_month(String super_month) {
        this.super_month = super_month;
    }

    public String getSuper_quarter() {
        return super_quarter;
    }

    public void setSuper_quarter(String super_quarter) {
        this.super_quarter = super_quarter;
    }

    /**
     * The digit inside the name survives property derivation: "Super_3shiyong" with its first
     * letter lowered gives "super_3shiyong".
     */
    public String getSuper_3shiyong() {
        return super_3shiyong;
    }

    public void setSuper_3shiyong(String super_3shiyong) {
        this.super_3shiyong = super_3shiyong;
    }

    public String getSuper_unlocker() {
        return super_unlocker;
    }

    public void setSuper_unlocker(String super_unlocker) {
        this.super_unlocker = super_unlocker;
    }

    public String getSuper_recive_success() {
        return super_recive_success;
    }

    public void setSuper_recive_success(String super_recive_success) {
        this.super_recive_success = super_recive_success;
    }

    public String getSuper_tips_title() {
        return super_tips_title;
    }

    public void setSuper_tips_title(String super_tips_title) {
        this.super_tips_title = super_tips_title;
    }

    public String getSuper_tips_submit() {
        return super_tips_submit;
    }

    public void setSuper_tips_submit(String super_tips_submit) {
        this.super_tips_submit = super_tips_submit;
    }

    public String getSuper_unlock_title() {
        return super_unlock_title;
    }

    public void setSuper_unlock_title(String super_unlock_title) {
        this.super_unlock_title = super_unlock_title;
    }

    public String getSuper_unlock_submit() {
        return super_unlock_submit;
    }

    public void setSuper_unlock_submit(String super_unlock_submit) {
        this.super_unlock_submit = super_unlock_submit;
    }

    public String getSuper_unlock_tips() {
        return super_unlock_tips;
    }

    public void setSuper_unlock_tips(String super_unlock_tips) {
        this.super_unlock_tips = super_unlock_tips;
    }

    public String getSuper_deblocking_submit() {
        return super_deblocking_submit;
    }

    public void setSuper_deblocking_submit(String super_deblocking_submit) {
        this.super_deblocking_submit = super_deblocking_submit;
    }

    public String getClass_title() {
        return class_title;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }

    public String getText_total_cartoon() {
        return text_total_cartoon;
    }

    public void setText_total_cartoon(String text_total_cartoon) {
        this.text_total_cartoon = text_total_cartoon;
    }

    public String getUnlocker_more_chapter() {
        return unlocker_more_chapter;
    }

    public void setUnlocker_more_chapter(String unlocker_more_chapter) {
        this.unlocker_more_chapter = unlocker_more_chapter;
    }

    /**
     * Like every ad_unknown_ getter, this returns null until its own setter has run. No shared
     * default covers the group.
     */
    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public void setAd_unknown_error(String ad_unknown_error) {
        this.ad_unknown_error = ad_unknown_error;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    /**
     * ad_play_error sits outside the ad_unknown_ family in name only. Its accessors behave the
     * same way.
     */
    public String getAd_play_error() {
        return ad_play_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    public String getAd_close() {
        return ad_close;
    }

    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public String getText_loading() {
        return text_loading;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    public String getText_empty() {
        return text_empty;
    }

    public void setText_empty(String text_empty) {
        this.text_empty = text_empty;
    }

    public String getPerview_no() {
        return perview_no;
    }

    public void setPerview_no(String perview_no) {
        this.perview_no = perview_no;
    }

    public String getPerview_continue() {
        return perview_continue;
    }

    public void setPerview_continue(String perview_continue) {
        this.perview_continue = perview_continue;
    }

    public String getRecive_success() {
        return recive_success;
    }

    public void setRecive_success(String recive_success) {
        this.recive_success = recive_success;
    }

    /**
     * Reads the loading field, not text_loading or loading_error.
     */
    public String getLoading() {
        return loading;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }

    public String getLoading_error() {
        return loading_error;
    }

    public void setLoading_error(String loading_error) {
        this.loading_error = loading_error;
    }

    public String getSync_error() {
        return sync_error;
    }

    public void setSync_error(String sync_error) {
        this.sync_error = sync_error;
    }

    public String getSetting_user() {
        return setting_user;
    }

    public void setSetting_user(String setting_user) {
        this.setting_user = setting_user;
    }

    public String getSetting_cache() {
        return setting_cache;
    }

    public void setSetting_cache(String setting_cache) {
        this.setting_cache = setting_cache;
    }

    public String getSetting_version() {
        return setting_version;
    }

    public void setSetting_version(String setting_version) {
        this.setting_version = setting_version;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getDetails_chapter() {
        return details_chapter;
    }

    public void setDetails_chapter(String details_chapter) {
        this.details_chapter = details_chapter;
    }

    public String getDetails_chapter_list() {
        return details_chapter_list;
    }

    public void setDetails_chapter_list(String details_chapter_list) {
        this.details_chapter_list = details_chapter_list;
    }

    public String getDetails_commend() {
        return details_commend;
    }

    public void setDetails_commend(String details_commend) {
        this.details_commend = details_commend;
    }

    public String getDetails_like() {
        return details_like;
    }

    public void setDetails_like(String details_like) {
        this.details_like = details_like;
    }

    public String getDetails_look() {
        return details_look;
    }

    public void setDetails_look(String details_look) {
        this.details_look = details_look;
    }

    public String getSplash_init_error() {
        return splash_init_error;
    }

    public void setSplash_init_error(String splash_init_error) {
        this.splash_init_error = splash_init_error;
    }

    public String getSplash_init_error_tips() {
        return splash_init_error_tips;
    }

    public void setSplash_init_error_tips(String splash_init_error_tips) {
        this.splash_init_error_tips = splash_init_error_tips;
    }

    public String getDetails_login_error() {
        return details_login_error;
    }

    public void setDetails_login_error(String details_login_error) {
        this.details_login_error = details_login_error;
    }

    public String getDetails_login_error_tips() {
        return details_login_error_tips;
    }

    public void setDetails_login_error_tips(String details_login_error_tips) {
        this.details_login_error_tips = details_login_error_tips;
    }

    public String getSplash_init_try() {
        return splash_init_try;
    }

    public void setSplash_init_try(String splash_init_try) {
        this.splash_init_try = splash_init_try;
    }

    /**
     * Returns text_changed, the past-tense slot. Compare getText_change, which reads a different
     * field.
     */
    public String getText_changed() {
        return text_changed;
    }

    public void setText_changed(String text_changed) {
        this.text_changed = text_changed;
    }

    /**
     * Returns text_next, separate from the value behind getText_next2.
     */
    public String getText_next() {
        return text_next;
    }

    public void setText_next(String text_next) {
        this.text_next = text_next;
    }

    public String getHot_title() {
        return hot_title;
    }

    public void setHot_title(String hot_title) {
        this.hot_title = hot_title;
    }

    public String getRequst_error() {
        return requst_error;
    }

    public void setRequst_error(String requst_error) {
        this.requst_error = requst_error;
    }

    public String getRequst_empty() {
        return requst_empty;
    }

    public void setRequst_empty(String requst_empty) {
        this.requst_empty = requst_empty;
    }

    public String getRequst_recommend() {
        return requst_recommend;
    }

    public void setRequst_recommend(String requst_recommend) {
        this.requst_recommend = requst_recommend;
    }

    public String getTask_finish() {
        return task_finish;
    }

    public void setTask_finish(String task_finish) {
        this.task_finish = task_finish;
    }

    public String getTask_tips() {
        return task_tips;
    }

    public void setTask_tips(String task_tips) {
        this.task_tips = task_tips;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_step_title() {
        return task_step_title;
    }

    public void setTask_step_title(String task_step_title) {
        this.task_step_title = task_step_title;
    }

    /**
     * The step getters return raw strings. Any numbering shown to a user is not added here, so
     * step 1 reads exactly what setTask_step1 stored.
     */
    public String getTask_step1() {
        return task_step1;
    }

    public void setTask_step1(String task_step1) {
        this.task_step1 = task_step1;
    }

    public String getTask_step2() {
        return task_step2;
    }

    public void setTask_step2(String task_step2) {
        this.task_step2 = task_step2;
    }

    public String getTask_step3() {
        return task_step3;
    }

    public void setTask_step3(String task_step3) {
        this.task_step3 = task_step3;
    }

    public String getTask_error() {
        return task_error;
    }

    public void setTask_error(String task_error) {
        this.task_error = task_error;
    }

    public String getTask_success() {
        return task_success;
    }

    public void setTask_success(String task_success) {
        this.task_success = task_success;
    }

    public String getTask_goto() {
        return task_goto;
    }

    public void setTask_goto(String task_goto) {
        this.task_goto = task_goto;
    }

    public String getTask_continue() {
        return task_continue;
    }

    public void setTask_continue(String task_continue) {
        this.task_continue = task_continue;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Derived property name is "key_um", with the underscore kept as it is.
     */
    public String getKey_um() {
        return key_um;
    }

    public void setKey_um(String key_um) {
        this.key_um = key_um;
    }

    public String getKey_topon() {
        return key_topon;
    }

    public void setKey_topon(String key_topon) {
        this.key_topon = key_topon;
    }

    /**
     * Each path getter returns its own slot. There is no method that returns a pair together.
     */
    public String getPath_ks1() {
        return path_ks1;
    }

    public void setPath_ks1(String path_ks1) {
        this.path_ks1 = path_ks1;
    }

    public String getPath_ks2() {
        return path_ks2;
    }

    public void setPath_ks2(String path_ks2) {
        this.path_ks2 = path_ks2;
    }

    public String getPath_qq1() {
        return path_qq1;
    }

    public void setPath_qq1(String path_qq1) {
        this.path_qq1 = path_qq1;
    }

    public String getPath_qq2() {
        return path_qq2;
    }

    public void setPath_qq2(String path_qq2) {
        this.path_qq2 = path_qq2;
    }

    public String getPath_tt1() {
        return path_tt1;
    }

    public void setPath_tt1(String path_tt1) {
        this.path_tt1 = path_tt1;
    }

    public String getPath_tt2() {
        return path_tt2;
    }

    public void setPath_tt2(String path_tt2) {
        this.path_tt2 = path_tt2;
    }


    /**
     * guide_tips is stored and read like the others, with no formatting or substitution.
     */
    public String getGuide_tips() {
        return guide_tips;
    }

    public void setGuide_tips(String guide_tips) {
        this.guide_tips = guide_tips;
    }

    public String getBar1() {
        return bar1;
    }

    public void setBar1(String bar1) {
        this.bar1 = bar1;
    }

    public String getBar2() {
        return bar2;
    }

    public void setBar2(String bar2) {
        this.bar2 = bar2;
    }

    public String getBar3() {
        return bar3;
    }

    public void setBar3(String bar3) {
        this.bar3 = bar3;
    }

    public String getBar4() {
        return bar4;
    }

    public void setBar4(String bar4) {
        this.bar4 = bar4;
    }

    public String getBar5() {
        return bar5;
    }

    public void setBar5(String bar5) {
        this.bar5 = bar5;
    }

    public String getBar6() {
        return bar6;
    }

    public void setBar6(String bar6) {
        this.bar6 = bar6;
    }

    public String getBar7() {
        return bar7;
    }

    public void setBar7(String bar7) {
        this.bar7 = bar7;
    }

    public String getBar8() {
        return bar8;
    }

    public void setBar8(String bar8) {
        this.bar8 = bar8;
    }

    public String getBar9() {
        return bar9;
    }

    public void setBar9(String bar9) {
        this.bar9 = bar9;
    }

    /**
     * Two digits after the letters give the property name "bar10". A loop over bar1 to bar11 would
     * have to call each getter by name.
     */
    public String getBar10() {
        return bar10;
    }

    public void setBar10(String bar10) {
        this.bar10 = bar10;
    }

    public String getBar11() {
        return bar11;
    }

    /**
     * Setting bar11 leaves bar1 to bar10 untouched. There is no bulk setter for the group.
     */
    public void setBar11(String bar11) {
        this.bar11 = bar11;
    }

    public String getCpa_title() {
        return cpa_title;
    }

    public void setCpa_title(String cpa_title) {
        this.cpa_title = cpa_title;
    }

    /**
     * cpa_title2 is read on its own. getCpa_title does not include it.
     */
    public String getCpa_title2() {
        return cpa_title2;
    }

    public void setCpa_title2(String cpa_title2) {
        this.cpa_title2 = cpa_title2;
    }

    public String getCpa_tips1() {
        return cpa_tips1;
    }

    public void setCpa_tips1(String cpa_tips1) {
        this.cpa_tips1 = cpa_tips1;
    }

    public String getCpa_tips2() {
        return cpa_tips2;
    }

    public void setCpa_tips2(String cpa_tips2) {
        this.cpa_tips2 = cpa_tips2;
    }

    public String getCpa_tips3() {
        return cpa_tips3;
    }

    public void setCpa_tips3(String cpa_tips3) {
        this.cpa_tips3 = cpa_tips3;
    }

    public String getCpa_tips4() {
        return cpa_tips4;
    }

    public void setCpa_tips4(String cpa_tips4) {
        this.cpa_tips4 = cpa_tips4;
    }

    public String getCpa_tips5() {
        return cpa_tips5;
    }

    /**
     * The last setter in the class, following the same pattern as all the others: a direct field
     * assignment with no validation, so null or empty input is stored unchanged.
     */
    public void setCpa_tips5(String cpa_tips5) {
        this.cpa_tips5 = cpa_tips5;
    }

}
