/*
 * Defines the request that sets the user's sound wave, command 124, with its response. RequestInfo
 * serializes the SetSoundWaveReq to bytes right in the constructor and keeps only those bytes.
 * ResponseInfo parses mData into SetSoundWaveRsp in convert.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Message;
import solromex.Profile;

import java.io.IOException;

public class SetSoundWaveRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 124;
        private byte[] requestBytes;

        /**
         * 
         *	@param soundWaveMsg 用户声波
         */
        public RequestInfo(Message.SoundWaveMsg soundWaveMsg) {
            Profile.SetSoundWaveReq.Builder builder = Profile.SetSoundWaveReq.newBuilder();
            // A null soundWaveMsg yields a request with that field unset.
            if(soundWaveMsg != null) {
                builder.setSoundWaveMsg(soundWaveMsg);
            }
            requestBytes = builder.build().toByteArray();
        }

        @Override
        public byte[] getRequestData() {
            // Returns the stored array itself, so a caller that modifies it changes what later
            // calls return.
            return requestBytes;
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }

    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.SetSoundWaveRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.SetSoundWaveRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure leaves response as an empty default message, not null.
                response = Profile.SetSoundWaveRsp.newBuilder().build();
            }
        }
    }

}
