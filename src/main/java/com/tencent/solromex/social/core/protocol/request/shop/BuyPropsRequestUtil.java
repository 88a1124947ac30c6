/*
 * Sends a props purchase and hands the result to an optional listener. BuyProps builds a
 * BuyPropsRequestBase.RequestInfo and wraps it in a RequestTask with the response class name and
 * an adapter listener. It then passes the task to SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class BuyPropsRequestUtil {

    /**
     * @param propsId 道具id
     * @param num     购买数量
     */
    public static void BuyProps(int propsId, int num, final IResultListener<BuyPropsRequestBase.ResponseInfo> callback) {
        BuyPropsRequestBase.RequestInfo requestInfo = new BuyPropsRequestBase.RequestInfo(propsId, num);
        // The adapter forwards each outcome only when callback is non-null, and the method itself
        // returns nothing.
        RequestTask<BuyPropsRequestBase.RequestInfo, BuyPropsRequestBase.ResponseInfo> task = new RequestTask<>(BuyPropsRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<BuyPropsRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BuyPropsRequestBase.ResponseInfo responseInfo) {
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
        // Nothing checks propsId or num before sending.
        SocketRequest.getInstance().send(task);
    }
}
