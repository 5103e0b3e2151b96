/*
 * Shows one chapter's images in a vertical list built from JSON in the intent, and moves the
 * reader on to the following chapter. parseIntent runs on create and on every new intent; it
 * reuses the adapter and footer built the first time and finishes the activity when no images come
 * out of the JSON. A next-chapter event goes through deblockingChapter to the presenter. The
 * presenter answers through showBookChapters, which sends a fresh intent for this activity class,
 * or through showErrorView, which picks a reward video, a dialog or a toast by error code. A
 * reward video that reports back successfully repeats the request for the same chapter.
 */
package com.quarevik.misdeed.cartoon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.cartoon.adapter.CartoonImageAdapter;
import com.quarevik.misdeed.cartoon.bean.Chapter;
import com.quarevik.misdeed.cartoon.bean.ChapterImage;
import com.quarevik.misdeed.cartoon.bean.ChapterInfo;
import com.quarevik.misdeed.cartoon.contract.CartoonImageContract;
import com.quarevik.misdeed.cartoon.dialog.DecChapterTips;
import com.quarevik.misdeed.cartoon.dialog.SuperInvalidDialog;
import com.quarevik.misdeed.cartoon.listener.OnChapterEventListener;
import com.quarevik.misdeed.cartoon.presenter.CartoonImagePresenter;
import com.quarevik.misdeed.cartoon.view.ChapterFooterView;
import com.quarevik.misdeed.manager.ApplicationManager;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.manager.SuperDelayManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.InsertManager;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.model.AppLinerLayoutManager;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ToastUtils;
import com.torririx.endurance.misdeed.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.functions.Action1;

public class PreviewBaseActivity extends BaseActivity<CartoonImagePresenter> implements OnChapterEventListener,
        CartoonImageContract.View {

    /**
     * Footer title used when no next-chapter title is known; read once from DataUtils strings when
     * the class is initialised.
     */
    public static String UN_ALL_CHAPTER = DataUtils.getInstance().getStrings().getUnlocker_all();

    private CartoonImageAdapter mChapterImageAdapter;//数据适配器
    private AppLinerLayoutManager mLayoutManager;

    /**
     * Both are overwritten on every parseIntent, even with null. An empty title makes nextChapter
     * open the chapter list instead of requesting a chapter.
     */
    private String mNextChapterId;
    private String mNextChapterTitle;

    /**
     * These four are replaced only when the intent carries a non-empty value. showBookChapters
     * passes only id, so cover, title and desc keep what an earlier intent gave.
     */
    private String mBook_id;
    private String cover;
    private String title;
    private String desc;

    /**
     * Created together with the adapter and added as its footer; it receives this activity through
     * bindHelp.
     */
    private ChapterFooterView mFooterView;


    /**
     * All setup happens here and in parseIntent; onInitView and inInitData are left empty.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CartoonImagePresenter();
        mPresenter.attachView(this);

        setContentView(R.layout.activity_preview);
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list from the new intent; the existing adapter, layout manager and footer
        // are kept.
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        String chapterJson = intent.getStringExtra("chapters");
        // Without chapter JSON there is nothing to show, so the activity closes before any field
        // is changed.
        if (TextUtils.isEmpty(chapterJson)) {
            finish();
            return;
        }

        this.mNextChapterId = intent.getStringExtra("next_id");
        this.mNextChapterTitle = intent.getStringExtra("next_title");

        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            mBook_id = intent.getStringExtra("id");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))) {
            cover = intent.getStringExtra("cover");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("desc"))) {
            desc = intent.getStringExtra("desc");
        }


        // Declared outside the try so the finally block can decide whether to keep the activity
        // open.
        List<ChapterImage> imageList = null;
        try {
            ChapterInfo chapterInfo = new Gson().fromJson(chapterJson, new TypeToken<ChapterInfo>() {
            }.getType());
            imageList = chapterInfo != null ? chapterInfo.getList() : null;
            // Views are built only on the first pass that reaches here; later intents only replace
            // the data.
            if (mChapterImageAdapter == null) {
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                mLayoutManager = new AppLinerLayoutManager(this, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                mChapterImageAdapter = new CartoonImageAdapter(null);

                mChapterImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Clicks are acted on only when the clicked view carries a ChapterImage
                        // tag, and only those with a non-empty jump url go anywhere.
                        if (view.getTag() == null || !(view.getTag() instanceof ChapterImage)) {
                            return;
                        }
                        ChapterImage image = (ChapterImage) view.getTag();
                        if (!TextUtils.isEmpty(image.getJump_url())) {
                            HuaYanController.start(image.getJump_url());
                        }
                    }
                });
                mFooterView = new ChapterFooterView(this);
                mFooterView.bindHelp(this);
                mChapterImageAdapter.addFooterView(mFooterView);
                recyclerView.setAdapter(mChapterImageAdapter);
            }

            // Replaces the whole list. A null list leaves the adapter empty, and the finally block
            // then finishes the activity.
            mChapterImageAdapter.setNewData(imageList);
            if (mLayoutManager != null) {
                // Scrolls back to the first image so a newly loaded chapter starts at its top.
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }

            ApplicationManager.getInstance().observerUpdata("e");
        } catch (Throwable throwable) {
            // Parse and view errors are printed and swallowed. A parse failure leaves imageList
            // null, which makes the finally block close the activity.
            throwable.printStackTrace();
        } finally {
            // The footer can still be null here if the first pass failed before it was created.
            if (mFooterView != null) {
                mFooterView.setTitle(getNextChapterTitle());
            }

            // The insert is shown only for at least one image. For example, JSON whose list is
            // empty gives size 0, and the activity finishes.
            if (imageList != null && imageList.size() > 0) {
                InsertManager.getInstance().showInsertFromdelayed();
            } else {
                finish();
            }
        }
    }

    private String getNextChapterTitle() {
        // For example, a null or empty next_title yields UN_ALL_CHAPTER.
        return TextUtils.isEmpty(mNextChapterTitle) ? UN_ALL_CHAPTER : mNextChapterTitle;
    }

    @Override
    public void onInitView() {

    }

    @Override
    public void inInitData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onReset in onPause, so the delayed run is tied to the time this screen is in
        // the foreground.
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperDelayManager.getInstance().onReset();
    }

    @Override
    public void lastChapter() {
        // "Last chapter" just returns to whatever screen lies below this one in the back stack.
        onBackPressed();
    }

    @Override
    public void nextChapter() {
        // An empty next title is taken to mean there is no next chapter to request, so the chapter
        // list for this book opens instead.
        if (TextUtils.isEmpty(mNextChapterTitle)) {
            Intent intent = new Intent(getContext(), MoreChapterBaseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", mBook_id);
            intent.putExtra("cover", cover);
            intent.putExtra("title", title);
            intent.putExtra("desp", desc);
            startActivity(intent);
            return;
        }

        deblockingChapter();
    }

    /**
     * 请求下个章节
     */
    private void deblockingChapter() {
        // There are three paths. A chapter found with getFree() equal to "1" is requested at once.
        // When the app config and the guide flag both match, the request waits for DecChapterTips
        // to be confirmed. Otherwise the request goes out directly, which includes a chapter that
        // CartoonUtils cannot find. Every path skips the request while one is still running.
        Chapter chapter = CartoonUtils.getInstance().findChapterById(mNextChapterId);
        if (chapter != null && "1".equals(chapter.getFree())) {
            if (mPresenter != null && !mPresenter.isRequst()) {
                mPresenter.nextBookChapters(mBook_id, mNextChapterId);
            }
            return;
        }
        boolean isShowGuide = SubscriberManager.getInstance().isShowGuide();
        if ("2".equals(DataUtils.getInstance().getAppConfig().getIs_youxun()) && isShowGuide) {
            DecChapterTips decChapterTips = new DecChapterTips(getContext());
            decChapterTips.setDebolckingListener(new DecChapterTips.OnDebolckingListener() {
                @Override
                public void onDebolcking() {
                    if (mPresenter != null && !mPresenter.isRequst()) {
                        mPresenter.nextBookChapters(mBook_id, mNextChapterId);
                    }
                }
            });
            decChapterTips.show();
            return;
        }

        if (mPresenter != null && !mPresenter.isRequst()) {
            mPresenter.nextBookChapters(mBook_id, mNextChapterId);
        }
    }


    @Override
    public void showLoading(String type) {
        // The type argument is ignored; the same text is shown every time.
        showLoadingDialog(DataUtils.getInstance().getStrings().getRequst_load());
    }

    @Override
    public void showErrorView(int errorCode, final String msg, final String book_id, final String next_chapter_id) {
        // The loading dialog is closed before the isFinishing check so it is dismissed even when
        // the activity is ending.
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        // Code 4000 goes first to a pending reward task. Without one, a reward video plays, and a
        // config with a non-empty ad code is reported through postPlayEvent, with isClick true
        // only when is_click is "1".
        if (4000 == errorCode) {

            if (RewardTaskManager.getInstance().hasRewardTask()) {
                RewardTaskManager.getInstance().tryShowTask();
                return;
            }
            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CHAPTER, null)
                    .subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig config) {
                            if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                boolean isClick = "1".equals(config.getIs_click());
                                postPlayEvent(book_id, next_chapter_id, isClick);
                            }
                        }
                    });

        } else if (errorCode == 0) {
            this.showDialog(false);
        } else if (4100 == errorCode) {
            final SuperInvalidDialog dialog = new SuperInvalidDialog(getContext());
            dialog.setTips(DataUtils.getInstance().getStrings().getVip_invalid());
            dialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                @Override
                public void onDebolcking() {
                    debolckingVip();
                }
            });
            dialog.show();
        } else {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void showBookChapters(ChapterInfo chapterInfo) {
        closeLoadingDialog();
        // The next chapter goes back into JSON under the same "chapters" key that parseIntent
        // reads, along with the next chapter's own id and title, so the chain can go on.
        String json = new Gson().toJson(chapterInfo);
        Intent intent = new Intent(this, PreviewBaseActivity.class);
        intent.putExtra("chapters", json);
        intent.putExtra("id", mBook_id);
        intent.putExtra("next_title", chapterInfo.getNext_chapter_title());
        intent.putExtra("next_id", chapterInfo.getNext_chapter_id());
        startActivity(intent);
    }


    @Override
    public void showError(int errorCode, String msg) {
        closeLoadingDialog();
        ToastUtils.showToast(msg);
    }


    private void postPlayEvent(final String book_id, final String next_chapter_id, final boolean isClick) {
        // A toast appears first, and the report is posted 1200 ms later on the activity handler.
        ToastUtils.showToast("请稍等...");

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PreviewBaseActivity.this.showLoadingDialog("查询中,请稍后...");
                SubscriberManager.getInstance().postCartoonChapterRewardVideo(book_id, next_chapter_id, AdConstance.SCENE_CHAPTER, isClick ? "1" : "0", new ApiCallBackListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        PreviewBaseActivity.this.closeLoadingDialog();
                        // Closes the dialog first, then skips the retry when the activity is
                        // ending or the presenter is gone.
                        if (isFinishing() || mPresenter == null) {
                            return;
                        }
                        // Repeats the same chapter request. Its answer comes back through
                        // showBookChapters or showErrorView.
                        mPresenter.nextBookChapters(book_id, next_chapter_id);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        PreviewBaseActivity.this.closeLoadingDialog();
                        // Handles 4100 the same way as showErrorView does.
                        if (4100 == errorCode) {
                            SuperInvalidDialog dialog = new SuperInvalidDialog(getContext());
                            dialog.setTips(DataUtils.getInstance().getStrings().getVip_invalid());
                            dialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                                @Override
                                public void onDebolcking() {
                                    debolckingVip();
                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
            }
        }, 1200);
    }

    /**
     * A pending reward task comes first. Otherwise a VIP-scene reward video plays and is reported
     * with null book and chapter ids, passing is_click as received rather than mapped to "1"/"0".
     * The outcome is only shown in a toast.
     */
    private void debolckingVip() {

        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().tryShowTask();
            return;
        }

        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_VIP, null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig config) {
                        if (config != null && !TextUtils.isEmpty(config.getAd_code())) {

                            SubscriberManager.getInstance().postCartoonChapterRewardVideo(null, null, AdConstance.SCENE_VIP, config.getIs_click(), new ApiCallBackListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    Toast.makeText(getContext(), "成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    Toast.makeText(getContext(), "code:" + code + ",msg:" + msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });

    }
}
