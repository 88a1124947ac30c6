/*
 * Builds the protobuf request for the sound wave match degree with one other user, sent as command
 * 125, and decodes the reply. The constructor fixes the message, getRequestData serializes it, and
 * convert parses mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.soundwave;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetSoundWaveMatchDegreeRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 125;

        private final Profile.GetSoundWaveMatchDegreeReq request;

        public RequestInfo(long match_uid) {

            // The uid is stored with no validation, so a zero or negative id is sent unchanged.
            Profile.GetSoundWaveMatchDegreeReq.Builder request = Profile.GetSoundWaveMatchDegreeReq.newBuilder();
            request.setMatchUid(match_uid);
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

        public Profile.GetSoundWaveMatchDegreeRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetSoundWaveMatchDegreeRsp.parseFrom(mData);
            } catch (IOException e) {
                // Parse errors are swallowed and replaced by an empty reply, so callers see
                // default values instead of an exception.
                response = Profile.GetSoundWaveMatchDegreeRsp.newBuilder().build();
            }
        }
    }

}
