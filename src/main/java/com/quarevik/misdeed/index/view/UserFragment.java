/*
 * Shows the user's profile page: nickname, ID and avatar, a cache entry that clears the root cache
 * directory, a version entry and a reward-video entry, all inside a pull-to-refresh layout. A
 * presenter created in onViewCreated fetches user info and cache size and reports back through the
 * view callbacks, which stop the refresh spinner, close the loading dialog and update the views.
 * Profile data is re-requested quietly on every resume and every visibility change. The stream ad
 * loads once, when the fragment first becomes visible with a presenter attached.
 */
package com.quarevik.misdeed.index.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevik.misdeed.base.BaseFragment;
import com.quarevik.misdeed.manager.ApplicationManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdPostManager;
import com.quarevik.misdeed.mob.mob.InsertManager;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.mob.photo.ExpressAdView;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.contract.UserPersenterContract;
import com.quarevik.misdeed.user.entity.UserInfo;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.user.persenter.UserPersenterPersenter;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.utils.ToastUtils;
import com.quarevik.misdeed.widgets.ItemLayout;
import com.torririx.endurance.misdeed.R;

import java.io.File;

import rx.functions.Action1;

public class UserFragment extends BaseFragment<UserPersenterPersenter> implements
        UserPersenterContract.View {


    /**
     * Android recreates fragments through this no-argument constructor, so the index and target id
     * set by the other constructor are not restored after recreation.
     */
    public UserFragment () {

    }

    public UserFragment (int index, String targetId) {
        this.mCurrentIndex = index;
        this.mCurrentTargetId = targetId;
    }

    private SwipeRefreshLayout mRefreshLayout;
    private ExpressAdView mAdView;

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadInsertAd();
        // The presenter is assigned only here, which is why the click and refresh handlers check
        // mPresenter for null.
        mPresenter = new UserPersenterPersenter();
        mPresenter.attachView(this);
        mPresenter.getCacheSize(ApplicationManager.getInstance().getRootCacheDir());
        // Tag "0" is a silent fetch, because showLoadingView shows a dialog only for tag "1".
        mPresenter.getUserInfo("0");
    }

    @Override
    protected void onInitView () {
        // Sizes the top spacer to the system status bar height, so the content starts below the
        // bar.
        findViewById(R.id.user_status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        TextView name = findViewById(R.id.user_tv_nickname);
        // The stored nickname goes through decodeString before display; updateUserInfo does the
        // same for fresh data.
        name.setText(DataUtils.getInstance().decodeString(SubscriberManager.getInstance().getNickname()));
        TextView id = findViewById(R.id.user_tv_id);
        id.setText("ID:" + SubscriberManager.getInstance().getUserid());
        ImageView avatar = findViewById(R.id.user_avatar);
        ImageModel.getInstance().loadCirImage(avatar, SubscriberManager.getInstance().getAvatar());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                switch (v.getId()) {
                    case R.id.user_tab_super:
                        startPreviewRewardVideo();
                        break;
                    case R.id.user_tab_cache:
                        // The size is recomputed and a toast shown only when deleteAllFiles
                        // reports success. On failure nothing is shown and the old size stays on
                        // screen.
                        boolean clear = DataUtils.getInstance().deleteAllFiles(new File(ApplicationManager.getInstance().getRootCacheDir()));
                        if (clear) {
                            ToastUtils.showToast("已清除");
                            if (mPresenter != null) {
                                mPresenter.getCacheSize(ApplicationManager.getInstance().getRootCacheDir());
                            }
                        }

                        break;
                    case R.id.user_tab_version:
                        ToastUtils.showToast(DataUtils.getInstance().getStrings().getText_version());
                        break;

                }
            }
        };
        ItemLayout version_title = findViewById(R.id.user_tab_version);

        version_title.setOnClickListener(onClickListener);
        ItemLayout super_title = findViewById(R.id.user_tab_super);
        ItemLayout cache_title = findViewById(R.id.user_tab_cache);
        // version_title and version_title_t both look up user_tab_version, so they refer to the
        // same item.
        ItemLayout version_title_t = findViewById(R.id.user_tab_version);

        super_title.setOnClickListener(onClickListener);
        cache_title.setOnClickListener(onClickListener);
        version_title.setOnClickListener(onClickListener);


        super_title.setItemTitle(DataUtils.getInstance().getStrings().getSetting_user());
        cache_title.setItemTitle(DataUtils.getInstance().getStrings().getSetting_cache());
        version_title_t.setItemTitle(DataUtils.getInstance().getStrings().getSetting_version());
        // The right-hand text is this fixed string, while tapping the item toasts the configured
        // version text.
        version_title.setItemMoreTitle("5.18.00");

        mRefreshLayout = findViewById(R.id.user_refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {

                // isRequst prevents a second request while one is in flight. In that case, or with
                // no presenter, the spinner is stopped at once, because no callback would arrive
                // to stop it.
                if (mPresenter != null && !mPresenter.isRequst()) {
                    // Tag "1" makes showLoadingView open the loading dialog for this
                    // user-triggered refresh.
                    mPresenter.getUserInfo("1");
                    mPresenter.getCacheSize(ApplicationManager.getInstance().getRootCacheDir());
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void startPreviewRewardVideo () {
        // A pending reward task takes priority. Otherwise a cached reward video is started, and
        // its emitted config is ignored.
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().tryShowTask();
        } else {
            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CACHE, null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call (PostConfig postConfig) {
                }
            });
        }
    }

    private void loadInsertAd () {
        // The name says load, but this asks the interstitial manager to show any delayed
        // interstitial when the view is created.
        InsertManager.getInstance().showInsertFromdelayed();
    }
    public void setAdView(){
        PostConfig postConfig = AdPostManager.getInstance().getAdStream();
        // mAdView is assigned only here, so the stream ad loads at most once per fragment
        // instance. It needs an attached presenter and a non-empty ad code.
        if (mPresenter != null && mAdView == null && postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
            mAdView = findViewById(R.id.user_ad_view);
            // The ad width is the screen width in dp, so the stream ad spans the full screen
            // width.
            mAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP());
            mAdView.setAdType(postConfig.getAd_type());
            mAdView.setAdSource(postConfig.getAd_source());
            mAdView.setAdPost(postConfig.getAd_code());
            mAdView.loadAd();
        }
    }


    @Override
    public void onResume () {
        super.onResume();
        if (mPresenter != null) {
            // Both onResume and onVisible issue this quiet fetch, so becoming visible while
            // resumed can send two requests.
            mPresenter.getUserInfo("0");
        }
    }

    @Override
    public void onVisible () {
        super.onVisible();
        setAdView();
        if (mPresenter != null) {
            mPresenter.getUserInfo("0");
        }
    }

    @Override
    public void onInvisible () {
        super.onInvisible();
    }

    private void updateUserInfo (UserInfo data) {
        // Nothing updates without a stored user id. A null data argument falls back, field by
        // field, to the values cached in SubscriberManager.
        if (!TextUtils.isEmpty(SubscriberManager.getInstance().getUserid())) {
            TextView name = findViewById(R.id.user_tv_nickname);
            name.setText(DataUtils.getInstance().decodeString(data == null ? SubscriberManager.getInstance().getNickname() : data.getNickname()));
            TextView id = findViewById(R.id.user_tv_id);
            id.setText("ID:" + (data == null ? SubscriberManager.getInstance().getUserid() : data.getUserid()));
            ImageView avatar = findViewById(R.id.user_avatar);
            ImageModel.getInstance().loadCirImage(avatar, data == null ? SubscriberManager.getInstance().getAvatar() : data.getAvatar());
        }
    }

    @Override
    protected void onInitData () {
    }

    @Override
    protected int onFragmentLayout () {
        return R.layout.fragment_user_persenter;
    }


    @Override
    public void showLoadingView (String tag) {
        // Only tag "1", the pull-to-refresh request, shows a dialog. The quiet tag "0" fetches
        // update the views without one.
        if ("1".equals(tag)) {
            showDialog("加载中,请稍后...");
        }
    }

    @Override
    public void showError (int resId, String errorMsg) {

    }

    @Override
    public void showCacheSize (double size) {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        ItemLayout cache_title = findViewById(R.id.user_tab_cache);
        try {
            // Formats the raw double without rounding: 12.5 becomes "12.5M", 3.0 becomes "3.0M"
            // and 1.23456 becomes "1.23456M".
            cache_title.setItemMoreTitle(String.format("%sM", size));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showUserInfo (String tag, UserInfo data) {
        // Closes the loading dialog on every successful callback, whatever the tag, as long as the
        // host is not finishing.
        if (!isFinishing()) {
            closeDialog();
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            updateUserInfo(data);
        }
    }

    @Override
    public void showErrorView (String tag, int code, String msg) {
        // Errors show no message. They only stop the refresh spinner and close any loading dialog.
        if (!isFinishing()) {
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            closeDialog();
        }

    }
}
