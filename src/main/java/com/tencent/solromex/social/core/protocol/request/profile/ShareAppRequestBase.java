/*
 * Wire messages for the share-app command. RequestInfo serializes an empty Profile.ShareAppReq
 * under command number 117, and ResponseInfo decodes the reply bytes into Profile.ShareAppRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ShareAppRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.ShareAppRsp response;

        @Override
        public void convert() {
            try {
                // A parse failure throws an IOException subclass, so the catch below puts in a
                // default message and response is never null once convert returns.
                response = Profile.ShareAppRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.ShareAppRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 117;

        private final Profile.ShareAppReq request;

        public RequestInfo() {
            Profile.ShareAppReq.Builder builder = Profile.ShareAppReq.newBuilder();
            // No fields are set, so toByteArray yields an empty byte array.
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
