/*
 * Builds and decodes the ProxySmobaGangUpGetMoreRoomReq exchange, sent as command 1106. It takes
 * the same sex, mode and grade filters as the list request, plus the client timestamp and room id.
 * ResponseInfo parses the reply into ProxySmobaGangUpGetMoreRoomRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;
import java.util.List;

public class GetSmobaGangupMoreListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1106;
        private final RoomProxy.ProxySmobaGangUpGetMoreRoomReq request;

        public RequestInfo(int needSex, int gameMode, List<Integer> needBigGradeList, long clientTimeStamp, long clientRoomId) {
            RoomProxy.ProxySmobaGangUpGetMoreRoomReq.Builder builder = RoomProxy.ProxySmobaGangUpGetMoreRoomReq.newBuilder();
            builder.setNeedSex(needSex);
            builder.setGameMode(gameMode);
            // The grade list is added only when non-null and non-empty. For example, null adds
            // nothing and [5] adds one entry.
            if (needBigGradeList != null && needBigGradeList.size() > 0) {
                builder.addAllNeedBigGradeList(needBigGradeList);
            }
            // Both values are set unconditionally, so passing 0 sends 0 rather than leaving the
            // fields out of the check.
            builder.setClientTimeStamp(clientTimeStamp);
            builder.setClientRoomId(clientRoomId);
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

        public RoomProxy.ProxySmobaGangUpGetMoreRoomRsp response;

        @Override
        public void convert() {
            try {
                // On an IOException the trace is printed and response is left unassigned, which
                // can leave it null.
                response = RoomProxy.ProxySmobaGangUpGetMoreRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
