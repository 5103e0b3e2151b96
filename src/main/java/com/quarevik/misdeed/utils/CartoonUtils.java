/*
 * Helpers for the comic reader: finding chapters by id or position, building display text, reading
 * URL query parameters and choosing the next ad type. The singleton also holds shared state: the
 * current book's chapter list, a back-to-main flag and three ad counters. setCurrentBookChapters
 * stores the chapter list that findChapterById searches, so it must be called first. nextAdType
 * refills the ad counters from the app config held by DataUtils.
 */
package com.quarevik.misdeed.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.quarevik.misdeed.cartoon.bean.Category;
import com.quarevik.misdeed.cartoon.bean.Chapter;
import com.quarevik.misdeed.index.entity.AppConfig;
import com.quarevik.misdeed.index.entity.ConfiBackgroundAd;
import com.quarevik.misdeed.index.entity.CoustomConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 漫画辅助类
 */
public class CartoonUtils {

    /**
     * Return values of nextAdType; 0 means no ad.
     */
    public static final int TYPE_FULL = 1;
    public static final int TYPE_TAB = 2;
    public static final int TYPE_START = 3;

    private static volatile CartoonUtils mInstance;

    public static CartoonUtils getInstance() {
        if (mInstance == null) {
            synchronized (CartoonUtils.class) {
                if (mInstance == null) {
                    mInstance = new CartoonUtils();
                }
            }
        }
        return mInstance;
    }

    private boolean mBackMain;
    /**
     * Remaining full-screen, tab and start-screen ads in the current round of nextAdType.
     */
    private int fullVideo;
    private int tab;
    private int start;

    /**
     * Builds the continue-reading line from the localized prefix, a colon and the chapter name in
     * an orange font tag for HTML display. An empty id or an id not in the list both give the
     * localized no-preview text.
     */
    public  String getLastChapter(List<Chapter> chapters, String nextId) {
        if(TextUtils.isEmpty(nextId)){
            return DataUtils.getInstance().getStrings().getPerview_no();
        }
        if (chapters != null && chapters.size() > 0) {
            for (Chapter chapter : chapters) {
                if (nextId.equals(chapter.getId())) {
                    return DataUtils.getInstance().getStrings().getPerview_continue() +":"+ "<font color='#FF7800'>"+chapter.getChapter_name()+"</font> ";
                }
            }
        }
        return DataUtils.getInstance().getStrings().getPerview_no();
    }

    /**
     * 根据id获取chapter title
     */
    public  String findChapterByTitle(List<Chapter> chapters, String nextId) {
        // Gives null for an empty id or one not in the list; otherwise it gives the matching
        // chapter's name.
        if(TextUtils.isEmpty(nextId)){
            return null;
        }
        if (chapters != null && chapters.size() > 0) {
            for (Chapter chapter : chapters) {
                if (nextId.equals(chapter.getId())) {
                    return chapter.getChapter_name();
                }
            }
        }
        return null;
    }

    /**
     * 根据ID查找位置
     */
    public  int findPositionByChapter(List<Chapter> chapters, String currentChapterID) {
        // An empty id and an id not in the list both return 0, so callers cannot tell a miss from
        // the first chapter.
        if(TextUtils.isEmpty(currentChapterID)){
            return 0;
        }
        if (chapters != null && chapters.size() > 0){
            for (int i = 0; i < chapters.size(); i++) {
                if(currentChapterID.equals(chapters.get(i).getId())){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 根据位置找到下一章节的id
     */
    public String findNextChapterIdByPosition(List<Chapter> chapters, int index) {
        // With 5 chapters, index 3 gives the id at position 4, while index 4 returns null because
        // no next chapter exists.
        if (chapters == null || chapters.size() <= index + 1 || chapters.size() <= 0){
            return null;
        }
        return chapters.get(index + 1).getId();
    }


    public String findChapterIDByPosition(List<Chapter> chapters , int pos){
        // Returns null when pos is at or past the end of the list; pos must be zero or more.
        if (chapters == null || chapters.size() <=pos){
            return null;
        }
        return chapters.get(pos).getId();
    }

    private List<Chapter> mChapters;

    public void setCurrentBookChapters(List<Chapter> data) {
        this.mChapters = data;
    }

    /**
     * Walks down ContextThemeWrapper base contexts until it reaches an AppCompatActivity; any
     * other activity type or plain context yields null. AppCompatActivity is tested first because
     * it is itself a ContextThemeWrapper.
     */
    public Activity getActivity(Context context){
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return ((AppCompatActivity) context);
        } else if (context instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    public boolean hasPermission(Context context,String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Hands out ad types in rounds. When all three counters are zero they are reloaded from the ad
     * config, then full-screen ads are used up first, then tab ads, then start-screen ads. With
     * config counts full 2, tab 1 and start 0, successive calls return 1, 1 and 2. The counters
     * are then empty, so the next call reloads them and starts over. With no config, or counts
     * that are all zero, the call returns 0.
     */
    public int nextAdType(){
        if(fullVideo == 0 &&
                tab == 0 &&
                start == 0){
            ConfiBackgroundAd adConfig = DataUtils.getInstance().getAppConfig().getChange_app_ad_config();
            if(adConfig != null){
                fullVideo = DataUtils.getInstance().parseInt(adConfig.getFull_screen_ad());
                tab = DataUtils.getInstance().parseInt(adConfig.getTable_screen_ad());
                start = DataUtils.getInstance().parseInt(adConfig.getStart_screen_ad());
            }
        }
        if(fullVideo > 0) {
            fullVideo -= 1;
            if (fullVideo < 0) {
                fullVideo = 0;
            }
            return TYPE_FULL;
        }
        if(tab > 0) {
            tab -= 1;
            if (tab < 0) {
                tab = 0;
            }
            return TYPE_TAB;
        }
        if(start > 0) {
            start -= 1;
            if (start < 0) {
                start = 0;
            }
            return TYPE_START;
        }
        return  0;
    }

    public void setBackMain(boolean backMain) {
        mBackMain = backMain;
    }

    public boolean isBackMain() {
        return mBackMain;
    }

    /**
     * Any flag value other than "0" counts as true, including a missing one; the result is false
     * only for a null config or the flag "0".
     */
    public boolean isYXChannel(){
        AppConfig appConfig = DataUtils.getInstance().getAppConfig();
        return appConfig != null && !"0".equals(appConfig.getIs_youxun());
    }

    /**
     * Returns false only while the current time lies between the configured start and end times,
     * both ends included. A missing config or an empty time gives true.
     */
    public boolean isYXad(){
        CoustomConfig config = DataUtils.getInstance().getAppConfig().getYouxun_dingzhi_config();
        if(config == null || TextUtils.isEmpty(config.getStartime())
                || TextUtils.isEmpty(config.getEndtime())){
            return true;
        }
        long startime = DataUtils.getInstance().formatTimeToMilliss(config.getStartime());
        long endtime = DataUtils.getInstance().formatTimeToMilliss(config.getEndtime());
        long now = System.currentTimeMillis();
        if(now >= startime && now <= endtime ){
            return false;
        }
        return true;
    }

    /**
     * Puts a space after each category title, so titles A and B give "A B ". A null or empty list
     * gives the fixed label "连载".
     */
    public String formatBookCategory(List<Category> categoryInfo) {
        if (categoryInfo != null&& categoryInfo.size()>0)  {
            StringBuilder stb = new StringBuilder();
            for (Category category : categoryInfo) {
                stb.append(category.getTitle()).append(" ");
            }
            return stb.toString();
        }
        return "连载";
    }


    /**
     * Searches the list stored by setCurrentBookChapters and returns null if none was set or no id
     * matches.
     */
    public Chapter findChapterById(String chapterId) {
        if(mChapters != null && mChapters.size() > 0){
            for (Chapter chapter : mChapters) {
                if(chapterId.equals(chapter.getId())){
                    return  chapter;
                }
            }
        }
        return null;
    }

    /**
     * 解析url的参数
     */
    public Map<String , String> parseParamsByUrl(String url){
        // An empty url gives null, but a url with no usable query gives an empty map.
        if(TextUtils.isEmpty(url)){
            return null;
        }
        if (url.contains("?")){
            url = url.substring(Math.max(url.lastIndexOf("?")-1, 0),url.length());
        }
        Map<String , String> params = new HashMap<>();
        String[] urlParts = url.split("[?]");
        if (urlParts.length!=2||"".equals(urlParts[1].trim())){
            return params;
        }
        String[] pairs = urlParts[1].split("&");
        if (pairs==null||pairs.length==0){
            return params;
        }
        for (int i = 0; i < pairs.length; i++) {
            // Pairs without "=" are skipped.
            if (pairs[i]==null||!pairs[i].trim().contains("=")){
                continue;
            }
            String[] param = pairs[i].split("=");
            // "k=" splits into one part and maps k to an empty string. "=v" is dropped for its
            // empty key, and "a=b=c" is dropped because it splits into three parts.
            if (param.length==1){
                params.put(param[0],"");
            }else if (param.length==2&&!"".equals(param[0].trim())){
                params.put(param[0],param[1]);
            }
        }
        return params;
    }

}
