/*
 * Wraps the newbie companion accept call under command 166. RequestInfo packs a newbie uid and an
 * accept id into a protobuf message, and the socket layer reads that message's bytes and the
 * command number from it. ResponseInfo turns the reply bytes in mData into a
 * NewbieCompanionAcceptRsp once convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class NewbieCompanionAcceptRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID   = 166;
        private final       Profile.NewbieCompanionAcceptReq request;

        public RequestInfo(long newbieUid, long acceptId) {
            Profile.NewbieCompanionAcceptReq.Builder builder = Profile.NewbieCompanionAcceptReq.newBuilder();
            builder.setNewbieUid(newbieUid);
            builder.setAcceptId(acceptId);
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

        public ResponseInfo() {
        }

        public Profile.NewbieCompanionAcceptRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.NewbieCompanionAcceptRsp.parseFrom(mData);
            } catch (IOException e) {
                // InvalidProtocolBufferException is an IOException, so a reply that fails to parse
                // lands here. The result is the empty default message, and a parse error does not
                // leave response null.
                response = Profile.NewbieCompanionAcceptRsp.newBuilder().build();
            }
        }
    }

}
