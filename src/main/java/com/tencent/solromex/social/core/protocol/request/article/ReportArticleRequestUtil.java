/*
 * Sends an article report. ReportArticle turns the key, reason and description into
 * ReportArticleRequestBase.RequestInfo. It wraps that in a RequestTask with the ResponseInfo class
 * name and a relay listener, and submits it to the SocketRequest singleton. The listener passes
 * the decoded response, or the error code and message, on to the caller.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class ReportArticleRequestUtil {

    public static void ReportArticle(Common.ArticleKey articleKey ,int reason,String desc,
                                     final IResultListener< ReportArticleRequestBase.ResponseInfo > callback){

        ReportArticleRequestBase.RequestInfo requestInfo = new ReportArticleRequestBase.RequestInfo(articleKey,reason,desc);
        RequestTask requestTask = new RequestTask(ReportArticleRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener< ReportArticleRequestBase.ResponseInfo >() {
            @Override
            public void onSuccess(ReportArticleRequestBase.ResponseInfo data) {
                // Null-checked, so a caller may pass no callback.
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
