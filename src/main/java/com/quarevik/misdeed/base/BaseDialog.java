/*
 * Base for dialogs that need a main-thread handler, window sizing helpers, a delayed close button
 * and muted looping video. setContentView creates the handler and then calls onInitView, so
 * helpers that post work, like setClose, expect it to have run. show only proceeds while the
 * owning activity is alive. dismiss releases the video player, dismisses, and then drops any
 * pending handler work.
 */
package com.quarevik.misdeed.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.player.VideoView;
import com.quarevik.misdeed.utils.DataUtils;
import com.torririx.endurance.misdeed.R;

public abstract class BaseDialog extends AppCompatDialog {
    protected Handler mHandler;
    /**
     * Set only when the context is an Activity; with any other context it stays null, show() does
     * nothing and isFinishing() returns true.
     */
    protected Activity mActivity;
    private VideoView mVideoView;

    public BaseDialog(@NonNull Context context) {
        // Defaults to the CenterDialogAnimationStyle theme.
        this(context, R.style.CenterDialogAnimationStyle);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Bound to the main looper so posted work touches views on the UI thread, whichever thread
        // sets the content.
        mHandler = new Handler(Looper.getMainLooper());
        onInitView();
    }

    protected void startKSYVideoPlayer(ViewGroup layout, String data) {
    }

    protected void startKSYVideoPlayer(ViewGroup layout, AssetFileDescriptor data) {
    }

    public abstract void onInitView();

    protected void inLayoutMargin(int gravity) {
        inLayoutMargin(gravity, 0);
    }

    /**
     * Width is the display width minus margin in pixels, e.g. a 1080 px display with margin 120
     * gives 980; height wraps the content and gravity places the dialog.
     */
    protected void inLayoutMargin(int gravity, int margin) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = windowManager.getDefaultDisplay().getWidth() - margin;
        params.gravity = gravity;
    }


    /**
     * Fills the screen over a transparent background, extends into short-edge display cutouts on
     * Android P and later, and lays content under the system bars. The returned params.width is
     * MATCH_PARENT (-1), not a pixel count.
     */
    protected int inFullscreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.gravity = Gravity.CENTER;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return params.width;
    }

    /**
     * time is in seconds: 0 or less shows the close button at once; otherwise the button is hidden
     * and revealed after time*1000 ms, e.g. 2.5 gives 2500 ms.
     */
    protected void setClose(double time) {
        // If the layout has no R.id.dialog_close, findViewById returns null; the outer catch
        // absorbs the exception and nothing changes.
        try {
            if (time <= 0) {
                findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.dialog_close).setVisibility(View.GONE);
                try {
                    // If setContentView has not run, mHandler is null; the inner catch absorbs
                    // that exception and the button stays hidden.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog may have been dismissed in the meantime, so the button is
                            // revealed only while it is still showing.
                            if (isShowing()) {
                                findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
                            }
                        }
                    }, (long) (time * 1000));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a new VideoView that fills videoLayout and starts asynchronous preparation of filePath;
     * a null layout does nothing. mVideoView keeps only the latest player, and dismiss releases
     * that one.
     */
    protected void playerVideo(ViewGroup videoLayout, String filePath) {
        if (videoLayout == null) {
            return;
        }
        mVideoView = new VideoView(videoLayout.getContext());
        mVideoView.setZoomModel(1);
        mVideoView.setLoop(true);//打开循环播放
        mVideoView.setSoundMute(true);//禁音

        videoLayout.addView(mVideoView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mVideoView.setDataSource(filePath);
        mVideoView.prepareAsync();
    }

    /**
     * Same as the path variant, but reads from an asset file descriptor.
     */
    protected void playerVideo(ViewGroup videoLayout, AssetFileDescriptor fileDescriptor) {
        if (videoLayout == null) {
            return;
        }
        mVideoView = new VideoView(videoLayout.getContext());
        mVideoView.setZoomModel(1);
        mVideoView.setLoop(true);//打开循环播放
        mVideoView.setSoundMute(true);//禁音


        videoLayout.addView(mVideoView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mVideoView.setDataSource(fileDescriptor);
        mVideoView.prepareAsync();
    }

    @Override
    public void dismiss() {
        // The player is released and removed from its parent before the window goes away; clearing
        // the handler after dismissing stops a pending setClose reveal from running.
        if (mVideoView != null) {
            mVideoView.release();
            DataUtils.getInstance().removeViewFromParent(mVideoView);
            mVideoView = null;
        }
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void show() {
        // Skips showing when the owner is missing or finishing; any Throwable raised while showing
        // is printed and swallowed.
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                super.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean isFinishing() {
        if (mActivity != null) {
            return mActivity.isFinishing();
        }
        return true;
    }

}
