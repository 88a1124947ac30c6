/*
 * Pairs one chat room's info with its bgType value, for use as list item data.
 */
package com.tencent.solromex.social.module.room.roomlist

import solromex.Common

data class ChatRoomItemWrapper(
    var data: Common.RoomTabChatRoomInfo,
    var bgType: Int
)
