/*
 * Encodes a request for one recommendation tag's details as a GetRecommendCompanionTagDetailReq
 * under command 411, and parses the reply into a GetRecommendCompanionTagDetailRsp. RequestInfo
 * fixes the message at construction, so getRequestData returns bytes for the same tag every time.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class GetRecommendTagDetailRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 411;

        private final Recommend.GetRecommendCompanionTagDetailReq request;

        public RequestInfo(int tag_id) {
            Recommend.GetRecommendCompanionTagDetailReq.Builder builder = Recommend.GetRecommendCompanionTagDetailReq.newBuilder();
            // tag_id is always set, including zero or negative values, and no range check is made
            // here.
            builder.setTagId(tag_id);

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
        public Recommend.GetRecommendCompanionTagDetailRsp response;

        @Override
        public void convert() {
            try {
                this.response = Recommend.GetRecommendCompanionTagDetailRsp.parseFrom(mData);
            } catch (IOException e) {
                // Parse failures fall back to an empty default message.
                this.response = Recommend.GetRecommendCompanionTagDetailRsp.newBuilder().build();
            }
        }
    }

}
