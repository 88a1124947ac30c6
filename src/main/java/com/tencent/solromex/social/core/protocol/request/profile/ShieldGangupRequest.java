/*
 * Wire messages for the ShieldGangUp command, number 110. RequestInfo carries a target user id in
 * Profile.ShieldGangUpReq, and ResponseInfo decodes Profile.ShieldGangUpRsp from the reply bytes.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class ShieldGangupRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Profile.ShieldGangUpRsp response;

        @Override
        public void convert() {
            try {
                // Unlike the sibling responses, a parse failure here only prints the stack trace,
                // so response stays null unless it was set earlier, and readers have to check it.
                response = Profile.ShieldGangUpRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 110;

        private final Profile.ShieldGangUpReq request;

        public RequestInfo(long toUid) {
            Profile.ShieldGangUpReq.Builder builder = Profile.ShieldGangUpReq.newBuilder();
            // toUid is a primitive long, so it is set unconditionally with no null check.
            builder.setToUid(toUid);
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
}
