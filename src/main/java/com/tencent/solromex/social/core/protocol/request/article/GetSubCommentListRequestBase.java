/*
 * Pairs a command-1815 request, which carries an optional ArticleKey, a comment_id, a num and a
 * sub_comment_id in a GetSubCommentListReq, with a response type that decodes GetSubCommentListRsp
 * from mData. The message is built once in the constructor. A parse failure yields an empty
 * default response instead of null.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;
import solromex.Common;

import java.io.IOException;

/**
* 获取子评论
*/
public class GetSubCommentListRequestBase {
public static class RequestInfo extends BaseRequestInfo {
public static final int CMD_ID = 1815;

@Override
public int getCommand() {
return CMD_ID;
}

private final Article.GetSubCommentListReq request;
public RequestInfo(Common.ArticleKey article_key,long comment_id,int num,long sub_comment_id){
Article.GetSubCommentListReq.Builder builder = Article.GetSubCommentListReq.newBuilder();
// A null key is skipped to avoid the NullPointerException thrown by generated protobuf setters;
// the key field is then unset.
if(article_key!=null){
builder.setArticleKey(article_key);
}
// These three primitives are always written, even when zero.
builder.setCommentId(comment_id);
builder.setNum(num);
builder.setSubCommentId(sub_comment_id);
request = builder.build();
}
@Override
public byte[] getRequestData() {
return request.toByteArray();
}
}
public static class ResponseInfo extends BaseResponseInfo {
public Article.GetSubCommentListRsp response;
@Override
public void convert() {
try {
response = Article.GetSubCommentListRsp.parseFrom(mData);
} catch (IOException e) {
response = Article.GetSubCommentListRsp.newBuilder().build();
}
}
}
}
