/*
 * Chooses the data helper that drives a room tab's content from that tab's config.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.social.module.room.mixed.MixedRoomListDataHelper
import com.tencent.solromex.social.module.room.mixed.RecommendRoomListDataHelper
import com.tencent.solromex.social.module.room.mixed.RoomListDataHelper
import com.tencent.solromex.social.module.room.mixed.RoomTabDataHelper
import solromex.RoomTabConfOuterClass

class RoomTabFactory {
    companion object {
        // 按页签 id 选择对应的数据处理类
        fun createTab(roomListTab: RoomTabConfOuterClass.RoomTabConf): BaseRoomAdapter =
            when (roomListTab.id) {
                3 -> MixedRoomListDataHelper(
                    roomListTab
                )
                101 -> RecommendRoomListDataHelper(
                    roomListTab
                )
                102 -> RoomListDataHelper(
                    roomListTab
                )
                else-> RoomTabDataHelper(
                    roomListTab
                )
            }
    }
}
