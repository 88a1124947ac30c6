/*
 * Pairs a command-1819 request, which packs tag_id, start, num and type into a
 * GetTagArticleListReq, with a response type that decodes GetTagArticleListRsp from mData. The
 * message is built once and re-serialized on each getRequestData call. A decode failure yields an
 * empty default response, never null.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

public class GetTagArticleListRequestBase {
public static class RequestInfo extends BaseRequestInfo {
public static final int CMD_ID = 1819;

@Override
public int getCommand() {
return CMD_ID;
}

private final Article.GetTagArticleListReq request;
public RequestInfo(int tag_id,long start,int num,int type){
Article.GetTagArticleListReq.Builder builder = Article.GetTagArticleListReq.newBuilder();
// All four values are primitives, so there is no null handling and each is always written.
builder.setTagId(tag_id);
builder.setStart(start);
builder.setNum(num);
builder.setType(type);
request = builder.build();
}
@Override
public byte[] getRequestData() {
return request.toByteArray();
}
}
public static class ResponseInfo extends BaseResponseInfo {
public Article.GetTagArticleListRsp response;
@Override
public void convert() {
try {
response = Article.GetTagArticleListRsp.parseFrom(mData);
} catch (IOException e) {
response = Article.GetTagArticleListRsp.newBuilder().build();
}
}
}
}
