/*
 * Sends a user tag list change through the shared socket singleton and forwards success or error
 * to the caller's listener. The tag list becomes a RequestInfo, which a RequestTask pairs with the
 * response class name and an anonymous listener before sending.
 */
package com.tencent.solromex.social.core.protocol.request.tag;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.Common;

public class ModifyUserTagListRequestUtil {
    /**
     * A null tag_list sends the request with the tag field unset. A null callback still sends it
     * but drops the outcome.
     */
    public static void ModifyUserTagList(final Common.ProfileTagList tag_list, final IResultListener<ModifyUserTagListRequestBase.ResponseInfo> callback) {
        final ModifyUserTagListRequestBase.RequestInfo requestInfo = new ModifyUserTagListRequestBase.RequestInfo(tag_list);
        RequestTask task = new RequestTask<ModifyUserTagListRequestBase.RequestInfo, ModifyUserTagListRequestBase.ResponseInfo>(ModifyUserTagListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ModifyUserTagListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyUserTagListRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
