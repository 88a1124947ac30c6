/*
 * Pairs a command-1822 request, which combines an optional position, a type and optional paging
 * info in a GetRecommendArticleFeedsReq, with a response type that decodes
 * GetRecommendArticleFeedsRsp from mData. The constructor builds the message once. convert()
 * substitutes an empty default message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.ArticleFeeds;
import solromex.Common;

import java.io.IOException;

/**
* 获取推荐的动态
*/
public class GetRecommendArticleFeedsRequestBase {
public static class RequestInfo extends BaseRequestInfo {
public static final int CMD_ID = 1822;

@Override
public int getCommand() {
return CMD_ID;
}

private final ArticleFeeds.GetRecommendArticleFeedsReq request;
public RequestInfo(Common.GeoPosition position,int type,ArticleFeeds.NextPageInfo next_page_info){
ArticleFeeds.GetRecommendArticleFeedsReq.Builder builder = ArticleFeeds.GetRecommendArticleFeedsReq.newBuilder();
// Null objects are skipped because generated protobuf setters reject null; the field is simply
// left unset.
if(position!=null){
builder.setPosition(position);
}
// type is a primitive and is always written, including zero.
builder.setType(type);
// Passing null here sends no paging info at all.
if(next_page_info!=null){
builder.setNextPageInfo(next_page_info);
}
request = builder.build();
}
@Override
public byte[] getRequestData() {
return request.toByteArray();
}
}
public static class ResponseInfo extends BaseResponseInfo {
public ArticleFeeds.GetRecommendArticleFeedsRsp response;
@Override
public void convert() {
try {
response = ArticleFeeds.GetRecommendArticleFeedsRsp.parseFrom(mData);
} catch (IOException e) {
response = ArticleFeeds.GetRecommendArticleFeedsRsp.newBuilder().build();
}
}
}
}
