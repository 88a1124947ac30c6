/*
 * Builds the offline-push-switch request for command 158 and decodes its reply. RequestInfo fixes
 * the scene and status into an immutable message at construction. getRequestData serializes that
 * message and getCommand reports the command. ResponseInfo.convert turns the bytes in mData into
 * response.
 */
package com.tencent.solromex.social.core.protocol.request.push;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ToggleOfflinePushSwitchRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.ToggleOfflinePushSwitchRsp response;

        @Override
        public void convert() {
            try {
                this.response = Profile.ToggleOfflinePushSwitchRsp.parseFrom(mData);
            } catch (IOException e) {
                // If parsing fails, response becomes an empty default message rather than null.
                // Callers can read fields without a null check, but they cannot tell a failed
                // parse from an empty reply.
                response = Profile.ToggleOfflinePushSwitchRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 158;
        private final Profile.ToggleOfflinePushSwitchReq request;

        public RequestInfo(int offlinePushScene, int status) {
            Profile.ToggleOfflinePushSwitchReq.Builder builder = Profile.ToggleOfflinePushSwitchReq.newBuilder();
            builder.setOfflinePushScene(offlinePushScene);
            builder.setStatus(status);
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
}
