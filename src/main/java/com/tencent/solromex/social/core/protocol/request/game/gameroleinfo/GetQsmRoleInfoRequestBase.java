/*
 * Defines the request and response for the Qsm role-info call. RequestInfo builds a protobuf
 * request from an optional role id, the client version and a friend-list update flag, then exposes
 * its bytes and command id. ResponseInfo parses the reply bytes in convert().
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.QsmRoleInfoOuterClass;

import java.io.IOException;

public class GetQsmRoleInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x20e;

        private final QsmRoleInfoOuterClass.GetQsmRoleInfoReq request;

        public RequestInfo(QsmRoleInfoOuterClass.QsmRoleId uuid, long clientVersion, int needUpdateFriendList) {
            QsmRoleInfoOuterClass.GetQsmRoleInfoReq.Builder builder = QsmRoleInfoOuterClass.GetQsmRoleInfoReq.newBuilder();
            // A null role id simply leaves the field unset.
            if (uuid != null) {
                builder.setRoleId(uuid);
            }
            // The client version is sent as given, with no check for negative values.
            builder.setClientVersion(clientVersion);
            // The flag is an int passed through unchanged; no range is checked here.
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

        public QsmRoleInfoOuterClass.GetQsmRoleInfoRsp response;

        @Override
        public void convert() {
            try {
                response = QsmRoleInfoOuterClass.GetQsmRoleInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields an empty default message, so response is non-null after
                // convert() runs.
                response = QsmRoleInfoOuterClass.GetQsmRoleInfoRsp.newBuilder().build();
            }
        }
    }

}
