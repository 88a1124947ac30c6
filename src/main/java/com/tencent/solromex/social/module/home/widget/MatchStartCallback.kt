/*
 * Room callback for the card's quick-play match path. When room preparation proceeds, it starts a
 * single-player match of the home-quick-play scene type, using the chosen mode's modeId and
 * matchStrategyId. Same-room and cancel results do nothing.
 */
package com.tencent.solromex.social.module.home.widget

import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import solromex.Cmatch
import solromex.GameModeConfOuterClass

/**
 * 首页秒玩进房准备完成后开始匹配
 */
class MatchStartCallback(private val activity: BaseFragmentActivity?, private val gameId: Int, private val conf: GameModeConfOuterClass.GameModeConf): RoomUtils.RoomActionCallback {
    /**
     * The activity captured at construction may be null or finishing by the time this runs; either
     * case shows the retry toast and starts no match.
     */
    override fun onProceed() {
        activity ?: let {
            CustomToastView.showToastView("操作异常，请重试")
            return
        }
        if (activity.isFinishing) {
            CustomToastView.showToastView("操作异常，请重试")
            return
        }
        SingleBattleMatchFragment.startMatch(activity, gameId, conf.modeId, conf.matchStrategyId, Cmatch.MatchOnePlayerSceneType.kMatchOnePlayerSceneTypeHomeQuickPlay)
    }

    override fun onSameRoom() {
    }

    override fun onCancel() {
    }
}
