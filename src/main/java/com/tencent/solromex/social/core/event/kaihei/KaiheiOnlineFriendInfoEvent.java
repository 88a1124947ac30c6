/*
 * Snapshot of online users, followed users, rooms, entertainment room ids and entertainment room
 * infos, held in lists the event owns. The constructor copies each non-empty argument into its own
 * list, so later changes to the caller's lists do not show here, while the element objects
 * themselves are shared.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

import solromex.Chat;
import solromex.Push;
import solromex.Room;

import java.util.ArrayList;
import java.util.List;

public class KaiheiOnlineFriendInfoEvent extends BaseEvent {
    /**
     * Initialized eagerly, so every list field is non-null even when its argument is null or
     * empty.
     */
    public List<Push.OnlineUserInfo> mOnlineUserInfoList = new ArrayList<Push.OnlineUserInfo>();
    public List<Push.OnlineUserInfo> mFollowUserInfoList = new ArrayList<Push.OnlineUserInfo>();
    public List<Room.RoomInfo> mRoomInfoList = new ArrayList<Room.RoomInfo>();
    public List<Long> mEntertainmentRoomIdList = new ArrayList<Long>();
    public List<Chat.EntertainmentRoomInfo> mEntertainmentRoomInfoList = new ArrayList<Chat.EntertainmentRoomInfo>();


    public KaiheiOnlineFriendInfoEvent(List<Push.OnlineUserInfo> onlineUserInfoList, List<Push.OnlineUserInfo> followUserInfoList, List<Room.RoomInfo> roomInfoList, List<Long> entertainmentRoomIdList, List<Chat.EntertainmentRoomInfo> entertainmentRoomInfoList) {
        // A null or empty argument leaves the matching list empty; for example, null rooms gives
        // mRoomInfoList size 0.
        if (onlineUserInfoList != null && onlineUserInfoList.size() > 0) {
            mOnlineUserInfoList.addAll(onlineUserInfoList);
        }
        if (followUserInfoList != null && followUserInfoList.size() > 0) {
            mFollowUserInfoList.addAll(followUserInfoList);
        }
        if (roomInfoList != null && roomInfoList.size() > 0) {
            mRoomInfoList.addAll(roomInfoList);
        }
        if (entertainmentRoomIdList != null && entertainmentRoomIdList.size() > 0) {
            mEntertainmentRoomIdList.addAll(entertainmentRoomIdList);
        }
        if (entertainmentRoomInfoList != null && entertainmentRoomInfoList.size() > 0) {
            mEntertainmentRoomInfoList.addAll(entertainmentRoomInfoList);
        }
    }
}
