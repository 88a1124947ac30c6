/*
 * Wraps a command number and a JSON object as a request whose body is the object's UTF-8 text, and
 * marks it as JSON rather than protobuf.
 */
package com.tencent.cymini.social.core.network.socket.model;

import com.tencent.cymini.log.Logger;

import org.json.JSONObject;

public class BaseJsonPluginRequestInfo extends BaseRequestInfo {

    private int command;
    private byte[] requestData = new byte[0];

    public BaseJsonPluginRequestInfo(int command, JSONObject param) {
        this.command = command;
        // Set here as well, because the command field was still 0 when the base constructor read
        // getCommand.
        mCommand = command;
        try {
            // A null param or an encoding failure leaves the empty array in place, so
            // getRequestData never returns null.
            requestData = param != null ? param.toString().getBytes("UTF-8") : requestData;
        } catch (Exception e) {
            Logger.e("BaseJsonPluginRequestInfo", "parse json param failed");
        }
    }

    @Override
    public byte[] getRequestData() {
        return requestData;
    }

    @Override
    public int getCommand() {
        return command;
    }

    @Override
    public int getProtoType() {
        return PROTO_TYPE_JSON;
    }
}
