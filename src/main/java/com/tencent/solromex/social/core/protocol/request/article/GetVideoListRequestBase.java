/*
 * Pairs a command-1847 request, which carries an optional client_key ByteString in a
 * GetVideoListReq, with a response type that decodes GetVideoListRsp from mData. The message is
 * built once in the constructor. A decode failure leaves an empty default response rather than
 * null.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Article;

import java.io.IOException;

/**
* 获取文章视频列表
*/
public class GetVideoListRequestBase {
public static class RequestInfo extends BaseRequestInfo {
public static final int CMD_ID = 1847;

@Override
public int getCommand() {
return CMD_ID;
}

private final Article.GetVideoListReq request;
public RequestInfo(ByteString client_key){
Article.GetVideoListReq.Builder builder = Article.GetVideoListReq.newBuilder();
// A null key is skipped, since generated protobuf setters reject null; the bytes field is then
// unset.
if(client_key!=null){
builder.setClientKey(client_key);
}
request = builder.build();
}
@Override
public byte[] getRequestData() {
return request.toByteArray();
}
}
public static class ResponseInfo extends BaseResponseInfo {
public Article.GetVideoListRsp response;
@Override
public void convert() {
try {
response = Article.GetVideoListRsp.parseFrom(mData);
} catch (IOException e) {
response = Article.GetVideoListRsp.newBuilder().build();
}
}
}
}
