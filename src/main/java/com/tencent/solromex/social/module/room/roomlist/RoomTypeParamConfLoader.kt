/*
 * Loads the room type parameter asset and indexes its entries by room type number, for lookups by
 * getRoomTypeParam.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.social.module.asset.ResourceProxy
import solromex.RoomTabConfOuterClass

internal object RoomTypeParamConfLoader {

    fun loadRoomTypeParams(): Map<Int, RoomTabConfOuterClass.RoomTypeParamConf> {
        try {
            val confList =
                RoomTabConfOuterClass.RoomTypeParamConfList.parseFrom(ResourceProxy.readAssetBytes("config/room_type_param_conf.bin"))
            // associateBy keeps the last entry when two entries share a room type number.
            return confList.listDataList.associateBy { it.roomType.number }
        } catch (e: Exception) {
            val confList =
                RoomTabConfOuterClass.RoomTypeParamConfList.getDefaultInstance()
            // The default instance has no entries, so a failed load gives an empty map.
            return confList.listDataList.associateBy { it.roomType.number }
        }
    }
}
