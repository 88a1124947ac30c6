/*
 * Issues the QR-code lookup by building a RequestInfo from the code string, wrapping it in a
 * RequestTask, and handing the task to the SocketRequest singleton. The listener forwards success
 * or error to the caller's callback. The method returns nothing, so the result comes only through
 * that callback.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/**
* GetUserByQrCode
*/
public class GetUserByQrCodeRequestUtil {
/**
 * user_qr_code may be null; the request is then sent without it.
 */
public static void GetUserByQrCode(String user_qr_code,final IResultListener<GetUserByQrCodeRequestBase.ResponseInfo> callback) {
GetUserByQrCodeRequestBase.RequestInfo requestInfo = new GetUserByQrCodeRequestBase.RequestInfo(user_qr_code);
// RequestTask gets the response type only as a class-name string, so renaming ResponseInfo changes
// this argument.
RequestTask<GetUserByQrCodeRequestBase.RequestInfo, GetUserByQrCodeRequestBase.ResponseInfo> requestTask = new RequestTask<GetUserByQrCodeRequestBase.RequestInfo, GetUserByQrCodeRequestBase.ResponseInfo>
(GetUserByQrCodeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetUserByQrCodeRequestBase.ResponseInfo>() {
@Override
public void onSuccess(GetUserByQrCodeRequestBase.ResponseInfo responseInfo) {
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
