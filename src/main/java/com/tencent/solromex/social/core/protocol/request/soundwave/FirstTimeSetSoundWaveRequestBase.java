/*
 * Packs a first-time sound wave view request for one user into a protobuf message and unpacks the
 * reply. RequestInfo serializes its prebuilt message under command 126, and ResponseInfo turns the
 * raw mData bytes into a typed response when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.soundwave;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class FirstTimeSetSoundWaveRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 126;

        private final Profile.FirstTimeViewSoundWaveReq request;

        public RequestInfo(long to_uid) {

            // The message is built once here and is immutable once built, so getRequestData yields
            // the same bytes on every call.
            Profile.FirstTimeViewSoundWaveReq.Builder request = Profile.FirstTimeViewSoundWaveReq.newBuilder();
            request.setToUid(to_uid);
            this.request = request.build();
        }

        @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.FirstTimeViewSoundWaveRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.FirstTimeViewSoundWaveRsp.parseFrom(mData);
            } catch (IOException e) {
                // A reply that fails to parse becomes an empty message, so response is non-null
                // afterwards and holds only default field values.
                response = Profile.FirstTimeViewSoundWaveRsp.newBuilder().build();
            }
        }
    }

}
