/*
 * Callback contract for one download, reporting connection, start, progress, error, the finished
 * file and pause.
 */
package com.quarevik.misdeed.model;

import java.io.File;

public interface DownloadListener {

    void onConnection(int id, String msg);

    void onStart(int id, String msg);

    void onProgress(int progress, String msg);

    void onError(int statusCode, String msg, String extra);

    void onFinish(File file, String msg);

    void onPause(String msg);
}
