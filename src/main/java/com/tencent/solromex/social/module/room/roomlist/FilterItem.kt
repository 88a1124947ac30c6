/*
 * Describes one selectable filter entry by id, display name and primary value.
 */
package com.tencent.solromex.social.module.room.roomlist

data class FilterItem(
    val filterItemId: Int,
    val displayName: String,
    val primary: Int
)
