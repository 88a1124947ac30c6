/*
 * Reads the room background config asset and parses it as a protobuf list; any exception from
 * reading or parsing yields the empty default instance instead.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.social.module.asset.ResourceProxy
import solromex.ClientConfOuterClass

internal object RoomBgConfLoader {

    fun loadRoomBgConfList(): ClientConfOuterClass.ClientRoomBaseBgConfList {
        var confList: ClientConfOuterClass.ClientRoomBaseBgConfList
        try {
            confList = ClientConfOuterClass.ClientRoomBaseBgConfList.parseFrom(ResourceProxy.readAssetBytes("config/client_room_base_bg_conf.bin"))
        } catch (e: Exception) {
            confList = ClientConfOuterClass.ClientRoomBaseBgConfList.getDefaultInstance()
        }
        return confList
    }
}
