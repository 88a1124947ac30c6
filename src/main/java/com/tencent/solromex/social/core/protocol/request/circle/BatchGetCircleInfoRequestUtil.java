/*
 * Requests details for several circles in one call. The id list goes into a
 * BatchGetCircleInfoRequestBase.RequestInfo, which is wrapped in a RequestTask with a listener
 * adapter and sent through the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/** 
 * 获取圈子详情
 */
public class BatchGetCircleInfoRequestUtil {   public static void BatchGetCircleInfo( Iterable<? extends Integer> circleIdList ,  final IResultListener<BatchGetCircleInfoRequestBase.ResponseInfo> callback){ BatchGetCircleInfoRequestBase.RequestInfo requestInfo = new BatchGetCircleInfoRequestBase.RequestInfo(circleIdList ); RequestTask task = new RequestTask<BatchGetCircleInfoRequestBase.RequestInfo, BatchGetCircleInfoRequestBase.ResponseInfo>(BatchGetCircleInfoRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<BatchGetCircleInfoRequestBase.ResponseInfo>() {  @Override public void onSuccess(BatchGetCircleInfoRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        // The outcome reaches the caller only through the listener.
        SocketRequest.getInstance().send(task);
    }}
