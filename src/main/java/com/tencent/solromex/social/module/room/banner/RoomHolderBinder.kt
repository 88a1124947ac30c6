/*
 * Turns the generic item binding of a diverse list adapter into a typed call to bindRoomItem. The
 * holder must be a RoomItemHolder and the item a RecommendItem.
 */
package com.tencent.solromex.social.module.room.banner

import com.tencent.solromex.social.module.room.roomlist.holder.RoomItemHolder
import com.tencent.solromex.social.module.room.roomlist.RecommendItem
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter
import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy

class RoomHolderBinder : IHolderBindingStrategy<BaseDiverseItemHolder, Any> {
    override fun bindViewHolder(adapter: AbsDiverseListAdapter?, position: Int, holder: BaseDiverseItemHolder, t: Any) {
        // These are unchecked casts, so a holder or item of another type throws ClassCastException
        // before bindRoomItem runs.
        bindRoomItem(adapter, position, holder as RoomItemHolder, t as RecommendItem)
    }

    fun bindRoomItem(adapter: AbsDiverseListAdapter?, position: Int, holder: RoomItemHolder, roomItem: RecommendItem) {

    }
}
