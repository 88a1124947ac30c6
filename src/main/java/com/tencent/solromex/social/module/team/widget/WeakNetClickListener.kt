/*
 * Handles taps on offline game items by reading the Int game id tagged on the view, reporting a
 * click event, and launching that game from the current top activity.
 */
package com.tencent.solromex.social.module.team.widget

import android.view.View
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.game.SolromexGameActivity
import java.util.Properties

internal object WeakNetClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // The view must carry an Int under data_tag, as set during binding.
        val gameId = v?.getTag(com.tencent.solromex.R.id.data_tag) as Int
        MtaReporter.trackCustomEvent("cgame_weaknet_click", Properties().apply { put("gameid", gameId) }, true)
        SolromexGameActivity.launchConsoleGame(BaseFragmentActivity.sTopActivity, gameId)
    }
}
