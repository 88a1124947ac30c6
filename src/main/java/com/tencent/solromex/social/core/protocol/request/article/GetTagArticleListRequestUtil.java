/*
 * Issues the tag article-list request by building a RequestInfo from tag_id, start, num and type,
 * wrapping it in a RequestTask, and handing the task to the SocketRequest singleton. The listener
 * forwards success or error to the callback. The method returns nothing, so the callback is the
 * only result path.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetTagArticleListRequestUtil {
public static void GetTagArticleList(int tag_id,long start,int num,int type,final IResultListener<GetTagArticleListRequestBase.ResponseInfo> callback) {
GetTagArticleListRequestBase.RequestInfo requestInfo = new GetTagArticleListRequestBase.RequestInfo(tag_id,start,num,type);
// RequestTask identifies the response type by class-name string, so renaming ResponseInfo changes
// this argument.
RequestTask<GetTagArticleListRequestBase.RequestInfo, GetTagArticleListRequestBase.ResponseInfo> requestTask = new RequestTask<GetTagArticleListRequestBase.RequestInfo, GetTagArticleListRequestBase.ResponseInfo>
(GetTagArticleListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetTagArticleListRequestBase.ResponseInfo>() {
@Override
public void onSuccess(GetTagArticleListRequestBase.ResponseInfo responseInfo) {
// The callback may be null; replies are then ignored.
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
