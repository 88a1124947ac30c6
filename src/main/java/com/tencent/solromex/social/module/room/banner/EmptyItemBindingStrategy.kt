/*
 * Copies an EmptyItem's bigText and smallText onto a FilterResultHolder. The adapter and position
 * are ignored, so equal items render the same in any row.
 */
package com.tencent.solromex.social.module.room.banner

import com.tencent.solromex.social.module.room.roomlist.holder.FilterResultHolder
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy

class EmptyItemBindingStrategy : IHolderBindingStrategy<FilterResultHolder, EmptyItem> {
    override fun bindViewHolder(adapter: AbsDiverseListAdapter?,
                                position: Int,
                                holder: FilterResultHolder,
                                data: EmptyItem) {
        holder.setBigText(data.bigText)
        holder.setSmallText(data.smallText)
    }
}
