/*
 * Issues the user article-list request by building a RequestInfo from uid, type, count and article
 * id, wrapping it in a RequestTask, and passing the task to the SocketRequest singleton. The
 * listener relays onSuccess and onError to the caller's callback. Nothing is returned, so that
 * callback is the only way to get a result.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
* 获取用户文章列表
*/
public class GetUserArticleListRequestUtil {
public static void GetUserArticleList(long req_uid,int req_type,int num,long article_id,final IResultListener<GetUserArticleListRequestBase.ResponseInfo> callback) {
GetUserArticleListRequestBase.RequestInfo requestInfo = new GetUserArticleListRequestBase.RequestInfo(req_uid,req_type,num,article_id);
// The response type is identified by its class-name string, so renaming ResponseInfo changes this
// argument.
RequestTask<GetUserArticleListRequestBase.RequestInfo, GetUserArticleListRequestBase.ResponseInfo> requestTask = new RequestTask<GetUserArticleListRequestBase.RequestInfo, GetUserArticleListRequestBase.ResponseInfo>
(GetUserArticleListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetUserArticleListRequestBase.ResponseInfo>() {
@Override
public void onSuccess(GetUserArticleListRequestBase.ResponseInfo responseInfo) {
// A null callback is allowed; replies are then dropped.
if (callback != null) {
callback.onSuccess(responseInfo);
}
}

@Override
public void onError(final int errorCode, final String errorMessage) {
if (callback != null) {
callback.onError(errorCode,errorMessage);
}
}
});
SocketRequest.getInstance().send(requestTask);
}
}
