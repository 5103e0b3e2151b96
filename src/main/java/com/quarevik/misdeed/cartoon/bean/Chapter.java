/*
 * A chapter record whose two flag getters fill in a default when the stored string is null or
 * empty. They write the default back, so later reads see the same value. The other fields are
 * plain strings.
 */
package com.quarevik.misdeed.cartoon.bean;

import android.text.TextUtils;

public class Chapter {
    private String addtime;
    private String chapter_name;
    private String chaptercover;
    private String chapterorder;
    //    (1：免费，0：收费)
    private String free = "0";
    private String id;
    private String is_read;
    private String book_id;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChaptercover() {
        return chaptercover;
    }

    public void setChaptercover(String chaptercover) {
        this.chaptercover = chaptercover;
    }

    public String getChapterorder() {
        return chapterorder;
    }

    public void setChapterorder(String chapterorder) {
        this.chapterorder = chapterorder;
    }

    /**
     * The field starts at "0" (charged), so "1" (free) only comes from this fallback after
     * setFree(null) or setFree(""). For example, setFree("") followed by getFree() returns "1" and
     * leaves free set to "1".
     */
    public String getFree() {
        if (TextUtils.isEmpty(free)) {
            free = "1";
        }
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null or empty becomes "0" and is stored, so the first read after setIs_read(null) changes
     * the field.
     */
    public String getIs_read() {
        if (TextUtils.isEmpty(is_read)) {
            is_read = "0";
        }
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
