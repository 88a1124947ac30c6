/*
 * Routes a featured room to the card binder for the room payload it carries, passing a null
 * callback either way.
 */
package com.tencent.solromex.social.module.room.banner

import com.tencent.solromex.social.module.room.roomlist.holder.RoomCardHolder
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter

import solromex.RoomProxy

object FeaturedRoomDispatcher {

    @JvmStatic
    fun bindFeaturedRoom(adapter: AbsDiverseListAdapter?, i: Int, holder: RoomCardHolder, data: RoomProxy.FeaturedRoom) {
        // The Smoba info is checked first and wins when both payloads are set. When neither is
        // set, the holder is left unchanged.
        if (data.hasSmobaRoomInfo()) {
            val smobaRoomInfo = data.smobaRoomInfo
            RoomCardBinder.bindRoomCard(adapter, i , holder,smobaRoomInfo, null)
        } else if (data.hasChatRoomInfo()) {
            val chatRoomInfo = data.chatRoomInfo
            ChatRoomCardBinder.bindChatRoomCard(adapter, i, holder, chatRoomInfo, null)
        }
    }

}
