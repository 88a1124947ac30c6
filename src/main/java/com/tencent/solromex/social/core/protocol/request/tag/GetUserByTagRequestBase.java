/*
 * Packs a query for users carrying one tag, together with a filter and a client score, into a
 * protobuf message sent as command 121, and parses the reply. All three values are fixed at
 * construction, and convert turns the raw reply into response.
 */
package com.tencent.solromex.social.core.protocol.request.tag;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetUserByTagRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 121;

        private final Profile.GetUserByTagReq request;

        public RequestInfo(int tagId, int filter, long clientScore) {

            Profile.GetUserByTagReq.Builder request = Profile.GetUserByTagReq.newBuilder();
            request.setTagId(tagId);
            request.setFilter(filter);
            // clientScore is copied as given; nothing here derives or bounds it.
            request.setClientScore(clientScore);
            this.request = request.build();
        }

        @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.GetUserByTagRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetUserByTagRsp.parseFrom(mData);
            } catch (IOException e) {
                // A bad reply yields an empty message instead of a null response.
                response = Profile.GetUserByTagRsp.newBuilder().build();
            }
        }
    }

}
