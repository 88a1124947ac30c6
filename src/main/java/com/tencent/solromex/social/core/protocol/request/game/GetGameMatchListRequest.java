/*
 * Builds the socket request for one page of a game role's match list and decodes the reply.
 * RequestInfo serializes the role id, page number and ladder flag into a protobuf message once, in
 * its constructor, and sends it under command 0x1f9. ResponseInfo parses the raw reply in convert,
 * and hasMore and getGameMatchSummaryList then read from the parsed result.
 */
package com.tencent.solromex.social.core.protocol.request.game;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;
import java.util.ArrayList;

public class GetGameMatchListRequest {

    public static class RequestInfo extends BaseRequestInfo {
        private final GameRoleInfoOuterClass.GetGameMatchListReq request;
        /**
         * Written in hex; the value is 505 in decimal.
         */
        public static final int CMD_ID = 0x1f9;

        /**
         * @param filterLadder 是否需要征对天梯进行查询,
         */
        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, int pageNo, boolean filterLadder) {
            GameRoleInfoOuterClass.GetGameMatchListReq.Builder builder = GameRoleInfoOuterClass.GetGameMatchListReq.newBuilder();
            // One boolean fills two int fields: true sets both filterLadder and filter to 1, and
            // false sets both to 0.
            builder.setRoleId(roleId).setPageNo(pageNo).setFilterLadder(filterLadder?1:0).setFilter(filterLadder?1:0);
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

        public GameRoleInfoOuterClass.GetGameMatchListRsp response;

        @Override
        public void convert() {
            try {
                // A parse failure is only logged, so response stays null; hasMore and
                // getGameMatchSummaryList then report no further pages and no matches.
                response = GameRoleInfoOuterClass.GetGameMatchListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public boolean hasMore(){
            // More pages are flagged with an int, so any nonzero value counts as true.
            return response != null && response.getMatchList().getHasMore() != 0 ;
        }

        public ArrayList<GameRoleInfoOuterClass.GameMatchSummary> getGameMatchSummaryList(){
            // Each call returns a new list, so callers may change it without touching response.
            ArrayList<GameRoleInfoOuterClass.GameMatchSummary> ret = new ArrayList<>();
            if (response != null) {
                ret.addAll(response.getMatchList().getMatchListList());
            }
            return ret;
        }
    }
}
