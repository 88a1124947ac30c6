/*
 * Builds RecyclerView rows from arbitrary data objects by turning each object into a wrapper
 * picked through registered holder and binding factories. Refresh, append and update requests do
 * their wrapping on the supplied worker Handler. They then post the finished change to the main
 * thread, where dataList is changed and the adapter is notified. createWrapper walks a chain: the
 * data operator's view type, then a holder class from the holder factories, then the viewInterface
 * of that class's ItemHolder annotation, then a wrapper class from the binding factories, with
 * caches along the way. When the operator supports ids, dataMap indexes wrappers by id and
 * duplicate ids are filtered out.
 */
package com.tencent.solromex.widget.list.expressive

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.util.SparseArray
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.tencent.solromex.widget.list.BaseListAdapter
import com.tencent.solromex.widget.list.BaseRecyclerViewHolder
import com.tencent.solromex.widget.list.ItemHolder

/**
 * Factory tags are resolved once in init. Empty tags and tags that FactoryHost does not resolve
 * are skipped, and the order of the tag lists sets the order in which factories are asked.
 */
open class PerformExpressiveListAdapter(lifeCycleOwner: LifecycleOwner,
                                   holderFactoryTag: List<String>,
                                   bindingFactoryTag: List<String>,
                                   dataOperator: IListDataOperator,
                                   worker:Handler) : BaseListAdapter<BaseRecyclerViewHolder>(lifeCycleOwner) {
    

    companion object {
        /**
         * Flags passed to onDataEvent, always from a runnable posted to the main thread. START and
         * END bracket refreshData, and ADD_START and ADD_END bracket addData.
         */
        const val DATA_EVENT_REFRESH_START = 0X01
        const val DATA_EVENT_REFRESH_END = 0X02
        const val DATA_EVENT_REFRESH_ADD_START = 0X03
        const val DATA_EVENT_REFRESH_ADD_END = 0X04

        private const val TAG = "PerformExpressiveListAdapter"
    }

    @Retention()
    annotation class DataEvent

    /**
     * Rows in display order. They are changed from the thread that calls refreshData and from
     * runnables posted to uiHandler.
     */
    internal val dataList = ArrayList<AbsExpressiveListDataWrapper<Any, Any>>()
    /**
     * Maps an id to its wrapper and is filled only when supportItemId is true. It is written
     * inside worker runnables, so it can hold wrappers whose rows are not yet, or no longer, in
     * dataList.
     */
    internal val dataMap = ArrayMap<Long, AbsExpressiveListDataWrapper<Any, Any>>()
    private val holderFactory = ArrayList<IExpressiveHolderFactory>()
    private val bindingFactory = ArrayList<IExpressiveBindingFactory>()
    internal val uiHandler = Handler(Looper.getMainLooper())

    /**
     * The key is the view interface name and the data class name joined by a bar, so each pair is
     * resolved through the binding factories once.
     */
    private val wrapperClassCache = ArrayMap<String, Class<AbsExpressiveListDataWrapper<Any, Any>>>()
    /**
     * holderIfMap maps a view type to its annotation's view interface, while holderMapCache maps a
     * view type to its holder class.
     */
    private val holderIfMap = SparseArray<Class<*>>()
    private val holderMapCache = SparseArray<Class<*>>()

    internal val dataDelegate: IListDataOperator = dataOperator

    /**
     * Read once, so the stable-id setting follows this value for the adapter's lifetime.
     */
    internal val supportItemId = dataOperator.supportItemId()

    /**
     * Final so subclasses cannot change the stable-id setting that init derives from
     * supportItemId.
     */
    final override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
    }

    init {
        setHasStableIds(supportItemId)

        for (item in holderFactoryTag) {
            if (TextUtils.isEmpty(item))
                continue

            FactoryHost.getHolderFactory(item)?.let {
                holderFactory.add(it)
            }

        }

        for (item in bindingFactoryTag) {
            if (TextUtils.isEmpty(item))
                continue

            FactoryHost.getBindingFactory(item)?.let {
                bindingFactory.add(it)
            }

        }

    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Positions past the end map to -1 instead of throwing.
            position >= dataList.size -> -1
            else -> dataList[position].holderType
        }
    }

    override fun getItemId(position: Int): Long {
        // Returns -1 for positions with no item; otherwise it returns the wrapper id, which
        // createWrapper sets only when ids are supported.
        return when(getItem(position)) {
            null->-1
            else ->
                getItem(position)?.id ?: -1
        }
    }

    private val mWorker = worker

    fun refreshData(data: List<Any>) {
        // Dropping queued worker tasks discards wrapping work from earlier refreshData or addData
        // calls that has not started yet, so those tasks do not run.
        mWorker.removeCallbacksAndMessages(null)
        // The list is cleared and notified at once. The rebuilt list replaces it, and
        // notifyDataSetChanged runs on the main thread again later.
        dataList.clear()
        notifyDataSetChanged()
        mWorker.post {
            uiHandler.post {
                onDataEvent(DATA_EVENT_REFRESH_START)
            }
            val dataWrappers = ArrayList<AbsExpressiveListDataWrapper<Any, Any>>()
            // dataMap is rebuilt from scratch, so ids from the previous data set do not block new
            // items; for example, ids 5, 5, 7 produce rows for the first 5 and for 7.
            dataMap.clear()
            data.forEach {
                createWrapper(it)?.let {
                    // With ids on, a repeated id is left out of the list. The map keeps the first
                    // wrapper for the id, which is the one in the list.
                    when {
                        (!supportItemId || dataMap.put(it.id, dataMap[it.id] ?: it) == null) -> dataWrappers.add(it)
                    }

                }
            }
            // The new list is swapped in on the main thread, so adapter callbacks never read
            // dataWrappers while the worker is still filling it.
            uiHandler.post {
                dataList.clear()
                dataList.addAll(dataWrappers)
                notifyDataSetChanged()
                onDataEvent(DATA_EVENT_REFRESH_END)
            }
        }
    }

    fun addData(data: List<Any>) {
        mWorker.post {
            uiHandler.post {
                onDataEvent(DATA_EVENT_REFRESH_ADD_START)
            }
            val dataWrappers = ArrayList<AbsExpressiveListDataWrapper<Any, Any>>()
            data.forEach {
                createWrapper(it)?.let {
                    when {
                        supportItemId -> {
                            // When the id is already present, the map keeps the wrapper already
                            // on screen, and the row is not replaced or added. The new item is
                            // dropped from the list.
                            val oldData = dataMap.put(it.id, it)
                            if (oldData != null) {
                                dataMap.put(oldData.id, oldData)
                                return@forEach
                            }
                        }
                    }
                    dataWrappers.add(it)
                }
            }
            uiHandler.post {
                // start is read when this runnable runs, so rows appended by earlier posts are
                // counted; with 10 rows and 3 new wrappers, positions 10 to 12 are notified.
                val start = dataList.size
                dataList.addAll(dataWrappers)
                notifyItemRangeInserted(start, dataWrappers.size)
                onDataEvent(DATA_EVENT_REFRESH_ADD_END)
            }

        }
    }

    @Throws
    fun updateDataById(data: Any) {
        // Without ids there is no dataMap entry to look up, so the call fails at once on the
        // caller's thread.
        if (!supportItemId) {

        throw RuntimeException("could not update item when adapter not support id , " +
                "IListDataOperator.supportItemId could not be changed after init  ")
        }

        mWorker.post {
            val id = dataDelegate.getItemIdByData(data)
            // Data whose id has no wrapper is ignored.
            val wrapper = dataMap[id] ?: return@post

            try {
                // The existing wrapper is fed on the worker thread; a ClassCastException leaves
                // the row unnotified.
                wrapper.feedData(data)
            } catch (e: ClassCastException) {
                Log.e("LIST", "could not change data type via updateDataById method ")
                return@post
            }

            uiHandler.post {
                // If a later refresh has dropped the wrapper, indexOf gives -1 and nothing is
                // notified.
                val index = dataList.indexOf(wrapper)
                if (index >= 0)
                    notifyItemChanged(index)
            }
        }
    }

    fun updateData(oldData: Any, newData: Any) {

        mWorker.post {
            // This is a linear scan that matches by equals on the stored data. Without ids the scan
            // runs over dataList on the main thread, since dataMap is only filled when ids are on.
            if (!supportItemId) {
                uiHandler.post {
                    val index = dataList.indexOfFirst { it.mData == oldData }
                    if (index < 0)
                        return@post
                    try {
                        dataList[index].feedData(newData)
                    } catch (e: ClassCastException) {
                        Log.e("LIST", "could not change data type via updateDataById method ")
                        return@post
                    }
                    notifyItemChanged(index)
                }
                return@post
            }
            // Only the first wrapper whose data equals oldData is updated.
            val wrapper = dataMap.values.find {
                it.mData == oldData
            } ?: return@post

            try {
                wrapper.feedData(newData)
            } catch (e: ClassCastException) {
                Log.e("LIST", "could not change data type via updateDataById method ")
                return@post
            }

            uiHandler.post {
                val index = dataList.indexOf(wrapper)
                if (index >= 0)
                    notifyItemChanged(index)
            }
        }
    }


    internal fun createWrapper(data: Any): AbsExpressiveListDataWrapper<Any, Any>? {
        val type = dataDelegate.getViewHolderTypeByData(data)

        val inter = getHolderInterface(type)

        if (inter != null) {
            // For example, interface a.B with data class c.D gives the key "a.B|c.D".
            var wrapperClass = wrapperClassCache[inter.name + "|" + data.javaClass.name]

            if (wrapperClass == null) {

                // When no binding exists for the pair, null is returned before anything is cached,
                // so the same pair is looked up again on each call.
                wrapperClass = getBindingWrapperClass(inter,data.javaClass)?:return null
                wrapperClassCache[inter.name + "|" + data.javaClass.name] = wrapperClass
            }

            val wrapper = try {
                // Any failure to instantiate the wrapper class drops the item.
                wrapperClass.newInstance()
            } catch (e: Throwable) {

                return null
            }

            if (supportItemId)
                wrapper.id = dataDelegate.getItemIdByData(data)

            wrapper.holderType = type

            wrapper.feedData(data)
            // Runs on the worker thread for refreshData and addData, after the wrapper has been
            // fed.
            onWrapperCreated(type,wrapper)
            return wrapper
        }

        return null
    }

    protected fun getItem(position: Int): AbsExpressiveListDataWrapper<Any, Any>? {
        if (position >= itemCount)
            return null

        return dataList[position]
    }

    override fun realCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {

        return getViewHolder(parent,viewType)
    }


    private fun getViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {

        try {
            // The first factory that returns a non-null holder wins; a throw from any factory, or
            // no match at all, yields an ErrorViewHolder.
            holderFactory.forEach {
                val vh = it.createViewHolderByType(viewType,parent)
                if (vh != null)
                    return vh
            }

        } catch (e: Throwable) {

            return ErrorViewHolder(parent)
        }

        return ErrorViewHolder(parent)
    }

    protected fun getHolderClassByType(type: Int): Class<*>? {
        try {
            // The holder class is cached per type from the first factory that knows it; misses are
            // not cached.
            return holderMapCache.get(type) ?: run {
                holderFactory.forEach {
                    val clazz = it.getHolderClassByType(type)
                    if (clazz != null) {
                        holderMapCache.put(type, clazz)

                        return clazz
                    }
                }
                null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return null
    }

    private fun getHolderInterface(type: Int): Class<*>? {
        try {
            return holderIfMap[type] ?: run {
                val clazz = getHolderClassByType(type) ?: return null

                val annotation: ItemHolder? = ReflectionHelper.getAnnotationFromClass(clazz, ItemHolder::class.java)
                var userClass: Class<*>? = null

                if (annotation != null) {
                    userClass = annotation.viewInterface.java

                    // Every type listed in the annotation is cached to the same interface, not
                    // only the requested type. Without the annotation, null is returned and
                    // nothing is cached, so the lookup repeats on later calls.
                    annotation.type.forEach {
                        holderIfMap.put(it, userClass)
                    }
                }

                userClass
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return null
    }


    private fun getBindingWrapperClass(viewClazz:Class<*>,javaClass: Class<*>):Class<AbsExpressiveListDataWrapper<Any, Any>>?{
        try {
            bindingFactory.forEach {
                // The first non-null binding wins, and factories are checked in bindingFactoryTag
                // order.
                val vh = it.getBindingWrapperClass(viewClazz, javaClass)
                if (vh != null) {
                    @Suppress("UNCHECKED_CAST")
                    return vh as Class<AbsExpressiveListDataWrapper<Any, Any>>
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    override fun realBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        val wrapper = dataList[position]

        // ErrorViewHolder rows are left unbound.
        when (holder) {
            is ErrorViewHolder -> {
                return
            }

        }

        refreshHolder(holder, wrapper)
    }

    private fun <T : BaseRecyclerViewHolder> refreshHolder(holder: T, dataWrapper: AbsExpressiveListDataWrapper<Any, Any>) {
        try {
            // Binding exceptions are printed and swallowed, so the holder keeps whatever it showed
            // before.
            dataWrapper.bindViewHolder(holder)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Override to react to the DATA_EVENT flags; the default does nothing.
     */
    open fun onDataEvent(@DataEvent flag: Int) {

    }

    /**
     * Override to adjust a wrapper right after createWrapper has fed it its data.
     */
    open protected fun onWrapperCreated(type: Int, wrapper: AbsExpressiveListDataWrapper<Any, Any>) {

    }
}
