/*
 * Issues the video-list request by building a RequestInfo from the client key, wrapping it in a
 * RequestTask, and passing the task to the SocketRequest singleton. The listener relays success or
 * error to the caller's callback. Nothing is returned, so results arrive only through that
 * callback.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
* 获取文章视频列表
*/
public class GetVideoListRequestUtil {
/**
 * client_key may be null; the request is then sent without it.
 */
public static void GetVideoList(ByteString client_key,final IResultListener<GetVideoListRequestBase.ResponseInfo> callback) {
GetVideoListRequestBase.RequestInfo requestInfo = new GetVideoListRequestBase.RequestInfo(client_key);
// The response type is identified by its class-name string, so renaming ResponseInfo changes this
// argument.
RequestTask<GetVideoListRequestBase.RequestInfo, GetVideoListRequestBase.ResponseInfo> requestTask = new RequestTask<GetVideoListRequestBase.RequestInfo, GetVideoListRequestBase.ResponseInfo>
(GetVideoListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetVideoListRequestBase.ResponseInfo>() {
@Override
public void onSuccess(GetVideoListRequestBase.ResponseInfo responseInfo) {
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
