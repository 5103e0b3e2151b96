/*
 * Shows one book's cover, title and description with a single unlock button, driven by the
 * is_unLock flag ("0" or "1") and the download settings read in onCreate. The button goes to
 * startDeblocking, except on the YX channel once the book is unlocked, where a confirm dialog
 * comes first. startDeblocking unlocks a locked book through unLockBook; once the book is
 * unlocked, it opens the H5 page in WebBaseActivity or else the APK URL. On the YX channel,
 * unlocking runs a reward task or a reward video, then posts and re-queries the unlock state on
 * the server. Other channels use DecAllChapterDialog. Both unlock paths end in unLockBookSuccess,
 * which sets the flag and refreshes the status label through checkedStatus.
 */
package com.quarevik.misdeed.cartoon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.cartoon.bean.DeblockingStatus;
import com.quarevik.misdeed.cartoon.dialog.DecAllChapterDialog;
import com.quarevik.misdeed.game.WebBaseActivity;
import com.quarevik.misdeed.index.entity.DownloadConfig;
import com.quarevik.misdeed.manager.HuaYanController;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.utils.ToastUtils;
import com.quarevik.misdeed.widgets.ToolBar;
import com.torririx.endurance.misdeed.R;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

public class MoreChapterBaseActivity extends BaseActivity {
    private TextView mStatusText;
    /**
     * These static labels are read from DataUtils once, when the class is initialised, so later
     * changes to those strings do not reach them.
     */
    protected static String QUERY_INIT = DataUtils.getInstance().getStrings().getDwn_int();
    // 立即下载
    protected static String QUERY_DOWNLOAD = DataUtils.getInstance().getStrings().getDwn_now();
    // 打开
    protected static String QUERY_OPEN = DataUtils.getInstance().getStrings().getDwn_open();
    // 安装
    protected static String QUERY_INSTALL = DataUtils.getInstance().getStrings().getDwn_install();
    protected static String QUERY_DOW_INI = DataUtils.getInstance().getStrings().getDwn_ing();

    /**
     * These values come from the intent extras in onInitView; mBookId is the key for both unlock
     * server calls.
     */
    private String mBookId,mCover,mTitle;

    // 是否解锁 ？ 0:未解锁 1:已解锁
    protected String is_unLock = "0";
    // 包名
    protected String package_name;
    // APK 的下载路径
    protected String apk_path;
    // 网页的地址
    protected String h5_path;
    /**
     * apkName is formatted into the confirm dialog's message.
     */
    protected String apkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_chapter);
        // If no download config exists, all four fields stay null, so checkedStatus and
        // startDeblocking find no H5 or APK path to use.
        DownloadConfig config = DataUtils.getInstance().getAppConfig().getDown_info();
        if (null!= config) {
            package_name = config.getPackage_name();
            apk_path = config.getApk_path();
            h5_path = config.getH5_url();
            apkName = config.getApk_name();
        }
    }

    @Override
    public void inInitData() {

    }

    @Override
    public void onInitView() {
        mBookId = getIntent().getStringExtra("id");
        // A missing id finishes the screen, and the return skips the rest of the view setup,
        // including the status check.
        if (TextUtils.isEmpty(mBookId)) {
            ToastUtils.showToast("ID为空");
            finish();
            return ;
        }
        mCover =  getIntent().getStringExtra("cover");
        String desp = getIntent().getStringExtra("desp");
        mTitle = getIntent().getStringExtra("title");

        // The height keeps a 154:210 ratio to a 154dp width, multiplying before dividing so
        // integer truncation happens only once; if dpToPxInt(154) returns 308, the height is
        // 308*210/154 = 420 pixels.
        int height = ScreenUtils.getInstance().dpToPxInt(154) * 210 / 154;
        final ImageView cover = (ImageView) findViewById(R.id.book_iv_cover);
        // Outline providers exist only from API 21, so older devices show the cover without the
        // rounded outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(4)));
        }
        cover.getLayoutParams().height = height;
        TextView nameText = (TextView) findViewById(R.id.book_tv_title);
        nameText.setText(mTitle);
        TextView despText = findViewById(R.id.book_tv_desp);
        despText.setText(desp);
        ImageModel.getInstance().loadImage(cover, mCover);

        ToolBar toolBar = (ToolBar) findViewById(R.id.title_view);
        toolBar.setListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack(View v) {
                super.onBack(v);
                onBackPressed();
            }
        });
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the YX channel with the book already unlocked asks for confirmation first;
                // every other case goes straight to startDeblocking.
                if(CartoonUtils.getInstance().isYXChannel()) {
                    if ("1".equals(is_unLock)) {
                        showAskDownload();
                    } else {
                        startDeblocking();
                    }
                } else {
                    startDeblocking();
                }
            }
        });

        mStatusText = (TextView) findViewById(R.id.tv_status);
        // The initial label is set before checkedStatus, which may replace it depending on the
        // current state.
        mStatusText.setText(QUERY_INIT);

        checkedStatus();
    }

    private void showAskDownload() {
        // Answering yes dismisses the dialog and runs startDeblocking; answering no only dismisses
        // it.
        new AlertDialog.Builder(this).setTitle(DataUtils.getInstance().getStrings().getDwn_tips())//这里是表头的内容
                .setMessage(String.format(DataUtils.getInstance().getStrings().getDwn_submit(),apkName))//这里是中间显示的具体信息
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startDeblocking();
                            }
                        })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    private void unLockBook() {
        if(CartoonUtils.getInstance().isYXChannel()) {

            Toast.makeText(getApplicationContext(), "请稍等...", Toast.LENGTH_SHORT).show();

            // A pending reward task is shown instead of the video, and this path returns without
            // changing the unlock state.
            if(RewardTaskManager.getInstance().hasRewardTask()) {
                RewardTaskManager.getInstance().tryShowTask();
                return ;
            }

            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_MORE, null)
                    .subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(final PostConfig postConfig) {
                            // An emission without a config or without an ad code is ignored, so
                            // the book stays locked.
                            if (null == postConfig || TextUtils.isEmpty(postConfig.getAd_code())) {
                                return;
                            }
                            // The main-thread delay of 1000 ms is followed by an isFinishing
                            // check, so a screen closed during that wait does not start the server
                            // calls.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        success("1".equals(postConfig.getIs_click()));
                                    }
                                }
                            }, 1000);
                        }
                    });
        } else {
            DecAllChapterDialog chapterDialog = new DecAllChapterDialog(getContext());
            chapterDialog.setBookData(mBookId,mTitle,mCover);
            chapterDialog.setActionListener(new DecAllChapterDialog.OnActionListener() {
                @Override
                public void onUnlock() {
                    unLockBookSuccess();
                }
            });
            chapterDialog.show();
        }
    }

    private void success(final boolean isclick) {
        showLoadingDialog("请稍等...");
        // Both success and failure of the post go on to the query, so the unlock depends only on
        // the state the server reports afterwards.
        SubscriberManager.getInstance().postUnLockerBookStatus(mBookId, new ApiCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                queryVipStatus();
            }

            @Override
            public void onFailure(int code, String msg) {
                queryVipStatus();
            }
        });
    }
    private void queryVipStatus() {
        SubscriberManager.getInstance().queryUnLockerBookStatus(mBookId, new ApiCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                // The loading dialog closes first; only a DeblockingStatus with numCode "1"
                // unlocks the book, and any other result leaves the state unchanged without a
                // message.
                closeLoadingDialog();
                if (!isFinishing()) {
                    if (null!= obj && obj instanceof DeblockingStatus) {
                        DeblockingStatus status = (DeblockingStatus) obj;
                        if ("1".equals(status.getNumCode())) {
                            ToastUtils.showToast("成功");
                            unLockBookSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed query shows the server's message and leaves the book locked.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                closeLoadingDialog();
            }
        });
    }

    /**
     * Both branches log the "more" event and mark the book unlocked. The non-YX branch also calls
     * startDeblocking, which now, with is_unLock at "1", opens the H5 page or APK URL instead of
     * unlocking again.
     */
    private void unLockBookSuccess(){
        if(CartoonUtils.getInstance().isYXChannel()){
            MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "more");
            is_unLock = "1";
            checkedStatus();
        } else {
            MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "more");
            is_unLock = "1";
            checkedStatus();
            startDeblocking();
        }
    }

    /**
     * 获取下载的状态
     */
    protected void checkedStatus() {
        // A locked book shows the initial label. An unlocked book with an H5 path also shows it;
        // one with only an APK path shows the download label in black. With neither path, the
        // label is left as it was.
        if ("0".equals(is_unLock)) {
            mStatusText.setText(QUERY_INIT);
        } else {
            // 是否有网页地址
            if (!TextUtils.isEmpty(h5_path)) {
                mStatusText.setText(QUERY_INIT);
                return;
            }
            // 有 APK 下载地址时提示立即下载
            if (!TextUtils.isEmpty(apk_path)) {
                mStatusText.setText(QUERY_DOWNLOAD);
                mStatusText.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    /**
     * 未解锁时先解锁，否则打开网页或 APK 下载地址
     */
    private void startDeblocking() {
        // A locked book is unlocked first; once it is unlocked, the H5 path is preferred, and the
        // APK URL is used only when no H5 path is set.
        if ("0".equals(is_unLock)) {
            unLockBook();
        } else {
            if (!TextUtils.isEmpty(h5_path)) {
                if (!TextUtils.isEmpty(h5_path)) {
                    HuaYanController.startActivity(WebBaseActivity.class.getCanonicalName(), "url", h5_path, "title", mTitle);
                }
                return;
            }
            if (!TextUtils.isEmpty(apk_path)){
                // A VIEW intent with the BROWSABLE category hands the APK URL to a browser or
                // another app that can open it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(apk_path);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }
}
