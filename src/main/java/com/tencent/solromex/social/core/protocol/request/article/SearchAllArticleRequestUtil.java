/*
 * Runs a search through the shared socket. SearchAllArticle builds
 * SearchAllArticleRequestBase.RequestInfo from the query and wraps it in a RequestTask with the
 * ResponseInfo class name and a listener. It then calls send on the SocketRequest singleton. The
 * listener forwards success or error to the caller when a callback was given.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class SearchAllArticleRequestUtil {

    public static void SearchAllArticle(String query,
                                        final IResultListener< SearchAllArticleRequestBase.ResponseInfo > callback){

        SearchAllArticleRequestBase.RequestInfo requestInfo = new SearchAllArticleRequestBase.RequestInfo(query);
        RequestTask requestTask = new RequestTask(SearchAllArticleRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener< SearchAllArticleRequestBase.ResponseInfo >() {
            @Override
            public void onSuccess(SearchAllArticleRequestBase.ResponseInfo data) {
                // A null callback makes both branches no-ops.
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
