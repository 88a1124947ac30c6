/*
 * Defines the web game records query, command 141. RequestInfo copies uid, clientVersion and
 * clientSeasonId into a GetWebGameRecordsReq once, at construction, and serializes it each time
 * getRequestData is called. ResponseInfo turns mData into GetWebGameRecordsRsp in convert.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetWebGameRecordsRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 141;
        private final Profile.GetWebGameRecordsReq request;

        public RequestInfo(long uid, long clientVersion, int clientSeasonId) {
            Profile.GetWebGameRecordsReq.Builder builder = Profile.GetWebGameRecordsReq.newBuilder();
            builder.setUid(uid);
            // All three fields are set unconditionally, so zero values are sent as given.
            builder.setClientVersion(clientVersion);
            builder.setClientSeasonId(clientSeasonId);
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

        public Profile.GetWebGameRecordsRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetWebGameRecordsRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse error, response falls back to an empty default message, never null.
                response = Profile.GetWebGameRecordsRsp.newBuilder().build();
            }
        }
    }

}
