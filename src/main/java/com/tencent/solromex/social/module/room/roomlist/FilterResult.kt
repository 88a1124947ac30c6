package com.tencent.solromex.social.module.room.roomlist

data class FilterResult(
    val filterResults: List<FilterResultItem>
) {
    /**
     * Equality ignores order: each item in other must appear here as many times and sizes must match.
     * hashCode is order-insensitive to stay consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if(other !is FilterResult) return false

        if(filterResults.size != other.filterResults.size) return false

        other.filterResults.forEach {
            if(filterResults.count { e -> e == it } != other.filterResults.count { e -> e == it }) return false
        }
        return true
    }

    override fun hashCode(): Int = filterResults.fold(0) { acc, item -> acc + item.hashCode() }
}
