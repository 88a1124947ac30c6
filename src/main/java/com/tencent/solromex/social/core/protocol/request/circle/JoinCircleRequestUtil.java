/*
 * Asks to join a circle by id and reports the outcome through an IResultListener. The call builds
 * a JoinCircleRequestBase.RequestInfo and wraps it, with the response class name and an adapter
 * listener, in a RequestTask. It then passes the task to the shared SocketRequest and returns
 * immediately. The reply reaches the caller only through onSuccess or onError.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/*
 * 群圈外请求工具类
 * 申请加入群
 */

public class JoinCircleRequestUtil {
    public static void JoinCircle(int circle_id, final IResultListener<JoinCircleRequestBase.ResponseInfo> listener) {

        JoinCircleRequestBase.RequestInfo requestInfo = new JoinCircleRequestBase.RequestInfo(circle_id);
        RequestTask<JoinCircleRequestBase.RequestInfo, JoinCircleRequestBase.ResponseInfo> mRequestTask = new RequestTask<>(JoinCircleRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<JoinCircleRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(JoinCircleRequestBase.ResponseInfo data) {
                        // Passing a null listener is allowed; success and error are then ignored.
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

        // Queued through the singleton, so this request shares one SocketRequest with the other
        // request helpers here.
        SocketRequest.getInstance().send(mRequestTask);
    }
}
