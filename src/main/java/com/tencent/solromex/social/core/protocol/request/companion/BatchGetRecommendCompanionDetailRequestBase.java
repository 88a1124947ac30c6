/*
 * Encodes a batch lookup of recommended companion details by user id as a
 * BatchGetRecommendCompanionDetailReq under command 407, and parses the reply into a
 * BatchGetRecommendCompanionDetailRsp. RequestInfo serializes through getRequestData, while
 * ResponseInfo fills response when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class BatchGetRecommendCompanionDetailRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 407;

        private final Recommend.BatchGetRecommendCompanionDetailReq request;

        public RequestInfo(Iterable<? extends Long> uid_list) {
            Recommend.BatchGetRecommendCompanionDetailReq.Builder builder = Recommend.BatchGetRecommendCompanionDetailReq.newBuilder();
            // A null list sends the request with no ids, and so does an empty one. Duplicates are
            // kept, since addAll appends every element to the repeated field.
            if (uid_list != null)
                builder.addAllUidList(uid_list);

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
        public Recommend.BatchGetRecommendCompanionDetailRsp response;

        @Override
        public void convert() {
            try {
                this.response = Recommend.BatchGetRecommendCompanionDetailRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed bytes give an empty default response.
                this.response = Recommend.BatchGetRecommendCompanionDetailRsp.newBuilder().build();
            }
        }
    }

}
