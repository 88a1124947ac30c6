/*
 * Carries the heartbeat exchange as command 1. RequestInfo serialises a HeartBeatReq holding only
 * the given type, and ResponseInfo decodes the reply bytes into a HeartBeatRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.core;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Push;

import java.io.IOException;

public class HeartBeatRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1;
        private final Push.HeartBeatReq request;

        public RequestInfo(int type) {
            Push.HeartBeatReq.Builder builder = Push.HeartBeatReq.newBuilder();
            builder.setType(type);
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public ResponseInfo() {
        }

        public Push.HeartBeatRsp response;

        @Override
        public void convert() {
            try {
                response = Push.HeartBeatRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unlike most responses here, a parse failure only prints the stack trace.
                // response stays null, or keeps its earlier value, so readers must check it.
                e.printStackTrace();
            }
        }
    }

}
