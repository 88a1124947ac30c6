/*
 * Pairs the request and reply for command 1601. RequestInfo sends a Fm.GetFmProgramListReq with no
 * parameters, and ResponseInfo decodes reply bytes from mData into a Fm.GetFmProgramListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.fm;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Fm;

import java.io.IOException;

public class GetFmProgramListRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {


        @Override
        public void convert() {
            // A parse failure yields an empty default message, so response is never null after
            // convert runs.
            try {
                response = Fm.GetFmProgramListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Fm.GetFmProgramListRsp.newBuilder().build();
            }
        }

        public Fm.GetFmProgramListRsp response;

    }

    public static class RequestInfo extends BaseRequestInfo {

        public RequestInfo() {
            // Nothing is set on the builder, so the body is empty and the command id alone
            // identifies the call.
            Fm.GetFmProgramListReq.Builder reqBuilder = Fm.GetFmProgramListReq.newBuilder();
            request = reqBuilder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }

        private final Fm.GetFmProgramListReq request;
        public static final int CMD_ID = 1601;
    }

}
