/*
 * Pairs the request and reply for command 1602. RequestInfo builds a Fm.GetProgramAnchorInfoReq
 * for one anchorUin and serializes it, and ResponseInfo decodes the reply bytes into a
 * Fm.GetProgramAnchorInfoRsp. Despite the Author naming, both messages are the Anchor types.
 */
package com.tencent.solromex.social.core.protocol.request.fm;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Fm;

import java.io.IOException;

public class GetProgramAuthorInfoRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {


        @Override
        public void convert() {
            // Unparseable bytes produce an empty default message, so readers see default values
            // rather than null or an exception.
            try {
                response = Fm.GetProgramAnchorInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Fm.GetProgramAnchorInfoRsp.newBuilder().build();
            }
        }

        public Fm.GetProgramAnchorInfoRsp response;

    }

    public static class RequestInfo extends BaseRequestInfo {

        public RequestInfo(long anchorUin) {
            Fm.GetProgramAnchorInfoReq.Builder reqBuilder = Fm.GetProgramAnchorInfoReq.newBuilder();
            reqBuilder.setAnchorUin(anchorUin);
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

        private final Fm.GetProgramAnchorInfoReq request;
        public static final int CMD_ID = 1602;
    }

}
