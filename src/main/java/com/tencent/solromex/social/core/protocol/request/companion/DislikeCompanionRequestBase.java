/*
 * Encodes a dislike of one recommended companion as an UnlikeRecommendCompanionReq under command
 * 409, and parses the reply into an UnlikeRecommendCompanionRsp. It has the same shape as
 * LikeCompanionRequestBase, differing only in message types and command number.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class DislikeCompanionRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 409;

        private final Recommend.UnlikeRecommendCompanionReq request;

        public RequestInfo(long to_uid) {
            Recommend.UnlikeRecommendCompanionReq.Builder builder = Recommend.UnlikeRecommendCompanionReq.newBuilder();
            // to_uid goes into the companion uid field. It is a primitive, so zero is set rather
            // than skipped.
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
        public Recommend.UnlikeRecommendCompanionRsp response;

        @Override
        public void convert() {
            try {
                this.response = Recommend.UnlikeRecommendCompanionRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unparseable bytes yield an empty default message.
                this.response = Recommend.UnlikeRecommendCompanionRsp.newBuilder().build();
            }
        }
    }

}
