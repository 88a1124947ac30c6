/*
 * Callbacks telling the caller how a chosen game should proceed.
 */
package com.tencent.solromex.social.module.anchor.recentgame

import solromex.GameModeConfOuterClass

interface GameLaunchListener {
    fun onReady()
    fun onGameSelected(gameId: Int, conf: GameModeConfOuterClass.GameModeConf?)
}
