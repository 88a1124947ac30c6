/*
 * Sends the intro-change request. GmModifyIntroduce builds a
 * GmModifyIntroduceRequestBase.RequestInfo and wraps it in a RequestTask together with
 * ResponseInfo's class name. The task also gets a SocketRequest.RequestListener adapter that
 * forwards success and error to the caller's IResultListener, and it is then handed to the
 * SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GmModifyIntroduceRequestUtil {


    public static void GmModifyIntroduce(long roomId, String introduce, final IResultListener<GmModifyIntroduceRequestBase.ResponseInfo> listener) {
        GmModifyIntroduceRequestBase.RequestInfo requestInfo = new GmModifyIntroduceRequestBase.RequestInfo(roomId, introduce);
        // The task receives ResponseInfo's fully qualified class name next to the request, so the
        // response type is passed as a string rather than as a Class.
        RequestTask task = new RequestTask(
                GmModifyIntroduceRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GmModifyIntroduceRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(GmModifyIntroduceRequestBase.ResponseInfo response) {
                        // The caller's listener may be null. Both callbacks check for it and drop
                        // the result, which makes a null listener a fire-and-forget send.
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        if (listener != null) {
                            listener.onError(errorCode, errMsg);
                        }
                    }
                }
        );
        SocketRequest.getInstance().send(task);
    }
}
