package com.cynovio.filemanager.api.pojo.file;

/**
 * Progress of a download, sent to the game as onDownLoadFileProgress.
 */
public class DownloadFileProgressResult {
    public String url;
    public int total;
    public int loaded;
    public int taskId;
}
