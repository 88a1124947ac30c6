/*
 * Implements IHolderFactory by passing each view type and parent to the package-level createHolder
 * function, which builds the holder.
 */
package com.tencent.solromex.social.module.room.roomlist

import android.view.ViewGroup
import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IHolderFactory

class RoomHolderFactory : IHolderFactory {
    override fun createViewHolderByType(type: Int, root: ViewGroup): BaseDiverseItemHolder {
        return createHolder(type, root)
    }
}
