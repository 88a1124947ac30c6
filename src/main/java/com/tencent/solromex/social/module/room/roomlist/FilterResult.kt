package com.tencent.solromex.social.module.room.roomlist

data class FilterResult(
    val filterResults: List<FilterResultItem>
) {
    /**
     * Equality ignores order: each item in other must appear here and sizes must match. Duplicates
     * are not counted, and hashCode stays order-sensitive.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if(other !is FilterResult) return false

        if(filterResults.size != other.filterResults.size) return false

        other.filterResults.forEach {
            if(!filterResults.contains(it)) return false
        }
        return true
    }
}
