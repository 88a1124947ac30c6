/*
 * Binding factory that answers each request for a holder class and data class pair by passing both
 * to findStrategy. It returns that result unchanged, including null, and has no strategy lookup of
 * its own.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IBindingFactory
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy

class RoomBindingFactory: IBindingFactory {
    override fun <T : BaseDiverseItemHolder, D> getBindingStrategy(holderClass: Class<T>, dataClass: Class<D>): IHolderBindingStrategy<T, D>? {
        return findStrategy(holderClass, dataClass)
    }
}
