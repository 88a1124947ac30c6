/*
 * Packs an official-group-notice query for one game id into a protobuf message and unpacks the
 * reply. RequestInfo holds the built message and its fixed command number. ResponseInfo.convert()
 * parses the received bytes into the response field.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GetOfficialGroupNoticeRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x09ca;
        private final GameMisc.GetOfficialGroupNoticeReq request;
        public RequestInfo(int gameID) {
            GameMisc.GetOfficialGroupNoticeReq.Builder req = GameMisc.GetOfficialGroupNoticeReq.newBuilder();
            req.setGameId(gameID);
            request = req.build();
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
        public GameMisc.GetOfficialGroupNoticeRsp response;

        @Override
        public void convert() {
            try {
                // If parsing throws IOException, response becomes an empty message whose fields
                // read as protobuf defaults, so response is non-null after that failure.
                response = GameMisc.GetOfficialGroupNoticeRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.GetOfficialGroupNoticeRsp.newBuilder().build();
            }
        }
    }
}
