/*
 * Builds and decodes one room-proxy exchange. RequestInfo fills a ProxySmobaGangUpFollowingRoomReq
 * from a sex filter, a game mode and an optional grade list, and getCommand reports it as command
 * 1107. ResponseInfo.convert parses the reply held in mData into ProxySmobaGangUpFollowingRoomRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;
import java.util.List;

public class GetSmobaGangupFollowListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1107;
        private final RoomProxy.ProxySmobaGangUpFollowingRoomReq request;

        public RequestInfo(int needSex, int gameMode, List<Integer> needBigGradeList) {
            RoomProxy.ProxySmobaGangUpFollowingRoomReq.Builder builder = RoomProxy.ProxySmobaGangUpFollowingRoomReq.newBuilder();
            builder.setNeedSex(needSex);
            builder.setGameMode(gameMode);
            // The grade list is optional, and the null check is what keeps a null argument out of
            // addAll. A null or empty list adds nothing, leaving the repeated field empty, while a
            // list such as [3, 5] appends two entries in that order.
            if (needBigGradeList != null && needBigGradeList.size() > 0) {
                builder.addAllNeedBigGradeList(needBigGradeList);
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

        public RoomProxy.ProxySmobaGangUpFollowingRoomRsp response;

        @Override
        public void convert() {
            try {
                // On an IOException the trace is printed and response is not assigned, so it can
                // still be null when read.
                response = RoomProxy.ProxySmobaGangUpFollowingRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
