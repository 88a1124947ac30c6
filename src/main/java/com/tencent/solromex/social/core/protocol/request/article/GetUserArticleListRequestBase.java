/*
 * Pairs a command-1808 request, which packs req_uid, req_type, num and article_id into a
 * GetUserArticleListReq, with a response type that decodes GetUserArticleListRsp from mData. The
 * message is built once in the constructor. convert() falls back to an empty default message when
 * parsing throws IOException.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

/**
* 获取用户文章列表
*/
public class GetUserArticleListRequestBase {
public static class RequestInfo extends BaseRequestInfo {
public static final int CMD_ID = 1808;

@Override
public int getCommand() {
return CMD_ID;
}

private final Article.GetUserArticleListReq request;
public RequestInfo(long req_uid,int req_type,int num,long article_id){
Article.GetUserArticleListReq.Builder builder = Article.GetUserArticleListReq.newBuilder();
// Every argument is a primitive, so each field is always written, including zero values.
builder.setReqUid(req_uid);
builder.setReqType(req_type);
builder.setNum(num);
builder.setArticleId(article_id);
request = builder.build();
}
@Override
public byte[] getRequestData() {
return request.toByteArray();
}
}
public static class ResponseInfo extends BaseResponseInfo {
public Article.GetUserArticleListRsp response;
@Override
public void convert() {
try {
response = Article.GetUserArticleListRsp.parseFrom(mData);
} catch (IOException e) {
response = Article.GetUserArticleListRsp.newBuilder().build();
}
}
}
}
