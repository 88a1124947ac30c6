/*
 * Requests home game info for a batch of game ids by building a RequestInfo, wrapping it with a
 * forwarding listener in a RequestTask, and handing that task to SocketRequest.getInstance().send.
 * The gameId collection may be null, and RequestInfo treats that as an empty list.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BatchGetHomeGameInfoRequestUtil {
    
    /**
     * 新版首页游戏Banner以及左侧tab栏信息
     */
    public static void BatchGetHomeGameInfo(Iterable<? extends Integer> gameId, final IResultListener<BatchGetHomeGameInfoRequestBase.ResponseInfo> callback) {
        BatchGetHomeGameInfoRequestBase.RequestInfo request = new BatchGetHomeGameInfoRequestBase.RequestInfo(gameId);
        RequestTask<BatchGetHomeGameInfoRequestBase.RequestInfo, BatchGetHomeGameInfoRequestBase.ResponseInfo> task = new RequestTask<>(BatchGetHomeGameInfoRequestBase.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener<BatchGetHomeGameInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetHomeGameInfoRequestBase.ResponseInfo responseInfo) {
                // Success delivers the ResponseInfo as received, with no check on its contents,
                // and a missing callback drops it silently.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }
            
            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
