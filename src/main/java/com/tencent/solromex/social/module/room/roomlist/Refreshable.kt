/*
 * Interface for objects that can be told to refresh through one call that takes no arguments.
 */
package com.tencent.solromex.social.module.room.roomlist

interface Refreshable {
    fun refresh()
}
