/*
 * Issues the sub-comment request by building a RequestInfo from the key, comment id, count and
 * sub-comment id, wrapping it in a RequestTask, and passing the task to the SocketRequest
 * singleton. The listener relays success or error to the caller's callback. Nothing is returned,
 * so results arrive only through that callback.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
* 获取子评论
*/
public class GetSubCommentListRequestUtil {
/**
 * article_key may be null; the request is then sent without it.
 */
public static void GetSubCommentList(Common.ArticleKey article_key,long comment_id,int num,long sub_comment_id,final IResultListener<GetSubCommentListRequestBase.ResponseInfo> callback) {
GetSubCommentListRequestBase.RequestInfo requestInfo = new GetSubCommentListRequestBase.RequestInfo(article_key,comment_id,num,sub_comment_id);
// The response type is given only as a class-name string, so renaming ResponseInfo changes this
// argument.
RequestTask<GetSubCommentListRequestBase.RequestInfo, GetSubCommentListRequestBase.ResponseInfo> requestTask = new RequestTask<GetSubCommentListRequestBase.RequestInfo, GetSubCommentListRequestBase.ResponseInfo>
(GetSubCommentListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetSubCommentListRequestBase.ResponseInfo>() {
@Override
public void onSuccess(GetSubCommentListRequestBase.ResponseInfo responseInfo) {
if (callback != null) {
callback.onSuccess(responseInfo);
}
}

@Override
public void onError(final int errorCode, final String errorMessage) {
// A null callback is allowed; errors are then dropped.
if (callback != null) {
callback.onError(errorCode,errorMessage);
}
}
});
SocketRequest.getInstance().send(requestTask);
}
}
