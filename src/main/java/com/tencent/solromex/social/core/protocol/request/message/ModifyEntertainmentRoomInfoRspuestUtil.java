/*
 * Submits a room-settings change in one call. The arguments are packed into
 * ModifyEntertainmentRoomInfoRspuestBase.RequestInfo, wrapped in a RequestTask with the
 * ResponseInfo class name, and sent through the SocketRequest singleton. The task's listener
 * relays the result to the callback.
 */
package com.tencent.solromex.social.core.protocol.request.message;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class ModifyEntertainmentRoomInfoRspuestUtil {

    public static void ModifyEntertainmentRoomInfo(long groupId, int theme, int background, String introduce, IResultListener<ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo> callback) {
        // groupId is passed on as the room id, and introduce may be null.
        ModifyEntertainmentRoomInfoRspuestBase.RequestInfo requestInfo = new ModifyEntertainmentRoomInfoRspuestBase.RequestInfo(groupId, theme, background, introduce);
        RequestTask task;
        task = new RequestTask<>(ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo responseInfo) {
                // A null callback drops both the success reply and any error.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
