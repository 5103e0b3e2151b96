/*
 * Callbacks across a reward video's life: loading, load success, show, click, completion, reward
 * verification and close. inError adds the ad source to the error pair.
 */
package com.quarevik.misdeed.mob.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public interface AdRewardVideoListener extends AdBaseListener {

    void inLoading();

    void inSuccess(ATRewardVideoAd entity);

    void inError(String adSource, int code, String msg);

    void inShow();

    void inClose();

    void inComplete();

    void inRewardVerify();

    void inClick();
}
