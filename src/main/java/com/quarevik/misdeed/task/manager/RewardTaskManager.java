package com.quarevik.misdeed.task.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.mob.AdConstance;
import com.quarevik.misdeed.task.TaskBaseActivity;
import com.quarevik.misdeed.task.data.RewardTask;
import com.quarevik.misdeed.utils.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the pending reward task and the progress of its steps: the ad was clicked (finish), an
 * app was downloaded, installed and opened. A pending task replaces the reward video everywhere.
 */
public class RewardTaskManager {

    /**
     * Download folders of the GDT and Kuaishou ads, relative to external storage (inf).
     */
    public static String GDT_DOWNFILE_PATH1 = DataUtils.getInstance().getStrings().getPath_qq1();
    public static String KS_DOWNFILE_PATH1 = DataUtils.getInstance().getStrings().getPath_ks1();

    private volatile static RewardTaskManager mInstance;

    private RewardTask mRewardTask;
    private boolean isFinish;
    private boolean isDownloadApp;
    /**
     * -1 clicked, 1 downloading, 2 downloaded, 3 installed, 4 installed without a known app.
     */
    private int mTTStepStatus;
    private String mAddInstallAppName;
    private List<String> mFilePaths = new ArrayList<>();
    /**
     * The files in each download folder when the ad was clicked.
     */
    private List<File> mGDTDownFiles;
    private List<File> mKsDownFiles;

    public static RewardTaskManager getInstance() {
        if (mInstance == null) {
            synchronized (RewardTaskManager.class) {
                if (mInstance == null) {
                    mInstance = new RewardTaskManager();
                }
            }
        }
        return mInstance;
    }

    public boolean hasRewardTask() {
        return mRewardTask != null;
    }

    /**
     * Opens the task window for a fresh run of the task.
     */
    public void tryShowTask() {
        resetStatus();
        Context context = BookApplication.getInstance().getContext();
        Intent intent = new Intent(context, TaskBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public RewardTask getRewardTask() {
        return mRewardTask;
    }

    public void setRewardTask(RewardTask rewardTask) {
        mRewardTask = rewardTask;
    }

    /**
     * Visibility of the task window's close button.
     */
    public int getTaskClose() {
        return View.VISIBLE;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isDownloadApp() {
        return isDownloadApp;
    }

    public void setDownloadApp(boolean downloadApp) {
        isDownloadApp = downloadApp;
    }

    public int getTTStepStatus() {
        return mTTStepStatus;
    }

    public void setTTStepStatus(int status) {
        mTTStepStatus = status;
    }

    /**
     * The package TaskReceiver saw installed last.
     */
    public String getAddInstallAppName() {
        return mAddInstallAppName;
    }

    public void setAddInstallAppName(String packageName) {
        mAddInstallAppName = packageName;
    }

    /**
     * The TT ad's package name; nothing here keeps it.
     */
    public void setTTDownPackegeName(String packageName) {
    }

    /**
     * A file downloaded by the TT ad.
     */
    public void addFilePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            mFilePaths.add(path);
        }
    }

    public void setGDTDownFiles(List<File> files) {
        mGDTDownFiles = files;
    }

    public void setKsDownFiles(List<File> files) {
        mKsDownFiles = files;
    }

    public void resetStatus() {
        isFinish = false;
        isDownloadApp = false;
        mTTStepStatus = 0;
        mAddInstallAppName = null;
        mFilePaths.clear();
        mGDTDownFiles = null;
        mKsDownFiles = null;
    }

    /**
     * Ad source of a TopOn network: 8 GDT, 28 Kuaishou, any other TT.
     */
    public String parseAdSource(int firmId) {
        if (8 == firmId) {
            return AdConstance.AD_SOURCE_TX;
        } else if (28 == firmId) {
            return AdConstance.AD_SOURCE_KS;
        }
        return AdConstance.AD_SOURCE_TT;
    }

    /**
     * The files of a download folder, newest first. source is the ad source the folder belongs to.
     */
    public List<File> listFileSortByModifyTime(String path, String source) {
        List<File> list = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return list;
        }
        File[] files = new File(Environment.getExternalStorageDirectory(), path).listFiles();
        if (files != null) {
            list.addAll(Arrays.asList(files));
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });
        }
        return list;
    }

    /**
     * The newest file that appeared in the GDT ("3") or Kuaishou ("5") download folder since the
     * ad was clicked, or null.
     */
    public File checkDownLoadFiles(String source) {
        List<File> before;
        String path;
        if (AdConstance.AD_SOURCE_TX.equals(source)) {
            before = mGDTDownFiles;
            path = GDT_DOWNFILE_PATH1;
        } else if (AdConstance.AD_SOURCE_KS.equals(source)) {
            before = mKsDownFiles;
            path = KS_DOWNFILE_PATH1;
        } else {
            return null;
        }
        if (before == null) {
            return null;
        }
        for (File file : listFileSortByModifyTime(path, source)) {
            if (!before.contains(file)) {
                return file;
            }
        }
        return null;
    }

    /**
     * The complete apk the ad of this source downloaded, or null.
     */
    public File existApkFile(String source) {
        File file = null;
        if (AdConstance.AD_SOURCE_TT.equals(source)) {
            for (int i = mFilePaths.size() - 1; i >= 0 && file == null; i--) {
                File path = new File(mFilePaths.get(i));
                if (path.exists()) {
                    file = path;
                }
            }
        } else {
            file = checkDownLoadFiles(source);
        }
        if (file != null && getPackageNameByFile(file.getAbsolutePath()) != null) {
            return file;
        }
        return null;
    }

    /**
     * The package name inside an apk file, or null if it is not a complete apk.
     */
    public String getPackageNameByFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        PackageInfo info = BookApplication.getInstance().getContext().getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null ? info.packageName : null;
    }
}
