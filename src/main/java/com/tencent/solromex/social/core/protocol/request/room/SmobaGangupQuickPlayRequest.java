/*
 * Wraps a quick-play request for the room proxy. RequestInfo packs a list of route entries and a
 * voice switch into a RoomProxy.ProxySmobaQuickPlayReq under a fixed command id. ResponseInfo
 * parses mData into a RoomProxy.ProxySmobaQuickPlayRsp.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.RoomProxy;

import java.io.IOException;
import java.util.List;

public class SmobaGangupQuickPlayRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x0450;
        private final RoomProxy.ProxySmobaQuickPlayReq request;

        public RequestInfo(List<Common.RouteInfo> negativeRouteInfoList, int voiceSwitch) {
            RoomProxy.ProxySmobaQuickPlayReq.Builder builder = RoomProxy.ProxySmobaQuickPlayReq.newBuilder();
            // Every route in the list is appended to the repeated field, and an empty list adds
            // none.
            builder.addAllNegativeRouteInfoList(negativeRouteInfoList);
            builder.setVoiceSwitch(voiceSwitch);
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

        public RoomProxy.ProxySmobaQuickPlayRsp response;

        @Override
        public void convert() {
            try {
                response = RoomProxy.ProxySmobaQuickPlayRsp.parseFrom(mData);
            } catch (IOException e) {
                // Unlike the room requests, a parse failure here only prints the trace. Response
                // therefore keeps its earlier value, which is null if it was never assigned.
                e.printStackTrace();
            }
        }
    }

}
