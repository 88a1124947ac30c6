/*
 * Queries grade scores for a set of users in one game under command 142: RequestInfo builds a
 * BatchGetWebGameGradeScoreReq from user ids and a game id, and ResponseInfo parses the reply into
 * a BatchGetWebGameGradeScoreRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class BatchGetWebGameGradeScoreRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.BatchGetWebGameGradeScoreRsp response;

        @Override
        public void convert() {

            try {
                this.response = Profile.BatchGetWebGameGradeScoreRsp.parseFrom(mData);
            } catch (IOException e) {
                // Any parse failure leaves an empty default response rather than null.
                this.response = Profile.BatchGetWebGameGradeScoreRsp.newBuilder().build();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 142;
        private final Profile.BatchGetWebGameGradeScoreReq request;

        public RequestInfo(Iterable<? extends Long> _uid, int _gameId) {

            Profile.BatchGetWebGameGradeScoreReq.Builder builder = Profile.BatchGetWebGameGradeScoreReq.newBuilder();

            // A null id collection is skipped, so the request then carries only the game id. For
            // example, ids 1 and 2 with game 5 produce a request holding both ids and game 5.
            if (_uid != null) {
                builder.addAllUid(_uid);
            }
            builder.setGameId(_gameId);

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
