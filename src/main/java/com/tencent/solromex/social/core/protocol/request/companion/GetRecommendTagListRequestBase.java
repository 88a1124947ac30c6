/*
 * Encodes a request for the recommendation tag list that takes no arguments, as a
 * GetRecommendCompanionTagListReq under command 410, and parses the reply into a
 * GetRecommendCompanionTagListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class GetRecommendTagListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 410;

        private final Recommend.GetRecommendCompanionTagListReq request;

        /**
         * The builder gets no fields, so each instance serializes an empty message with default
         * values.
         */
        public RequestInfo() {
            Recommend.GetRecommendCompanionTagListReq.Builder builder = Recommend.GetRecommendCompanionTagListReq.newBuilder();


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
        public Recommend.GetRecommendCompanionTagListRsp response;

        @Override
        public void convert() {
            try {
                this.response = Recommend.GetRecommendCompanionTagListRsp.parseFrom(mData);
            } catch (IOException e) {
                // When parseFrom throws, response is set to an empty default message rather than
                // left unset.
                this.response = Recommend.GetRecommendCompanionTagListRsp.newBuilder().build();
            }
        }
    }

}
