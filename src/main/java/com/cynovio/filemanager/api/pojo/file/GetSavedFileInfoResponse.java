package com.cynovio.filemanager.api.pojo.file;

/**
 * Size in bytes and creation time in seconds of a saved file.
 */
public class GetSavedFileInfoResponse {
    public long size;
    public int createTime;
    public boolean isDirectory;
    public boolean isFile;
}
