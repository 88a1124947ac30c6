/*
 * Encodes a like of one recommended companion as a LikeRecommendCompanionReq under command 408,
 * and parses the reply into a LikeRecommendCompanionRsp. DislikeCompanionRequestBase has the same
 * shape, with 409 and the unlike messages.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class LikeCompanionRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 408;

        private final Recommend.LikeRecommendCompanionReq request;

        public RequestInfo(long to_uid) {
            Recommend.LikeRecommendCompanionReq.Builder builder = Recommend.LikeRecommendCompanionReq.newBuilder();
            // to_uid is written to the companion uid field unconditionally, so zero is sent as
            // given.
            builder.setCompanionUid(to_uid);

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
        public Recommend.LikeRecommendCompanionRsp response;

        @Override
        public void convert() {
            try {
                this.response = Recommend.LikeRecommendCompanionRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure leaves an empty default response rather than an unset field.
                this.response = Recommend.LikeRecommendCompanionRsp.newBuilder().build();
            }
        }
    }

}
