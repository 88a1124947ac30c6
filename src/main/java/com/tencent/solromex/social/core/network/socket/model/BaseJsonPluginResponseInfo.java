/*
 * Parses a socket response body as UTF-8 JSON: convert decodes mData into a JSONObject, which
 * getResponseData then returns.
 */
package com.tencent.solromex.social.core.network.socket.model;

import com.tencent.solromex.log.Logger;

import org.json.JSONObject;

/**
 * json封装的插件型的Socket请求结果包
 * 主要用来携带一些自己使用json形式序列化的数据包，协议层只透传数据
 */
public class BaseJsonPluginResponseInfo extends BaseResponseInfo {
    /**
     * Null until convert succeeds; transient, so Java serialization leaves it out.
     */
    private transient JSONObject responseData;

    /**
     * 把协议中的数据部分解析成对应的业务协议对象
     */
    @Override
    public void convert() {
        try {
            String jsonResponse = new String(this.mData, "UTF-8");
            // On a decode or parse error the exception is only logged, and responseData keeps its
            // earlier value.
            responseData = new JSONObject(jsonResponse);
        } catch (Exception e) {
            Logger.e("NetCore", "parse BaseJsonPluginResponseInfo failed");
        }
    }

    public JSONObject getResponseData() {
        return responseData;
    }
}
