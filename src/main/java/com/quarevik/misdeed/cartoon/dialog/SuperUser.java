/*
 * Shows a full-screen dialog, which back presses and outside touches cannot close, that asks the
 * user to unlock member status by watching reward videos, and closes itself once the account
 * reports member status. show() first displays the window, starts a background video (the config's
 * bgm path or a bundled raw resource) and checks the user's status, and only then builds the views
 * if the dialog is still open. Taps lead to a reward task or reward video; a confirmed video is
 * recorded on the server, user info is fetched again, and updateUserDeblocking either dismisses or
 * refreshes the counter text. The submit label's text also acts as state: the loading text makes
 * taps do nothing, and the loading-error text makes a tap retry the status query. A hand GIF is
 * attached to the window's decor view over the second panel, replaced each time it is placed, and
 * removed on dismiss.
 */
package com.quarevik.misdeed.cartoon.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevik.misdeed.base.BaseDialog;
import com.quarevik.misdeed.cartoon.view.CustomAttributeTextView;
import com.quarevik.misdeed.cartoon.view.SuperUserView;
import com.quarevik.misdeed.index.entity.Deblocking;
import com.quarevik.misdeed.manager.ApkManager;
import com.quarevik.misdeed.manager.SuperDelayManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.mob.photo.ToastView;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import pl.droidsonroids.gif.GifImageView;

import rx.functions.Action1;

public class SuperUser extends BaseDialog {


    /**
     * Animated view on the first panel. It stays null until initView runs, and dismiss can be
     * reached earlier through the status check inside show, so each use outside initView checks it
     * for null.
     */
    private SuperUserView mUserView;

    /**
     * Back presses and outside touches are disabled, so leaving depends on dismiss being called,
     * for example by the close buttons or after member status is confirmed.
     */
    public SuperUser(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_super3);
        inFullscreen();
    }

    @Override
    public void onInitView() {


    }

    /**
     * Fills the content from the remote Deblocking config and the subscriber data. show calls it
     * only after the window is up and the user was not already a member.
     */
    private void initView() {

        // Both spacers take the status bar height because the dialog runs full screen.
        findViewById(R.id.super_status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        findViewById(R.id.super_status_bar2).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        ((TextView) findViewById(R.id.tv_app_name)).setText(ApkManager.getInstance().getAppName());




        // One listener serves the animated view, the submit area and both close buttons, and
        // tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the animated view always start the unlock flow, while taps on the submit
                // area depend on its current label.
                switch (v.getId()) {
                    case R.id.el_init:
                        debolcking();
                        break;
                    case R.id.super_set5:
                        // The loading-error text, set when a status query fails or a record
                        // request returns 4100, makes a tap retry the query. The loading text, set
                        // while a request runs, makes taps do nothing. Any other text starts the
                        // unlock flow.
                        String content = ((TextView) findViewById(R.id.super_deblocking_submit)).getText().toString();
                        if (DataUtils.getInstance().getStrings().getLoading_error().equals(content)) {
                            queryUserStatus();
                        } else if (DataUtils.getInstance().getStrings().getLoading().equals(content)) {
                            // still loading, ignore the click
                        } else {
                            debolcking();
                        }

                        break;
                    case R.id.super_dialog_close:
                    case R.id.super_dialog_close_2:
                        dismiss();
                        break;
                }
            }
        };


        mUserView = findViewById(R.id.el_init);
        mUserView.setOnClickListener(onClickListener);

        findViewById(R.id.super_set5).setOnClickListener(onClickListener);

        // Without a Deblocking config, the tabs, tips, avatar, close buttons and attribute text
        // keep their layout defaults, and the close buttons get no click listener.
        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            String[] tabs = getSubTabs(deblocking);
            // The comma-separated sub_tab value must yield at least four parts. For example,
            // "a,b,c" gives three and leaves all four tab labels untouched, and parts beyond the
            // fourth are ignored.
            if (tabs != null && tabs.length >= 4) {
                ((TextView) findViewById(R.id.super_sub_tab1_2)).setText(tabs[0]);
                ((TextView) findViewById(R.id.super_sub_tab2_2)).setText(tabs[1]);
                ((TextView) findViewById(R.id.super_sub_tab3_2)).setText(tabs[2]);
                ((TextView) findViewById(R.id.super_sub_tab4_2)).setText(tabs[3]);
            }
            ((TextView) findViewById(R.id.super_tips_2)).setText(DataUtils.getInstance().formatHtml(deblocking.getTips()));
            ((TextView) findViewById(R.id.super_deblocking_tips)).setText(DataUtils.getInstance().formatHtml(deblocking.getDeblocking_tips()));
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().formatHtml(deblocking.getDeblocking_submit()));
            // The submit label set just above holds the raw template; updateUserDeblocking at the
            // end of this method replaces it with the formatted counts.
            ImageView imageView = findViewById(R.id.super_avatar_2);
            ((TextView) findViewById(R.id.super_nickname_2)).setText("游客");
            ((TextView) findViewById(R.id.super_userid_2)).setText("ID：" + SubscriberManager.getInstance().getUserid());
            ImageModel.getInstance().loadCirImage(imageView, SubscriberManager.getInstance().getAvatar());
            final View closeView = findViewById(R.id.super_dialog_close);
            final View closeView2 = findViewById(R.id.super_dialog_close_2);
            // The close buttons are shown and clickable only when show_close is exactly "1". A
            // non-empty show_close_display holds a delay in seconds before they appear.
            if ("1".equals(deblocking.getShow_close())) {
                //延迟显示
                if (!TextUtils.isEmpty(deblocking.getShow_close_display())) {
                    displayShowClose(DataUtils.getInstance().parseDouble(deblocking.getShow_close_display()));
                } else {
                    closeView.setVisibility(View.VISIBLE);
                    closeView2.setVisibility(View.VISIBLE);
                }
                closeView.setOnClickListener(onClickListener);
                closeView2.setOnClickListener(onClickListener);
            } else {
                // INVISIBLE rather than GONE keeps their space in the layout.
                closeView.setVisibility(View.INVISIBLE);
                closeView2.setVisibility(View.INVISIBLE);
            }
            ((CustomAttributeTextView) findViewById(R.id.tv_tips)).setText(deblocking.getText_attribute());
        }
        final View view = findViewById(R.id.root_dialog_view);
        View view2 = findViewById(R.id.root_dialog_view_2);
        // A positive book_vip_num selects the second panel and freezes the animation; zero or less
        // shows the first panel with the animation running.
        if (DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getBook_vip_num()) > 0) {
            //有解锁次数
            view.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.VISIBLE);
            mUserView.stop();
        } else {
            mUserView.start();
            view.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
        }
        // Runs again after the layout is filled, so the submit label and hand position reflect the
        // current counts and the chosen panel.
        updateUserDeblocking();
    }


    /**
     * Returns null for a missing or empty sub_tab, and also if reading or splitting it throws, so
     * the caller checks for null.
     */
    private String[] getSubTabs(Deblocking deblocking) {

        try {
            if (!TextUtils.isEmpty(deblocking.getSub_tab())) {
                return deblocking.getSub_tab().split(",");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Takes a delay in seconds. Zero or less shows the close buttons at once; otherwise they are
     * hidden and revealed later. For example, 2.5 becomes a 2500 ms post on mHandler.
     */
    private void displayShowClose(double second) {

        try {
            final View closeView = findViewById(R.id.super_dialog_close);
            final View closeView2 = findViewById(R.id.super_dialog_close_2);
            if (second <= 0) {
                closeView.setVisibility(View.VISIBLE);
                closeView2.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.INVISIBLE);
                closeView2.setVisibility(View.INVISIBLE);
                try {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.super_dialog_close).setVisibility(View.VISIBLE);
                            findViewById(R.id.super_dialog_close_2).setVisibility(View.VISIBLE);
                        }
                    }, (long) (second * 1000));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * Waits for the next layout pass because window coordinates are only valid after layout, and
     * each listener removes itself so it runs once. Only the second panel's branch places the hand
     * GIF, over super_handel_2.
     */
    private void checkedMovieHandel() {
        if (findViewById(R.id.root_dialog_view).getVisibility() == View.VISIBLE) {
            findViewById(R.id.root_dialog_view).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    findViewById(R.id.root_dialog_view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            findViewById(R.id.root_dialog_view_2).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    findViewById(R.id.root_dialog_view_2).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    movieHandel(findViewById(R.id.super_handel_2));
                }
            });
        }
    }

    private void movieHandel(View view) {
        // The GIF is attached to the decor view, not the dialog layout, so it floats above both
        // panels and must be removed explicitly. Any earlier copy with the same id is removed
        // first, so repeated calls keep a single one.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup.findViewById(R.id.super_user_handel) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.super_user_handel));
        }
        GifImageView gifImageView = new GifImageView(getContext());
        gifImageView.setAdjustViewBounds(true);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setImageResource(R.drawable.yww_wlgd_jsnnz_kxdt_hander);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(50), FrameLayout.LayoutParams.WRAP_CONTENT);
        gifImageView.setId(R.id.super_user_handel);
        gifImageView.setLayoutParams(layoutParams);
        viewGroup.addView(gifImageView);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The horizontal position ignores the target view: half the screen width plus 20 dp. For
        // example, 1080 px at 3x density gives 540 + 60 = 600 px. Vertically the GIF sits 27 dp
        // below the target's top in window coordinates.
        gifImageView.setX(ScreenUtils.getInstance().getScreenWidth() / 2 + ScreenUtils.getInstance().dpToPxInt(20));
        gifImageView.setY(location[1] + ScreenUtils.getInstance().dpToPxInt(27));
    }

    /**
     * Used by dismiss so the GIF in the decor view does not outlive the dialog content.
     */
    private void removeHandle() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup.findViewById(R.id.super_user_handel) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.super_user_handel));
        }
    }


    /**
     * A member account gets a success toast and the dialog is dismissed before anything else.
     * Otherwise the submit label is refreshed and the hand is placed again.
     */
    private void updateUserDeblocking() {
        // 更新会员解锁状态
        if (SubscriberManager.getInstance().isBookSuperUser()) {
            ToastView.showToast(DataUtils.getInstance().getStrings().getSuper_recive_success());
            dismiss();
            return;
        }
        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        // With a config, deblocking_submit is used as a format string and receives book_vip_num,
        // then config_book_num, in that order.
        if (deblocking != null) {
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(String.format(deblocking.getDeblocking_submit(),
                    SubscriberManager.getInstance().getBook_vip_num(), SubscriberManager.getInstance().getConfig_book_num()));
        } else {
            // Without a config, the shown number is config_book_num minus book_vip_num, for
            // example 5 - 2 = 3, inserted into the super_unlocker string.
            int remainTimes = DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getConfig_book_num()) - DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getBook_vip_num());
            String submit = String.format(DataUtils.getInstance().getStrings().getSuper_unlocker(), remainTimes);
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(submit);
        }
        checkedMovieHandel();
    }

    /**
     * A pending reward task takes priority over playing a reward video. Only a non-null PostConfig
     * with a non-empty is_click continues the flow, so any other result leaves the dialog
     * unchanged.
     */
    private void debolcking() {
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().tryShowTask();
        } else {
            //开始激励视频
            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_VIP, RewardBaseActivity.WINDOW_STYLE_VIP, null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getIs_click())) {

                        // Switches to the second panel, stops the animation and moves the hand
                        // there before the record request. It also shows the loading text so that
                        // submit taps are ignored meanwhile.
                        findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
                        findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
                        if (mUserView != null) {
                            mUserView.stop();
                        }
                        checkedMovieHandel();
                        ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading());
                        // The server record carries is_click; on success, user info is fetched
                        // again to decide between closing and refreshing.
                        SubscriberManager.getInstance().postCartoonRewardVideoRecord(null, null, AdConstance.SCENE_VIP, postConfig.getIs_click(), new ApiCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                queryUserStatus();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // Code 4100 sets the loading-error label, so a later submit tap
                                // queries the status again, and it opens SuperInvalidDialog, whose
                                // callback restarts this method. Other codes show the sync-error
                                // label and a toast with the code and message; with that label, a
                                // tap starts a new video.
                                if (4100 == code) {
                                    ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading_error());
                                    SuperInvalidDialog invalidDialog = new SuperInvalidDialog(mActivity);
                                    invalidDialog.setTips(DataUtils.getInstance().getStrings().getVip_free_invalid());
                                    invalidDialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                                        @Override
                                        public void onDebolcking() {
                                            debolcking();
                                        }
                                    });
                                    invalidDialog.show();
                                } else {
                                    ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getSync_error());
                                    Toast.makeText(getContext(), "code:" + code + ",msg:" + message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                }
            });
        }
    }


    /**
     * Puts the dialog in the same waiting state as after a video, then fetches user info. Success
     * goes to updateUserDeblocking, and failure sets the loading-error label so the next submit
     * tap calls this method again.
     */
    private void queryUserStatus() {

        findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
        findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
        if (mUserView != null) {
            mUserView.stop();
        }
        checkedMovieHandel();
        ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading());
        // 查询用户解锁状态
        SubscriberManager.getInstance().getUserInfo(new ApiCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                updateUserDeblocking();

            }

            @Override
            public void onFailure(int code, String message) {
                ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading_error());
                Toast.makeText(getContext(), "code:" + code + ",msg:" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The window is shown by showVideo or showDefault before initView because their status check
     * may already dismiss the dialog for a member; isShowing then skips building the views.
     */
    @Override
    public void show() {

        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            // A non-empty bgm is used as the video path; otherwise the bundled raw video plays.
            if (!TextUtils.isEmpty(deblocking.getBgm())) {
                showVideo(deblocking.getBgm());
            } else {
                showDefault();
            }

        } else {
            showDefault();
        }

        // 初始化UI组件, unless the status update in showDefault/showVideo has already closed the
        // dialog for a member.
        if (isShowing()) {
            initView();
        }
    }


    private void showDefault() {

        super.show();
        SuperDelayManager.getInstance().setShowing(true);
        try {
            // 视频播放器初始化
            String path = "android.resource://" + getContext().getPackageName() + "/" + R.raw.super_default_video;
            ViewGroup viewGroup = findViewById(R.id.video_player);
            playerVideo(viewGroup, path);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The finally block runs the status check even when video setup throws, so a member is
            // still dismissed.
            updateUserDeblocking();
        }

    }

    /**
     * Shows the window and plays the given path. Player errors are printed and ignored, and the
     * status check still runs afterwards.
     */
    public void showVideo(String path) {

        super.show();
        SuperDelayManager.getInstance().setShowing(true);
        try {
            // 视频播放器初始化
            ViewGroup viewGroup = findViewById(R.id.video_player);
            playerVideo(viewGroup, path);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            updateUserDeblocking();
        }

    }

    /**
     * Removes the decor-view GIF and stops the animation before closing, then clears the showing
     * flag that both show paths set.
     */
    @Override
    public void dismiss() {

        removeHandle();
        if (mUserView != null) {
            mUserView.stop();
        }
        super.dismiss();
        SuperDelayManager.getInstance().setShowing(false);
    }


}
