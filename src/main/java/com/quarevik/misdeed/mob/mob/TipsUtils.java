/*
 * Shows the reward-ad hint messages. showToast picks a text from the video_ad_popup config
 * according to the scene and shows it through one custom Toast that is reused, then reposts itself
 * on a main-thread Handler until hideToast is called. showWindowToast adds a ToastTaskView overlay
 * to an activity's decor view, tagged with R.id.reward_tips, and removeWindowToast finds it by
 * that id and detaches it. The singleton holds the shared state: the repeat runnable, the last
 * scene, the reused Toast views and the title prefix.
 */
package com.quarevik.misdeed.mob.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.mob.bean.Tips;
import com.quarevik.misdeed.mob.photo.BaseToastView;
import com.quarevik.misdeed.mob.photo.ToastTaskView;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

public final class TipsUtils {

    private static volatile TipsUtils mInstance;
    /**
     * This prefix is put before the task-window text in showWindowToast and is set only through
     * setTitleFormat.
     */
    private String mTitleFormat;

    public static TipsUtils getInstance() {

        if (mInstance == null) {
            synchronized (TipsUtils.class) {
                if (mInstance == null) {
                    mInstance = new TipsUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds the last scene given to showToast. The repeat runnable reads it, so a new showToast
     * call changes what the next repeat shows.
     */
    private String mScene;
    /**
     * The runnable calls showToast again, which posts this same runnable, forming the repeat loop.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            TipsUtils.this.showToast(mScene);
        }
    };
    /**
     * Uses the main looper, so the repeats run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The toast repeats: after each shown text it reposts itself with the same scene until
     * hideToast. Nothing happens if scene is empty or offon is not "1". A scene with no matching or
     * non-empty text stops the repeat.
     */
    public void showToast(String scene) {
        Tips helpConfig = DataUtils.getInstance().getAppConfig().getVideo_ad_popup();
        if (TextUtils.isEmpty(scene) || helpConfig == null || !"1".equals(helpConfig.getOffon())) {
            return;
        }
        mScene = scene;
        boolean isShow = false;
        Context context = BookApplication.getInstance().getContext();
        //区分是章节激励的还是任务激励的
        if (AdConstance.SCENE_VIP.equals(scene)) {
            if (!TextUtils.isEmpty(helpConfig.getSuper_user())) {
                isShow = true;
                showSystemToast(context, helpConfig.getSuper_user());
            }
        } else if (AdConstance.SCENE_CHAPTER.equals(scene)) {
            if (!TextUtils.isEmpty(helpConfig.getChapter_txt())) {
                isShow = true;
                showSystemToast(context, helpConfig.getChapter_txt());
            }
        } else if (AdConstance.SCENE_MORE.equals(scene)) {
            if (!TextUtils.isEmpty(helpConfig.getChapter_more())) {
                isShow = true;
                showSystemToast(context, helpConfig.getChapter_more());
            }
        } else if (AdConstance.SCENE_TASK.equals(scene)) {
            if (!TextUtils.isEmpty(helpConfig.getTask())) {
                isShow = true;
                showSystemToast(context, helpConfig.getTask());
            }
        }
        //轮循提示是否显示广告
        if (isShow && mHandler != null) {
            // The period is (show_second + 3) seconds: "5" gives 8000 ms. An unparsable value
            // counts as 0, giving 3000 ms. A repeat still pending is dropped, so one chain runs.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, (DataUtils.getInstance().parseInt(helpConfig.getShow_second(), 0) + 3) * 1000);
        }
    }

    public void hideToast() {
        if (mHandler != null && mRunnable != null) {
            // Cancels only the pending repeat; a toast already on screen stays until its own
            // duration ends.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * 显示自定义样式的Toast
     */
    private void showSystemToast(Context context, String text) {
        // Scene hints go through the custom-layout toast at the bottom.
        showToastMsg(text);
    }

    /**
     * 没有样式的Toast
     */
    public void showSysToast(Context context, String text) {
        // Builds a fresh platform Toast each call, separate from the reused sToast.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示自定义的Toast
     */
    private Toast sToast;//保存当前的吐司
    private TextView sTvText;

    public void showToastMsg(CharSequence text) {
        showToastMsg(text, Gravity.BOTTOM);
    }

    public void showTopToastMsg(CharSequence text) {
        showToastMsg(text, Gravity.TOP);
    }

    public void showCenterToastMsg(CharSequence text) {
        showToastMsg(text, Gravity.CENTER);
    }

    public void showButtomToastMsg(CharSequence text) {
        showToastMsg(text, Gravity.BOTTOM);
    }

    private void showToastMsg(CharSequence text, int gravity) {
        // The first call inflates toast_layout, finds tv_text, and sets the duration, gravity and
        // an 88 dp vertical offset. Later calls only change the text and show it again.
        if (sTvText == null) {
            sToast = new Toast(BookApplication.getInstance().getContext());
            sToast.setDuration(Toast.LENGTH_SHORT);
            sToast.setGravity(gravity, 0, ScreenUtils.getInstance().dpToPxInt(88));
            View layout = View.inflate(BookApplication.getInstance().getContext(), R.layout.toast_layout, null);
            sTvText = (TextView) layout.findViewById(R.id.tv_text);
            sToast.setView(layout);
        }
        if (!TextUtils.isEmpty(text)) {
            sTvText.setText(text);
        } else {
            // Empty or null text shows the literal word null.
            sTvText.setText("null");
        }
        sToast.show();
    }

    public void showWindowToast(Activity activity, int window) {
        // Does nothing for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        //提示之前先将当前页面的清空
        removeWindowToast(activity);
        //获取根视图
        ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
        // When a hint with this id is still attached, no second one is added.
        View tips = view.findViewById(R.id.reward_tips);
        if (tips != null) {
            return;
        }
        Tips helpConfig = DataUtils.getInstance().getAppConfig().getVideo_ad_popup();
        BaseToastView tipView = null;
        int delayed = 0;
        // Without the popup config no view is built, even though the old hint has already been
        // removed.
        if (helpConfig == null) {
            return;
        }
        try {
            //添加混浮layout参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the VIP and task window styles build a view. Any other value, such as the 0
            // default from PlayManager.startPlay, adds nothing.
            if (window == RewardBaseActivity.WINDOW_STYLE_VIP) {
                if (!TextUtils.isEmpty(helpConfig.getToast_window_vip())) {
                    tipView = new ToastTaskView(activity);
                    tipView.setText(helpConfig.getToast_window_vip());
                    // The delay is parsed from the config string and passed to startDelayedTask.
                    delayed = DataUtils.getInstance().parseInt(helpConfig.getToast_window_vip_delayed());
                }
            } else if (window == RewardBaseActivity.WINDOW_STYLE_TASK) {
                if (!TextUtils.isEmpty(helpConfig.getToast_window_task())) {
                    tipView = new ToastTaskView(activity);
                    tipView.setText(String.format("%s%s", mTitleFormat, helpConfig.getToast_window_task()));
                    delayed = DataUtils.getInstance().parseInt(helpConfig.getToast_window_task_delayed());
                }
            }
            if (tipView != null) {
                // This id is what removeWindowToast and the duplicate check above use to find the
                // overlay.
                tipView.setId(R.id.reward_tips);
                // Added to the decor view at full width and content height, so it sits on top of
                // the activity's content.
                view.addView(tipView, params);
                tipView.startDelayedTask(delayed);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void removeWindowToast(Activity activity) {
        // Silently ignores a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
        //在根视图中通过Id查找出目标视图
        View tips = view.findViewById(R.id.reward_tips);
        // Removes only the first view found with this id.
        if (tips != null) {
            view.removeView(tips);
        }
    }

    public void setTitleFormat(String format) {
        mTitleFormat = format;
    }

}
