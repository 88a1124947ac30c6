/*
 * Immutable data event carrying one integer type, compared by value.
 */
package com.tencent.solromex.social.module.home.event

data class OnlinPlayingListUpdateEvent(val type: Int)
