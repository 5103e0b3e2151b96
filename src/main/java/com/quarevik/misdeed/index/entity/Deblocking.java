/*
 * Carries a group of display strings: tips, a sub tab, two subtitles, three numbered option sets
 * that each hold a title, a money string and an old money string, plus close flags, a bgm value, a
 * tag and one nested TextAttribute. Every field except text_attribute is a String. Every accessor
 * stores or returns its value unchanged, with no defaults, so any field that was never set reads
 * as null.
 */
package com.quarevik.misdeed.index.entity;

public class Deblocking {
    private String tips;
    private String sub_tab;
    private String sub_title1;
    private String sub_title2;
    private String set_1_title;
    /**
     * set_1_money and set_1_money_old are a pair of free-form strings; a value such as "6" or
     * "6.00" is stored exactly as given, and no code here parses or compares the two.
     */
    private String set_1_money;
    private String set_1_money_old;
    private String set_2_title;
    /**
     * This is the second option set, with the same title, money and old money layout as set 1 and
     * the same lack of conversion.
     */
    private String set_2_money;
    private String set_2_money_old;
    private String set_3_title;
    /**
     * In the third option set, each numbered set is held in separate fields rather than a list, so
     * adding a fourth set means adding new fields and accessors.
     */
    private String set_3_money;
    private String set_3_money_old;
    /**
     * set_try and set_recrive are independent strings; setting one leaves the other unchanged.
     */
    private String set_try;
    private String set_recrive;
    /**
     * show_close and show_close_display are two separate values; nothing here links them, so a
     * caller that reads one gets no information about the other.
     */
    private String show_close;
    private String deblocking_tips;
    private String deblocking_submit;
    private String show_close_display;
    private String bgm;
    private String tag;
    /**
     * This is the only field that is not a String; its getter returns the same TextAttribute
     * reference, so edits made through it change this object's state.
     */
    private TextAttribute text_attribute;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public void setSub_tab(String sub_tab) {
        this.sub_tab = sub_tab;
    }

    public String getSub_title1() {
        return sub_title1;
    }

    public void setSub_title1(String sub_title1) {
        this.sub_title1 = sub_title1;
    }

    public String getSub_title2() {
        return sub_title2;
    }

    public void setSub_title2(String sub_title2) {
        this.sub_title2 = sub_title2;
    }

    public String getSet_1_title() {
        return set_1_title;
    }

    public void setSet_1_title(String set_1_title) {
        this.set_1_title = set_1_title;
    }

    public String getSet_1_money() {
        return set_1_money;
    }

    public void setSet_1_money(String set_1_money) {
        this.set_1_money = set_1_money;
    }

    public String getSet_1_money_old() {
        return set_1_money_old;
    }

    public void setSet_1_money_old(String set_1_money_old) {
        this.set_1_money_old = set_1_money_old;
    }

    public String getSet_2_title() {
        return set_2_title;
    }

    public void setSet_2_title(String set_2_title) {
        this.set_2_title = set_2_title;
    }

    public String getSet_2_money() {
        return set_2_money;
    }

    public void setSet_2_money(String set_2_money) {
        this.set_2_money = set_2_money;
    }

    public String getSet_2_money_old() {
        return set_2_money_old;
    }

    public void setSet_2_money_old(String set_2_money_old) {
        this.set_2_money_old = set_2_money_old;
    }

    public String getSet_3_title() {
        return set_3_title;
    }

    public void setSet_3_title(String set_3_title) {
        this.set_3_title = set_3_title;
    }

    public String getSet_3_money() {
        return set_3_money;
    }

    public void setSet_3_money(String set_3_money) {
        this.set_3_money = set_3_money;
    }

    public String getSet_3_money_old() {
        return set_3_money_old;
    }

    public void setSet_3_money_old(String set_3_money_old) {
        this.set_3_money_old = set_3_money_old;
    }

    public String getSet_try() {
        return set_try;
    }

    public void setSet_try(String set_try) {
        this.set_try = set_try;
    }

    /**
     * The getter and setter names follow the field spelling set_recrive exactly; renaming the
     * field without renaming these methods would leave callers using the old names.
     */
    public String getSet_recrive() {
        return set_recrive;
    }

    public void setSet_recrive(String set_recrive) {
        this.set_recrive = set_recrive;
    }

    public String getShow_close() {
        return show_close;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public void setDeblocking_submit(String deblocking_submit) {
        this.deblocking_submit = deblocking_submit;
    }

    public String getShow_close_display() {
        return show_close_display;
    }

    public void setShow_close_display(String show_close_display) {
        this.show_close_display = show_close_display;
    }

    public String getBgm() {
        return bgm;
    }

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public TextAttribute getText_attribute() {
        return text_attribute;
    }

    public void setText_attribute(TextAttribute text_attribute) {
        this.text_attribute = text_attribute;
    }
}
