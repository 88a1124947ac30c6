package com.cynovio.filemanager.api.pojo.file;

/**
 * Keys of the game's key-value storage and its used and allowed size in KB.
 */
public class GetStorageInfoResponse {
    public String[] keys;
    public int currentSize;
    public int limitSize;
}
