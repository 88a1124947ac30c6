/*
 * Pairs the outgoing member-list request for one circle with the parser for its reply. RequestInfo
 * builds an immutable GetCircleMemberListReq once in its constructor, then serializes it on demand
 * together with a fixed command number. ResponseInfo turns the reply bytes into a
 * GetCircleMemberListRsp when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

/**
 * 群圈外请求基类
 * 查看群成员列表
 */

public class GetCircleMemberListRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1829;//0x0725

        /**
         * Built once in the constructor and final, so every getRequestData call serializes the
         * same message.
         */
        private final Article.GetCircleMemberListReq request;

        public RequestInfo(int circle_id, ByteString client_key) {
            Article.GetCircleMemberListReq.Builder builder = Article.GetCircleMemberListReq.newBuilder();
            builder.setCircleId(circle_id);
            // client_key is optional: a null key leaves the field unset, since generated protobuf
            // setters throw on null.
            if (client_key != null) {
                builder.setClientKey(client_key);
            }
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
        public Article.GetCircleMemberListRsp response;

        @Override
        public void convert() {
            try {
                response = Article.GetCircleMemberListRsp.parseFrom(mData);
            } catch (IOException e) {
                // A malformed payload yields an empty default message instead of leaving response
                // null, so readers should allow for all-default fields meaning the parse failed.
                response = Article.GetCircleMemberListRsp.newBuilder().build();
            }
        }
    }


}
