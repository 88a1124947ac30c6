/*
 * Loads one page of article keys from the server, then fetches their details through
 * ArticleDataManager before reporting the page to a Callback2. Type 1 sends a fresh article list
 * request, using the GM variant when the account is GM, and any other type sends a video list
 * request. All three request kinds share one serverKey cursor, which each successful page replaces
 * and a refresh clears. The caller only hears back after both the list request and the detail
 * request have finished.
 */
package com.tencent.solromex.social.module.friend.articlelist

import com.google.protobuf.ByteString
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.article.FreshArticleListGMRequestBase
import com.tencent.solromex.social.core.protocol.request.article.FreshArticleListGMRequestUtil
import com.tencent.solromex.social.core.protocol.request.article.FreshArticleListRequestBase
import com.tencent.solromex.social.core.protocol.request.article.FreshArticleListRequestUtil
import com.tencent.solromex.social.core.protocol.request.article.GetVideoListRequestBase
import com.tencent.solromex.social.core.protocol.request.article.GetVideoListRequestUtil
import com.tencent.solromex.social.module.moments.ArticleDataManager
import com.tencent.solromex.social.module.user.AccountManager
import solromex.Common

class ArticleListLoader {

    // Value of the response's hasMore field that means more items can be loaded
    private val hasMoreFlag = 1
    /**
     * Null after construction or a refresh, and null is then what the next request sends;
     * otherwise it holds the key from the last page that arrived.
     */
    private var serverKey: ByteString? = null

    /**
     * Resetting the cursor must happen before the request is built, or a refresh would continue
     * from the old page; for example, type 2 with isRefresh true sends GetVideoList with a null
     * key.
     */
    fun loadArticles(isRefresh: Boolean, type: Int, listener: Callback2) {
        if (isRefresh) {
            serverKey = null
        }
        if (1 == type) {
            if (AccountManager.getInstance().isGm()) {
                // GM accounts take a separate request path, but their responses go through the
                // same steps as ordinary article lists.
                FreshArticleListGMRequestUtil.FreshArticleListGM(serverKey, object : IResultListener<FreshArticleListGMRequestBase.ResponseInfo> {
                    override fun onSuccess(result: FreshArticleListGMRequestBase.ResponseInfo?) {
                        handleResponse(result)
                    }

                    // The new key is stored before details are requested, so the next load
                    // continues after this page even if the detail step fails. A hasMore of 1
                    // gives true and any other value gives false. A null responseInfo or response
                    // leaves the key as it was and calls neither listener method.
                    private fun handleResponse(responseInfo: FreshArticleListGMRequestBase.ResponseInfo?) {
                        if (responseInfo != null && responseInfo.response != null) {
                            serverKey = responseInfo.response.serverKey
                            val hasMore = responseInfo.response.hasMore == hasMoreFlag
                            val articleKeys = responseInfo.response.articleKeyListList
                            requestDetails(articleKeys, listener, hasMore)
                        }
                    }

                    // The error code is dropped and only the message reaches the caller.
                    override fun onError(errCode: Int, errMsg: String?) {
                        listener.onFailure(errMsg)
                    }
                })
            } else {
                FreshArticleListRequestUtil.FreshArticleList(serverKey, object : IResultListener<FreshArticleListRequestBase.ResponseInfo> {
                    override fun onSuccess(result: FreshArticleListRequestBase.ResponseInfo?) {
                        handleResponse(result)
                    }

                    // Same handling as the GM branch: store the key, compute hasMore, then request
                    // details for the returned keys.
                    private fun handleResponse(responseInfo: FreshArticleListRequestBase.ResponseInfo?) {
                        if (responseInfo != null && responseInfo.response != null) {
                            serverKey = responseInfo.response.serverKey
                            val hasMore = responseInfo.response.hasMore == hasMoreFlag
                            val articleKeys = responseInfo.response.articleKeyListList
                            requestDetails(articleKeys, listener, hasMore)
                        }
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        listener.onFailure(errMsg)
                    }
                })
            }
        } else {
            GetVideoListRequestUtil.GetVideoList(serverKey, object : IResultListener<GetVideoListRequestBase.ResponseInfo> {
                override fun onSuccess(result: GetVideoListRequestBase.ResponseInfo?) {
                    handleResponse(result)
                }

                // Video responses carry the same fields, so the same cursor and hasMore logic
                // applies.
                private fun handleResponse(responseInfo: GetVideoListRequestBase.ResponseInfo?) {
                    if (responseInfo != null && responseInfo.response != null) {
                        serverKey = responseInfo.response.serverKey
                        val hasMore = responseInfo.response.hasMore == hasMoreFlag
                        val articleKeys = responseInfo.response.articleKeyListList
                        requestDetails(articleKeys, listener, hasMore)
                    }
                }

                override fun onError(errCode: Int, errMsg: String?) {
                    listener.onFailure(errMsg)
                }
            })
        }

    }

    /**
     * The listener is not told about the page here; it is told later, from DetailCallback.
     */
    private fun requestDetails(articleKeys: List<Common.ArticleKey>, listener: Callback2, hasMore: Boolean) {
        ArticleDataManager.batchGetArticleDetail(articleKeys, DetailCallback(listener, articleKeys, hasMore))
    }

    /**
     * Carries the page's keys and hasMore across the asynchronous detail call. On success it
     * reports those keys, not the returned detail list, and a detail error goes to the same
     * onFailure as a list error.
     */
    private class DetailCallback(private val callback: Callback2, private val articleKeys: List<Common.ArticleKey>, private val hasMore: Boolean) : IResultListener<ArrayList<ArticleDetailModel>> {

        override fun onSuccess(result: ArrayList<ArticleDetailModel>?) {
            onDetailsLoaded(result)
        }

        private fun onDetailsLoaded(articleDetails: ArrayList<ArticleDetailModel>?) {
            callback.onSuccess2(articleKeys, hasMore)
        }

        override fun onError(errCode: Int, errMsg: String?) {
            callback.onFailure(errMsg)
        }
    }


    /**
     * onSuccess2 receives the keys of one loaded page in server order together with hasMore.
     * onFailure receives the message from whichever request failed.
     */
    interface Callback2 {
        fun onSuccess2(articleKeyList: List<Common.ArticleKey>, hasMore: Boolean)
        fun onFailure(errMsg: String?)
    }
}
