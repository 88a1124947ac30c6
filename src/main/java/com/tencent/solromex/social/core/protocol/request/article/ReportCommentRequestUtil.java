/*
 * Sends a comment report. ReportComment builds ReportCommentRequestBase.RequestInfo from the
 * article key, comment id, child comment id, reason and description. It pairs that in a
 * RequestTask with the ResponseInfo class name and a listener, and sends it via the SocketRequest
 * singleton. The listener relays the success data, or the error code and message.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class ReportCommentRequestUtil {

    public static void ReportComment(Common.ArticleKey articleKey ,long commentId,long childCommentId,int reason,String desc,
                                     final IResultListener< ReportCommentRequestBase.ResponseInfo > callback){

        // The argument order here matches the RequestInfo constructor, with commentId before
        // childCommentId.
        ReportCommentRequestBase.RequestInfo requestInfo = new ReportCommentRequestBase.RequestInfo(articleKey, commentId, childCommentId,reason,desc);
        RequestTask requestTask = new RequestTask(ReportCommentRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener< ReportCommentRequestBase.ResponseInfo >() {
            @Override
            public void onSuccess(ReportCommentRequestBase.ResponseInfo data) {
                // Results are dropped when callback is null.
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
