/*
 * Pairs a request type and a response type for command 2302. RequestInfo puts a game id and a mode
 * id into a Cmatch.CancelMatchOnePlayerReq, and getRequestData serializes it. ResponseInfo.convert
 * parses mData into CancelMatchOnePlayerRsp and falls back to an empty message on failure.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;

import java.io.IOException;

/**
 * 取消排队请求
 */
public class CancelMatchOnePlayerRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 2302;

        private final Cmatch.CancelMatchOnePlayerReq request;

        public RequestInfo(int gameId, int modeId) {
            Cmatch.CancelMatchOnePlayerReq.Builder builder = Cmatch.CancelMatchOnePlayerReq.newBuilder();
            // Both ids are always set. Passing 0 sends a field equal to the protobuf int default,
            // so the receiver cannot tell 0 apart from an unset value.
            builder.setGameId(gameId);
            builder.setModeId(modeId);
            this.request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Cmatch.CancelMatchOnePlayerRsp response;

        @Override
        public void convert() {
            try {
                response = Cmatch.CancelMatchOnePlayerRsp.parseFrom(mData);
            } catch (IOException e) {
                // A failed parse leaves an empty response rather than null.
                response = Cmatch.CancelMatchOnePlayerRsp.newBuilder().build();
            }
        }
    }
}
