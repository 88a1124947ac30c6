/*
 * Pairs a privately kept room tab id with a list of filter groups.
 */
package com.tencent.solromex.social.module.room.roomlist

data class RoomFilter(private val roomTabId: Int, val filters: List<FilterGroup>)
