/*
 * Wraps either a smoba room or an entertainment room behind one type, with a selection flag. Each
 * constructor fills one room field and sets roomType to 0 or 1 to record which, leaving the other
 * field null. isSameRoom relies on that tag to pick which field to compare.
 */
package com.tencent.solromex.social.module.team.roomlist;

import solromex.Chat;
import solromex.RoomProxy;

import java.util.List;

public class RoomInfoHolder {
    public RoomProxy.SmobaRoomInfo smobaRoom;
    public Chat.EntertainmentRoomInfo entertainmentRoom;

    public int roomType;

    public boolean checked;

    public RoomInfoHolder(boolean checked, RoomProxy.SmobaRoomInfo room) {
        this.checked = checked;
        this.roomType = 0;
        this.smobaRoom = room;
    }

    public RoomInfoHolder(boolean checked, Chat.EntertainmentRoomInfo room) {
        this.checked = checked;
        this.roomType = 1;
        this.entertainmentRoom = room;
    }

    // 这个roomInfo和当前roomInfo是否同room
    public boolean isSameRoom(RoomInfoHolder roomInfo) {
        // Rooms with different tags never match. Entertainment rooms match on room id, while smoba
        // rooms match only on equal route info.
        if (roomInfo == null) {
            return false;
        } else if (roomInfo.roomType != roomType) {
            return false;
        } else if (roomInfo.roomType == 1) {
            // 都是娱乐房间
            return roomInfo.entertainmentRoom.getRoomId() == entertainmentRoom.getRoomId();
        } else if (roomInfo.roomType == 0) {
            // 都是smoba房间
            if (!roomInfo.smobaRoom.getRouteInfo().equals(smobaRoom.getRouteInfo())) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static class TeamMembers {
        public long uid;
        public long roomId;
        public List<Long> memberUids;
    }
}
