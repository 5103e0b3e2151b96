/*
 * A single book entry in a list. It extends CartoonBase for the category code and the attached
 * KsFeedAd, and getItemType turns that code into a book, ad or native layout type. Unlike
 * CartoonIndex, it treats a missing code as a normal book, so entries without a category still
 * render as books. All other data is kept as strings, plus a Category list, with plain accessors.
 */
package com.quarevik.misdeed.cartoon.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Implements MultiItemEntity so a multi-item adapter can ask each entry for its layout type.
 */
public class CartoonItem extends CartoonBase implements MultiItemEntity {
    //书籍ID
    private String id;
    //书名
    private String title;
    //小图
    private String cover;
    //已售数量
    private String free_num;
    //封面
    private String coverl;
    //封面
    private String crosswise_img;
    //更新
    private String last_volume;
    //描述
    private String chapters;
    //连载状态
    private String fullflag_other;
    //状态
    private String status;
    //标签
    private String hot_const;
    //热度
    private String hot;
    //小图下载路径
    private String cover_down_path;
    //封面下载路径
    private String coverl_down_path;
    //书籍描述
    private String intro;
    //书籍ID
    private String old_book_id;
    //时间
    private String addtime;
    /**
     * Stored as text with no default, so getRead returns null until set.
     */
    private String read;
    //分类信息
    private List<Category> category;
    /**
     * star is unlabelled text that is not parsed here; any numeric use of it needs parsing by the
     * caller.
     */
    private String star;
    //跳转链接
    private String jump_url;
    //标签
    private String tags;

    /**
     * A null or empty code gives DATA_ITEM_BOOK (1), as does "1"; "2" gives DATA_ITEM_AD (2) and
     * "3" gives DATA_ITEM_NATIVE (3). Any other text, for example "4", falls through to
     * DATA_ITEM_UNKNOWN (0), so 0 is a possible result the adapter receives.
     */
    public int getItemType() {
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_BOOK;
        }
        if ("1".equals(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("2".equals(item_category)) {
            return DATA_ITEM_AD;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_NATIVE;
        }
        return DATA_ITEM_UNKNOWN;
    }

    //itemType
    private int itemType;
    /**
     * Each constant equals the code string that selects it ("1", "2" or "3"). The exception is a
     * missing code, which also gives 1.
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_BOOK = 1;
    public static final int DATA_ITEM_AD = 2;
    public static final int DATA_ITEM_NATIVE = 3;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returned as stored; nothing here checks whether it is empty or well formed.
     */
    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLast_volume() {
        return last_volume;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    /**
     * Here chapters is a single string, while CartoonDetails keeps chapters as a List of Chapter,
     * so values cannot be copied across directly.
     */
    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public String getCoverl() {
        return coverl;
    }

    public void setCoverl(String coverl) {
        this.coverl = coverl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFullflag_other() {
        return fullflag_other;
    }

    public void setFullflag_other(String fullflag_other) {
        this.fullflag_other = fullflag_other;
    }

    public String getHot_const() {
        return hot_const;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFree_num() {
        return free_num;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getCover_down_path() {
        return cover_down_path;
    }

    public void setCover_down_path(String cover_down_path) {
        this.cover_down_path = cover_down_path;
    }

    public String getCoverl_down_path() {
        return coverl_down_path;
    }

    public void setCoverl_down_path(String coverl_down_path) {
        this.coverl_down_path = coverl_down_path;
    }

    public String getOld_book_id() {
        return old_book_id;
    }

    public void setOld_book_id(String old_book_id) {
        this.old_book_id = old_book_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * crosswise_img sits beside cover and coverl as another image string, and this class does not
     * prefer any one of them.
     */
    public String getCrosswise_img() {
        return crosswise_img;
    }

    public void setCrosswise_img(String crosswise_img) {
        this.crosswise_img = crosswise_img;
    }
}
