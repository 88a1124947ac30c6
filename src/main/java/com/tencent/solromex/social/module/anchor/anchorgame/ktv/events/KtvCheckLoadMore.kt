/*
 * Posted by MusicChooseAdapter.bindHolder with the bound adapter position.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

data class KtvCheckLoadMore(private val pos: Int)
