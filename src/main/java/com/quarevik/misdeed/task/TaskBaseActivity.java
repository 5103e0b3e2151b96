/*
 * Shows a reward task as a dialog-like screen, using the task held by RewardTaskManager: title,
 * HTML tips, two mode buttons, four sub-tab labels and a cover sized from its URL's w/h
 * parameters. Tapping either mode button starts a rewarded video through PlayManager. When a
 * PostConfig with an ad code arrives, TaskStatusBaseActivity opens for request 100, and a result
 * of 101 closes this screen. After the second button is laid out, a hand GIF is placed over it on
 * the decor view and removed again in finish() and onDestroy(). The back key and touches outside
 * the window are ignored, so only the close button or that result ends the screen.
 */
package com.quarevik.misdeed.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.manager.ApplicationManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdLogger;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.mob.mob.TipsUtils;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.task.data.RewardTask;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.utils.CartoonUtils;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.functions.Action1;

public class TaskBaseActivity extends BaseActivity {
    /**
     * String form of the int extra "position" (0 when absent), forwarded to
     * TaskStatusBaseActivity; refreshed whenever parseIntent runs.
     */
    private String mPosition;
    /**
     * Holds only the latest play subscription; each button tap replaces it, and onDestroy
     * unsubscribes whichever is current.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while BaseActivity's onCreate
        // runs.
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, this leaves the close button or a 101 result as
        // the ways to leave.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_reward_task);
        // Must follow setContentView because parseIntent looks up btn_close in the inflated
        // layout.
        parseIntent(getIntent());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager wm = (WindowManager) getSystemService(this.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Sets a 0.9 dim amount and full width and height on the window's attribute object.
        params.dimAmount = 0.9f;
        wm.getDefaultDisplay().getMetrics(dm);
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-parses so the position and close-button visibility follow the new intent; this also
        // reports the UV again.
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        // Runs from both onCreate and onNewIntent, so the UV report "7" is sent once per delivered
        // intent.
        mPosition = DataUtils.getInstance().parseString(intent.getIntExtra("position", 0));
        //上报UV
        AdLogger.getInstance().reportUV("7");
        View btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The int is passed straight to setVisibility, so it has to be View.VISIBLE, INVISIBLE or
        // GONE (0, 4 or 8).
        int status = RewardTaskManager.getInstance().getTaskClose();
        btnClose.setVisibility(status);
    }

    @Override
    public void onInitView() {
        // setOutlineProvider exists only from Lollipop on, so older devices skip the 6dp outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.root_view).setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(6)));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed from the tapped view before the asynchronous play and captured as
                // final, so the callback uses the label of the button actually pressed.
                final String title = getTitleFormat(v.getId());
                TipsUtils.getInstance().setTitleFormat(title);
                // Reset before every play so RewardTaskManager starts each video with the task
                // marked unfinished.
                RewardTaskManager.getInstance().setFinish(false);
                mSubscription = PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_TASK, RewardBaseActivity.WINDOW_STYLE_TASK, null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig config) {
                        // 开始广告任务
                        if (config == null || TextUtils.isEmpty(config.getAd_code())) {
                            return;
                        }
                        Intent intent = new Intent(TaskBaseActivity.this, TaskStatusBaseActivity.class);
                        intent.putExtra("source", config.getAd_source());
                        intent.putExtra("position", mPosition);
                        intent.putExtra("title", title);
                        // Request code 100 is what onActivityResult checks for before closing.
                        startActivityForResult(intent, 100);
                    }
                });
            }
        };
        TextView tvPreview1 = (TextView) findViewById(R.id.btn_perview1);
        TextView tvPreview2 = (TextView) findViewById(R.id.btn_perview2);
        tvPreview1.setOnClickListener(listener);
        tvPreview2.setOnClickListener(listener);
        RewardTask task = RewardTaskManager.getInstance().getRewardTask();
        if (task != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(task.getTitle());
            TextView tvMessage = (TextView) findViewById(R.id.tv_message);
            tvMessage.setText(DataUtils.getInstance().formatHtml(task.getTips()));
            // For a submit_left of "A", the first button reads "A模式".
            tvPreview1.setText(String.format("%s模式", task.getSubmit_left()));
            tvPreview2.setText(String.format("%s模式", task.getSubmit_right()));
            // Labels are set only when the comma split gives at least four parts; extra parts are
            // ignored. For "a,b,c," split drops the trailing empty part, so the length is 3 and
            // the layout's own labels stay.
            String[] tab = getSubTabs(task.getSub_tab());
            if (tab != null && tab.length >=4) {
                ((TextView) findViewById(R.id.tv_sub_tab1)).setText(tab[0]);
                ((TextView) findViewById(R.id.tv_sub_tab2)).setText(tab[1]);
                ((TextView) findViewById(R.id.tv_sub_tab3)).setText(tab[2]);
                ((TextView) findViewById(R.id.tv_sub_tab4)).setText(tab[3]);
            }
            if (!TextUtils.isEmpty(task.getCover())) {
                ImageView ic_cover = (ImageView) findViewById(R.id.ic_cover);
                try {
                    //处理封面高度
                    Map<String, String> params = CartoonUtils.getInstance().parseParamsByUrl(task.getCover());
                    // Sizing needs both w and h query parameters on the cover URL; otherwise the
                    // view keeps its layout height.
                    if (params != null && params.get("w") != null && params.get("h") != null) {
                        //52是间距和padding值
                        int width = ScreenUtils.getInstance().dpToPxInt(ScreenUtils.getInstance().getScreenWidthDP() - 52.0F);
                        int h = DataUtils.getInstance().parseInt(params.get("h"));
                        int w = DataUtils.getInstance().parseInt(params.get("w"));
                        // Keeps the image's aspect ratio in integer pixels: a width of 1000 with
                        // w=750 and h=300 gives 1000*300/750 = 400. A w of 0 throws
                        // ArithmeticException, which the catch absorbs.
                        int height = width * h / w;
                        ViewGroup.LayoutParams group = ic_cover.getLayoutParams();
                        group.height = height;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the cover loads even when sizing was skipped or threw.
                    ImageModel.getInstance().loadImage(ic_cover, task.getCover());
                }
            }
        }
        // Waits for layout so the second button's window position and measured width are real
        // before the hand is placed.
        tvPreview2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View tab2 = findViewById(R.id.btn_perview2);
                // Removed on the first callback so later layout passes do not re-add and move the
                // hand.
                tab2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                movieHandel(tab2);
            }
        });

    }

    /**
     * btn_perview1 maps to submit_left and any other id to submit_right; with no task the title is
     * "未知".
     */
    private String getTitleFormat(int actionId) {
        RewardTask task = RewardTaskManager.getInstance().getRewardTask();
        if (task != null) {
            return actionId == R.id.btn_perview1 ? task.getSubmit_left() : task.getSubmit_right();
        }
        return "未知";
    }

    /**
     * Returns null for a null or empty string, which the caller treats the same as too few parts.
     */
    private String[] getSubTabs(String tab) {
        try {
            if (!TextUtils.isEmpty(tab)) {
                return tab.split(",");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any earlier hand with id reward_task is removed first, so repeated calls leave exactly one
     * on the decor view.
     */
    private void movieHandel(View target) {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.reward_task) != null) {
            decorView.removeView(decorView.findViewById(R.id.reward_task));
        }
        GifImageView touchView = new GifImageView(this);
        touchView.setAdjustViewBounds(true);
        touchView.setScaleType(ImageView.ScaleType.FIT_XY);
        touchView.setImageResource(R.drawable.yww_wlgd_jsnnz_kxdt_hander);
        // 49dp wide, with height following the GIF's aspect because of adjustViewBounds.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(49), FrameLayout.LayoutParams.WRAP_CONTENT);
        touchView.setId(R.id.reward_task);
        touchView.setLayoutParams(params);
        decorView.addView(touchView);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        // Centres near the button: a button at x=200 that is 300px wide, on a density of 3 (12dp =
        // 36px), gives 200 + 150 - 36 = 314.
        touchView.setX(location[0] + target.getMeasuredWidth() / 2 - ScreenUtils.getInstance().dpToPxInt(12));
        touchView.setY(location[1] + ScreenUtils.getInstance().dpToPxInt(31));
    }

    private void removeHandle() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.reward_task) != null) {
            decorView.removeView(decorView.findViewById(R.id.reward_task));
        }
    }

    @Override
    public void finish() {
        // Notifies ApplicationManager with "f" and removes the hand; onDestroy calls removeHandle
        // again, which then finds nothing and does no harm.
        super.finish();
        ApplicationManager.getInstance().observerUpdata("f");
        removeHandle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 101 result from the status screen opened with request 100 closes this dialog.
        if (100 == requestCode && 101 == resultCode) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHandle();
        // Stops a pending play callback from opening the status screen after this activity is
        // gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void inInitData() {
    }

    /**
     * Does not call super, so the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }

}
