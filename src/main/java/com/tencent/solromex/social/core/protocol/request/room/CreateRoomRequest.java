/*
 * Pairs a request type and a response type for creating a room. RequestInfo either assembles a
 * Room.CreateRoomReq from individual settings or takes a prebuilt message. getRequestData
 * serializes that message, and ResponseInfo.convert parses the reply into Room.CreateRoomRsp.
 * Optional arguments are added only when present, while the mode, code, slogan, privacy flag and
 * voice switch are always written.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;
import solromex.Room;
import solromex.SmobaRoomConf;

import java.io.IOException;
import java.util.List;

/**
 * 创建房间
 *
 */
public class CreateRoomRequest {

    // 创建房间 cmd=901
    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 901;

        private final Room.CreateRoomReq request;

        public RequestInfo(int gameMode, int privacyFlag, String roomCode, String roomSlogan, List<Integer> bigGradeList,
                           GameRoleInfoOuterClass.GameRoleId roleId, Room.CreateFrom createFrom,
                           int voiceSwitch, SmobaRoomConf.SmobaRoomType smobaRoomType) {

            Room.CreateRoomReq.Builder builder = Room.CreateRoomReq.newBuilder();
            builder.setGameMode(gameMode);
            // roomCode and roomSlogan must be non-null, because generated protobuf string setters
            // throw NullPointerException on null.
            builder.setRoomCode(roomCode);
            builder.setRoomSologan(roomSlogan);
            builder.setPrivacyFlag(privacyFlag);
            // The grade list is added only when it is non-null and non-empty, so both null and an
            // empty list leave the repeated field empty.
            if (bigGradeList != null && bigGradeList.size() > 0) {
                builder.addAllBigGradeList(bigGradeList);
            }
            if (roleId != null) {
                builder.setRoleId(roleId);
            }

            if (createFrom != null) {
                // The message stores createFrom as an int, so the enum is converted through
                // getNumber; a null enum leaves the field unset.
                builder.setCreateFrom(createFrom.getNumber());
            }

            if(smobaRoomType!=null){
                // smobaRoomType is likewise stored as its enum number, and null skips the field.
                builder.setSmobaRoomType(smobaRoomType.getNumber());
            }

            // voiceSwitch is a primitive, so it is always sent; 0 matches the protobuf default.
            builder.setVoiceSwitch(voiceSwitch);

            request = builder.build();
        }

        /**
         * The given message is used as-is, without validation. A null argument makes
         * getRequestData throw when it serializes.
         */
        public RequestInfo(Room.CreateRoomReq request) {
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
        public Room.CreateRoomRsp response;

        @Override
        public void convert() {
            try {
                response = Room.CreateRoomRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure only prints the stack trace, so response keeps its previous
                // value, which is null on a first call, and callers must check it.
                e.printStackTrace();
            }
        }
    }
}
