/*
 * Builds and decodes the ProxySmobaGangUpIncreReq exchange, sent as command 1103. The request
 * carries the sex, mode and grade filters from the list request plus the client's timestamp and
 * room id. ResponseInfo.convert parses the reply bytes into ProxySmobaGangUpIncreRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;
import java.util.List;

public class GetSmobaGangupIncreListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 1103;
        private final RoomProxy.ProxySmobaGangUpIncreReq request;

        public RequestInfo(int needSex, int gameMode, List<Integer> needBigGradeList, long clientTimeStamp, long clientRoomId) {
            RoomProxy.ProxySmobaGangUpIncreReq.Builder builder = RoomProxy.ProxySmobaGangUpIncreReq.newBuilder();
            builder.setNeedSex(needSex);
            builder.setGameMode(gameMode);
            // The null check keeps a null list out of addAll, so null or empty adds no grades; for
            // example [1, 4] appends two entries in order.
            if (needBigGradeList != null && needBigGradeList.size() > 0) {
                builder.addAllNeedBigGradeList(needBigGradeList);
            }
            // Timestamp and room id are always written, even when zero, while the grade list is
            // only added when it has entries.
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

        public RoomProxy.ProxySmobaGangUpIncreRsp response;

        @Override
        public void convert() {
            try {
                // A parse failure prints the trace and leaves response unassigned, so it may be
                // null for the caller.
                response = RoomProxy.ProxySmobaGangUpIncreRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
