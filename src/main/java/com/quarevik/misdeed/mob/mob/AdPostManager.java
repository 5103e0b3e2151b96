/*
 * Chooses which ad unit config to use for each ad format, from a PostConfigs held in the singleton
 * that is reloaded from the disk cache when missing. Each format getter passes its list to
 * getShowAdPostConfig, which makes a weighted random pick and returns a new PostConfig, never
 * null. Reward video keeps extra state: mTempAdPostConfig holds one pick until resetRewardConfig
 * clears it, cacheRewardVideo preloads from that pick, and getNextRewardConfig offers another
 * entry whose code differs from a given one.
 */
package com.quarevik.misdeed.mob.mob;

import android.text.TextUtils;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.index.entity.AppConfig;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.bean.PostConfigs;
import com.quarevik.misdeed.utils.AppCache;
import com.quarevik.misdeed.utils.DataUtils;

import java.util.Iterator;
import java.util.List;

public final class AdPostManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AdPostManager mInstance = null;

    /**
     * Set from outside through setPostAdConfig, or filled lazily by getPostConfig from the disk
     * copy.
     */
    private PostConfigs      mPostConfig;
    /**
     * The cached reward pick, shared by cacheRewardVideo and getTempRewardPostConfig until
     * resetRewardConfig.
     */
    private PostConfig mTempAdPostConfig;

    public static AdPostManager getInstance() {
        if (mInstance == null) {
            synchronized (AdPostManager.class) {
                if (mInstance == null) {
                    mInstance = new AdPostManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Passing null is allowed; the next getPostConfig then tries the disk copy and otherwise falls
     * back to an empty PostConfigs.
     */
    public void setPostAdConfig(PostConfigs postConfig) {
        mPostConfig = postConfig;
    }

    /**
     * Reloads the ad config from the disk copy of the app config when nothing is set or ad_reward
     * is missing. If that does not fill mPostConfig, an empty PostConfigs is returned, so the
     * result is never null.
     */
    public PostConfigs getPostConfig() {
        if (mPostConfig == null || mPostConfig.getAd_reward() == null) {
            // The disk read repeats on every call while ad_reward stays null, even when other
            // lists are present. The disk value replaces the whole object and may itself be null.
            AppConfig appConfig = AppCache.getInstance().getAppConfigByDisk(BookApplication.getInstance().getContext());
            if (appConfig != null) {
                setPostAdConfig(appConfig.getAd_code_config());
            }
        }
        if (mPostConfig == null) {
            mPostConfig = new PostConfigs();
        }
        return mPostConfig;
    }

    /**
     *  获取开屏广告
     */
    public PostConfig getAdSplash() {
        // Each call makes a new random draw, so two calls can return different entries from the
        // same list.
        PostConfig adPostConfig = getShowAdPostConfig(getPostConfig().getAd_splash());
        return adPostConfig;
    }

    /**
     *  获取信息流广告
     */
    public PostConfig getAdStream() {
        PostConfig adPostConfig = getShowAdPostConfig(getPostConfig().getAd_stream());
        return adPostConfig;
    }

    /**
     *  获取激励视频广告
     */
    public PostConfig getAdRewardVideo() {
        PostConfig adPostConfig = getShowAdPostConfig(getPostConfig().getAd_reward());
        return adPostConfig;
    }

    /**
     * 获取全屏广告
     */
    public PostConfig getAdFullVideo() {
        PostConfig adPostConfig = getShowAdPostConfig(getPostConfig().getAd_full());
        return adPostConfig;
    }

    /**
     *  获取插屏广告
     *
     */
    public PostConfig getAdInsert() {
        return getAdInsert(false);
    }

    /**
     *  获取插屏广告
     *
     * @param isTT 是否为头条广告
     */
    public PostConfig getAdInsert(boolean isTT) {
        // The isTT path takes the first entry whose source is AD_SOURCE_TT, in list order,
        // ignoring prob.
        if (isTT) {
            List<PostConfig> postInsertList = getPostConfig().getAd_insert();
            if (postInsertList != null && postInsertList.size() > 0) {
                for (int i = 0; i < postInsertList.size(); i++) {
                    PostConfig postConfig = postInsertList.get(i);
                    if (AdConstance.AD_SOURCE_TT.equals(postConfig.getAd_source())) {
                        PostConfig cloneConfig = new PostConfig();
                        cloneConfig.setAd_source(postConfig.getAd_source());
                        cloneConfig.setAd_type(postConfig.getAd_type());
                        cloneConfig.setAd_code(postConfig.getAd_code());
                        cloneConfig.setShow_index(postConfig.getShow_index());
                        cloneConfig.setProb(postConfig.getProb());
                        // The copy carries source, type, code, show index and prob.
                        return cloneConfig;
                    }
                }
            }

        }
        // Reached when isTT is false or no entry matches AD_SOURCE_TT, and falls back to the
        // weighted pick.
        PostConfig adPostConfig = getShowAdPostConfig(getPostConfig().getAd_insert());
        return adPostConfig;
    }

    /**
     *  获取banner广告
     */
    public PostConfig getAdBanner() {
        PostConfig adPostConfig = getShowAdPostConfig(getPostConfig().getAd_banner());
        return adPostConfig;
    }

    /**
     * Needed because getShowAdPostConfig returns an empty PostConfig, not null, when nothing is
     * picked.
     */
    public boolean isVerifyConfig(PostConfig postConfig) {
        return postConfig != null && !TextUtils.isEmpty(postConfig.getAd_source()) && !TextUtils.isEmpty(postConfig.getAd_code());
    }

    /**
     * 展示广告源
     */
    public PostConfig getShowAdPostConfig(List<PostConfig> postConfigs) {
        // Weighted pick: a random r in [0,1) is compared with running prob sums. With probs 0.3
        // and 0.7, r <= 0.3 picks the first entry and a larger r picks the second. A prob of "0.2"
        // alone leaves r above 0.2 with no pick, which returns an empty config.
        PostConfig adPostConfig = new PostConfig();
        // One random number is drawn before the loop and compared with each running sum.
        double random = Math.random();
        // A null or empty list skips the loop and returns a config with every field unset.
        if (postConfigs != null && postConfigs.size() > 0) {
            double probSum = 0.0d;
            Iterator<PostConfig> iter = postConfigs.iterator();
            while (iter.hasNext()) {
                PostConfig tempPostConfig = iter.next();
                // The fallback value 1.0 is passed along with prob to DataUtils.parseDouble.
                double tempRate = DataUtils.getInstance().parseDouble(tempPostConfig.getProb(), 1.00d);
                probSum += tempRate;
                // List order matters once the sums pass 1. With probs 0.6, 0.6 and 0.5, the sum
                // reaches 1.2 at the second entry, which is at least any r in [0,1), so the third
                // entry is never chosen.
                if (random <= probSum) {
                    // The fields are copied into a new object, so callers that change the result
                    // leave the shared list entries untouched.
                    adPostConfig.setAd_source(tempPostConfig.getAd_source());
                    adPostConfig.setAd_type(tempPostConfig.getAd_type());
                    adPostConfig.setAd_code(tempPostConfig.getAd_code());
                    adPostConfig.setShow_index(tempPostConfig.getShow_index());
                    adPostConfig.setProb(tempPostConfig.getProb());
                    adPostConfig.setDelayed_second(tempPostConfig.getDelayed_second());
                    break;
                }
            }
        }
        return adPostConfig;
    }

    /**
     * Only a pick whose source is AD_SOURCE_TO is preloaded, with a null listener. Because the
     * pick is cached, repeated calls preload the same code until resetRewardConfig.
     */
    public void cacheRewardVideo() {
        PostConfig adPostConfig = getTempRewardPostConfig();
        if (adPostConfig != null && !TextUtils.isEmpty(adPostConfig.getAd_source()) && !TextUtils.isEmpty(adPostConfig.getAd_code())) {
            if (AdConstance.AD_SOURCE_TO.equals(adPostConfig.getAd_source())) {
                AdTopOnManager.getInstance().loadRewardVideo(adPostConfig.getAd_code(), null);
            }
        }
    }

    public PostConfig getTempRewardPostConfig() {
        if (mTempAdPostConfig == null) {
            PostConfig adPostConfig = getAdRewardVideo();
            // getAdRewardVideo never returns null, so this check always passes. An empty pick is
            // cached too and stays until resetRewardConfig.
            if (adPostConfig != null) {
                mTempAdPostConfig = new PostConfig();
                mTempAdPostConfig.setAd_source(adPostConfig.getAd_source());
                mTempAdPostConfig.setAd_type(adPostConfig.getAd_type());
                mTempAdPostConfig.setAd_code(adPostConfig.getAd_code());
                mTempAdPostConfig.setProb(adPostConfig.getProb());
                mTempAdPostConfig.setDelayed_second(adPostConfig.getDelayed_second());
                mTempAdPostConfig.setShow_index(adPostConfig.getShow_index());
            }
        }
        return mTempAdPostConfig;
    }

    /**
     * Clearing the cache makes the next getTempRewardPostConfig draw again. AdTopOnManager is told
     * to reset its reward state as well.
     */
    public void resetRewardConfig() {
        mTempAdPostConfig = null;
        AdTopOnManager.getInstance().onResetReward();
    }

    public void resetFullConfig() {
    }


    /**
     * Returns the first entry, in list order, from the reward or full list whose code differs from
     * adCode. With codes A and B, adCode A gives B and adCode B gives A. Other ad types, an empty
     * list, or a list where every entry has adCode all end in null.
     */
    public PostConfig getNextRewardConfig(String adType, String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            return null;
        }
        List<PostConfig> postConfigs = null;
        if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(adType)) {
            postConfigs = getPostConfig().getAd_reward();
        } else if (AdConstance.AD_TYPE_FULL_VIDEO.equals(adType)) {
            postConfigs = getPostConfig().getAd_full();
        }
        if (postConfigs != null && postConfigs.size() > 0) {
            for (PostConfig tempPostConfig : postConfigs) {
                if (!adCode.equals(tempPostConfig.getAd_code())) {
                    PostConfig nextPostConfig = new PostConfig();
                    nextPostConfig.setAd_source(tempPostConfig.getAd_source());
                    nextPostConfig.setAd_type(tempPostConfig.getAd_type());
                    nextPostConfig.setProb(tempPostConfig.getProb());
                    nextPostConfig.setShow_index(tempPostConfig.getShow_index());
                    nextPostConfig.setDelayed_second(tempPostConfig.getDelayed_second());
                    nextPostConfig.setAd_code(tempPostConfig.getAd_code());
                    return nextPostConfig;
                }
            }
        }
        // Null here, unlike the selection getters, so callers must check before use.
        return null;
    }

}
