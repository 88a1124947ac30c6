/*
 * Issues the nearby-feed request by building a RequestInfo from the position, wrapping it in a
 * RequestTask with a forwarding listener, and passing the task to the SocketRequest singleton.
 * Nothing is returned. Success or error reaches the caller only through the callback, and only
 * when the callback is not null.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
* 获取附近的动态
*/
public class GetNearbyArticleFeedsRequestUtil {
/**
 * position may be null; the request is then sent without a position field.
 */
public static void GetNearbyArticleFeeds(Common.GeoPosition position,final IResultListener<GetNearbyArticleFeedsRequestBase.ResponseInfo> callback) {
GetNearbyArticleFeedsRequestBase.RequestInfo requestInfo = new GetNearbyArticleFeedsRequestBase.RequestInfo(position);
// The response type is identified by its class-name string, so renaming ResponseInfo changes this
// argument.
RequestTask<GetNearbyArticleFeedsRequestBase.RequestInfo, GetNearbyArticleFeedsRequestBase.ResponseInfo> requestTask = new RequestTask<GetNearbyArticleFeedsRequestBase.RequestInfo, GetNearbyArticleFeedsRequestBase.ResponseInfo>
(GetNearbyArticleFeedsRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetNearbyArticleFeedsRequestBase.ResponseInfo>() {
@Override
public void onSuccess(GetNearbyArticleFeedsRequestBase.ResponseInfo responseInfo) {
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
