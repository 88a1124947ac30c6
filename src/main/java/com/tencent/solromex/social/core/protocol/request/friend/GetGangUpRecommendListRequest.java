/*
 * Requests a recommendation list by sending an empty Recommend.GetGangUpRecommendListReq under
 * CMD_ID. convert() decodes the reply in mData into a Recommend.GetGangUpRecommendListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class GetGangUpRecommendListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x192;

        private final Recommend.GetGangUpRecommendListReq request;

        public RequestInfo() {

            // generate req
            Recommend.GetGangUpRecommendListReq.Builder builder = Recommend.GetGangUpRecommendListReq.newBuilder();
            // No fields are set, so the serialized payload is empty and only the command
            // identifies the request.
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            // The message is immutable, so repeated calls produce equal bytes.
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }


    public static class ResponseInfo extends BaseResponseInfo {

        public Recommend.GetGangUpRecommendListRsp response;

        @Override
        public void convert() {
            try {
                response = Recommend.GetGangUpRecommendListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
