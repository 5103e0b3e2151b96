/*
 * Holds app-wide ad settings as public static strings. These are the app display name, two SDK
 * keys read from DataUtils, per-network app IDs, and the string codes for ad source, ad type and
 * opening scene. Other code matches config values against these codes with equals; for example, an
 * ad source of "8" selects the TopOn path in the reward and splash screens.
 */
package com.quarevik.misdeed.mob;

import com.quarevik.misdeed.utils.DataUtils;

public class AdConstance {
    public static String AD_APP_NAME = "城市旅行记";
    /**
     * Read once when the class is initialized, so DataUtils strings must already be loaded by
     * then; later changes in DataUtils are not picked up.
     */
    public static String KEY_UMENG = DataUtils.getInstance().getStrings().getKey_um();
    //广告渠道对接ID
    //穿山甲
    public static String TT_APP_ID = "";
    //腾讯
    public static String TX_APP_ID = "";
    //快手
    public static String KS_APP_ID = "";
    //TopOn
    public static String TO_APP_ID = "YOUR_TOPON_APP_ID";
    /**
     * Same one-time read as KEY_UMENG, taken from the TopOn key string.
     */
    public static String TO_APP_KAY = DataUtils.getInstance().getStrings().getKey_topon();
    //广告渠道对应的标识
    public static String AD_SOURCE_TT = "1";
    public static String AD_SOURCE_TX = "3";
    public static String AD_SOURCE_KS = "5";
    public static String AD_SOURCE_TO = "8";
    public static String AD_CODE_INSERT3 = "";
    //广告类别
    public static String AD_TYPE_STREAM = "1";
    public static String AD_TYPE_INSERT = "2";
    public static String AD_TYPE_BANNER = "3";
    public static String AD_TYPE_REWARD_VIDEO = "4";
    public static String AD_TYPE_FULL_VIDEO = "5";
    public static String AD_TYPE_SPLASH = "6";
    public static String AD_TYPE_DRAW_VIDEO = "7";
    public static String AD_TYPE_NATIVE_STREAM = "8";
    //各种类型广告打开场景
    public static String SCENE_CACHE = "0";
    public static String SCENE_VIP = "1";
    public static String SCENE_CHAPTER = "2";
    public static String SCENE_MORE = "3";
    public static String SCENE_TASK = "4";
}
