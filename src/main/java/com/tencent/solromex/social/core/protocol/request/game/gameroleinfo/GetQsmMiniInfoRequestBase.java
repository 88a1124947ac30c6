/*
 * Defines the request and response for the Qsm mini-info call. RequestInfo builds a protobuf
 * request from an optional role id and the client version, serialises it for sending and reports
 * its command id. ResponseInfo parses the reply bytes in convert().
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.QsmRoleInfoOuterClass;

import java.io.IOException;

public class GetQsmMiniInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x20d;

        private final QsmRoleInfoOuterClass.GetQsmMiniInfoReq request;

        public RequestInfo(QsmRoleInfoOuterClass.QsmRoleId uuid, long clientVersion) {
            QsmRoleInfoOuterClass.GetQsmMiniInfoReq.Builder builder = QsmRoleInfoOuterClass.GetQsmMiniInfoReq.newBuilder();
            // A null role id leaves the field unset instead of throwing.
            if (uuid != null) {
                builder.setRoleId(uuid);
            }
            // The client version is always set here, even when it is negative.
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

        public QsmRoleInfoOuterClass.GetQsmMiniInfoRsp response;

        @Override
        public void convert() {
            try {
                response = QsmRoleInfoOuterClass.GetQsmMiniInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields an empty default message, so response is never null once
                // convert() has run.
                response = QsmRoleInfoOuterClass.GetQsmMiniInfoRsp.newBuilder().build();
            }
        }
    }

}
