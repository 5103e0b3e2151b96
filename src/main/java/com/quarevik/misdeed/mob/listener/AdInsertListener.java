/*
 * Callbacks for an interstitial ad: loaded object, show, click and close, plus the inherited
 * onError.
 */
package com.quarevik.misdeed.mob.listener;

import com.anythink.interstitial.api.ATInterstitial;

public interface AdInsertListener extends AdBaseListener {

    void inSuccess(ATInterstitial entity);

    void inShow();

    void inCkick();

    void inClose();

}
