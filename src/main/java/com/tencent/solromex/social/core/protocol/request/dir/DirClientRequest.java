/*
 * Packs the client's phone info, country, area code, login type and login id into a DirClientReq,
 * together with the request's own sequence number. It travels under the command constant
 * CUSTOM_CMD. The reply is decoded into a DirClientRsp when convert runs, and a parse failure only
 * prints a stack trace.
 */
package com.tencent.solromex.social.core.protocol.request.dir;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Dir;
import solromex.Login;

import java.io.IOException;

public class DirClientRequest {

    public static final int CUSTOM_CMD = -1000;

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = CUSTOM_CMD;
        private final Dir.DirClientReq request;

        public RequestInfo(Login.PhoneInfo phoneInfo, int countryId, int areaCode, int loginType, String loginId) {
            Dir.DirClientReq.Builder builder = Dir.DirClientReq.newBuilder();
            // phoneInfo is optional. loginId is not checked, and the generated protobuf setter
            // throws NullPointerException on null, so callers must pass a non-null id.
            if (phoneInfo != null) {
                builder.setPhoneInfo(phoneInfo);
            }
            builder.setCountryId(countryId);
            builder.setAreaCode(areaCode);
            builder.setLoginType(loginType);
            builder.setLoginId(loginId);
            // mSequence is inherited from BaseRequestInfo. The superclass is fully initialised
            // before this body runs, so whatever value it set there is echoed inside the payload.
            builder.setClientSeq(mSequence);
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

        public Dir.DirClientRsp response;

        @Override
        public void convert() {
            try {
                response = Dir.DirClientRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
