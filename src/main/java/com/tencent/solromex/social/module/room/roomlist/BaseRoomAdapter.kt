/*
 * Provides the base for room list data sources that plug into a RoomListAdapter. setAdapter stores
 * the adapter and then calls the onAdapterAttached hook, and clearAdapter nulls it and then calls
 * onAdapterDetached. Subclasses supply item access, view types, paging through reload, hasMore and
 * loadMore, and lifecycle handling.
 */
package com.tencent.solromex.social.module.room.roomlist

import androidx.annotation.UiThread

abstract class BaseRoomAdapter {
    /**
     * Only setAdapter and clearAdapter can change this, and it is null before the first attach and
     * after each clear.
     */
    protected var adapter: RoomListAdapter? = null
        private set

    open fun onAdapterAttached() {
    }

    fun setAdapter(adapter: RoomListAdapter) {
        this.adapter = adapter
        onAdapterAttached()
    }

    open fun onAdapterDetached() {
    }

    open fun clearAdapter() {
        // The field is cleared before the hook runs, so onAdapterDetached sees a null adapter.
        adapter = null
        onAdapterDetached()
    }

    abstract fun getItem(position: Int): Any?

    abstract fun registerCallback(parent: Callback2)

    abstract fun bindViewHolder(result: FilterResult, listener: IndexChangeListener?)

    abstract fun canHandle(listener: IndexChangeListener?): Boolean

    abstract fun getItemViewType(position: Int): Int

    @UiThread
    abstract fun notifyItemChanged(position: Int)

    abstract fun getItemCount(): Int

    abstract fun reload()

    abstract fun hasMore(): Boolean

    abstract fun loadMore()

    open fun onResume() {}

    open fun onPause() {}

    abstract fun onDestroy()

    interface Callback2 {

        fun handle(filter: RoomFilter)
    }
}
