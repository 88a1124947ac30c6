/*
 * Sends a command-1842 delete for a circle article. The key becomes a
 * CircleOwnerDeleteArticleRequestBase.RequestInfo, which is wrapped in a RequestTask with a
 * forwarding listener and sent via the SocketRequest singleton.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
 * Null arguments are tolerated. A null key sends a request without an article key, and a null
 * callback causes success and error results to be ignored.
 */
public class CircleOwnerDeleteArticleRequestUtil {   public static void CircleOwnerDeleteArticle( Common.ArticleKey key ,  final IResultListener<CircleOwnerDeleteArticleRequestBase.ResponseInfo> callback){ CircleOwnerDeleteArticleRequestBase.RequestInfo requestInfo = new CircleOwnerDeleteArticleRequestBase.RequestInfo(key ); RequestTask task = new RequestTask<CircleOwnerDeleteArticleRequestBase.RequestInfo, CircleOwnerDeleteArticleRequestBase.ResponseInfo>(CircleOwnerDeleteArticleRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CircleOwnerDeleteArticleRequestBase.ResponseInfo>() {  @Override public void onSuccess(CircleOwnerDeleteArticleRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        // The caller learns the outcome only through the listener.
        SocketRequest.getInstance().send(task);
    }}
