package com.cynovio.filemanager.api.pojo.storage;

/**
 * The value stored under the asked key (null when absent).
 */
public class GetStorageResponse {
    public String value;
}
