/*
 * Wraps a JSONObject as a JSON-typed socket request. The constructor encodes it to UTF-8 bytes
 * once, and the getters pass those bytes and the command to the serializer in BaseRequestInfo.
 */
package com.tencent.solromex.social.core.network.socket.model;

import com.tencent.solromex.log.Logger;

import org.json.JSONObject;

/**
 * json封装的插件型的Socket请求包
 * 主要用来携带一些自己使用json形式序列化的数据包，协议层只透传数据
 */
public class BaseJsonPluginRequestInfo extends BaseRequestInfo {

    private int command;
    private byte[] requestData = new byte[0];//json结构数据

    public BaseJsonPluginRequestInfo(int command, JSONObject jsonObject) {
        this.command = command;
        // The base constructor called getCommand() before command was assigned, so it stored 0 in
        // mCommand; the real value is copied in here.
        mCommand = command;
        try {
            // A null object keeps the empty array, so the body is zero bytes; if encoding throws,
            // the empty array also stays.
            requestData = jsonObject != null ? jsonObject.toString().getBytes("UTF-8") : requestData;
        } catch (Exception e) {
            Logger.e("BaseJsonPluginRequestInfo", "parse json param failed");
        }
    }

    @Override
    public int getProtoType() {
        return PROTO_TYPE_JSON;
    }

    @Override
    public byte[] getRequestData() {
        return requestData;
    }

    @Override
    public int getCommand() {
        return command;
    }
}
