package com.cynovio.filemanager.api.pojo.file;

/**
 * Where the file was saved, relative to the game's cache root.
 */
public class SaveFileResponse {
    public String savedFilePath;
}
