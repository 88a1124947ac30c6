/*
 * Builds and decodes the ProxySmobaGangUpSquareReq exchange, sent as command 1102. The request is
 * filtered by sex, game mode and an optional grade list. ResponseInfo parses the reply bytes into
 * ProxySmobaGangUpSquareRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;
import java.util.List;

public class GetSmobaGangupListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1102;
        private final RoomProxy.ProxySmobaGangUpSquareReq request;

        public RequestInfo(int needSex, int gameMode, List<Integer> needBigGradeList) {
            RoomProxy.ProxySmobaGangUpSquareReq.Builder builder = RoomProxy.ProxySmobaGangUpSquareReq.newBuilder();
            builder.setNeedSex(needSex);
            builder.setGameMode(gameMode);
            // The grade list is guarded so that a null list is never passed to addAll. Null or
            // empty adds nothing, while [2, 6, 7] appends three entries in that order.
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

        public RoomProxy.ProxySmobaGangUpSquareRsp response;

        @Override
        public void convert() {
            try {
                // If parsing throws, only the stack trace is printed and response keeps no value,
                // so callers must handle null.
                response = RoomProxy.ProxySmobaGangUpSquareRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
