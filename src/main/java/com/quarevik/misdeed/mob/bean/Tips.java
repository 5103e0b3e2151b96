/*
 * Holds twelve String settings with plain getters and setters and no other logic. Four of them
 * start as "0": offon, offon_window, toast_window_task_delayed and toast_window_vip_delayed. The
 * other eight are null until set, so readers must allow for null there.
 */
package com.quarevik.misdeed.mob.bean;

public class Tips {

    /**
     * Defaults to "0", so a reader gets a value even when no setter has run. A later setter may
     * still put null here.
     */
    private String offon = "0";

    /**
     * Has no default: it is null until setShow_second runs, unlike the four fields set to "0".
     */
    private String show_second;

    private String jump;

    private String super_user;

    private String chapter_txt;

    private String chapter_more;

    private String task;

    /**
     * Defaults to "0" independently of offon; setting one never changes the other.
     */
    private String offon_window = "0";

    private String toast_window_task;

    /**
     * Every value in this class is a String, this "0" default included, so any numeric use means
     * the reader must parse it.
     */
    private String toast_window_task_delayed = "0";

    private String toast_window_vip;

    private String toast_window_vip_delayed = "0";

    public String getToast_window_vip_delayed() {
        return toast_window_vip_delayed;
    }

    public void setToast_window_vip_delayed(String toast_window_vip_delayed) {
        this.toast_window_vip_delayed = toast_window_vip_delayed;
    }

    public String getToast_window_task_delayed() {
        return toast_window_task_delayed;
    }

    public void setToast_window_task_delayed(String toast_window_task_delayed) {
        this.toast_window_task_delayed = toast_window_task_delayed;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }

    public String getToast_window_vip() {
        return toast_window_vip;
    }

    public void setToast_window_vip(String toast_window_vip) {
        this.toast_window_vip = toast_window_vip;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public String getOffon() {
        return offon;
    }

    public void setOffon(String offon) {
        this.offon = offon;
    }

    public String getShow_second() {
        return show_second;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getSuper_user() {
        return super_user;
    }

    public void setSuper_user(String super_user) {
        this.super_user = super_user;
    }

    public String getChapter_txt() {
        return chapter_txt;
    }

    public void setChapter_txt(String chapter_txt) {
        this.chapter_txt = chapter_txt;
    }

    public String getChapter_more() {
        return chapter_more;
    }

    public void setChapter_more(String chapter_more) {
        this.chapter_more = chapter_more;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }
}
