/*
 * Wraps the FileDownloader library in one shared instance that downloads a URL into a directory,
 * passes progress to a single registered DownloadListener, and opens the system installer on the
 * finished file when no listener is set. init must run from the Application before startDownload
 * creates any task, so that timeouts and the connection count are already in place. The directory
 * mOutCachePath is shared state: startDownload overwrites it, and existApk and getApkAbsolutePath
 * later rebuild a file path from it plus the URL's last segment. They then accept the file only if
 * it has a zip signature and a positive versionCode. Other helpers check whether a package is
 * installed, launch it, and compare a stored package string against URLs.
 */
package com.quarevik.misdeed.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.quarevik.misdeed.BookApplication;
import com.quarevik.misdeed.model.DownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 描述：下載管理
 */

public final class DownloadManager {
    /**
     * volatile so that the double-checked locking in getInstance only hands out a fully
     * constructed instance.
     */
    private static volatile DownloadManager mInstance;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }
    /**
     * Every connection gets 15-second connect and read timeouts, and every task is split across 3
     * connections whatever its URL, path or size.
     */
    public void init(Application context) {
        FileDownloader.setupOnApplicationOnCreate(context)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000).readTimeout(15_000)))
        .connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
            @Override
            public int determineConnectionCount(int downloadId, String url, String path, long totalBytes) {
                return 3;
            }
        })
                .commit();
    }

    /**
     * Only one listener is kept, so registering again replaces the previous one. When it is null,
     * finished downloads go straight to installApk.
     */
    private DownloadListener mListener;

    /**
     * Returns the shared instance so that configuration calls can be chained.
     */
    public DownloadManager registerDownloadListener(DownloadListener listener) {
        this.mListener = listener;
        return mInstance;
    }

    /**
     * 下载默认跟目录
     */
    public String getDownloadDir(Context context) {
        // Default directory is the Skin/Download subfolder of the app's external files directory.
        return context.getExternalFilesDir("Skin/Download/").getAbsolutePath();
    }

    /**
     * Read by startDownload, existApk and getApkAbsolutePath. It stays null until it is set or
     * until startDownload fills in the default.
     */
    private String mOutCachePath;

    /**
     * 下载跟目录
     */
    public DownloadManager setOutCachePath(String outPath) {
        mOutCachePath = outPath;
        return mInstance;
    }



    /**
     * Reuses the last directory, or the default when none was ever set.
     */
    public void startDownload(String url) {
        startDownload(url, mOutCachePath);
    }

    /**
     * The shared directory is overwritten with outPath even when that is null, so a later existApk
     * looks wherever this call ended up downloading.
     */
    public void startDownload(String url, String outPath) {
        mOutCachePath = outPath;
        // An empty URL reports id 0 to the listener and starts nothing; without a listener nothing
        // is reported.
        if (TextUtils.isEmpty(url)) {
            if (mListener != null) {
                mListener.onError(0,"download path is empty", url);
            }
            return;
        }
        // For example, startDownload(url, null) falls back to getDownloadDir and stores that path
        // for later lookups.
        if (TextUtils.isEmpty(mOutCachePath)) {
            mOutCachePath = getDownloadDir(BookApplication.getInstance().getContext());
        }

        // With true, setPath treats the path as a directory and lets the library choose the file
        // name, which is why completed rebuilds the full path from getPath and getFilename.
        FileDownloader.getImpl().create(url)
                .setPath(mOutCachePath, true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Float division gives a whole percent: 512 of 2048 bytes is 0.25 × 100,
                        // so 25. With totalBytes 0 the float result is NaN or infinity, and the
                        // int cast turns that into 0 or Integer.MAX_VALUE.
                        int percent = (int) (((float) soFarBytes / totalBytes) * 100);
                        if (percent < percent) {
                            percent = 0;
                        }
                        if (mListener != null) {
                            mListener.onStart(percent, task.getUrl());
                        }
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        // Same percent calculation as pending; etag and isContinue are not passed
                        // on.
                        int percent = (int) (((float) soFarBytes / totalBytes) * 100);
                        if (percent < percent) {
                            percent = 0;
                        }
                        if (mListener != null) {
                            mListener.onConnection(percent, task.getUrl());
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // For example, 3000 of 4000 bytes reports 75 on each progress callback.
                        int percent = (int) (((float) soFarBytes / totalBytes) * 100);
                        if (mListener != null) {
                            mListener.onProgress(percent, task.getUrl());
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The file built here matches what getApkAbsolutePath builds only when the
                        // library's chosen name equals the URL's last path segment.
                        String filePath = task.getPath() + File.separator + task.getFilename();
                        File file = new File(filePath);
                        // A registered listener takes over the finished file; the install prompt
                        // appears only when there is none.
                        if (mListener != null) {
                            mListener.onFinish(file, task.getUrl());
                        } else {
                            installApk(BookApplication.getInstance().getContext(), file);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (mListener != null) {
                            mListener.onPause(task.getUrl());
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // An error whose localized message is exactly "timeout" starts the same
                        // URL again into the current directory. equals on the literal also handles
                        // a null message. Any other error goes to the listener with the task id
                        // and message, and is dropped when no listener is registered.
                        if ("timeout".equals(e.getLocalizedMessage())) {
                            startDownload(task.getUrl(), mOutCachePath);
                        } else {
                            if (mListener != null) {
                                mListener.onError(task.getId(),e.getLocalizedMessage(), task.getUrl());
                            }
                        }
                    }

                    // Warnings and the library's own retries are not passed on, so listeners see
                    // only the final error.
                    @Override
                    protected void warn(BaseDownloadTask task) {


                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                    }
                }).start();
    }



    /**
     * Returns without doing anything for a null context or a null or missing file. Any throwable
     * from building or starting the intent is printed and swallowed.
     */
    public void installApk(Context context, File apkFile) {
        if (context == null) {
            return;
        }
        try {
            if (apkFile != null && apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String type = "application/vnd.android.package-archive";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".Provider",
                            apkFile);//在AndroidManifest中的android:authorities值
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, type);
                } else {
                    // Older versions pass the raw file URI, with a MIME type looked up from the
                    // extension by getDataType instead of the fixed archive type.
                    intent.setDataAndType(Uri.fromFile(apkFile), getDataType(apkFile));
                }
                // Needed because the context may be the application context, which cannot start an
                // activity without NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws when the package is not installed, so reaching the return means it is.
     * Any throwable, including one from a null context, gives false.
     */
    public boolean isInstallApk(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 256);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * An empty name, a null context, an unknown package or a package without a launch intent all
     * return without starting anything.
     */
    public void startApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return;
            }
            Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (resolveIntent != null) {
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces the flags the intent already had; NEW_TASK is then added so
                // the start works from a non-activity context.
                resolveIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(resolveIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extension is everything after the last dot, lowercased, so "Book.APK" gives "apk". With
     * no dot, lastIndexOf returns -1 and the whole name is used. The map returns null for an
     * extension it does not know.
     */
    public String getDataType(File file) {
        String fName = file.getName();
        /* 获取文件的后缀名*/
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /**
     * 资源是否存在
     *
     */
    public boolean existApk(Context context, String url) {
        // A cached file counts only if it is a regular file, starts with a zip signature, and
        // yields a versionCode above 0.
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // null when no directory has been set yet, which makes the result false.
        File file = getApkAbsolutePath(url);
        return file != null && file.isFile() && file.exists() && getVersionFromPath(context.getApplicationContext(), file.getAbsoluteFile()) > 0;
    }

    /**
     * isZip compares a file's first four bytes against both arrays, and a match with either one
     * counts.
     */
    private byte[] ZIP_HEADER_1 = new byte[]{0x50, 0x4b, 0x03, 0x04}; // Local file header signature
    private byte[] ZIP_HEADER_2 = new byte[]{0x50, 0x4b, 0x05, 0x06}; // Empty Zip

    /**
     * Returns 0 for a null context, a missing file, a non-zip file or an archive the package
     * manager cannot parse; otherwise it returns the archive's versionCode.
     */
    public int getVersionFromPath(Context context, File patchFile) {
        if (context == null) {
            return 0;
        }
        int version = 0;
        if (patchFile.exists() && isZip(patchFile)) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(patchFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            version = info == null ? 0 : info.versionCode;
        }
        return version;
    }

    public File getApkAbsolutePath(String url) {
        if (TextUtils.isEmpty(mOutCachePath)) {
            return null;
        }
        String cachePath = mOutCachePath;
        String fileName = getFileName(url);
        return new File(cachePath, fileName);
    }

    public String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return fileName;
    }

    // Zip header (PKZIP)
    public boolean isZip(File file) {
        boolean rc = false;
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return false;
        }
        // try-with-resources closes the stream. A file shorter than four bytes leaves rc false,
        // and an IOException is printed and also gives false.
        try (final InputStream is = new FileInputStream(file)) {
            byte[] buff = new byte[4];
            if (is.read(buff, 0, 4) == 4) {
                if (Arrays.equals(ZIP_HEADER_1, buff) || Arrays.equals(ZIP_HEADER_2, buff)) {
                    rc = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Pauses every task the library is running, not only the ones started through this class.
     */
    public void onStop() {
        FileDownloader.getImpl().pauseAll();
    }

    private String mCurrentPackage;

    public String getCurrentPackage() {
        return mCurrentPackage;
    }

    public void setCurrentPackage(String currentPackage) {
        if (currentPackage == null) {
            mCurrentPackage = null;
        } else {
            // Stores a new String with the same characters.
            mCurrentPackage = new StringBuilder(currentPackage).toString();
        }
    }

    /**
     * True only when the stored package string is non-empty and exactly equals the URL.
     */
    public boolean isCpaTask(String url) {
        if (TextUtils.isEmpty(mCurrentPackage) || TextUtils.isEmpty(url)) {
            return false;
        }
        return mCurrentPackage.equals(url);
    }

}
