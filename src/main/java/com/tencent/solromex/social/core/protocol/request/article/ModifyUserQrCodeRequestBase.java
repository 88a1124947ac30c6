/*
 * Pairs command 133 with the user QR-code modify messages. RequestInfo carries a
 * ModifyUserQrCodeReq that takes no input. ResponseInfo decodes the reply into
 * ModifyUserQrCodeRsp, and falls back to an empty message when parsing fails.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ModifyUserQrCodeRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {
        public Profile.ModifyUserQrCodeRsp response;
        @Override
        public void convert() {
            try {
                response = Profile.ModifyUserQrCodeRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.ModifyUserQrCodeRsp.newBuilder().build();;
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 133;
        private final Profile.ModifyUserQrCodeReq request;

        public RequestInfo() {
            // No fields are set, so under protobuf encoding this message serializes to a
            // zero-length byte array.
            request = Profile.ModifyUserQrCodeReq.newBuilder().build();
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
}
