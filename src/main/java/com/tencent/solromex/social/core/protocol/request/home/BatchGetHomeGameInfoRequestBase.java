/*
 * Wraps the batch home game info command: RequestInfo copies a collection of game ids into the
 * repeated field of a BatchGetHomeGameInfoReq and serializes it on demand, while ResponseInfo
 * parses the returned bytes in mData into a BatchGetHomeGameInfoRsp during convert.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

/**
 * {@link solromex.RoomProxy.BatchGetHomeGameInfoReq}
 * {@link solromex.RoomProxy.BatchGetHomeGameInfoRsp}
 */
public class BatchGetHomeGameInfoRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final RoomProxy.BatchGetHomeGameInfoReq request;
        
        public RequestInfo(Iterable<? extends Integer> gameId) {
            RoomProxy.BatchGetHomeGameInfoReq.Builder builder = RoomProxy.BatchGetHomeGameInfoReq.newBuilder();
            // A null collection is skipped rather than passed to addAll, so the request goes out
            // with an empty id list; for example, null and an empty list produce the same bytes.
            if (gameId != null) {
                builder.addAllGameIdList(gameId);
            }
            this.request = builder.build();
        }
        
        public static final int CMD_ID = 1109;
        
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
        
        public RoomProxy.BatchGetHomeGameInfoRsp response;
        
        @Override
        public void convert() {
            try {
                response = RoomProxy.BatchGetHomeGameInfoRsp.parseFrom(mData);
            } catch (IOException ex) {
                // A failed parse falls back to an empty response instead of leaving the field
                // null.
                response = RoomProxy.BatchGetHomeGameInfoRsp.newBuilder().build();
            }
        }
    }
}
