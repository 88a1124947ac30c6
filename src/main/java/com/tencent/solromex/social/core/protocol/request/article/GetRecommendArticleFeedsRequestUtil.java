/*
 * Issues the recommended-feed request by building a RequestInfo from position, type and paging
 * info, wrapping it in a RequestTask, and handing the task to the SocketRequest singleton. The
 * listener only relays onSuccess and onError to the caller's callback. The method returns nothing,
 * so the callback is the only way to get a result.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.ArticleFeeds;
import solromex.Common;

/**
* 获取推荐的动态
*/
public class GetRecommendArticleFeedsRequestUtil {
/**
 * position and next_page_info may be null; each is then left out of the serialized request rather
 * than causing an exception.
 */
public static void GetRecommendArticleFeeds(Common.GeoPosition position,int type,ArticleFeeds.NextPageInfo next_page_info,final IResultListener<GetRecommendArticleFeedsRequestBase.ResponseInfo> callback) {
GetRecommendArticleFeedsRequestBase.RequestInfo requestInfo = new GetRecommendArticleFeedsRequestBase.RequestInfo(position,type,next_page_info);
// RequestTask gets the response type only as a class-name string, so renaming ResponseInfo changes
// this argument.
RequestTask<GetRecommendArticleFeedsRequestBase.RequestInfo, GetRecommendArticleFeedsRequestBase.ResponseInfo> requestTask = new RequestTask<GetRecommendArticleFeedsRequestBase.RequestInfo, GetRecommendArticleFeedsRequestBase.ResponseInfo>
(GetRecommendArticleFeedsRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetRecommendArticleFeedsRequestBase.ResponseInfo>() {
@Override
public void onSuccess(GetRecommendArticleFeedsRequestBase.ResponseInfo responseInfo) {
// A null callback is tolerated; the reply is then discarded.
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
