/*
 * Gives every FileDownloadCallback method an empty body, so a listener subclass overrides only the
 * events it cares about.
 */
package com.tencent.solromex.social.core.download;

/**
 * Unhandled events, including errors, are silently ignored unless a subclass overrides them.
 */
public class BaseFileDownloadCallback implements FileDownloadCallback
{
    @Override
    public void onInitStatus(String url, String fileName, String savePath)
    {
    }

    @Override
    public void onStartDownload(String url, String fileName, String savePath)
    {
    }

    @Override
    public void onWait(String url, String fileName, String savePath)
    {
    }

    @Override
    public void onSuccess(String url, String fileName, String savePath)
    {
    }

    @Override
    public void onProgress(String url, String fileName, String savePath, float progress, int curBytes, int totalBytes)
    {
    }

    @Override
    public void onError(String url, String fileName, String savePath, int errorno, String errorMsg)
    {
    }

    @Override
    public void onPause(String url, String fileName, String savePath, float progress, int curBytes, int totalBytes)
    {
    }
}
