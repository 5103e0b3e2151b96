/*
 * Drives a reward task in which the user downloads an app, installs it and, in step "2", keeps it
 * open for a while. upodateStatus is the hub. It asks checkedStep for a code (2 not started, 1 in
 * progress, 0 done), redraws the progress bar, labels and an animated pointer, and on 0 requests
 * the reward once through SubscriberManager. User taps also call startRunTask, which starts a
 * download or launches the app. DownloadManager reports progress back through the DownloadListener
 * callbacks, which are matched to mPath.
 */
package com.quarevik.misdeed.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.base.BaseActivity;
import com.quarevik.misdeed.manager.DownloadManager;
import com.quarevik.misdeed.mob.mob.AdLogger;
import com.quarevik.misdeed.model.DownloadListener;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.user.listener.ApiCallBackListener;
import com.quarevik.misdeed.user.manager.SubscriberManager;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.Logger;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.utils.ToastUtils;
import com.torririx.endurance.misdeed.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class TaskBaseCpaActivity extends BaseActivity implements DownloadListener{

	/**
	 * Read once when the class loads. It is the toast shown just before the screen closes after a
	 * successful reward request.
	 */
	public static final String FINISH = DataUtils.getInstance().getStrings().getCpa_tips4();
	
	private String mPackage_name;
	private String mPath;
	private String mStep;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	/**
	 * Threshold in seconds for step "2": the app counts as active only when
	 * getBackTimeMillis()/1000 reaches this value.
	 */
	private int SMALL_SCEND = 15;
	/**
	 * isFinish is set when checkedStep returns 0 and cleared by parseIntent, so a new intent is
	 * judged again from scratch.
	 */
	private boolean isFinish = false;
	/**
	 * Set only when the reward request succeeds. Together with isFinish it makes any later
	 * upodateStatus close the screen at once.
	 */
	private boolean isReport = false;
	/**
	 * Guards against a second reward request while one is still pending. A failure clears it so a
	 * later refresh can retry.
	 */
	private boolean isReporting = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_cpa_task);
		AdLogger.getInstance().reportUV("14");
		// Registered before parseIntent so download callbacks for the new package reach this
		// screen. onDestroy undoes it by registering null.
		DownloadManager.getInstance().registerDownloadListener(this);
		parseIntent(getIntent());
	}

	@Override
	public void onInitView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.progress_container).setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(17)));
		}
        android.view.View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.status_1:
				case R.id.status_2:
					upodateStatus(true);
					break;
				}
			}
		};
		findViewById(R.id.status_1).setOnClickListener(onClickListener);
		findViewById(R.id.status_2).setOnClickListener(onClickListener);
		findViewById(R.id.btn_back).setOnClickListener(onClickListener);
		// Waits for status_1 to be laid out, because movieHandel reads its window position and
		// measured height. The listener removes itself so the first refresh runs only once.
		findViewById(R.id.status_1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
				upodateStatus(false);
			}
		});
		TextView textView;
		textView = findViewById(R.id.tv_title);
		textView.setText(DataUtils.getInstance().getStrings().getCpa_title());
		textView = findViewById(R.id.tv_title2);
		textView.setText(DataUtils.getInstance().getStrings().getCpa_title2());
		textView = findViewById(R.id.tv_tips1);
		textView.setText(DataUtils.getInstance().getStrings().getCpa_tips1());
		textView = findViewById(R.id.tv_tips2);
		textView.setText(DataUtils.getInstance().getStrings().getCpa_tips2());
		textView = findViewById(R.id.tv_tips3);
		textView.setText(DataUtils.getInstance().getStrings().getCpa_tips3());
		findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		parseIntent(intent);
	}
	
	/**
	 * Extras may be missing. An empty step falls back to "1", while a missing package or path
	 * makes checkedStep return 2 and startRunTask do nothing.
	 */
	private void parseIntent(Intent intent) {
		mPackage_name = intent.getStringExtra("package_name");
		mPath = intent.getStringExtra("path");
		mStep = intent.getStringExtra("step");
		isFinish = false;
		DownloadManager.getInstance().setCurrentPackage(mPackage_name);
		if (TextUtils.isEmpty(mStep)) {
			mStep = "1";
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BookApplication.getInstance().getBackTimeMillis();
		upodateStatus(false);
	}
	
	/**
	 * isRun is true only for taps on the status views. Resume and the first layout pass false, so
	 * they redraw without starting a download or the app.
	 */
	private void upodateStatus(boolean isRun) {
		
		// The reward was already granted for this intent, so the screen just confirms and closes.
		if (isFinish && isReport) {
			Toast.makeText(getApplicationContext(), FINISH, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		if (mProgressBar == null) {
			mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
		}
		if (mProgressText == null) {
			mProgressText = (TextView)findViewById(R.id.status_1);
		}
		mProgressBar.setProgress(0);
		TextView status2View = findViewById(R.id.status_2);
		findViewById(R.id.step_run).setVisibility("2".equals(mStep) ? View.VISIBLE : View.INVISIBLE);
		TextView permissionView = findViewById(R.id.btn_permission);
		// The code is inserted into the cpa_tips5 format string, so that string is expected to
		// take an integer argument.
		int currentStep = checkedStep();
		permissionView.setText(DataUtils.getInstance().formatHtml(String.format(DataUtils.getInstance().getStrings().getCpa_tips5(), currentStep)));
		permissionView.setBackgroundResource(R.drawable.bg_reward_task_status);
		// Clears any previous pointer first, so at most one overlay exists. Case 0 adds none.
		removeHandle();
		// Example for step "2" with the app installed: if stay is 10, checkedStep returns 1 and
		// the pointer moves to status_2. Once stay is 20 it returns 0 and the task completes.
		switch (currentStep) {
		case 2:
			mProgressBar.setProgress(100);
			mProgressText.setText(DataUtils.getInstance().getStrings().getTask_goto());
			status2View.setText(DataUtils.getInstance().getStrings().getTask_goto());
			status2View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
			movieHandel(mProgressText);
			break;
		case 1:
			if ("2".equals(mStep)) {
				mProgressBar.setProgress(0);
				mProgressText.setText(DataUtils.getInstance().getStrings().getTask_success());
				status2View.setText(DataUtils.getInstance().getStrings().getTask_goto());
				status2View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
				movieHandel(status2View);
			} 
			else {
				if (mProgressBar != null) {
					mProgressBar.setProgress(100);
				}
				if (mProgressText != null) {
					mProgressText.setText(DataUtils.getInstance().getStrings().getTask_goto());
				}
				movieHandel(mProgressText);
			}
			break;
		case 0:
			isFinish = true;
			mProgressBar.setProgress(0);
			mProgressText.setText(DataUtils.getInstance().getStrings().getTask_success());
			status2View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
			status2View.setText(DataUtils.getInstance().getStrings().getTask_success());
			break;
		}
		// The reward is requested only when neither reported nor pending. The return skips
		// startRunTask, since nothing is left to run.
		if (isFinish) {
			if (!isReport && !isReporting) {
				isReporting = true;
				AdLogger.getInstance().reportUV("18");
				SubscriberManager.getInstance().getRewardConfig("1", new ApiCallBackListener() {
					
					@Override
					public void onSuccess(Object t) {
						isReport = true;
						Toast.makeText(getApplicationContext(), FINISH, Toast.LENGTH_SHORT).show();
						finish();
					}
					
					@Override
					public void onFailure(int errorNo, String strMsg) {
						isReporting = false;
						ToastUtils.showToast(strMsg);
					}
				});
			}
			return ;
		}
		if (isRun) {
			startRunTask();
		}
	}
	 
	/**
	 * Pure check with no side effects; startRunTask repeats the same rules and acts on them. Stay
	 * is whole seconds, so 15999 ms gives 15, which meets the threshold. Step "2" without the app
	 * installed, or any step other than "1" or "2", falls through to 2.
	 */
	private int checkedStep() {
		if (TextUtils.isEmpty(mPackage_name) || TextUtils.isEmpty(mPath)) {
			return 2;
		}
		int stay = (int) (BookApplication.getInstance().getBackTimeMillis() / 1000);
		boolean isInstallApk = DownloadManager.getInstance().isInstallApk(getApplicationContext(), mPackage_name);
		if ("1".equals(mStep)) {//普通下载，安装后即认为成功
			if (isInstallApk) {//当普通下载安装成功后第一步骤显示成功
				return 0;
			}
			return 1;
		}
		if ("2".equals(mStep)) {//激励下载，第一阶段普通下载，第二阶段app激活
			if (isInstallApk && stay >= SMALL_SCEND) {//激活根据秒数来判断
				return 0;
			} else if (isInstallApk){//已安装未激活
				return 1;
			}
		}
		return 2;
	}
	
	/**
	 * Places the GIF pointer straight in the decor view under a fixed id, removing any earlier one
	 * so repeated calls never stack. It sits 27dp right of the target's left edge and half its
	 * measured height down. Called before layout, the height is 0 and the pointer lands on the top
	 * edge.
	 */
	private void movieHandel(View view) {
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		if (decorView.findViewById(R.id.reward_task_status) != null) {
			decorView.removeView(decorView.findViewById(R.id.reward_task_status));
		}
		GifImageView touchView;
		touchView = new GifImageView(this);
		touchView.setAdjustViewBounds(true);
		touchView.setScaleType(ImageView.ScaleType.FIT_XY);
		touchView.setImageResource(R.drawable.yww_wlgd_jsnnz_kxdt_hander);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(76), FrameLayout.LayoutParams.WRAP_CONTENT);
		touchView.setId(R.id.reward_task_status);
		touchView.setLayoutParams(params);
		decorView.addView(touchView);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		Logger.d(BaseActivity.class.getSimpleName(), "x:"+location[0]+",y:"+location[1]);
		touchView.setX(location[0] + ScreenUtils.getInstance().dpToPxInt(27));
		touchView.setY(location[1] + view.getMeasuredHeight() / 2);
	}
	
	/**
	 * Same lookup as movieHandel. If no pointer is present, nothing changes.
	 */
	private void removeHandle() {
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		if (decorView.findViewById(R.id.reward_task_status) != null) {
			decorView.removeView(decorView.findViewById(R.id.reward_task_status));
		}
	}
	
	@Override
	public void inInitData() {
		
	}
	/**
	 * Acts on the same rules as checkedStep. Step "1" downloads until the app is installed. Step
	 * "2" downloads, then launches the installed app so time can build up. A state that is already
	 * complete is sent back to upodateStatus to trigger the reward flow.
	 */
	private void startRunTask() {
		if (TextUtils.isEmpty(mPackage_name) || TextUtils.isEmpty(mPath)) {
			return ;
		}
		boolean isInstallApk = DownloadManager.getInstance().isInstallApk(getApplicationContext(), mPackage_name);
		int stay = (int) (BookApplication.getInstance().getBackTimeMillis() / 1000);
		// Already complete, so it refreshes and lets upodateStatus close the screen or retry the
		// reward.
		if (isFinish) {
			upodateStatus(false);
			return;
		}
		if ("1".equals(mStep)) {//普通下载，安装后即认为成功
			if (isInstallApk) {//当普通下载安装成功后第一步骤显示成功
				upodateStatus(false);
				return;
			}
			AdLogger.getInstance().reportUV("15");
			DownloadManager.getInstance().startDownload(mPath);
			return;
		}
		if ("2".equals(mStep)) { 
			if (isInstallApk && stay >= SMALL_SCEND) {//激活根据秒数来判断
				//激活
				upodateStatus(false);
				return;
			} 
			if (isInstallApk){
				//打开app
				AdLogger.getInstance().reportUV("17");
				DownloadManager.getInstance().startApp(getApplicationContext(), mPackage_name);
			} else {
				AdLogger.getInstance().reportUV("15");
				DownloadManager.getInstance().startDownload(mPath);
			}
			
		}
	}
	/**
	 * Like onStart and onProgress, this ignores events for any path other than mPath and writes
	 * the raw value as a percentage on both views.
	 */
	@Override
	public void onConnection(int currentProgress, String path) {
		if (path.equals(mPath)) {
			if (mProgressBar != null) {
				mProgressBar.setProgress(currentProgress);
			}
			if (mProgressText != null) {
				mProgressText.setText(currentProgress + "%");
			}
		}
	}

	@Override
	public void onStart(int currentProgress, String path) {
		if (path.equals(mPath)) {
			if (mProgressBar != null) {
				mProgressBar.setProgress(currentProgress);
			}
			if (mProgressText != null) {
				mProgressText.setText(currentProgress + "%");
			}
		}
	}

	@Override
	public void onProgress(int currentProgress, String path) {
		if (path.equals(mPath)) {
			if (mProgressBar != null) {
				mProgressBar.setProgress(currentProgress);
			}
			if (mProgressText != null) {
				mProgressText.setText(currentProgress + "%");
			}
		}
	}

	/**
	 * Replaces the percentage with the continue label. The bar keeps its last progress value.
	 */
	@Override
	public void onPause(String path) {
		if (path.equals(mPath)) {
			if (mProgressText != null) {
				mProgressText.setText(DataUtils.getInstance().getStrings().getTask_continue());
			}
		}
	}

	/**
	 * Hands the file to the installer. The install is noticed later, when onResume calls
	 * checkedStep.
	 */
	@Override
	public void onFinish(File file, String path) {
		DownloadManager.getInstance().installApk(getApplicationContext(), file);
	}

	/**
	 * Fills the bar and restores the go-to label, so tapping status_1 runs startRunTask and starts
	 * the download again.
	 */
	@Override
	public void onError(int currentProgress, String error, String path) {
		if (path.equals(mPath)) {
			if (mProgressBar != null) {
				mProgressBar.setProgress(100);
			}
			if (mProgressText != null) {
				mProgressText.setText(DataUtils.getInstance().getStrings().getTask_goto());
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null drops this screen as listener before the manager is stopped, so no
		// callbacks reach the destroyed views.
		DownloadManager.getInstance().registerDownloadListener(null);
		DownloadManager.getInstance().onStop();
	}
}
