/*
 * Defines the command that deletes a news document, with its reply. RequestInfo copies the
 * document id, content type, reason and action into a GMDeleteNewsReq when it is constructed, and
 * serializes it on each call to getRequestData. ResponseInfo.convert parses mData into a
 * GMDeleteNewsRsp and substitutes an empty reply when the bytes cannot be parsed.
 */
package com.tencent.solromex.social.core.protocol.request.news;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.News;

import java.io.IOException;

/**
 * 删除文章
 */
public class GMDeleteNewsRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 0x7d1;
        private final News.GMDeleteNewsReq request;

        public RequestInfo(String docid, int content_type, String reason, int action) {
            News.GMDeleteNewsReq.Builder builder = News.GMDeleteNewsReq.newBuilder();
            // Null strings leave their fields unset, so docid and reason may be omitted without
            // making the builder throw.
            if (docid != null) {
                builder.setDocid(docid);
            }
            builder.setContentType(content_type);
            if (reason != null) {
                builder.setReason(reason);
            }
            // content_type and action are numeric and always sent; their meaning is left to the
            // server.
            builder.setAction(action);
            this.request = builder.build();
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
        // 需要将二进制pb反序列化成对象
        public News.GMDeleteNewsRsp response;

        @Override
        public void convert() {
            try {
                this.response = News.GMDeleteNewsRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure leaves an empty default reply in place of null.
                News.GMDeleteNewsRsp.Builder builder = News.GMDeleteNewsRsp.newBuilder();
                this.response = builder.build();
            }
        }
    }
}
