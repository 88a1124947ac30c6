/*
 * Binds a TabState to a FilterGroupHolder by giving the holder the state's tabId and the shared
 * NoOpClickListener object as its item click listener. The adapter and position arguments are
 * unused, so the result depends only on the data.
 */
package com.tencent.solromex.social.module.room.banner

import com.tencent.solromex.social.module.room.roomlist.holder.FilterGroupHolder
import com.tencent.solromex.social.module.room.roomlist.TabState
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy

class ClickableItemBindingStrategy : IHolderBindingStrategy<FilterGroupHolder, TabState> {
    override fun bindViewHolder(adapter: AbsDiverseListAdapter?,
                                position: Int,
                                holder: FilterGroupHolder,
                                data: TabState) {
        holder.setTabId(data.tabId)
        holder.setItemClickListener(NoOpClickListener)
    }
}
