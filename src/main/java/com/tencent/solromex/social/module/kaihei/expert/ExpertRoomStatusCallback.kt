/*
 * Handles the start and join buttons of ExpertRoomStatusUI. Only when ExpertRoomHelper.isExpert()
 * is true does start request an expert start and join open payment; otherwise both show a tip
 * dialog.
 */
package com.tencent.solromex.social.module.kaihei.expert

import com.tencent.solromex.social.module.kaihei.expert.view.ExpertRoomStatusUI

/**
 * 游戏启动和报名相关事件监听
 */
class ExpertRoomStatusCallback internal constructor() : ExpertRoomStatusUI.GameActionListener {
    override fun onStartGame() {
        if (ExpertRoomHelper.isExpert()) {
            ExpertRoomHelper.requestExpertStart()
        } else {
            ExpertDialogHelper.showTipDialog()
        }
    }

    override fun onJoinGame() {
        if (ExpertRoomHelper.isExpert()) {
            ExpertDialogHelper.showPaymentDialog()
        } else {
            ExpertDialogHelper.showTipDialog()
        }
    }
}
