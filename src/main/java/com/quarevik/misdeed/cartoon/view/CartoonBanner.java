/*
 * Full-width image carousel built on the youth Banner library. setNewData configures the Banner,
 * sizes it from the list and loads each item's image URL. A click on a page either follows that
 * item's jump URL or opens the detail screen for its id. The list is kept in mBanners so a click
 * looks up the item at tap time. The host must call onResume and onPause to start and stop
 * auto-play.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.cartoon.activity.DetailsBaseActivity;
import com.quarevik.misdeed.cartoon.bean.Banners;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.model.BannerImageLoader;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CartoonBanner extends LinearLayout {
    private final Banner mBanner;
    private List<Banners> mBanners;

    public CartoonBanner(Context context) {
        this(context, null);
    }

    public CartoonBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_cartoon_banner, this);
        // Null if the layout lacks this id; setNewData, onResume and onPause all check for that.
        mBanner = findViewById(R.id.view_index_banner);
    }

    public void setNewData(final List<Banners> list) {
        if(null == mBanner){
            return;
        }
        this.mBanners = list;
        mBanner.setVisibility(VISIBLE);
        mBanner.setBannerAnimation(Transformer.Default);
        // Auto-play advances pages every 5000 ms.
        mBanner.setImageLoader(new BannerImageLoader()).setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                MobclickAgent.onEvent(BookApplication.getInstance().getContext(), "click_banner");
                // The size check guards against a position past the end of the list, for example a
                // click that arrives after a shorter list has replaced it.
                if (null != mBanners && mBanners.size() > position) {
                    final Banners banners = mBanners.get(position);
                    if (!TextUtils.isEmpty(banners.getJump_url())) {
                        // A jump URL always wins over the id. URLs with the app's own scheme
                        // prefix are routed in-app, and anything else is handed to the system as
                        // an ACTION_VIEW intent.
                        if (banners.getJump_url().startsWith(HuaYanController.SCHEME_PREFIX)) {
                            HuaYanController.start(banners.getJump_url());
                        } else {
                            try {
                                Uri uri = Uri.parse(banners.getJump_url());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // NEW_TASK is required because the application context, not an
                                // Activity, starts this intent.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BookApplication.getInstance().getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (!TextUtils.isEmpty(banners.getId())) {
                        HuaYanController.startActivity(DetailsBaseActivity.class.getCanonicalName(),"id",banners.getId());
                    }
                }
            }
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updateStatus(0);
        if (null != list && list.size() > 0) {
            mBanner.setVisibility(VISIBLE);
            // The cast only holds when the Banner sits directly inside a LinearLayout in
            // view_cartoon_banner.
            LayoutParams params = (LayoutParams) mBanner.getLayoutParams();
            int width  = DataUtils.getInstance().getBannerWidth(list);
            int height = DataUtils.getInstance().getBannerHeight(list);
            int screenWidth = ScreenUtils.getInstance().getScreenWidth();
            // Keeps the banner's aspect ratio at full screen width. A 750×300 banner on a
            // 1080-pixel screen gives 300 * 1080 / 750 = 432 pixels high; multiplying before
            // dividing keeps integer precision.
            int screenHeight = height * screenWidth / width;
            params.width = screenWidth;
            params.height = screenHeight;
            mBanner.setLayoutParams(params);
            List<String> images = new ArrayList<>();
            if (null != list && list.size() > 0) {
                for (Banners banners : list) {
                    images.add(banners.getImg_url());
                }
            }
            mBanner.update(images);
        } else {
            mBanner.setImages(new ArrayList<String>());
            mBanner.setVisibility(GONE);
        }
    }

    private void updateStatus(int currentPosition) {
    }

    public void onResume() {
        // Called from the host's lifecycle so auto-play does not run while the screen is paused.
        if (null != mBanner) {
            mBanner.startAutoPlay();
        }
    }

    public void onPause() {
        if (null != mBanner) {
            mBanner.stopAutoPlay();
        }
    }
}
