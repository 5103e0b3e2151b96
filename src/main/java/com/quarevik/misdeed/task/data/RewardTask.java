package com.quarevik.misdeed.task.data;

/**
 * One pending reward task, an element of the check_video_num list.
 */
public class RewardTask {

    private String title;
    /**
     * HTML.
     */
    private String tips;
    private String submit_left;
    private String submit_right;
    /**
     * At least four comma-separated labels.
     */
    private String sub_tab;
    /**
     * An image URL whose query params w and h give its size.
     */
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public String getSubmit_left() {
        return submit_left;
    }

    public String getSubmit_right() {
        return submit_right;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public String getCover() {
        return cover;
    }
}
