/*
 * Builds a request with no parameters, under command 2615, and parses its reply. The constructor
 * builds an empty message with no fields set, so getRequestData returns its serialized form, an
 * empty byte array. convert decodes mData into the public response field.
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Team;

import java.io.IOException;

public class GetSolromexArenaInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        private final Team.GetSolromexArenaInfoReq request;
        public static final int CMD_ID = 2615;

        public RequestInfo() {
            Team.GetSolromexArenaInfoReq.Builder builder = Team.GetSolromexArenaInfoReq.newBuilder();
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

        public Team.GetSolromexArenaInfoRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Team.GetSolromexArenaInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure, response becomes an empty default message instead of null,
                // so callers read protobuf default values.
                response = Team.GetSolromexArenaInfoRsp.newBuilder().build();
            }
        }
    }
}
