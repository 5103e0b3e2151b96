/*
 * A successful load arrives as either a banner view or a native ad object, through two overloads
 * of inSuccessExpressAd.
 */
package com.quarevik.misdeed.mob.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;

public interface AdStreamListener extends AdBaseListener {

    void inSuccessExpressAd(ATBannerView view);

    void inSuccessExpressAd(ATNative ad);

    void inClose();
}
