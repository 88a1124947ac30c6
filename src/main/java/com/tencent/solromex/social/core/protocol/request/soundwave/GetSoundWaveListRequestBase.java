/*
 * Wraps a sound wave list request that carries only a sex filter as a protobuf message under
 * command 405, and parses the matching reply. getRequestData serializes the message built in the
 * constructor, and convert fills response from the inherited mData bytes.
 */
package com.tencent.solromex.social.core.protocol.request.soundwave;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Recommend;

import java.io.IOException;

public class GetSoundWaveListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 405;

        private final Recommend.GetSoundWaveListReq request;

        public RequestInfo(int filter) {

            Recommend.GetSoundWaveListReq.Builder request = Recommend.GetSoundWaveListReq.newBuilder();
            // The filter is copied as given, with no range check here.
            request.setSexFilter(filter);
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

        public Recommend.GetSoundWaveListRsp response;

        @Override
        public void convert() {
            try {
                response = Recommend.GetSoundWaveListRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure, response becomes an empty reply that cannot be told apart
                // from one whose fields all hold defaults.
                response = Recommend.GetSoundWaveListRsp.newBuilder().build();
            }
        }
    }

}
