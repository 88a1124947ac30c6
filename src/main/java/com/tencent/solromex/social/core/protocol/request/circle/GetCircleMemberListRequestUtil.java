/*
 * Sends the member-list request for one circle and hands the parsed reply back through an
 * IResultListener. It builds a RequestInfo from the arguments, wraps it in a RequestTask together
 * with the ResponseInfo class name and an adapter listener, and queues it on the shared
 * SocketRequest instance. Results arrive only through the callbacks; nothing is returned.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.google.protobuf.ByteString;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/*
 * 群圈外请求工具类
 * 查看群成员列表
 */

public class GetCircleMemberListRequestUtil {
    /**
     * client_key may be null; it is then left out of the request.
     */
    public static void GetCircleMemberList(int circle_id, ByteString client_key, final IResultListener<GetCircleMemberListRequestBase.ResponseInfo> listener) {

        GetCircleMemberListRequestBase.RequestInfo requestInfo = new GetCircleMemberListRequestBase.RequestInfo(circle_id, client_key);
        RequestTask<GetCircleMemberListRequestBase.RequestInfo, GetCircleMemberListRequestBase.ResponseInfo> mRequestTask = new RequestTask<>(
                GetCircleMemberListRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetCircleMemberListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetCircleMemberListRequestBase.ResponseInfo data) {
                        // A null listener is allowed: both callbacks then drop the result, which
                        // makes the call fire-and-forget.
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

        // Nothing goes to SocketRequest until this line, and the task handed over already carries
        // its listener.
        SocketRequest.getInstance().send(mRequestTask);
    }
}
