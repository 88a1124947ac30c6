/*
 * Cancels the pinning of a circle article by its key. A
 * CancelTopCircleArticleRequestBase.RequestInfo is built, wrapped in a RequestTask with a
 * forwarding listener, and handed to SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/** 
 * 取消置顶帖子
 */
public class CancelTopCircleArticleRequestUtil {   public static void CancelTopCircleArticle( Common.ArticleKey key ,  final IResultListener<CancelTopCircleArticleRequestBase.ResponseInfo> callback){ CancelTopCircleArticleRequestBase.RequestInfo requestInfo = new CancelTopCircleArticleRequestBase.RequestInfo(key ); RequestTask task = new RequestTask<CancelTopCircleArticleRequestBase.RequestInfo, CancelTopCircleArticleRequestBase.ResponseInfo>(CancelTopCircleArticleRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CancelTopCircleArticleRequestBase.ResponseInfo>() {  @Override public void onSuccess(CancelTopCircleArticleRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        // The result arrives only through the listener, since nothing is returned here.
        SocketRequest.getInstance().send(task);
    }}
