/*
 * A FrameLayout that loads a TopOn (AnyThink library) banner or native stream ad into its
 * ad_container child. Callers set the source, type, placement id and an optional size in dp, then
 * call loadAd, which checks these and hands the request to AdTopOnManager with the shared
 * adStreamListener. On success the listener swaps the ad view into the container, sets the
 * container width in pixels from the dp width, and lets its height wrap the ad. On close or error
 * it empties the container and sets its height to zero. Stream ads need the TO source, while
 * banners load for any source.
 */
package com.quarevik.misdeed.mob.photo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.listener.AdStreamListener;
import com.quarevik.misdeed.mob.mob.AdTopOnManager;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

public class ExpressAdView extends FrameLayout {
    /**
     * All three must be non-empty, or loadAd returns false without a request.
     */
    private String adSource, adType, adPost;
    /**
     * Width in dp; zero or negative is replaced with the screen width in dp when loadAd runs.
     */
    private float adWidth;
    private float adHeight;
    private FrameLayout mAdContainer;

    public ExpressAdView(Context context) {
        this(context, null);
    }

    public ExpressAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_express_layout, this);
    }

    /**
     * 设置广告平台
     */
    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /**
     * 设置广告类型
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * 设置广告id
     */
    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    /**
     * 设置广告宽度dp
     */
    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    /**
     * 设置广告高度dp
     */
    public void setAdHeight(float adHeight) {
        this.adHeight = adHeight;
    }

    /**
     * 加载信息流或横幅广告
     */
    public boolean loadAd() {
        // Returns true once a load request has been sent, not once an ad is shown; returns false
        // for missing fields, an unknown type, or a stream with a non-TO source.
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost))
            return false;
        if (adWidth <= 0)
            adWidth = ScreenUtils.getInstance().getScreenWidthDP();
        // Listener callbacks test this field for null because it is assigned only here.
        mAdContainer = findViewById(R.id.ad_container);
        if (AdConstance.AD_TYPE_STREAM.equals(adType)) {
            if (AdConstance.AD_SOURCE_TO.equals(adSource))
                loadTOStream();
            else
                return false;
        } else if (AdConstance.AD_TYPE_BANNER.equals(adType)) {
            loadTOBanner();
        } else {
            return false;
        }
        return true;
    }

    private void loadTOBanner() {
        // Without a height, the banner uses a 90:600 ratio: a width of 360 dp gives 54 dp.
        if (adHeight <= 0f) {
            adHeight = adWidth * 90 / 600;
        }
        AdTopOnManager.getInstance().loadBanner(CartoonUtils.getInstance().getActivity(getContext()), adPost, adWidth, adHeight, adStreamListener);
    }

    private void loadTOStream() {
        if (adWidth <= 0f) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDP();
        }
        // Requests a single stream ad at the given dp width.
        AdTopOnManager.getInstance().loadStream(CartoonUtils.getInstance().getActivity(getContext()), adPost, 1, adWidth, adStreamListener);
    }

    private AdStreamListener adStreamListener = new AdStreamListener() {
        @Override
        public void inSuccessExpressAd(ATBannerView atBannerView) {
            if (mAdContainer != null && atBannerView != null) {
                mAdContainer.removeAllViews();
                adHeight = adWidth * 90 / 600;
                // The width is converted to pixels, and the height wraps the banner's own size.
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAdContainer.addView(atBannerView);
            }
        }

        @Override
        public void inSuccessExpressAd(ATNative atNative) {
            if (mAdContainer != null && atNative != null) {
                NativeAd nativeAd = atNative.getNativeAd();
                // The native ad is rendered into a new ATNativeAdView, which replaces whatever the
                // container showed before.
                ATNativeAdView topOnView = new ATNativeAdView(mAdContainer.getContext());
                mAdContainer.removeAllViews();
                mAdContainer.addView(topOnView);
                // Two thirds of the width, so 360 dp gives 240 dp; the container height still
                // wraps its content.
                adHeight = adWidth * 2 / 3;
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                nativeAd.renderAdContainer(topOnView, null);
                nativeAd.prepare(topOnView, null);
            }
        }

        @Override
        public void inClose() {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                // Height zero collapses the empty container so it takes no space in the layout.
                mAdContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onError(int error, String message) {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().height = 0;
            }
        }
    };


    public void onDestroy() {

    }
}
