/*
 * Reads the room tab config asset and parses it as a protobuf list; if reading or parsing throws,
 * the empty default instance is returned.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.social.module.asset.ResourceProxy
import solromex.RoomTabConfOuterClass

internal object RoomTabConfLoader {
    fun loadRoomTabConfList(): RoomTabConfOuterClass.RoomTabConfList {
        var confList: RoomTabConfOuterClass.RoomTabConfList
        try {
            confList = RoomTabConfOuterClass.RoomTabConfList.parseFrom(
                ResourceProxy.readAssetBytes("config/new_room_tab_conf.bin")
            )
        } catch (e: Exception) {
            confList = RoomTabConfOuterClass.RoomTabConfList.getDefaultInstance()
        }
        return confList
    }
}
