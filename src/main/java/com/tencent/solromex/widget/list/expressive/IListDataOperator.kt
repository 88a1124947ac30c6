/*
 * Maps list data to view holder types and, where supported, to unique item ids.
 */
package com.tencent.solromex.widget.list.expressive

/**
 * 提供判断item的唯一性标识
 */
interface IListDataOperator {
    fun getViewHolderTypeByData(data: Any): Int
    fun supportItemId(): Boolean
    /**
     * 返回item的唯一id
     */
    fun getItemIdByData(data: Any): Long
}
