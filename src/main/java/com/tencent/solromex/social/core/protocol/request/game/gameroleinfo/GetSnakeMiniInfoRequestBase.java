/*
 * Defines the request and response for the Snake mini-info call. RequestInfo builds a protobuf
 * request from an optional role id and the client version, serialises it for sending and reports
 * its command id. ResponseInfo parses the reply bytes in convert().
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.SnakeRoleInfoOuterClass;

import java.io.IOException;

public class GetSnakeMiniInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x208;

        private final SnakeRoleInfoOuterClass.GetSnakeMiniInfoReq request;

        public RequestInfo(SnakeRoleInfoOuterClass.SnakeRoleId uuid, long clientVersion) {
            SnakeRoleInfoOuterClass.GetSnakeMiniInfoReq.Builder builder = SnakeRoleInfoOuterClass.GetSnakeMiniInfoReq.newBuilder();
            // A null role id leaves the field unset instead of throwing.
            if (uuid != null) {
                builder.setRoleId(uuid);
            }
            // The client version is set on every request, even when negative, unlike the game
            // role-info request, which skips negatives.
            builder.setClientVersion(clientVersion);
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

    public static class ResponseInfo extends BaseResponseInfo {

        public SnakeRoleInfoOuterClass.GetSnakeMiniInfoRsp response;

        @Override
        public void convert() {
            try {
                response = SnakeRoleInfoOuterClass.GetSnakeMiniInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields an empty default message, so response is non-null once
                // convert() has run.
                response = SnakeRoleInfoOuterClass.GetSnakeMiniInfoRsp.newBuilder().build();
            }
        }
    }

}
