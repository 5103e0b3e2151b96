/*
 * Shows one comic's details screen. It reads a comic id from the launching intent and asks
 * DetailsPresenter for details. When showDetails returns, it fills the header, category tags,
 * horizontal chapter list, comment list, recommendations and an ad slot. A tapped chapter goes
 * through deblockingChapterCartoons to the presenter's getChapters, and showChapters hands the
 * result to the reader screen as a JSON extra. A chapter request refused with code 4000 leads to a
 * reward task or reward video, after which postPlayEvent reports the view and repeats the chapter
 * request.
 */
package com.quarevik.misdeed.cartoon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonChaptersAdapter;
import com.quarevik.misdeed.cartoon.adapter.CartoonChatsAdapter;
import com.quarevik.misdeed.cartoon.bean.CartoonDetails;
import com.quarevik.misdeed.cartoon.bean.Category;
import com.quarevik.misdeed.cartoon.bean.Chapter;
import com.quarevik.misdeed.cartoon.bean.ChapterInfo;
import com.quarevik.misdeed.cartoon.bean.Chat;
import com.quarevik.misdeed.cartoon.bean.DeblockingStatus;
import com.quarevik.misdeed.cartoon.contract.DetailsContract;
import com.quarevik.misdeed.cartoon.dialog.ChaptersDialog;
import com.quarevik.misdeed.cartoon.dialog.DecChapterTips;
import com.quarevik.misdeed.cartoon.dialog.SuperInvalidDialog;
import com.quarevik.misdeed.cartoon.presenter.DetailsPresenter;
import com.quarevik.misdeed.cartoon.view.RecommendsView;
import com.quarevik.misdeed.manager.ApplicationManager;
import com.quarevik.misdeed.manager.SuperDelayManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.InsertManager;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.mob.photo.ExpressAdView;
import com.quarevik.misdeed.model.AppLinerLayoutManager;
import com.quarevik.misdeed.model.ObservableSubject;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.utils.ToastUtils;
import com.quarevik.misdeed.widgets.CustomTextView;
import com.quarevik.misdeed.widgets.LoadingView;
import com.torririx.endurance.misdeed.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.java.proxy.Location;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.functions.Action1;

/**
 * Serves as the presenter's view and as an observer of ApplicationManager. It registers as that
 * observer in onCreate and unregisters in onDestroy.
 */
public class DetailsBaseActivity extends BaseActivity<DetailsPresenter> implements DetailsContract.View, Observer {

    /**
     * Comic id from the intent extra "id". Every presenter request and the observer-driven reload
     * use it, and parseIntent finishes the screen when it is empty.
     */
    private String mCartoonId;
    private LoadingView mLoadingView;
    /**
     * Last details received in showDetails. It is null until the first load, so the dialogs and
     * the reader intent check it before reading the cover, title or intro.
     */
    private CartoonDetails mDetail;
    private CartoonChatsAdapter mChatAdapter;
    private CartoonChaptersAdapter mChaptersAdapter;
    /**
     * Follow flag as a string: "1" shows the followed icon and any other value shows the
     * unfollowed one. It is seeded from the details and flipped locally by followSuccess.
     */
    private String is_follect = "0";
    /**
     * Like flag in the same "0"/"1" form. It is seeded from getUser_up and flipped locally by
     * likeSuccess.
     */
    private String is_user_up = "0";
    /**
     * Status bar height plus 49dp, used as the top margin that keeps content below the overlaid
     * title bar. For example, a 24px status bar plus 49dp at density 3 (147px) gives 171px.
     */
    private int mToolBarHeight;
    /**
     * Measured height of tool_layout, captured once after the first layout. It is the scroll
     * distance at which the title bar background becomes fully opaque.
     */
    private int mMeasuredHeight;
    private View mLlTitle;
    private RecommendsView mRecommendCartoons;
    private boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Paired with removeObserver in onDestroy, so update calls stop reaching this activity
        // once it is destroyed.
        ApplicationManager.getInstance().addObserver(this);
        // onCreate and onNewIntent both go through parseIntent, so a reused instance reloads for
        // the id in the new intent.
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    /**
     * With no "id" extra the screen finishes and nothing is requested. Otherwise it wires the
     * retry action, builds and attaches a new presenter, and starts the details load.
     */
    private void parseIntent(Intent intent) {
        mCartoonId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(mCartoonId)) {
            finish();
            return;
        }
        mLoadingView = findViewById(R.id.loading_view);
        // The retry reads mCartoonId when tapped, so after onNewIntent it reloads the newer id.
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) mPresenter.getDetails(mCartoonId);
            }
        });
        // A new presenter is created on every call, so after onNewIntent this field refers to the
        // one built for the latest intent.
        mPresenter = new DetailsPresenter();
        mPresenter.attachView(this);
        mPresenter.getDetails(mCartoonId);
    }

    @Override
    public void inInitData() {
    }

    /**
     * Sizes the status bar spacer and toolbar margin, wires one shared click listener, sets the
     * configured label texts, and starts the title bar fade.
     */
    @Override
    public void onInitView() {
        int statusBarHeight = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        View statusbar_view = findViewById(R.id.statusbar_view);
        ViewGroup.LayoutParams layoutParams = statusbar_view.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mToolBarHeight = statusBarHeight + ScreenUtils.getInstance().dpToPxInt(49);
        findViewById(R.id.view_margin).getLayoutParams().height = mToolBarHeight;
        // One listener serves all the buttons and dispatches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_title:
                        onBackPressed();
                        break;
                    case R.id.btn_follow:
                        // Follow and like calls are skipped while the presenter reports isRequst,
                        // so repeated taps do not send extra toggles.
                        if (mPresenter != null && !mPresenter.isRequst()) {
                            mPresenter.collect(mCartoonId);
                        }
                        break;
                    case R.id.btn_like:
                        if (mPresenter != null && !mPresenter.isRequst()) {
                            mPresenter.like(mCartoonId);
                        }
                        break;
                    case R.id.btn_more_commend:
                        // Shows a pending reward task when one exists. Otherwise it starts a
                        // reward video in the cache scene and ignores the returned PostConfig.
                        if (RewardTaskManager.getInstance().hasRewardTask()) {
                            RewardTaskManager.getInstance().tryShowTask();
                        } else {
                            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CACHE, null)
                                    .subscribe(new Action1<PostConfig>() {
                                        @Override
                                        public void call(PostConfig postConfig) {
                                        }
                                    });
                        }
                        break;
                    case R.id.tv_last_chapter:
                        // The tag holds the reading record id set in setCartoonDetails. Without a
                        // tag the tap does nothing. With one, the chapter's position is looked up
                        // in the current chapter list before requesting it.
                        if (v.getTag() != null) {
                            String recordId = (String) v.getTag();
                            if (mPresenter != null) mPresenter.getChapters(mCartoonId, recordId, CartoonUtils.getInstance().findPositionByChapter(mChaptersAdapter != null ? mChaptersAdapter.getData() : null, recordId));
                        }
                        break;
                    case R.id.btn_chapter:
                        // The chapter dialog opens only after the first showDetails has created
                        // the chapters adapter.
                        if (mChaptersAdapter != null) {
                            ChaptersDialog chaptersDialog = new ChaptersDialog(getContext());
                            chaptersDialog.setCover(mDetail != null ? mDetail.getCover() : null);
                            chaptersDialog.setChapters(mChaptersAdapter.getData(), mChaptersAdapter.getCurrentChapter());
                            chaptersDialog.setSelectedListener(new ChaptersDialog.OnChapterSelectedListener() {
                                @Override
                                public void onSelected(final Chapter item, final int which) {
                                    // Marks the chosen chapter in the horizontal list, then opens
                                    // it through the same unlock path as a tap on the list itself.
                                    mChaptersAdapter.setCurrentChapter(item.getId());
                                    mChaptersAdapter.notifyDataSetChanged();
                                    deblockingChapterCartoons(item, which);
                                }

                                @Override
                                public void onMoreChapters() {
                                    // Logs an analytics event and queries the unlock status. When
                                    // NumCode is "1" nothing else happens; otherwise
                                    // MoreChapterBaseActivity opens with the cover, title, intro
                                    // (key "desp") and id.
                                    MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "more_chapter");
                                    showLoadingDialog("请稍等...");
                                    SubscriberManager.getInstance().queryUnLockerBookStatus(mCartoonId, new ApiCallBackListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            // The dialog is closed before any early return, so it
                                            // is dismissed even when the result is ignored.
                                            closeLoadingDialog();
                                            if (isFinishing() || data == null) return;
                                            if (data instanceof DeblockingStatus) {
                                                boolean isCheck = "1".equals(((DeblockingStatus) data).getNumCode());
                                                if (isCheck) {
                                                    return;
                                                }
                                                if (mDetail != null) {
                                                    Intent intent = new Intent(getContext(), MoreChapterBaseActivity.class);
                                                    intent.putExtra("cover", mDetail.getCover());
                                                    intent.putExtra("title", mDetail.getTitle());
                                                    intent.putExtra("desp", mDetail.getIntro());
                                                    intent.putExtra("id", mCartoonId);
                                                    startActivity(intent);
                                                }

                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            // On failure the dialog is closed and the server
                                            // message is shown as a toast.
                                            closeLoadingDialog();
                                            ToastUtils.showToast(msg);
                                        }
                                    });
                                }
                            });
                            chaptersDialog.show();
                        }
                        break;
                }
            }
        };
        findViewById(R.id.ll_title).setOnClickListener(listener);
        findViewById(R.id.btn_follow).setOnClickListener(listener);
        findViewById(R.id.tv_last_chapter).setOnClickListener(listener);
        findViewById(R.id.btn_like).setOnClickListener(listener);
        findViewById(R.id.btn_more_commend).setOnClickListener(listener);
        ((TextView) findViewById(R.id.tv_follow)).setText(DataUtils.getInstance().getStrings().getFollow());
        ((TextView) findViewById(R.id.tv_chapter_title)).setText(DataUtils.getInstance().getStrings().getDetails_chapter());
        ((TextView) findViewById(R.id.tv_more)).setText(DataUtils.getInstance().getStrings().getDetails_commend());
        TextView btn_chapter = findViewById(R.id.btn_chapter);
        btn_chapter.setText(DataUtils.getInstance().getStrings().getDetails_chapter_list());
        btn_chapter.setOnClickListener(listener);
        // Measures tool_layout after its first layout pass, then removes the listener so later
        // layouts do not run it again.
        findViewById(R.id.tool_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMeasuredHeight = findViewById(R.id.tool_layout).getMeasuredHeight();
                findViewById(R.id.tool_layout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mLlTitle = findViewById(R.id.ll_title);
        // The accent-colored title background starts fully transparent. mutate() keeps alpha
        // changes on this drawable's own state.
        mLlTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        mLlTitle.getBackground().mutate().setAlpha(0);

        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // OnScrollChangeListener on View needs API 23, so on older devices the title bar
        // background stays transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fade in the title bar background as the content scrolls over the header
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mLlTitle == null || mLlTitle.getBackground() == null) return;

                    int maxHeight = mMeasuredHeight;
                    // Clamps the scroll so alpha never exceeds 255. With mMeasuredHeight 600,
                    // scrollY 300 gives 127.5, cast to 127; scrollY 900 is clamped to 600 and
                    // gives 255.
                    if (scrollY > mMeasuredHeight) {
                        scrollY = mMeasuredHeight;
                    }
                    float curAlpha = scrollY / (float) maxHeight * 255;
                    mLlTitle.getBackground().mutate().setAlpha((int) curAlpha);

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delayed run uses the configured getDelayed_show_vip value and is paired with onReset
        // in onPause.
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperDelayManager.getInstance().onReset();
    }

    @Override
    public void requst(String type) {
        if ("1".equals(type)) {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showLoadingView();
            }
        } else if ("2".equals(type)) {
            showLoadingDialog(DataUtils.getInstance().getStrings().getText_loading());
        } else if ("3".equals(type)) {
            showLoadingDialog(DataUtils.getInstance().getStrings().getText_loading());
        } else if ("4".equals(type)) {
            showLoadingDialog(DataUtils.getInstance().getStrings().getText_loading());
        }
    }

    @Override
    public void showErrorView(int code, String msg, String type) {
        if (isFinishing()) return;
        closeLoadingDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showErrorView(int code, final String msg, final String book_id, final String chapter_id) {
        if (isFinishing()) return;
        closeLoadingDialog();
        if (isFinishing()) return;
        if (4000 == code) {
            if (RewardTaskManager.getInstance().hasRewardTask()) {
                RewardTaskManager.getInstance().tryShowTask();
            } else {
                PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CHAPTER, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                                // The view is reported only when the ad result carries a non-empty
                                // ad code. An is_click of "1" is passed on as true.
                                if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                    postPlayEvent(book_id, chapter_id, "1".equals(postConfig.getIs_click()));
                                }
                            }
                        });
            }
        } else if (code == 0) {
            showDialog(false);
        } else if (4100 == code) {
            SuperInvalidDialog invalidDialog = new SuperInvalidDialog(getContext());
            invalidDialog.setTips(DataUtils.getInstance().getStrings().getVip_invalid());
            invalidDialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                @Override
                public void onDebolcking() {
                    decSuperAuthority();
                }
            });
            invalidDialog.show();
        } else {
            ToastUtils.showToast(msg);
        }
    }

    //解锁VIP
    private void decSuperAuthority() {
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().tryShowTask();
        } else {
            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_VIP, null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                        SubscriberManager.getInstance().postCartoonChapterRewardVideo(null, null, AdConstance.SCENE_VIP, postConfig.getIs_click(), new ApiCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                Toast.makeText(getContext(), "成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Toast.makeText(getContext(), "失败！" + "code:" + code + ",msg:" + msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }


    @Override
    public void showDetails(CartoonDetails detail) {
        if (isFinishing()) return;
        this.mDetail = detail;
        // The flags must be set before setCartoonDetails, which picks the follow and like icons
        // from them.
        is_follect = mDetail.getFollow();
        is_user_up = this.mDetail.getUser_up();

        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView.setVisibility(View.GONE);
        }
        setCartoonDetails(mDetail);
        setCategorys(mDetail.getCategory());
        setChapters(mDetail.getRecord_id(), mDetail.getChapters());
        setChats(mDetail.getComment());
        addStreamToLayout();

        if ("1".equals(DataUtils.getInstance().getInsert_ad_scene().getBook_details_enter())) {
            InsertManager.getInstance().showInsertFromdelayed();
        } else {
            Location.getLocation().e("BaseActivity", "yx");
        }
        // The recommendation view is looked up once and updated only while it has no data, so
        // observer-driven reloads do not fetch it again.
        if (mRecommendCartoons == null) {
            mRecommendCartoons = findViewById(R.id.recommend);
        }
        if (!mRecommendCartoons.hasData()) {
            mRecommendCartoons.reUpdate("2");
        }
    }

    @Override
    public void showChapters(ChapterInfo info, String chapter_Id, int position) {
        if (isFinishing()) return;
        closeLoadingDialog();
        String nextCharpter = CartoonUtils.getInstance().findNextChapterIdByPosition(mChaptersAdapter != null ? mChaptersAdapter.getData() : null, position);
        CartoonUtils.getInstance().setCurrentBookChapters(mChaptersAdapter != null ? mChaptersAdapter.getData() : null);
        String json = new Gson().toJson(info);
        Intent intent = new Intent(getContext(), PreviewBaseActivity.class);
        intent.putExtra("chapters", json);
        intent.putExtra("id", mCartoonId);
        intent.putExtra("next_title", info.getNext_chapter_title());
        intent.putExtra("next_id", nextCharpter);
        if (mDetail != null) {
            intent.putExtra("cover", mDetail.getCover());
            intent.putExtra("title", mDetail.getTitle());
            intent.putExtra("desc", mDetail.getIntro());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sets the icons from the string flags, fills the text fields with counts formatted by
     * formatWan, and loads the cover and the header background.
     */
    private void setCartoonDetails(CartoonDetails detail) {
        ImageView ic_follow_status = findViewById(R.id.ic_follow_status);
        ic_follow_status.setImageResource("1".equals(is_follect) ? R.drawable.iqpbb_omq_nftfye_pkmkpd_follow : R.drawable.follow_ldrgxf_ckjn_wxpce_cvnjl_false);
        ImageView iv_like = findViewById(R.id.iv_like);
        iv_like.setImageResource("1".equals(is_user_up) ? R.drawable.fsjkcv_pbwsc_otr_hmndil_like : R.drawable.like_vidfgk_uuzg_fkmda_fiyvu_false);

        ((TextView) findViewById(R.id.tv_desc)).setText(detail.getIntro());
        ((TextView) findViewById(R.id.tv_name)).setText(detail.getTitle());
        ((TextView) findViewById(R.id.tv_like)).setText(String.format(DataUtils.getInstance().getStrings().getDetails_like(), DataUtils.getInstance().formatWan(detail.getUp_num(), true)));
        ((TextView) findViewById(R.id.tv_view)).setText(String.format(DataUtils.getInstance().getStrings().getDetails_look(), DataUtils.getInstance().formatWan(detail.getView_num(), true)));
        TextView tv_last_chapter = findViewById(R.id.tv_last_chapter);

        // The record id is stored as the view tag that the tv_last_chapter click handler reads
        // back.
        if (!TextUtils.isEmpty(detail.getRecord_id()))
            tv_last_chapter.setTag(detail.getRecord_id());

        // Prefers the chapters in the details. It falls back to the adapter's list, and leaves the
        // text unchanged when neither is available.
        if (detail.getChapters() != null && detail.getChapters().size() > 0) {
            tv_last_chapter.setText(DataUtils.getInstance().formatHtml(CartoonUtils.getInstance().getLastChapter(detail.getChapters(), detail.getRecord_id())));
        } else if (mChaptersAdapter != null)
            tv_last_chapter.setText(DataUtils.getInstance().formatHtml(CartoonUtils.getInstance().getLastChapter(mChaptersAdapter.getData(), detail.getRecord_id())));

        ImageView im_cover = findViewById(R.id.ic_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline clipping needs API 21, so the rounded 5dp cover outline applies only there.
            im_cover.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(5)));
        }
        ImageModel.getInstance().loadImage(im_cover, detail.getCover());

        ImageView im_top_cover = findViewById(R.id.top_bg);
        // Center-crops the cover into the header with a default placeholder and error image. Any
        // exception is printed and swallowed, so the rest of showDetails still runs.
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.ic_default_cover)
                    .error(R.drawable.ic_default_cover);
            Glide.with(im_top_cover.getContext())
                    .load(detail.getCover())
                    .apply(options)
                    .into(im_top_cover);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the old tags first so a reload does not duplicate them. It then adds one transparent
     * rounded pill per category, stroked and colored with the category color or a fixed fallback
     * when that color is empty.
     */
    private void setCategorys(List<Category> list) {
        FlexboxLayout categorys = findViewById(R.id.categorys);
        categorys.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Category category = list.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                CustomTextView textView = new CustomTextView(getContext());
                textView.setBackGroundColor(Color.parseColor("#00000000"));
                textView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                textView.setRadius(ScreenUtils.getInstance().dpToPxInt(20));
                textView.setStroke(ScreenUtils.getInstance().dpToPxInt(1));
                textView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(category.getColor()) ? "#4A90E2" : category.getColor()));
                textView.setTextColor(Color.parseColor(TextUtils.isEmpty(category.getColor()) ? "#4A90E2" : category.getColor()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setIncludeFontPadding(false);
                // The 6dp bottom margin separates rows when the flexbox wraps.
                params.setMargins(0, 0, 0, ScreenUtils.getInstance().dpToPxInt(6));
                textView.setPadding(ScreenUtils.getInstance().dpToPxInt(8), ScreenUtils.getInstance().dpToPxInt(1), ScreenUtils.getInstance().dpToPxInt(8), ScreenUtils.getInstance().dpToPxInt(1));
                textView.setText(category.getTitle());
                params.gravity = Gravity.CLIP_VERTICAL;
                categorys.addView(textView, params);
            }
        }
    }

    /**
     * Builds the recycler and adapter on the first call only; later calls just replace the data.
     * Nested scrolling is off so the list scrolls with the outer NestedScrollView.
     */
    private void setChats(List<Chat> list) {
        if (mChatAdapter == null) {
            RecyclerView chat_recycler = findViewById(R.id.chat_recycler);
            chat_recycler.setLayoutManager(new AppLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mChatAdapter = new CartoonChatsAdapter(null);
            chat_recycler.setNestedScrollingEnabled(false);
            chat_recycler.setAdapter(mChatAdapter);
        }
        mChatAdapter.setNewData(list);
    }

    /**
     * Builds the horizontal chapter list once. Every call updates the highlighted chapter before
     * replacing the data.
     */
    private void setChapters(final String curChapterId, List<Chapter> list) {
        if (mChaptersAdapter == null) {
            RecyclerView chapter_recycler = findViewById(R.id.chapter_recycler);
            chapter_recycler.setLayoutManager(new AppLinerLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mChaptersAdapter = new CartoonChaptersAdapter(null, curChapterId);
            mChaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A click is handled only when the item view's tag holds a Chapter.
                    if (view.getTag() == null || !(view.getTag() instanceof Chapter))
                        return;
                    Chapter chapter = (Chapter) view.getTag();
                    deblockingChapterCartoons(chapter, position);
                }
            });
            chapter_recycler.setNestedScrollingEnabled(false);
            chapter_recycler.setAdapter(mChaptersAdapter);
        }
        mChaptersAdapter.setCurrentChapter(curChapterId);
        mChaptersAdapter.setNewData(list);
    }

    /**
     * Free chapters (getFree "1") are requested directly. Paid ones first show DecChapterTips when
     * the config's is_youxun is "2" and the guide flag is set; otherwise they are requested
     * directly, and a refusal comes back through showErrorView.
     */
    private void deblockingChapterCartoons(final Chapter chapter, final int position) {
        if (chapter == null || mPresenter == null) return;
        if ("1".equals(chapter.getFree())) {
            mPresenter.getChapters(mCartoonId, chapter.getId(), position);
        } else {
            boolean isShowTips = SubscriberManager.getInstance().isShowGuide();
            if ("2".equals(DataUtils.getInstance().getAppConfig().getIs_youxun()) && isShowTips) {
                DecChapterTips dialog = new DecChapterTips(getContext());
                dialog.setDebolckingListener(new DecChapterTips.OnDebolckingListener() {
                    @Override
                    public void onDebolcking() {
                        if (chapter != null && mPresenter != null)
                            mPresenter.getChapters(mCartoonId, chapter.getId(), position);
                    }
                });
                dialog.show();
            } else {
                mPresenter.getChapters(mCartoonId, chapter.getId(), position);
            }

        }
    }

    /**
     * Sets up the ad slot only once, and only when both ad constants are non-empty. Its width is
     * the screen width in dp minus 10. In the YX channel it loads only when isYXad is true; other
     * channels always load.
     */
    private void addStreamToLayout() {
        if (mAdView == null && !TextUtils.isEmpty(AdConstance.AD_SOURCE_TT) && !TextUtils.isEmpty(AdConstance.AD_CODE_INSERT3)) {
            mAdView = findViewById(R.id.ad_view);
            mAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP() - 10);
            mAdView.setAdSource(AdConstance.AD_SOURCE_TT);
            mAdView.setAdPost(AdConstance.AD_CODE_INSERT3);
            mAdView.setAdType(AdConstance.AD_TYPE_INSERT);
            if (CartoonUtils.getInstance().isYXChannel()) {
                if (CartoonUtils.getInstance().isYXad())
                    mAdView.loadAd();
            } else {
                mAdView.loadAd();
            }

        }
    }

    private ExpressAdView mAdView;

    @Override
    public void followSuccess() {
        if (isFinishing()) return;
        closeLoadingDialog();
        is_follect = "1".equals(is_follect) ? "0" : "1";
        ImageView ic_follow_status = findViewById(R.id.ic_follow_status);
        ic_follow_status.setImageResource("1".equals(is_follect) ? R.drawable.iqpbb_omq_nftfye_pkmkpd_follow : R.drawable.follow_ldrgxf_ckjn_wxpce_cvnjl_false);
        ApplicationManager.getInstance().observerUpdata("d");
    }

    @Override
    public void likeSuccess() {
        if (isFinishing()) return;
        closeLoadingDialog();
        is_user_up = "1".equals(is_user_up) ? "0" : "1";
        ImageView iv_like = findViewById(R.id.iv_like);
        iv_like.setImageResource("1".equals(is_user_up) ? R.drawable.fsjkcv_pbwsc_otr_hmndil_like : R.drawable.like_vidfgk_uuzg_fkmda_fiyvu_false);
    }

    @Override
    public void showError(int code, String msg) {
        if (isFinishing()) return;
        closeLoadingDialog();
        if (mLoadingView != null) mLoadingView.showErrorView(msg);
        ToastUtils.showToast(msg);

    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ObservableSubject && data != null && data instanceof String) {
            String ch = (String) data;
            if ("e".equals(ch) && !TextUtils.isEmpty(mCartoonId)) {
                if (mPresenter != null) {
                    mPresenter.getDetails(mCartoonId);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the observer and clears the adapter data. It also resets the chapter list
        // stored in CartoonUtils by showChapters.
        ApplicationManager.getInstance().removeObserver(this);
        super.onDestroy();
        if (mChaptersAdapter != null) {
            mChaptersAdapter.setNewData(null);
        }
        CartoonUtils.getInstance().setCurrentBookChapters(null);
    }

    /**
     * Shows a wait toast, then after 1200ms shows a loading dialog and posts the chapter reward
     * record with click flag "1" or "0". On success it requests the chapter again, with its
     * position looked up by id in the current list.
     */
    private void postPlayEvent(final String bookId, final String chapterId, final boolean isClick) {
        ToastUtils.showToast(DataUtils.getInstance().getStrings().getRequst_wait());
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(DataUtils.getInstance().getStrings().getRequst_load());
                SubscriberManager.getInstance().postCartoonChapterRewardVideo(bookId, chapterId, AdConstance.SCENE_CHAPTER, isClick ? "1" : "0", new ApiCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        closeLoadingDialog();
                        if (isFinishing() || mPresenter == null) return;
                        mPresenter.getChapters(bookId, chapterId, CartoonUtils.getInstance().findPositionByChapter(mChaptersAdapter != null ? mChaptersAdapter.getData() : null, chapterId));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        closeLoadingDialog();
                        // Code 4100 offers the VIP unlock dialog, as in showErrorView; any other
                        // failure shows the message as a toast.
                        if (4100 == code) {
                            SuperInvalidDialog invalidDialog = new SuperInvalidDialog(getContext());
                            invalidDialog.setTips(DataUtils.getInstance().getStrings().getVip_invalid());
                            invalidDialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                                @Override
                                public void onDebolcking() {
                                    decSuperAuthority();
                                }
                            });
                            invalidDialog.show();
                        } else
                            ToastUtils.showToast(msg);
                    }
                });
            }
        }, 1200);
    }
}
