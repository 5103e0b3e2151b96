/*
 * Shows a three-step reward task screen and moves it forward by checking how far the user has got:
 * watching a reward video ad, installing the promoted app, then keeping that app open with this
 * screen in the background. checkedStatus turns the ad source, RewardTaskManager flags, the
 * install-target name and the background time from BookApplication into a step count from 0 to 3.
 * upodateStatus paints the three status buttons from that count and, on a tap, starts the next
 * action: opening the installed app, installing a downloaded APK, or playing a reward video. The
 * video callback stores the ad source and repaints. onResume repaints after the user returns from
 * another app. Completion is reported once per task, then the screen sets result 101 with status
 * "1" and finishes.
 */
package com.quarevik.misdeed.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.manager.DownloadManager;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.mob.RewardBaseActivity;
import com.quarevik.misdeed.mob.bean.PostConfig;
import com.quarevik.misdeed.mob.mob.AdLogger;
import com.quarevik.misdeed.mob.mob.PlayManager;
import com.quarevik.misdeed.mob.mob.TipsUtils;
import com.quarevik.misdeed.task.manager.RewardTaskManager;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

import rx.functions.Action1;

public class TaskStatusBaseActivity extends BaseActivity {

    //切到后台达到该秒数才算完成
    private int SMALL_SCEND = 15;

    private String mPosition;
    private String mTitleFormat = "";
    private boolean isReport;
    /**
     * Set only when this screen starts an install. checkedStatus uses it in the TT branch, and
     * onResume uses it to decide whether to recount.
     */
    private boolean isInstall;
    /**
     * Set only when this screen launches the installed app, so checkedStatus can count step 2 for
     * a TT source and onResume recounts on return.
     */
    private boolean isOpenApp;
    /**
     * Set when step 3 is painted. The back button then returns result 101 instead of closing
     * silently.
     */
    private boolean isFinish;
    /**
     * Empty means no reward video has finished for this task, which checkedStatus reports as step
     * 0. The video callback replaces it with the source of the ad that played.
     */
    private String adSource;
    /**
     * Refreshed on every checkedStatus call. The open-app branch of upodateStatus relies on that
     * refresh happening first.
     */
    private String installAppName;
    /**
     * A format string with one slot, filled with mTitleFormat. It is read once when the class
     * loads.
     */
    public static final String FINISH = DataUtils.getInstance().getStrings().getTask_finish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_task_status);
        // The content view must be set before parseIntent, because parseIntent looks up the title
        // views.
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    /**
     * Called from both onCreate and onNewIntent. It resets the report, finish, open and install
     * flags for the new task.
     */
    private void parseIntent(Intent intent) {
        adSource = intent.getStringExtra("source");
        mPosition = intent.getStringExtra("position");
        mTitleFormat = intent.getStringExtra("title");
        ((TextView)findViewById(R.id.tv_ttile)).setText(String.format(DataUtils.getInstance().getStrings().getTask_tips(), mTitleFormat));
        ((TextView)findViewById(R.id.tv_tips)).setText(String.format(DataUtils.getInstance().getStrings().getTask_step_title(), mTitleFormat));
        isReport = false;
        isFinish = false;
        isOpenApp = false;
        isInstall = false;
        //上报页面打开
        AdLogger.getInstance().reportUV("8");
    }

    @Override
    public void onInitView() {
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a finished task sets a result here. An unfinished task closes with no
                // result set by this code.
                if (isFinish) {
                    Intent intent = new Intent();
                    intent.putExtra("status", "1");
                    setResult(101, intent);
                    Toast.makeText(getApplicationContext(), String.format(FINISH, mTitleFormat), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
        // All four buttons share one handler, so tapping any of them runs the next action for the
        // current step, not for the button tapped.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upodateStatus(true);
            }
        };
        View status1 =  findViewById(R.id.status_1);
        status1.setOnClickListener(onClickListener);
        findViewById(R.id.status_2).setOnClickListener(onClickListener);
        findViewById(R.id.status_3).setOnClickListener(onClickListener);
        findViewById(R.id.btn_permission).setOnClickListener(onClickListener);
        // Waits for the first layout so status_1 has a window position and a measured height
        // before movieHandel places the hand gif over it. The listener removes itself, so this
        // runs once.
        status1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                upodateStatus(false);
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText(DataUtils.getInstance().getStrings().getTask_title());
        TextView tv_step1 = findViewById(R.id.tv_step1);
        TextView tv_step2 = findViewById(R.id.tv_step2);
        TextView tv_step3 = findViewById(R.id.tv_step3);
        tv_step1.getPaint().setFakeBoldText(true);
        tv_step2.getPaint().setFakeBoldText(true);
        tv_step3.getPaint().setFakeBoldText(true);
        tv_step1.setText(DataUtils.getInstance().getStrings().getTask_step1());
        tv_step2.setText(DataUtils.getInstance().getStrings().getTask_step2());
        tv_step3.setText(DataUtils.getInstance().getStrings().getTask_step3());

    }

    @Override
    public void inInitData() {

    }

    /**
     * With hardware back ignored, btn_back is the only exit this class provides.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }


    /**
     * 刷新任务步骤状态，showDownApp 为 true 时继续执行下一步
     */
    private void upodateStatus(boolean showDownApp) {
        TextView status1 = (TextView) findViewById(R.id.status_1);
        TextView status2 = (TextView) findViewById(R.id.status_2);
        TextView status3 = (TextView) findViewById(R.id.status_3);
        TextView btn_permission = (TextView) findViewById(R.id.btn_permission);
        // This call also refreshes installAppName, which the open-app check further down reads.
        int checkeStatus = checkedStatus();
        // Shows how many steps remain: a count of 1 gives 3-1 = 2.
        btn_permission.setText(DataUtils.getInstance().formatHtml(String.format(DataUtils.getInstance().getStrings().getTask_error(), (3-checkeStatus), mTitleFormat)));
        btn_permission.setBackgroundResource(R.drawable.bg_reward_task_status);
        // Clears the previous gif first so only one is ever attached. Case 3 shows ic_handel
        // instead of adding a gif.
        removeHandle();
        // Finished steps get the "_un" background and the success text, pending steps get "_in"
        // and the go-to text, and the gif points at the first pending step.
        switch (checkeStatus) {
            case 0:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(DataUtils.getInstance().getStrings().getTask_goto());
                status2.setText(DataUtils.getInstance().getStrings().getTask_goto());
                status3.setText(DataUtils.getInstance().getStrings().getTask_goto());
                movieHandel(status1);
                break;
            case 1:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);

                status1.setText(DataUtils.getInstance().getStrings().getTask_success());
                status2.setText(DataUtils.getInstance().getStrings().getTask_goto());
                status3.setText(DataUtils.getInstance().getStrings().getTask_goto());
                movieHandel(status2);
                break;
            case 2:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);

                status1.setText(DataUtils.getInstance().getStrings().getTask_success());
                status2.setText(DataUtils.getInstance().getStrings().getTask_success());
                status3.setText(DataUtils.getInstance().getStrings().getTask_goto());
                movieHandel(status3);
                break;
            case 3:
                isFinish = true;
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_un);

                status1.setText(DataUtils.getInstance().getStrings().getTask_success());
                status2.setText(DataUtils.getInstance().getStrings().getTask_success());
                status3.setText(DataUtils.getInstance().getStrings().getTask_success());

                btn_permission.setText(String.format(FINISH, mTitleFormat));
                btn_permission.setBackgroundResource(R.drawable.bg_reward_task_status_true);
                addHanderViewToFinish();
                break;
        }
        // isReport limits the report, the status reset and the reward-config request to once per
        // task, even though layout, resume and video callbacks can repaint many times.
        if (3==checkeStatus && !isReport){
            RewardTaskManager.getInstance().resetStatus();
            AdLogger.getInstance().reportUV("13");
            isReport = true;
            SubscriberManager.getInstance().getRewardConfig("1", null);
        }

        // Passive repaints from layout, onResume and the video callback stop here. Only taps go on
        // to start an action.
        if (!showDownApp){
            return;
        }


        if (isFinish || 3 == checkeStatus){
            Toast.makeText(getApplicationContext(), String.format(FINISH, mTitleFormat),
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("status", "1");
            setResult(101, intent);
            finish();
            return;
        }
        // At step 2 with the target app installed, the app is launched. isOpenApp lets the recount
        // in onResume turn the background time into step 3.
        if (2==checkeStatus && DownloadManager.getInstance().isInstallApk(this.getApplicationContext(), installAppName)){
            isOpenApp = true;
            AdLogger.getInstance().reportUV("12");
            DownloadManager.getInstance().startApp(this.getApplicationContext(), installAppName);
            return;
        }

        File file = RewardTaskManager.getInstance().existApkFile(adSource);//已经下载过了
        // At step 1, if an APK for the current source is already on disk, it is installed directly
        // instead of playing another video. isInstall marks this for onResume and for the TT
        // branch.
        if (1 == checkeStatus && null != file ){
            isInstall = true;
            AdLogger.getInstance().reportUV("10");
            DownloadManager.getInstance().installApk(this.getApplicationContext(), file);
            return;
        }
        //否则正常播放激励视频
        RewardTaskManager.getInstance().setFinish(false);
        RewardTaskManager.getInstance().setDownloadApp(false);
        TipsUtils.getInstance().setTitleFormat(mTitleFormat);
        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_TASK, RewardBaseActivity.WINDOW_STYLE_TASK, null)
            .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        // A result counts only when it carries a non-empty ad code. Its source
                        // then moves checkedStatus past step 0.
                        if (null != postConfig && !TextUtils.isEmpty(postConfig.getAd_code())){
                            adSource = postConfig.getAd_source();
                            upodateStatus(false);
                        }
                    }
                }
            );
    }

    private void addHanderViewToFinish(){
        findViewById(R.id.ic_handel).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the number of finished steps, from 0 to 3. For example, a KS source with an install
     * target and 20 s in the background gives 20 >= 15, so 3; with 5 s it gives 2.
     */
    private int checkedStatus(){
        boolean isFinish = RewardTaskManager.getInstance().isFinish();
        installAppName = RewardTaskManager.getInstance().getAddInstallAppName();
        if (TextUtils.isEmpty(adSource)){
            return 0;
        }
        File ksFile = RewardTaskManager.getInstance().checkDownLoadFiles(AdConstance.AD_SOURCE_KS);
        File gdtFile = RewardTaskManager.getInstance().checkDownLoadFiles(AdConstance.AD_SOURCE_TX);
        // Because && binds tighter than ||, this is step 3 either for a TT source that is finished
        // and has no install target, or for any source that is finished with no KS or TX download
        // file and no install target.
        if (AdConstance.AD_SOURCE_TT.equals(adSource) && isFinish && TextUtils.isEmpty(installAppName) ||
                                                            (isFinish && null==ksFile && null==gdtFile && TextUtils.isEmpty(installAppName))){
            return 3;
        }
        // Whole seconds, truncated: 14999 ms gives 14, below the threshold, and 15000 ms gives 15,
        // enough for step 3.
        int scend = (int) (BookApplication.getInstance().getBackTimeMillis()/1000);
        if (AdConstance.AD_SOURCE_TT.equals(adSource)){
            // A stored TT step status of 3 keeps this source at step 2 or beyond even after a new
            // intent has reset isInstall.
            if (3 ==RewardTaskManager.getInstance().getTTStepStatus() && !TextUtils.isEmpty(installAppName)
                     ){
                if (scend>=SMALL_SCEND) return 3;
                return  2;


            }if (!TextUtils.isEmpty(installAppName) && isInstall){
                // Saves the install in RewardTaskManager so the branch above catches it on later
                // counts.
                RewardTaskManager.getInstance().setTTStepStatus(3);
                if (scend>=SMALL_SCEND) return 3;
                return  2;
            }else if (isOpenApp){
                if (scend>=SMALL_SCEND) return 3;
                return  2;
            }else {
                return  1;
            }
        }else {
            // For sources other than TT, having an install target is enough to reach step 2.
            if(!TextUtils.isEmpty(installAppName) ){//有addapp
                if (scend>=SMALL_SCEND) return 3;
                return 2;
            }
            return 1;
        }
    }

    /**
     * Places a gif 76 dp wide at 27 dp right of the view's left edge and at its vertical middle,
     * in window coordinates. It uses the reward_task_status id so removeHandle can find it.
     */
    private void movieHandel(View view){
        ViewGroup root=(ViewGroup)getWindow().getDecorView();//找到当前页面的跟布局
        if (root.findViewById(R.id.reward_task_status) != null){//若有引导页,则移除
            root.removeView(root.findViewById(R.id.reward_task_status));
        }
        GifImageView gif = new GifImageView(this);//创建引导手势图
        gif.setAdjustViewBounds(true);
        gif.setScaleType(ImageView.ScaleType.FIT_XY);
        gif.setImageResource(R.drawable.yww_wlgd_jsnnz_kxdt_hander);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(76), ViewGroup.LayoutParams.WRAP_CONTENT);
        gif.setId(R.id.reward_task_status);
        //移动到目标按钮位置
        //local[0]:横坐标
        //local[1]:纵坐标
        gif.setLayoutParams(params);
        // The gif is added to the decor view so it floats above the layout. Its position is set
        // after it is added, from the target's window location.
        root.addView(gif);
        int[] local = new int[2];
        view.getLocationInWindow(local);
        gif.setX(local[0]+ScreenUtils.getInstance().dpToPxInt(27));
        gif.setY(local[1]+view.getMeasuredHeight()/2);
    }
    private void removeHandle(){
        ViewGroup root=(ViewGroup)getWindow().getDecorView();//找到当前页面的跟布局
        if (root.findViewById(R.id.reward_task_status) != null){//若有引导页,则移除
            root.removeView(root.findViewById(R.id.reward_task_status));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BookApplication.getInstance().getBackTimeMillis();
        // On return from the installer or the launched app, recounts and repaints without starting
        // another action. It does this only once an action has been started from here.
        if (!TextUtils.isEmpty(adSource) && (isOpenApp || isInstall)){
            upodateStatus(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The gif sits on the decor view, so it is removed explicitly. onDestroy repeats this, and
        // it does nothing when no gif is present.
        removeHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHandle();
    }
}
