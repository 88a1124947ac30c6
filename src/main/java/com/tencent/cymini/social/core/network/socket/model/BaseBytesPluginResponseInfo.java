/*
 * Exposes the raw response body bytes as they are; convert parses nothing.
 */
package com.tencent.cymini.social.core.network.socket.model;

public class BaseBytesPluginResponseInfo extends BaseResponseInfo {

    @Override
    public void convert() {
    }

    public byte[] getResponseData() {
        return mData;
    }
}
