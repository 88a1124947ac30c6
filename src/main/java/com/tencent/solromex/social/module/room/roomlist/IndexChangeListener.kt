/*
 * Callback whose one method, onIndexChanged, receives an integer index.
 */
package com.tencent.solromex.social.module.room.roomlist

interface IndexChangeListener {
    fun onIndexChanged(index: Int)
}
