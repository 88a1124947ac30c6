/*
 * Encodes a request for the recommended companion list that takes no arguments, under command 406,
 * and parses the reply into a GetRecommendCompanionListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class GetRecommendCompanionListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 406;

        private final Recommend.GetRecommendCompanionListReq request;

        /**
         * No fields are set, so the request carries only the message defaults and every instance
         * serializes to the same bytes.
         */
        public RequestInfo() {
            Recommend.GetRecommendCompanionListReq.Builder builder = Recommend.GetRecommendCompanionListReq.newBuilder();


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
        public Recommend.GetRecommendCompanionListRsp response;

        @Override
        public void convert() {
            try {
                this.response = Recommend.GetRecommendCompanionListRsp.parseFrom(mData);
            } catch (IOException e) {
                // If parsing throws, response becomes an empty default message. Callers cannot
                // tell it apart from a reply whose fields are all unset.
                this.response = Recommend.GetRecommendCompanionListRsp.newBuilder().build();
            }
        }
    }

}
