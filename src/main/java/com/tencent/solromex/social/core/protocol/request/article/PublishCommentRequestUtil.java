/*
 * Sends a publish-comment request. PublishComment builds a PublishCommentRequestBase.RequestInfo
 * from the article key and the comment. It wraps that in a RequestTask with the ResponseInfo class
 * name and a relay listener, then hands it to the SocketRequest singleton. The relay passes the
 * success data, or the error code and message, to the caller.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Article;
import solromex.Common;

public class PublishCommentRequestUtil {

    public static void PublishComment(Common.ArticleKey articleKey,Article.CommentInfo commentInfo,
                                      final IResultListener< PublishCommentRequestBase.ResponseInfo > callback){

        PublishCommentRequestBase.RequestInfo requestInfo = new PublishCommentRequestBase.RequestInfo(articleKey ,commentInfo);
        RequestTask requestTask = new RequestTask(PublishCommentRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener< PublishCommentRequestBase.ResponseInfo >() {
            @Override
            public void onSuccess(PublishCommentRequestBase.ResponseInfo data) {
                // Skipped when callback is null, so passing null discards the result.
                if(callback!=null){
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if(callback!=null){
                    callback.onError(errorCode,msg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
