/*
 * Sends one official-group-notice query for a game id: it builds a RequestInfo, wraps it with a
 * forwarding listener in a RequestTask, and passes the task to the SocketRequest singleton. The
 * method returns nothing; the notice or error reaches the caller only through the callback.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class GetOfficialGroupNoticeRequestUtil {
    public static void GetOfficialGroupNotice(int gameID,
                                                                            IResultListener<GetOfficialGroupNoticeRequestBase.ResponseInfo> callback){
        GetOfficialGroupNoticeRequestBase.RequestInfo requestInfo = new GetOfficialGroupNoticeRequestBase.RequestInfo(gameID);
        RequestTask task = new RequestTask<>(GetOfficialGroupNoticeRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetOfficialGroupNoticeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetOfficialGroupNoticeRequestBase.ResponseInfo responseInfo) {
                // With a null callback the query is still sent and both outcomes are dropped.
                if(callback!=null){
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(callback!=null){
                    callback.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
