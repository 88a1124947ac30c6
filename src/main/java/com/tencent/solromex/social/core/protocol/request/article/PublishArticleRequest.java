/*
 * Holds the publish-article request and its reply for command 1801. RequestInfo copies eleven
 * arguments into a PublishArticleReq and serializes it once into requestBytes. It also records
 * clientTid through setTid. ResponseInfo decodes the reply into PublishArticleRsp.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

public class PublishArticleRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Article.PublishArticleRsp response;
        @Override
        public void convert() {
            try {
                response = Article.PublishArticleRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the stack trace is printed, and response keeps its previous
                // value rather than being replaced by an empty message.
                e.printStackTrace();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 1801;
        private byte[] requestBytes;

        public RequestInfo(int type,String text, Article.ArticleContent content,Common.GeoPosition position,String poiName,long clientTid,
                           int maxPushRange,int tagId,int circleId,int openType,int lineType) {
            Article.PublishArticleReq.Builder builder = Article.PublishArticleReq.newBuilder();
            builder.setType(type);
            // text and poiName are set without a null check. Protobuf builders reject null strings
            // with a NullPointerException, so both arguments must be non-null.
            builder.setText(text);
            if(content!=null){
                builder.setContent(content);
            }
            if(position!=null){
                builder.setPosition(position);
            }
            builder.setPoiName(poiName);
            builder.setClientTid(clientTid);
            builder.setMaxPushRange(maxPushRange);
            builder.setTagId(tagId);
            builder.setCircleId(circleId);


            builder.setOpenType(openType);
            // lineType is written to the message's path field.
            builder.setPath(lineType);
            requestBytes = builder.build().toByteArray();

            // clientTid serves both as a message field and as the value handed to setTid.
            setTid(clientTid);
        }

        @Override
        public byte[] getRequestData() {
            return requestBytes;
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
