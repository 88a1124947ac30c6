/*
 * Exposes a socket response body as raw bytes: convert does nothing, so getResponseData returns
 * the mData payload as received.
 */
package com.tencent.solromex.social.core.network.socket.model;

/**
 * byte[]数组封装的插件型的Socket请求结果包
 * 主要用来携带一些自己使用pb或者其他形式序列化的数据包，协议层只透传数据
 */
public class BaseBytesPluginResponseInfo extends BaseResponseInfo {

    /**
     * 数据以原始字节透传，无需解析
     */
    @Override
    public void convert() {

    }

    /**
     * 获取插件的原始序列化数据
     */
    public byte[] getResponseData() {
        return mData;
    }
}
