/*
 * Report properties for a quick-play tap: the game id with action 1.
 */
package com.tencent.solromex.social.module.home.widget

import java.util.Properties

/**
 * 首页游戏卡片秒玩点击上报参数
 */
class MatchClickReport(gameId: Int): Properties() {
    init {
        put("gameid", gameId)
        put("action", 1)
    }
}
