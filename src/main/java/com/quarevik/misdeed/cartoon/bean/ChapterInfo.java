/*
 * One chapter's content: the ordered ChapterImage entries to show, an ad configuration, the ids of
 * the current and next chapter, and the next chapter's title. The ids are plain strings with no
 * checks, and nothing here signals whether a next chapter exists; callers read next_chapter_id as
 * given.
 */
package com.quarevik.misdeed.cartoon.bean;

import com.quarevik.misdeed.mob.bean.PostConfig;

import java.util.List;

public class ChapterInfo {
    private List<ChapterImage> list;
    private PostConfig ad_item_config;
    private String next_chapter_title;
    private String next_chapter_id;
    private String now_chapter_id;

    /**
     * Returns the list itself, so edits made through it are shared.
     */
    public List<ChapterImage> getList() {
        return list;
    }

    public void setList(List<ChapterImage> list) {
        this.list = list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public void setNext_chapter_title(String next_chapter_title) {
        this.next_chapter_title = next_chapter_title;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public String getNow_chapter_id() {
        return now_chapter_id;
    }

    public void setNow_chapter_id(String now_chapter_id) {
        this.now_chapter_id = now_chapter_id;
    }
}
