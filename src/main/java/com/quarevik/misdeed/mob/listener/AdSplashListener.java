/*
 * Callbacks for a splash ad: loaded object, show, click and close, with a separate timeout
 * callback.
 */
package com.quarevik.misdeed.mob.listener;

import com.anythink.splashad.api.ATSplashAd;

public interface AdSplashListener extends AdBaseListener {

    void inSuccess(ATSplashAd entity);

    void inShow();

    void inClose();

    void inClick();

    void inTimeOut();
}
