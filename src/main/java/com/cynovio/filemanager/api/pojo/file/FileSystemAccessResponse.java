package com.cynovio.filemanager.api.pojo.file;

/**
 * Whether the asked path exists.
 */
public class FileSystemAccessResponse {
    public boolean fileExists;
}
