/*
 * One static call builds the query, wraps it with a forwarding listener in a RequestTask, and
 * passes it to the SocketRequest singleton's send. Outcomes return only through the supplied
 * IResultListener.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetAllSmobaRoomRequestUtil {
    public static void GetAllSmobaRoom(int modeType, int smobaRoomType, int needTotalNum, IResultListener<GetAllSmobaRoomRequestBase.ResponseInfo> callback) {
        GetAllSmobaRoomRequestBase.RequestInfo info = new GetAllSmobaRoomRequestBase.RequestInfo(modeType, smobaRoomType, needTotalNum);
        // The RequestTask is built as a raw type from the response class name, the request and the
        // listener, so its generic types are unchecked.
        RequestTask<GetAllSmobaRoomRequestBase.RequestInfo, GetAllSmobaRoomRequestBase.ResponseInfo> request = new RequestTask(GetAllSmobaRoomRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetAllSmobaRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetAllSmobaRoomRequestBase.ResponseInfo responseInfo) {
                // With a null callback the query is still sent, and the reply or error is ignored.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The error code and message pass through untouched.
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(request);
    }
}
