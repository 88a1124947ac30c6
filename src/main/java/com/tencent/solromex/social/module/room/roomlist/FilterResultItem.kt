/*
 * Holds the selection ids chosen in one filter group, with equality and hashing that ignore the
 * order of those ids, so the same choices listed in any order count as one value.
 */
package com.tencent.solromex.social.module.room.roomlist

class FilterResultItem(val filterGroupId: Int, val selectionIds: List<Int>) {
    override fun equals(other: Any?) : Boolean {
        if (this === other) {
            return true
        }

        if (other !is FilterResultItem) {
            return false
        }

        if (other.filterGroupId != this.filterGroupId) {
            return false
        }

        if (other.selectionIds.size != this.selectionIds.size) {
            return false
        }

        // Selection ids are compared without regard to their order
        for (id in other.selectionIds) {
            if (!this.selectionIds.contains(id)) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        // Hashing the ids as a set gives [1, 3] and [3, 1] the same hash, matching equals, which
        // treats them as equal.
        return this.filterGroupId * 31 + this.selectionIds.toSet().hashCode()
    }

    override fun toString(): String {
        return "FilterResultItem(filterGroupId=$filterGroupId, selectionIds=$selectionIds)"
    }
}
