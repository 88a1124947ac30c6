/*
 * Builds and parses the protobuf messages for socket command 2003. RequestInfo encodes a
 * ChatWithRobotReq from a message type and content once, at construction, and tags itself with the
 * caller's tid. ResponseInfo.convert decodes the reply bytes in mData into a ChatWithRobotRsp.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.HttpProxy;
import solromex.Message;

import java.io.IOException;

public class ChatWithRobotRequest {

    public static class ResponseInfo extends BaseResponseInfo {

        public HttpProxy.ChatWithRobotRsp response;

        @Override
        public void convert() {
            try {
                response = HttpProxy.ChatWithRobotRsp.parseFrom(mData);
            } catch (IOException e) {
                // Decoding errors are only printed and response is not assigned, so it stays null
                // on a fresh instance.
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 2003;

        private byte[] requestBytes;

        public RequestInfo(int msgType, Message.MsgContent msgContent, long tid) {
            HttpProxy.ChatWithRobotReq.Builder builder = HttpProxy.ChatWithRobotReq.newBuilder();
            // forNumber returns null for a type number with no enum value, and the generated
            // setter rejects null with a NullPointerException.
            builder.setMsgType(Message.MsgType.forNumber(msgType));
            builder.setMsgContent(msgContent);
            // The bytes are encoded once here, so getRequestData hands back the same array on each
            // call.
            requestBytes = builder.build().toByteArray();
            setTid(tid);
        }

        @Override
        public byte[] getRequestData() {
            return requestBytes;
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
