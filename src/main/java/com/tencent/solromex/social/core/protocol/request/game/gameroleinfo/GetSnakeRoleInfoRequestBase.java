/*
 * Defines the request and response for the Snake role-info call. RequestInfo builds a protobuf
 * request from an optional role id, the client version and a friend-list update flag, then exposes
 * its serialised bytes and command id. ResponseInfo parses the reply bytes in convert().
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.SnakeRoleInfoOuterClass;

import java.io.IOException;

public class GetSnakeRoleInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x209;

        private final SnakeRoleInfoOuterClass.GetSnakeRoleInfoReq request;

        public RequestInfo(SnakeRoleInfoOuterClass.SnakeRoleId uuid, long clientVersion, int needUpdateFriendList) {
            SnakeRoleInfoOuterClass.GetSnakeRoleInfoReq.Builder builder = SnakeRoleInfoOuterClass.GetSnakeRoleInfoReq.newBuilder();
            // A null role id simply leaves the field unset.
            if (uuid != null) {
                builder.setRoleId(uuid);
            }
            // The client version is always sent as given; negative values are not filtered here.
            builder.setClientVersion(clientVersion);
            // The flag is passed through as an int without any range check.
            builder.setNeedUpdateFriendList(needUpdateFriendList);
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

        public SnakeRoleInfoOuterClass.GetSnakeRoleInfoRsp response;

        @Override
        public void convert() {
            try {
                response = SnakeRoleInfoOuterClass.GetSnakeRoleInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure response becomes an empty default message, so callers never
                // see null after convert().
                response = SnakeRoleInfoOuterClass.GetSnakeRoleInfoRsp.newBuilder().build();
            }
        }
    }
}
