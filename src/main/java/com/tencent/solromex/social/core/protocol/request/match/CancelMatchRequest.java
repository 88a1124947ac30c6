/*
 * Builds a cancel-match protobuf request that carries no fields, reports command 1402, and decodes
 * the reply bytes held in the inherited mData into a CancelMatchRsp. RequestInfo builds its
 * message once in the constructor, and ResponseInfo fills its public field only when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.match;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Match.CancelMatchReq;
import solromex.Match.CancelMatchRsp;

import java.io.IOException;

public class CancelMatchRequest {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 1402;

        private final CancelMatchReq request;

        public RequestInfo() {
            CancelMatchReq.Builder builder = CancelMatchReq.newBuilder();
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
        public CancelMatchRsp response;

        @Override
        public void convert() {
            try {
                // If parsing throws, the trace is only printed and response keeps its earlier
                // value, which is null on a fresh object, so readers must check it.
                response = CancelMatchRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
