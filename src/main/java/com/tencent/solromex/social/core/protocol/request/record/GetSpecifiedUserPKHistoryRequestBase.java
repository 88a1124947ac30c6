/*
 * Defines command 0x9D, which carries a visitor uid and a game id, and parses the matching PK
 * history reply. The request message is built once in the constructor and serialized on each
 * getRequestData call. convert replaces unparsable reply data with an empty message.
 */
package com.tencent.solromex.social.core.protocol.request.record;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetSpecifiedUserPKHistoryRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 0x9D;
        private final Profile.GetSpecifiedUserPKHistoryReq request;

        public RequestInfo(long visitorUid, int gameId) {
            Profile.GetSpecifiedUserPKHistoryReq.Builder builder = Profile.GetSpecifiedUserPKHistoryReq.newBuilder();

            builder.setVisitorUid(visitorUid);

            builder.setGameId(gameId);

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
        public Profile.GetSpecifiedUserPKHistoryRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetSpecifiedUserPKHistoryRsp.parseFrom(mData);
            } catch (IOException e) {
                // This fallback keeps response non-null after convert, so callers cannot tell a
                // parse failure from an empty reply.
                response = Profile.GetSpecifiedUserPKHistoryRsp.newBuilder().build();
            }
        }
    }
}
