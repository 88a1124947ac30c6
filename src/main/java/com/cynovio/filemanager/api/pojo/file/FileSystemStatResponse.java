package com.cynovio.filemanager.api.pojo.file;

/**
 * Stat of a file: size in bytes, times in seconds.
 */
public class FileSystemStatResponse {
    public String mode;
    public long size;
    public long lastAccessedTime;
    public long lastModifiedTime;
    public boolean isDirectory;
    public boolean isFile;
}
