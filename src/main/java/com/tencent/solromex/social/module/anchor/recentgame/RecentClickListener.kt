/*
 * Reports the game id of a tapped recent-game row.
 */
package com.tencent.solromex.social.module.anchor.recentgame

/**
 * 最近游戏列表项点击
 */
interface RecentClickListener {
    fun onRecentClick(gameId: Int)
}
