/*
 * Defines the request and response for fetching a game role's info. RequestInfo serialises a
 * protobuf request that carries the role id, plus the client version when it is not negative, and
 * reports its command id. ResponseInfo parses the reply bytes in convert() and offers helpers over
 * the role's match list.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class GetGameRoleInfoRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x1f6;

        private final GameRoleInfoOuterClass.GetGameRoleInfoReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId uuid, long clientVersion) {
            GameRoleInfoOuterClass.GetGameRoleInfoReq.Builder builder = GameRoleInfoOuterClass.GetGameRoleInfoReq.newBuilder();
            builder.setRoleId(uuid);
            // A negative client version, such as -1, leaves the field unset, so the protobuf
            // default is sent instead.
            if(clientVersion >= 0) {
                builder.setClientVersion(clientVersion);
            }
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

        public GameRoleInfoOuterClass.GetGameRoleInfoRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetGameRoleInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public boolean hasUpdate() {
            return response != null && response.hasGameRoleInfo();
        }

        public boolean hasMore() {
            // Only null is checked here. If role info is absent, the protobuf getters return
            // default instances, so getHasMore reads 0 and the method returns false.
            return response != null && response.getGameRoleInfo().getMatchList().getHasMore() != 0;
        }

        public List<GameRoleInfoOuterClass.GameMatchSummary> getGameMatchSummaryList() {
            if (response == null) {
                return Collections.emptyList();
            }
            // With no role info, the default instances give an empty match list rather than null.
            return response.getGameRoleInfo().getMatchList().getMatchListList();
        }
    }
}
