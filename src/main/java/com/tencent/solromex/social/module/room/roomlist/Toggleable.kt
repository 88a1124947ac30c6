/*
 * Interface for something that reports whether it is active and can be switched off.
 */
package com.tencent.solromex.social.module.room.roomlist

interface Toggleable {
    fun isActive(): Boolean
    fun deactivate()
}
