package com.tencent.solromex.widget.list.traditional

import com.tencent.solromex.log.Logger

/**
 * Binds an item to its holder with the strategy the binding factory has for the pair of holder
 * class and data class; a pair without a strategy leaves the holder reset.
 */
class BindHelper {
    companion object {
        private const val TAG = "BindHelper"

        @Suppress("UNCHECKED_CAST")
        fun bindViewHolder(bindingFactory: IBindingFactory?, adapter: AbsDiverseListAdapter?, position: Int,
                           holder: BaseDiverseItemHolder, data: Any) {
            val strategy = bindingFactory?.getBindingStrategy(holder.javaClass, data.javaClass)
                    as IHolderBindingStrategy<BaseDiverseItemHolder, Any>?
            if (strategy == null) {
                Logger.e(TAG, "no binding strategy for ${holder.javaClass.name} and ${data.javaClass.name}")
                return
            }
            strategy.bindViewHolder(adapter, position, holder, data)
        }
    }
}
