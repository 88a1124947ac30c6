package com.cynovio.filemanager.api.pojo.file;

/**
 * A finished download: the task and the file path relative to the game's root.
 */
public class DownloadFileResult {
    public int taskId;
    public String filePath;
}
