/*
 * Defines the wire pair for command 1835. RequestInfo encodes an Article.BatchGetCircleInfoReq
 * listing circle ids, and ResponseInfo decodes an Article.BatchGetCircleInfoRsp from mData,
 * falling back to an empty message if parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

/** 
 * 获取圈子详情
 */
public class BatchGetCircleInfoRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1835;

        private final Article.BatchGetCircleInfoReq request;

        public RequestInfo( Iterable<? extends Integer> circleIdList) {

            Article.BatchGetCircleInfoReq.Builder builder = Article.BatchGetCircleInfoReq.newBuilder();
            // A null iterable is skipped and leaves the id list empty. Otherwise ids are appended
            // in iteration order, so [3, 7] sends 3 then 7. A null element inside the iterable
            // makes protobuf throw.
            if(circleIdList != null)builder.addAllCircleIdList(circleIdList);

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
        public Article.BatchGetCircleInfoRsp response;

        @Override
        public void convert() {
            try {
                response = Article.BatchGetCircleInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Article.BatchGetCircleInfoRsp.newBuilder().build();
            }
        }
    }
}
