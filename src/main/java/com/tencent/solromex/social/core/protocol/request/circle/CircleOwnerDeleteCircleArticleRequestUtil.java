/*
 * Sends a command-1833 circle article delete. The key is wrapped in a
 * CircleOwnerDeleteCircleArticleRequestBase.RequestInfo, paired with a listener adapter inside a
 * RequestTask, and sent through SocketRequest.getInstance().
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

/**
 * Works with null inputs. A null key yields a request with no article key, and a null callback
 * means both onSuccess and onError results are dropped. The task is also given the name of the
 * ResponseInfo type the listener expects.
 */
public class CircleOwnerDeleteCircleArticleRequestUtil {   public static void CircleOwnerDeleteCircleArticle( Common.ArticleKey key ,  final IResultListener<CircleOwnerDeleteCircleArticleRequestBase.ResponseInfo> callback){ CircleOwnerDeleteCircleArticleRequestBase.RequestInfo requestInfo = new CircleOwnerDeleteCircleArticleRequestBase.RequestInfo(key ); RequestTask task = new RequestTask<CircleOwnerDeleteCircleArticleRequestBase.RequestInfo, CircleOwnerDeleteCircleArticleRequestBase.ResponseInfo>(CircleOwnerDeleteCircleArticleRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CircleOwnerDeleteCircleArticleRequestBase.ResponseInfo>() {  @Override public void onSuccess(CircleOwnerDeleteCircleArticleRequestBase.ResponseInfo responseInfo) {  if(callback != null) {   callback.onSuccess(responseInfo);  } } @Override public void onError(int code, String errorMsg) {  if (callback != null) {   callback.onError(code, errorMsg);  } }
        });
        // Results come back only via the listener, since the method returns nothing.
        SocketRequest.getInstance().send(task);
    }}
