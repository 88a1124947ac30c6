/*
 * Encodes the uid lookup request from a smoba uid and partition, and decodes the
 * GetSolromexUidBySmobaUidRsp reply. RequestInfo builds the message once; getRequestData
 * serializes it, and getCommand reports the fixed id. ResponseInfo.convert parses mData into the
 * public response field.
 */
package com.tencent.solromex.social.core.protocol.request.gamerole;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

/**
 * Command 511 looks up the solromex uid from a smoba uid and partition.
 */
public class GetSolromexUidBySmobaUidReqest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 511;
        private final GameRoleInfoOuterClass.GetSolromexUidBySmobaUidReq request;

        public RequestInfo(long smobaUid, int partition) {

            GameRoleInfoOuterClass.GetSolromexUidBySmobaUidReq.Builder builder = GameRoleInfoOuterClass.GetSolromexUidBySmobaUidReq.newBuilder();
            // Both values are set without checks, so a zero uid or partition is passed to the
            // builder unchanged.
            builder.setPartition(partition);
            builder.setSmobaUid(smobaUid);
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

        public GameRoleInfoOuterClass.GetSolromexUidBySmobaUidRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetSolromexUidBySmobaUidRsp.parseFrom(mData);
            } catch (IOException e) {
                // If parsing fails, the trace is printed and response stays at its prior value,
                // null on a new object.
                e.printStackTrace();
            }
        }
    }
}
