/*
 * Builds a MatchPlayerReq protobuf in one of three ways, serializes it as the body of command
 * 1401, and parses the reply from mData into a MatchPlayerRsp. The message is fixed at
 * construction, so getRequestData returns the same bytes on each call. ResponseInfo holds a result
 * only after convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.match;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common.RouteInfo;
import solromex.Match.MatchPlayerReq;
import solromex.Match.MatchPlayerRsp;

import java.io.IOException;
import java.util.List;

public class MatchPlayerRequest {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 1401;

        private final MatchPlayerReq request;

        /**
         * Sets game mode and sex. The big-grade list and the negative route list are added only
         * when non-null and non-empty, so null and an empty list both leave the repeated field
         * unset.
         */
        public RequestInfo(int needGameMode, int needSex, List<Integer> needBigGradeList, List<RouteInfo> negativeRouteInfoList, int need_voice_switch) {
            MatchPlayerReq.Builder builder = MatchPlayerReq.newBuilder();
            builder.setNeedGameMode(needGameMode);
            builder.setNeedSex(needSex);
            if (negativeRouteInfoList != null && negativeRouteInfoList.size() > 0) {
                builder.addAllNegativeRouteInfoList(negativeRouteInfoList);
            }
            if (needBigGradeList != null && needBigGradeList.size() > 0) {
                builder.addAllNeedBigGradeList(needBigGradeList);
            }
            builder.setVoiceSwitch(need_voice_switch);
            request = builder.build();
        }

        /**
         * roomType goes into the mode-type field and gameMode into the smoba room-type field, not
         * the need-game-mode field. needLevelType fills the same big-grade list as the first
         * constructor, and sex is never set here.
         */
        public RequestInfo(int roomType, List<Integer> needLevelType, List<RouteInfo> negativeRouteInfoList, int need_voice_switch, int gameMode) {
            MatchPlayerReq.Builder builder = MatchPlayerReq.newBuilder();
            builder.setModeType(roomType);
            builder.setSmobaRoomType(gameMode);
            if (needLevelType != null && needLevelType.size() > 0) {
                builder.addAllNeedBigGradeList(needLevelType);
            }
            if (negativeRouteInfoList != null && negativeRouteInfoList.size() > 0) {
                builder.addAllNegativeRouteInfoList(negativeRouteInfoList);
            }
            builder.setVoiceSwitch(need_voice_switch);
            request = builder.build();
        }

        /**
         * Sends a caller-built message unchanged, for field mixes neither other constructor
         * produces.
         */
        public RequestInfo(MatchPlayerReq request) {
            this.request = request;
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
        public MatchPlayerRsp response;

        @Override
        public void convert() {
            try {
                // On a parse failure the trace is printed and response stays null for a new
                // object.
                response = MatchPlayerRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
