/*
 * Sends a pin or unpin request for one circle article and returns the parsed reply through an
 * IResultListener. It builds a TopCircleArticleRequestBase.RequestInfo from the key and flag, then
 * wraps it with the ResponseInfo class name and a forwarding listener in a RequestTask. The task
 * is queued on the shared SocketRequest, and nothing is returned to the caller directly.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/*
 * 群圈外请求工具类
 * 群文章置顶或取消置顶
 *
 */

public class TopCircleArticleRequestUtil {
    /**
     * article_key may be null and is then omitted from the request; is_remove is passed through
     * unchanged.
     */
    public static void TopCircleArticle(Common.ArticleKey article_key, int is_remove, final IResultListener<TopCircleArticleRequestBase.ResponseInfo> listener) {

        TopCircleArticleRequestBase.RequestInfo requestInfo = new TopCircleArticleRequestBase.RequestInfo(article_key,is_remove);
        RequestTask<TopCircleArticleRequestBase.RequestInfo, TopCircleArticleRequestBase.ResponseInfo> mRequestTask = new RequestTask<>(TopCircleArticleRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<TopCircleArticleRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(TopCircleArticleRequestBase.ResponseInfo data) {
                        // Both callbacks check the listener, so a null listener turns this into a
                        // fire-and-forget call.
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
