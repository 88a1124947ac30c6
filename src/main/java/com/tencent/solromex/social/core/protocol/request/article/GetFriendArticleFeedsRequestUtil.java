/*
 * Issues the friend-feed request by building a RequestInfo from the arguments, wrapping it in a
 * RequestTask with a listener, and handing the task to the SocketRequest singleton. The method
 * returns nothing. Results reach the caller only when the listener forwards success or error to
 * the supplied callback.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
* 获取好友的动态
*/
public class GetFriendArticleFeedsRequestUtil {
public static void GetFriendArticleFeeds(int req_type,long article_id,final IResultListener<GetFriendArticleFeedsRequestBase.ResponseInfo> callback) {
GetFriendArticleFeedsRequestBase.RequestInfo requestInfo = new GetFriendArticleFeedsRequestBase.RequestInfo(req_type,article_id);
// RequestTask gets the response type only as a class-name string, so renaming or moving
// ResponseInfo changes what is passed here.
RequestTask<GetFriendArticleFeedsRequestBase.RequestInfo, GetFriendArticleFeedsRequestBase.ResponseInfo> requestTask = new RequestTask<GetFriendArticleFeedsRequestBase.RequestInfo, GetFriendArticleFeedsRequestBase.ResponseInfo>
(GetFriendArticleFeedsRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetFriendArticleFeedsRequestBase.ResponseInfo>() {
@Override
public void onSuccess(GetFriendArticleFeedsRequestBase.ResponseInfo responseInfo) {
// The callback may be null; replies are then dropped instead of throwing.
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
