package com.tencent.solromex.social.module.team.kaihei;

import solromex.Chat;
import solromex.Room;

/**
 * Wraps either a normal room (roomType 0, with roomInfo set) or an entertainment room (roomType 1,
 * with entertainmentInfo set). Only the field that matches roomType is filled.
 */
public class TeamRoomHolder {
    public Room.RoomInfo          roomInfo;
    public Chat.EntertainmentRoomInfo entertainmentInfo;
    public int                    roomType;
    public boolean                selected;

    public TeamRoomHolder(boolean selected, Room.RoomInfo roomInfo) {
        this.selected = selected;
        this.roomType = 0;
        this.roomInfo = roomInfo;
    }

    public TeamRoomHolder(boolean selected, Chat.EntertainmentRoomInfo entertainmentInfo) {
        this.selected = selected;
        this.roomType = 1;
        this.entertainmentInfo = entertainmentInfo;
    }

    public TeamRoomHolder() {

    }

    public static class IdPair {
        public long first;
        public long second;
    }

    /**
     * Entertainment rooms match by room id and normal rooms by route info. Differing types, null,
     * or the no-arg holder (type 0 with null roomInfo) never match. The no-arg holder returns
     * false if compared with a type 0 holder.
     */
    public boolean isSameRoom(TeamRoomHolder holder) {
        if (holder != null) {
            if (holder.roomType == this.roomType) {
                if (holder.roomType == 1) {
                    return holder.entertainmentInfo.getRoomId() == this.entertainmentInfo.getRoomId();
                } else if (holder.roomType == 0) {
                    return holder.roomInfo != null && this.roomInfo != null
                            && holder.roomInfo.getRouteInfo().equals(this.roomInfo.getRouteInfo());
                }
            }
        }
        return false;
    }
}
