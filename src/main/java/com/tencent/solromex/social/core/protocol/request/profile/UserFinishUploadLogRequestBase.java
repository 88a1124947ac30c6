/*
 * Wire messages for the UserFinishUploadLog command. RequestInfo encodes an optional success
 * message into Profile.UserFinishUploadLogReq under command number 128. ResponseInfo decodes the
 * reply into Profile.UserFinishUploadLogRsp and falls back to a default instance when parsing
 * fails.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class UserFinishUploadLogRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.UserFinishUploadLogRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.UserFinishUploadLogRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.UserFinishUploadLogRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 128;

        private final Profile.UserFinishUploadLogReq request;

        public RequestInfo(String successMsg) {
            Profile.UserFinishUploadLogReq.Builder builder = Profile.UserFinishUploadLogReq.newBuilder();
            // Generated protobuf string setters throw NullPointerException on null, so a null
            // successMsg leaves the field unset; an empty string is still set.
            if (successMsg != null) {
                builder.setSuccessMsg(successMsg);
            }
            // The message is built once here, and getRequestData serializes this same message on
            // each call.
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
