/*
 * Pairs one featured room with its bgType value, for use as list item data.
 */
package com.tencent.solromex.social.module.room.roomlist

import solromex.RoomProxy

data class FeaturedRoomItemWrapper(
    var data: RoomProxy.FeaturedRoom,
    var bgType: Int
)
