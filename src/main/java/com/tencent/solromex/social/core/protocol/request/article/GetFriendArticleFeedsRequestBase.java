/*
 * Pairs a command-1811 request, which packs a req_type and an article_id into a
 * GetFriendArticleFeedsReq protobuf, with a response type that decodes GetFriendArticleFeedsRsp
 * from the received bytes. The request message is built once in the constructor and held in a
 * final field. The response field stays unset until convert() runs on mData.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.ArticleFeeds;

import java.io.IOException;

/**
* 获取好友的动态
*/
public class GetFriendArticleFeedsRequestBase {
public static class RequestInfo extends BaseRequestInfo {
public static final int CMD_ID = 1811;

@Override
public int getCommand() {
return CMD_ID;
}

/**
 * Built once by the constructor; getRequestData re-serializes this same message on every call.
 */
private final ArticleFeeds.GetFriendArticleFeedsReq request;
public RequestInfo(int req_type,long article_id){
ArticleFeeds.GetFriendArticleFeedsReq.Builder builder = ArticleFeeds.GetFriendArticleFeedsReq.newBuilder();
builder.setReqType(req_type);
builder.setArticleId(article_id);
request = builder.build();
}
@Override
public byte[] getRequestData() {
return request.toByteArray();
}
}
public static class ResponseInfo extends BaseResponseInfo {
public ArticleFeeds.GetFriendArticleFeedsRsp response;
@Override
public void convert() {
try {
response = ArticleFeeds.GetFriendArticleFeedsRsp.parseFrom(mData);
} catch (IOException e) {
// A decode failure leaves an empty default message rather than null, so callers cannot tell
// malformed data from an empty reply.
response = ArticleFeeds.GetFriendArticleFeedsRsp.newBuilder().build();
}
}
}
}
