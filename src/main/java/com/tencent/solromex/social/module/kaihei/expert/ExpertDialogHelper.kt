/*
 * Shows and tracks the expert-room dialogs: a game-started prompt that leads to a coin payment
 * dialog, the player action menu, and a pop back to ExpertRoomFragment when an invited expert
 * leaves. Each show method first dismisses its own earlier dialog if still showing. The prompt and
 * menu are held strongly, the payment dialogs weakly, and expertUid links inviteExpert to
 * popIfExpertLeft.
 */
package com.tencent.solromex.social.module.kaihei.expert

import android.app.Dialog
import android.content.Context
import com.tencent.solromex.R
import com.tencent.solromex.social.core.tools.ActivityManager
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.kaihei.expert.view.CoinPayDialog
import com.tencent.solromex.social.module.kaihei.room.RoomManager
import com.tencent.solromex.social.module.kaihei.room.TeamMember
import com.tencent.solromex.social.module.room.views.RoomDialogs
import com.tencent.solromex.social.module.team.OtherProfileDialog
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.view.ApolloDialog
import solromex.Common
import java.lang.ref.WeakReference

object ExpertDialogHelper {

    /**
     * Uid recorded by inviteExpert; 0 means none is tracked.
     */
    private var expertUid = 0L
    private var gameStartedDialog: ApolloDialog? = null
    private var roomDialog: Dialog? = null
    private var paymentDialogRef: WeakReference<Dialog>? = null
    private var tipDialogRef: WeakReference<Dialog>? = null

    /**
     * The empty list makes popIfExpertLeft pop back whenever an expert uid is tracked, since no
     * uid can be in it. gameStartedDialog is dismissed but its reference is kept.
     */
    fun reset() {
        gameStartedDialog?.dismiss()
        popIfExpertLeft(emptyList())
        expertUid = 0L
    }

    /**
     * 显示游戏开始弹窗
     */
    fun showGameStartedDialog() {
        if (gameStartedDialog?.isShowing == true) {
            gameStartedDialog?.dismiss()
            gameStartedDialog = null
        }
        // Confirm runs 300 ms later on the UI thread; experts get the tuition dialog, everyone
        // else the bounty dialog.
        gameStartedDialog = ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                .setTitle("游戏已经开始啦，一起加入吧！")
                .setNegativeButton("暂不") { _, _ ->
                }
                .setPositiveButton("加入游戏", R.drawable.button_gradient_pink) { _, _ ->
                    ThreadPool.postUIDelayed({
                        if (ExpertRoomHelper.isExpert()) {
                            showPaymentDialog()
                        } else {
                            showTipDialog()
                        }
                    }, 300)
                }
                .create()
        gameStartedDialog?.show()
    }

    fun dismissGameStartedDialog() {
        gameStartedDialog?.dismiss()
        gameStartedDialog = null
    }

    /**
     * 显示支付学费弹窗
     */
    fun showPaymentDialog() {
        // Does nothing when there is no game core or room state; the amount comes from the current
        // expertState value.
        RoomManager.getInstance().gameCore?.roomState?.let { roomState ->
            val context = BaseFragmentActivity.sTopActivity
            if (paymentDialogRef?.get()?.isShowing == true) {
                paymentDialogRef?.get()?.dismiss()
            }
            paymentDialogRef = CoinPayDialog(context, roomState.expertState.value)
                    .setTitle("支付学费")
                    .setCoinTitle("学费金额")
                    .setCoinDes("支付学费即可加入游戏对局")
                    .setListener {
                        ExpertRoomHelper.requestGuestStart()
                    }.apply { show() }
                    .let { WeakReference(it) }
        }
    }

    /**
     * 房主，普通成员显示弹窗
     */
    fun showTipDialog() {
        RoomManager.getInstance().gameCore?.roomState?.let { roomState ->
            val isHost = roomState.isSelfHost
            val context = BaseFragmentActivity.sTopActivity
            if (tipDialogRef?.get()?.isShowing == true) {
                tipDialogRef?.get()?.dismiss()
            }
            // Held weakly, so this reference does not keep the dialog alive; once collected, the
            // next call finds nothing to dismiss.
            tipDialogRef = CoinPayDialog(context, roomState.expertState.value)
                    .setTitle("支付赏金")
                    .setCoinTitle("赏金金额")
                    .setCoinDes("支付赏金即可加入游戏对局")
                    .setListener {
                        if (isHost) {
                            ExpertRoomHelper.requestExpertStart()
                        } else {
                            ExpertRoomHelper.requestGuestStart()
                        }
                    }
                    .apply { show() }
                    .let { WeakReference(it) }
        }
    }

    fun showRoomDialog(context: Context?,
                       isHost: Boolean,
                       routeInfo: Common.RouteInfo?,
                       uid: Long,
                       playerInfo: TeamMember) {
        if (roomDialog?.isShowing == true) {
            roomDialog?.dismiss()
        }
        roomDialog = RoomDialogs.showPlayerActionMenu(context, isHost, routeInfo, uid, playerInfo)
    }

    /**
     * Remembers the uid so a later popIfExpertLeft can detect that this expert is missing from the
     * list.
     */
    fun inviteExpert(uid: Long, baseFragmentActivity: BaseFragmentActivity) {
        OtherProfileDialog.open(uid, 1, baseFragmentActivity)
        expertUid = uid
    }

    /**
     * Clears the tracked uid on every call, so it pops at most once per invite; e.g. with
     * expertUid 42, the list [7, 9] pops back to ExpertRoomFragment, while [42] does not pop but
     * still clears it.
     */
    fun popIfExpertLeft(uidList: List<Long>) {
        if (expertUid != 0L && !uidList.contains(expertUid)) {
            BaseFragmentActivity.sTopActivity.popUntil(ExpertRoomFragment::class.java)
        }
        expertUid = 0L
    }

    fun dismissRoomDialog() {
        roomDialog?.dismiss()
    }

}
