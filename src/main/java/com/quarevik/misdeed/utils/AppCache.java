/*
 * Keeps a single AppConfig as JSON in the app's external cache directory under
 * json/app_config.json. putAppConfigToDisk turns the config into a string with Gson and hands it
 * to a background CacheThread, which overwrites the file. getAppConfigByDisk reads the same path
 * on the caller's thread and parses it back. Because the write runs on its own thread, a read
 * issued right after a put may still see the previous contents or no file at all.
 */
package com.quarevik.misdeed.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quarevik.misdeed.index.entity.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AppCache {

    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile AppCache mInstance;

    /**
     * Checks once without the lock and again inside it, so two threads racing on first use create
     * only one instance.
     */
    public static AppCache getInstance() {
        if (mInstance == null) {
            synchronized (AppCache.class) {
                if (mInstance == null) {
                    mInstance = new AppCache();
                }
            }
        }
        return mInstance;
    }

    public void putAppConfigToDisk(Context context, AppConfig config) {
        if (context == null || config == null) {
            return;
        }
        // Must match the path read in getAppConfigByDisk.
        String cachePath = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        String cacheDir = context.getExternalCacheDir().getAbsolutePath() + "/json/";
        try {
            File file = new File(cacheDir);
            // The folder is made here because CacheThread only creates the file, not its parent
            // directories.
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Sits in finally so the write is started even if making the folder threw. The JSON is
            // built now on the caller's thread, so later changes to config do not reach the file.
            new CacheThread(cachePath, new Gson().toJson(config)).start();
        }
    }

    /**
     * Returns the parsed config, or a new AppConfig when context is null or the file is missing,
     * empty or fails to parse.
     */
    public AppConfig getAppConfigByDisk(Context context) {
        if(context == null){
            return new AppConfig();
        }
        String cachePath = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        String result = null;
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(cachePath);
            // 从流中读取数据
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
            // Lines are joined without separators, which JSON tolerates because line breaks there
            // are only whitespace.
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            result = sb.toString();
            // An empty file skips Gson and falls through to the default config at the end.
            if (!TextUtils.isEmpty(result)) {
                return new Gson().fromJson(result, new TypeToken<AppConfig>() {
                }.getType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // 记得关闭输入流
            if (null != fis) {
                try {
                    fis.close();
                    isr.close();
                    br.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return new AppConfig();
    }


    /**
     * Writes one JSON string to one file path; each put starts a fresh instance, so writes share
     * no state.
     */
    private class CacheThread extends Thread {

        private String outputFile;
        private String json;

        public CacheThread(String outputFile, String json) {
            this.outputFile = outputFile;
            this.json = json;
        }

        /**
         * Returns at once for empty JSON; otherwise it creates the file if needed and replaces its
         * contents, since the stream is opened with append set to false.
         */
        @Override
        public void run() {
            super.run();
            if (TextUtils.isEmpty(json)) {
                return;
            }
            BufferedWriter bufferedWriter = null;
            try {
                File file = new File(outputFile);
                if (!file.exists()) {
                    file.createNewFile();
                }
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
                bufferedWriter.write(json);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (null != bufferedWriter) {
                    try {
                        bufferedWriter.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
