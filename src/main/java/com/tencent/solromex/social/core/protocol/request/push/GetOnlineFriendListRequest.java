/*
 * Pairs a request asking for the online friend list with the holder for its reply. RequestInfo
 * builds a message with no fields and reports command 3. ResponseInfo decodes the reply bytes held
 * in mData into response when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.push;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Push;

import java.io.IOException;

public class GetOnlineFriendListRequest {
    public static class ResponseInfo extends BaseResponseInfo {

        public Push.GetOnlineFriendListRsp response;

        @Override
        public void convert() {
            try {
                // If decoding fails, the stack trace is printed and response is not assigned. On a
                // fresh instance it stays null, so readers must check for that.
                this.response = Push.GetOnlineFriendListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 3;
        private final Push.GetOnlineFriendListReq request;

        public RequestInfo() {
            Push.GetOnlineFriendListReq.Builder builder = Push.GetOnlineFriendListReq.newBuilder();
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
}
