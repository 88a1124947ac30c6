package com.cynovio.filemanager.api.pojo.file;

/**
 * Address and token of the local file server the game loads its files from.
 */
public class GetDeviceHostResponse {
    public String host;
    public int port;
    public String token;
}
