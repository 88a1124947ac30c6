/*
 * Pairs a command-1812 request, which carries an optional GeoPosition in a
 * GetNearbyArticleFeedsReq, with a response type that decodes GetNearbyArticleFeedsRsp from mData
 * in convert(). The message is serialized on each getRequestData call. Decoding errors yield an
 * empty default response rather than null.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.ArticleFeeds;
import solromex.Common;

import java.io.IOException;

/**
* 获取附近的动态
*/
public class GetNearbyArticleFeedsRequestBase {
public static class RequestInfo extends BaseRequestInfo {
public static final int CMD_ID = 1812;

@Override
public int getCommand() {
return CMD_ID;
}

private final ArticleFeeds.GetNearbyArticleFeedsReq request;
public RequestInfo(Common.GeoPosition position){
ArticleFeeds.GetNearbyArticleFeedsReq.Builder builder = ArticleFeeds.GetNearbyArticleFeedsReq.newBuilder();
// Generated protobuf setters throw NullPointerException on null, so a null position is skipped and
// the field is left unset in the sent request.
if(position!=null){
builder.setPosition(position);
}
request = builder.build();
}
@Override
public byte[] getRequestData() {
return request.toByteArray();
}
}
public static class ResponseInfo extends BaseResponseInfo {
public ArticleFeeds.GetNearbyArticleFeedsRsp response;
@Override
public void convert() {
try {
response = ArticleFeeds.GetNearbyArticleFeedsRsp.parseFrom(mData);
} catch (IOException e) {
response = ArticleFeeds.GetNearbyArticleFeedsRsp.newBuilder().build();
}
}
}
}
