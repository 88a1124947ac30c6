/*
 * Defines the online-count query, command 116, as a RequestInfo and ResponseInfo pair. The request
 * carries no fields, so its payload is an empty GetOnlineNumReq. The response parses mData into
 * GetOnlineNumRsp when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetOnlineNumRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 116;
        private final Profile.GetOnlineNumReq request;

        public RequestInfo() {
            Profile.GetOnlineNumReq.Builder builder = Profile.GetOnlineNumReq.newBuilder();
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

        public Profile.GetOnlineNumRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetOnlineNumRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the stack trace is printed and response keeps its previous
                // value, which is null if convert had not set it before.
                e.printStackTrace();
            }
        }
    }

}
