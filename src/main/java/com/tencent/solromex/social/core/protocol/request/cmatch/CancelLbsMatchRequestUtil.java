/*
 * Cancels LBS matching and delivers the reply through an IResultListener. It creates an
 * argument-free CancelLbsMatchRequestBase.RequestInfo and wraps it with the ResponseInfo class
 * name and a forwarding listener in a RequestTask. The task is queued on the shared SocketRequest.
 * The method returns immediately, and the result arrives only through onSuccess or onError.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/*
 * 多人居间匹配工具类
 * 取消LBS匹配
 * */

public class CancelLbsMatchRequestUtil {
    public static void CancelLbsMatch( final IResultListener<CancelLbsMatchRequestBase.ResponseInfo> listener) {

        CancelLbsMatchRequestBase.RequestInfo requestInfo = new CancelLbsMatchRequestBase.RequestInfo();
        RequestTask<CancelLbsMatchRequestBase.RequestInfo, CancelLbsMatchRequestBase.ResponseInfo> mRequestTask = new RequestTask<>(CancelLbsMatchRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<CancelLbsMatchRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(CancelLbsMatchRequestBase.ResponseInfo data) {
                        // When listener is null the outcome is ignored, so a plain cancel can pass
                        // null.
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }
                });

        SocketRequest.getInstance().send(mRequestTask);
    }

}
