/*
 * Pairs a chosen music entry of any type with its list position.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.choosed

data class MusicChoosedItem(val data: Any, val position: Int)
