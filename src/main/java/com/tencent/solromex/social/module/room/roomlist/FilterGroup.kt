/*
 * Describes one filter group by title, type, items and the ids currently selected.
 */
package com.tencent.solromex.social.module.room.roomlist

data class FilterGroup(
    val filterGroupId: Int,
    val title: String,
    val primary: Int,
    val type: Int,
    val currentSelectedId: List<Int>,
    val items: List<FilterItem>
)
