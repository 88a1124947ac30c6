/*
 * Builds a TakeMedalAwardReq carrying one medal id, sends it as command 1305, and parses the reply
 * from mData into a TakeMedalAwardRsp. The request is built once in the constructor, and
 * ResponseInfo is filled by convert.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.UserMedalOuterClass.TakeMedalAwardReq;
import solromex.UserMedalOuterClass.TakeMedalAwardRsp;

import java.io.IOException;

public class TakeMedalAwardRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 1305;

        private final TakeMedalAwardReq request;

        /**
         * The medal id is set as given, with no range check.
         */
        public RequestInfo(int medalId) {
            TakeMedalAwardReq.Builder builder = TakeMedalAwardReq.newBuilder();
            builder.setMedalId(medalId);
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
        public TakeMedalAwardRsp response;

        @Override
        public void convert() {
            try {
                response = TakeMedalAwardRsp.parseFrom(mData);
            } catch (IOException e) {
                // When parsing fails, an empty default message replaces null, so fields read as
                // defaults.
                response = TakeMedalAwardRsp.newBuilder().build();
            }
        }
    }
}
