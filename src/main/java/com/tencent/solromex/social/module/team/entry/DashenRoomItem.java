/*
 * Wraps one room from DashenRoomHolder's parallel lists as an adapter item. It copies entry index
 * of each list into the inherited roomInfo and vipInfo fields. The index must be valid in both
 * lists, and the holder ensures this by requiring equal sizes.
 */
package com.tencent.solromex.social.module.team.entry;

import solromex.Room;
import solromex.RoomProxy;

import com.tencent.solromex.social.module.team.adapter.RoomListAdapter;

import java.util.List;

class DashenRoomItem extends RoomListAdapter.RoomItem {
    final DashenRoomHolder holder;
    final List<Room.RoomInfo> roomList;
    final int index;
    final List<RoomProxy.VipInfo> vipList;

    DashenRoomItem(DashenRoomHolder holder, List<Room.RoomInfo> roomList, int index, List<RoomProxy.VipInfo> vipList) {
        super();
        this.holder = holder;
        this.roomList = roomList;
        this.index = index;
        this.vipList = vipList;
        roomInfo = roomList.get(index);
        vipInfo = vipList.get(index);
    }
}
