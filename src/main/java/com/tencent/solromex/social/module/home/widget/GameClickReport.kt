/*
 * Report properties for a card tap: the game id with action 2.
 */
package com.tencent.solromex.social.module.home.widget

import java.util.Properties

/**
 * 首页游戏卡片点击上报参数
 */
class GameClickReport(gameId: Int): Properties() {
    init {
        put("gameid", gameId)
        put("action", 2)
    }
}
