/*
 * Wire messages for the SwitchToForeground command. RequestInfo serializes an empty
 * Profile.SwitchToForegroundReq under command number 144, and ResponseInfo turns the reply bytes
 * into Profile.SwitchToForegroundRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class SwitchToForegroundRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.SwitchToForegroundRsp response;

        @Override
        public void convert() {
            try {
                // Malformed bytes raise an IOException subclass, and the fallback below puts in a
                // default-valued message, so callers get a non-null response after convert.
                response = Profile.SwitchToForegroundRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.SwitchToForegroundRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 144;

        private final Profile.SwitchToForegroundReq request;

        public RequestInfo() {
            Profile.SwitchToForegroundReq.Builder builder = Profile.SwitchToForegroundReq.newBuilder();
            // With no fields set, the encoded request is an empty byte array.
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
