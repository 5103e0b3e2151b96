/*
 * Detail record for one book: scalar attributes kept as strings, plus lists of comments, chapters
 * and categories. It has no logic. Every getter returns the stored reference as set, so lists are
 * shared with whoever passed them in, and any field is null until set. Many field names match
 * those in CartoonItem, but nothing here converts one type into the other.
 */
package com.quarevik.misdeed.cartoon.bean;

import java.util.List;

public class CartoonDetails {
    /**
     * Every field is a String, even those that look like counts or ids. Callers must parse values
     * such as view_num or up_num themselves and handle null or non-numeric text.
     */
    private String addtime;
    private String cover;
    /**
     * Image fields come in pairs, cover with cover_down_path and coverl with coverl_down_path, and
     * each one is set and read independently.
     */
    private String cover_down_path;
    private String coverl;
    private String coverl_down_path;
    private String follow;
    private String free_num;
    private String fullflag_other;
    private String hot;
    private String hot_const;
    /**
     * id and old_book_id are separate strings; nothing in this class links one to the other.
     */
    private String id;
    private String intro;
    private String last_volume;
    private String old_book_id;
    private String read;
    private String record_id;
    private String status;
    private String title;
    private String sort;
    private String type;
    private String up_num;
    private String user_up;
    private String view_num;
    /**
     * These three list fields hold nested records. They stay null when unset rather than empty, so
     * loops over getComment, getChapters or getCategory need a null check.
     */
    private List<Chat> comment;
    private List<Chapter> chapters;
    private List<Category> category;

    /**
     * Returns the list object itself, not a copy, so changes made through it are seen by every
     * holder of this CartoonDetails.
     */
    public List<Chat> getComment() {
        return comment;
    }

    public void setComment(List<Chat> comment) {
        this.comment = comment;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    /**
     * Stores the given list reference. Each Chapter in it applies its own fallbacks when its free
     * or is_read string is empty.
     */
    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_down_path() {
        return cover_down_path;
    }

    public void setCover_down_path(String cover_down_path) {
        this.cover_down_path = cover_down_path;
    }

    public String getCoverl() {
        return coverl;
    }

    public void setCoverl(String coverl) {
        this.coverl = coverl;
    }

    public String getCoverl_down_path() {
        return coverl_down_path;
    }

    public void setCoverl_down_path(String coverl_down_path) {
        this.coverl_down_path = coverl_down_path;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFree_num() {
        return free_num;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public String getFullflag_other() {
        return fullflag_other;
    }

    public void setFullflag_other(String fullflag_other) {
        this.fullflag_other = fullflag_other;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getHot_const() {
        return hot_const;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLast_volume() {
        return last_volume;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    public String getOld_book_id() {
        return old_book_id;
    }

    public void setOld_book_id(String old_book_id) {
        this.old_book_id = old_book_id;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    /**
     * status and fullflag_other are distinct strings, and this class does not interpret either
     * value.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUp_num() {
        return up_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public String getUser_up() {
        return user_up;
    }

    public void setUser_up(String user_up) {
        this.user_up = user_up;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }
}
