/*
 * Each event names its download by url, file name and save path. Progress and pause also pass a
 * progress value and byte counts, and errors pass a code and message.
 */
package com.tencent.solromex.social.core.download;

/**
 * 文件夹下载状态的回调
 */
public interface FileDownloadCallback {
    void onInitStatus(String url, String fileName, String savePath);

    void onWait(String url, String fileName, String savePath);

    void onStartDownload(String url, String fileName, String savePath);

    void onProgress(String url, String fileName, String savePath, float progress, int curBytes, int totalBytes);

    void onPause(String url, String fileName, String savePath, float progress, int curBytes, int totalBytes);

    void onSuccess(String url, String fileName, String savePath);

    void onError(String url, String fileName, String savePath, int errorno, String errorMsg);
}
