package com.cynovio.filemanager.api.pojo.file;

/**
 * One file of a listing; filePath is relative to the game's cache root, createTime in seconds.
 */
public class FileWebProto {
    public String filePath;
    public long size;
    public int createTime;
    public boolean isDirectory;
    public boolean isFile;
}
