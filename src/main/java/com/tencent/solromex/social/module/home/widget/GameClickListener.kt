/*
 * Handles a click on a game card: it reports a click event carrying the game id, then opens either
 * quick play or that game's home page from the current top activity.
 */
package com.tencent.solromex.social.module.home.widget

import android.view.View

import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.home.HomeDataManager

import solromex.Common

import java.util.Properties

internal class GameClickListener(private val info: Common.HomeGameInfo) : View.OnClickListener {

    override fun onClick(v: View) {
        val gameId = info.gameId
        MtaReporter.trackCustomEvent("weekly_namegame_click", object : Properties() {
            init {
                put("gameid", gameId)
            }
        })

        val conf = ConfigUtil.getGameConfCached(gameId)

        // Quick play runs only when a cached config exists and hasLaunchPage equals 1; a missing
        // config or any other value goes to the home page.
        if (conf != null && conf.hasLaunchPage == 1) {
            HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameId, false)
        } else {
            HomeDataManager.gotoGameHomePage(BaseFragmentActivity.sTopActivity, gameId)
        }
    }

}
