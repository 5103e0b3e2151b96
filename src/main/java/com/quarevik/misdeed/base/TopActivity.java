/*
 * Base activity that other screens extend. On creation it may add a full-size floating overlay to
 * the window's decor view, can make the status bar transparent, and marks the window secure.
 * Resume and pause keep isFront in step with visibility, tell the application which activity is
 * resumed, and report to Umeng analytics. It also offers a reusable loading dialog, a lazily made
 * Handler, and helpers that size the window as a centred, wrap-height dialog. Settings that
 * onCreate reads must be set before a subclass calls super.onCreate.
 */
package com.quarevik.misdeed.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.cartoon.dialog.SuperUser;
import com.quarevik.misdeed.dialog.LoadingDialog;
import com.quarevik.misdeed.manager.AppManager;
import com.quarevik.misdeed.mob.mob.InsertManager;
import com.quarevik.misdeed.user.entity.WinConfig;
import com.quarevik.misdeed.utils.DataUtils;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.quarevik.misdeed.widgets.FloatWindow;
import com.torririx.endurance.misdeed.R;
import com.umeng.analytics.MobclickAgent;

public class TopActivity extends AppCompatActivity {
    protected static final String TAG = "BaseActivity";
    protected boolean isFront = false;//当前页面是否显示在顶层
    /**
     * Read only in onCreate, so setFullScreen must be called before super.onCreate to take effect.
     */
    private boolean isFullScreen = false;
    protected LoadingDialog mLoadingDialog;
    protected boolean isCreate = false;
    /**
     * Stays null until the first getHandler call creates it.
     */
    private Handler mHandler;
    /**
     * Defaults to true. addGlobalWindow reads it during onCreate, so a subclass that turns it off
     * must call setShowWindowAd before super.onCreate.
     */
    private boolean showWindowAd = true;


    /**
     * 是否是全屏
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addGlobalWindow();
        if (isFullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0全透明实现
                Window window = getWindow();
                // Clears the translucent bar flags and lays content out behind the status bar, so
                // the transparent colour set below shows the content underneath.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//需要设置这个才能设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加这个标志位之后才能设置可以设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);//设置颜色
            }
        }
        // Applied on every activity whether or not it is full screen. FLAG_SECURE stops the window
        // from being captured in screenshots or shown on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

    }

    protected void setShowWindowAd(boolean showWindowAd) {
        this.showWindowAd = showWindowAd;
    }


    private void addGlobalWindow() {
        if (!showWindowAd)
            return;
        WinConfig winConfig = DataUtils.getInstance().getAppConfig().getCpl_ad();
        // The overlay is added only when the config exists and its is_forbid value is exactly "1".
        // A null config or any other value leaves the window unchanged.
        if (winConfig == null || !"1".equals(winConfig.getIs_forbid())) {
            return;
        } else {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            View globalView = rootView.findViewById(R.id.window_global);
            // An overlay with this id already in the decor view means it was added before, so a
            // second one is not stacked.
            if (globalView != null){
                return;
            }
            FloatWindow globalWindow = new FloatWindow(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            globalWindow.setId(R.id.window_global);
            rootView.addView(globalWindow, params);
            globalWindow.updateInfo(winConfig);
        }
    }

    /**
     * Makes the window wrap its height and centres it. The width is the display width minus a
     * fixed margin: 220 px when screen density is above 300, otherwise 150. For example, a
     * 1080-wide display at density 480 gives 860. The window's attributes object is changed in
     * place, and the width is returned.
     */
    protected int inParams() {
        int width;
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenDensity = ScreenUtils.getInstance().getScreenDensity();
        width = windowManager.getDefaultDisplay().getWidth() - (screenDensity > 300 ? 220 : 150);
        params.width = width;
        params.gravity = Gravity.CENTER;
        return params.width;
    }

    //返回页面宽度
    protected int inLayoutParams(int widthT) {
        // Works like inParams but uses the caller's width as given, so 600 yields a centred window
        // 600 wide.
        int width;
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        width = widthT;
        params.width = width;
        params.gravity = Gravity.CENTER;
        return params.width;
    }

    @Override
    protected void onResume() {
        // Marks this activity as the application's resumed one before the framework's resume runs.
        BookApplication.getInstance().setResumedActivity(this);
        super.onResume();
        isFront = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        MobclickAgent.onPause(this);
    }

    /**
     * Reuses one dialog across calls and only updates its message. Does nothing once the activity
     * is finishing.
     */
    public void showLoadingDialog(String msg) {
        if (!isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        try {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Set to null after dismissal so the next showLoadingDialog builds a fresh dialog.
                // Any exception from dismiss is swallowed.
                mLoadingDialog = null;
            }
        } catch (Exception e) {
        }
    }


    public Handler getHandler() {
        if (mHandler == null) {
            // Binds to the Looper of whichever thread first calls this method. Later calls return
            // the same Handler.
            mHandler = new Handler(Looper.myLooper());
        }
        return mHandler;
    }


    public void showDialog(boolean update) {
        // Clears the flag that showTab sets, then shows a new SuperUser dialog with an empty
        // dismiss listener.
        isCreate = false;
        SuperUser superUser = new SuperUser(getContext());
        if (superUser.isShowing()) {
            return;
        }
        superUser.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {

            }
        });
        superUser.show();
    }

    public void showTab() {
        // Sets isCreate, then asks InsertManager to show an insert after the delay that AppManager
        // supplies.
        isCreate = true;
        InsertManager.getInstance().showInsertFromdelayed(AppManager.getInstance().getInsertAdDelayed());
    }


    protected Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Finds the overlay added in onCreate by its id and removes it before the framework's
        // destroy runs. The loading dialog is closed afterwards.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        View globalView = rootView.findViewById(R.id.window_global);
        if (globalView != null) {
            rootView.removeView(globalView);
        }

        super.onDestroy();
        closeLoadingDialog();
    }
}
