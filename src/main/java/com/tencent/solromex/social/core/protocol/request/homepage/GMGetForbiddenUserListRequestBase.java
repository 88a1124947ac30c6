/*
 * Packs a forbidden-user-list query for one game id into a protobuf message and unpacks the reply.
 * It uses the same GetForbiddenUserListReq and Rsp messages as GetForbiddenUserListRequestBase,
 * but with a different command number. The two request types differ only in what getCommand
 * returns.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameMisc;

import java.io.IOException;

public class GMGetForbiddenUserListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x09d5;
        private final GameMisc.GetForbiddenUserListReq request;
        public RequestInfo(int gameID) {
            GameMisc.GetForbiddenUserListReq.Builder req = GameMisc.GetForbiddenUserListReq.newBuilder();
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
        public GameMisc.GetForbiddenUserListRsp response;

        @Override
        public void convert() {
            try {
                // An IOException while parsing leaves response as an empty message with default
                // field values rather than null.
                response = GameMisc.GetForbiddenUserListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = GameMisc.GetForbiddenUserListRsp.newBuilder().build();
            }
        }
    }
}
