/*
 * Holds one private Int; equality, hashing and toString all use it, labelled
 * SmobaQuickEntryWrapper.
 */
package com.tencent.solromex.social.module.room.roomlist

data class RecommendItem(private val value:Int) {
    override fun toString(): String = "SmobaQuickEntryWrapper(int=$value)"
}
