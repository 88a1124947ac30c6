/*
 * Defines the request and response for the Qsm sean-list call. RequestInfo builds a protobuf
 * request from an optional role id and the client version, then exposes its serialised bytes and
 * command id. ResponseInfo parses the reply bytes in convert().
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.QsmRoleInfoOuterClass;

import java.io.IOException;

public class GetQsmSeanListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x20f;

        private final QsmRoleInfoOuterClass.GetQsmSeanListReq request;

        public RequestInfo(QsmRoleInfoOuterClass.QsmRoleId uuid, long clientVersion) {
            QsmRoleInfoOuterClass.GetQsmSeanListReq.Builder builder = QsmRoleInfoOuterClass.GetQsmSeanListReq.newBuilder();
            // A null role id leaves the field unset rather than throwing.
            if (uuid != null) {
                builder.setRoleId(uuid);
            }
            // The client version is always set, negative values included.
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

        public QsmRoleInfoOuterClass.GetQsmSeanListRsp response;

        @Override
        public void convert() {
            try {
                response = QsmRoleInfoOuterClass.GetQsmSeanListRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure response becomes an empty default message, so it is never
                // null after convert().
                response = QsmRoleInfoOuterClass.GetQsmSeanListRsp.newBuilder().build();
            }
        }
    }

}
