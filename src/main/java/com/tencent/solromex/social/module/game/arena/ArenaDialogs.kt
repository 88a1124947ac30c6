/*
 * Builds the modal dialogs used around arena matches: plain notices, a low-balance prompt, a
 * race-not-open notice that backs out of the current screen, and quit, match-ended and
 * server-error dialogs for a game room. The game-room dialogs lead into exitArena on the room.
 * Where an arena entry screen is wanted, launchArenaFragmentIfAbsent opens one only if the
 * activity reports none already present. Quitting goes through leaveArenaTeam, which shows a
 * loading overlay, sends the leave request and handles the reply on the UI thread.
 */
package com.tencent.solromex.social.module.game.arena

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.tencent.solromex.StartFragment
import com.tencent.solromex.social.core.tools.ActivityManager
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.game.arena.LeaveArenaTeamRequestBase
import com.tencent.solromex.social.core.protocol.request.game.arena.LeaveArenaTeamRequestUtil
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.game.arena.event.ArenaLimitedTime
import com.tencent.solromex.social.module.game.arena.event.TreasureArenaGameFragment
import com.tencent.solromex.social.module.game.arena.gameroom.TreasureGameRoomFragment
import com.tencent.solromex.social.module.main.MainFragment
import com.tencent.solromex.social.module.task.TaskFragment
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.view.ApolloDialog

import solromex.Common

object ArenaDialogs {

    fun showInsufficientBeansDialog() {
        // The dialog is hosted on ActivityManager's current activity, while the positive button
        // opens the task screen on sTopActivity; the negative button's listener does nothing.
        ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                .setTitle("乐贝余额不足")
                .setMessage("请到签到任务赚取乐贝!")
                .setPositiveButton("去任务中心", DialogInterface.OnClickListener { dialog, which ->
                    TaskFragment.show(BaseFragmentActivity.sTopActivity)
                })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> })
                .create()
                .show()
    }

    fun showSimpleDialog(context: Context, titleText: String?, contentText: String?) {
        val dialog = SimpleInfoDialog(context)
        dialog.setTitleAndContent(titleText, contentText)
        dialog.show()
    }

    fun dispatchBackKey(curFragment: Fragment?) {
        // Sends a single ACTION_DOWN back key event, with no matching ACTION_UP, to the fragment's
        // activity; a null fragment or one with no activity sends nothing.
        curFragment?.activity?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    }

    fun showRaceNotOpenDialog(curFragment: Fragment?, raceTime: ArenaLimitedTime) {
        val tip = raceTime.getFullDescription()
        // Confirming sends a back key to curFragment's activity; the dismiss animation is turned
        // off for this dialog.
        ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                .setTitle("限时未开放")
                .setMessage(tip)
                .setNeedDismissAni(false)
                .setPositiveButton("我知道了", DialogInterface.OnClickListener { dialog, which -> dispatchBackKey(curFragment) })
                .create()
                .show()
    }

    fun showQuitMatchDialog(gameRoom: TreasureGameRoomFragment?, mrif: Common.CArenaTeamRouteInfo?, price: Int?): ApolloDialog {
        // The price only appears in the title text; nothing is charged or refunded here.
        val quitTip = "退出比赛不退还门票(${price}乐贝)哦，确认退出吗？"
        // The negative button starts the leave request and the positive one only dismisses; the
        // same instance is shown and then returned to the caller.
        val dialog = ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                .setTitle(quitTip)
                .setNegativeButton("认输退出", DialogInterface.OnClickListener { dialog, which ->
                    leaveArenaTeam(gameRoom, mrif)
                })
                .setPositiveButton("继续比赛", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
                .create()
        dialog.show()
        return dialog
    }

    fun showMatchEndedDialog(gameRoom: TreasureGameRoomFragment?) {
        val alert = ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                .setTitle("比赛已结束")
                .setMessage("比赛结束了，房间已关闭，可以重新报名参加新的比赛哦")
                .setNegativeButton("确定退出", DialogInterface.OnClickListener { _, _ ->
                    val context = (gameRoom?.activity) ?: return@OnClickListener
                    // gameRoom is non-null here because of the early return above. Unlike the
                    // other button, this path skips exitArena entirely when the room has no
                    // activity.
                    gameRoom.exitArena()
                    launchArenaFragmentIfAbsent(gameRoom)
                })
                .setPositiveButton("重新报名", DialogInterface.OnClickListener { _, _ ->
                    gameRoom?.exitArena()
                    launchArenaFragmentIfAbsent(gameRoom)
                })
                .create()
        // With back press turned off, the two buttons are the ways out of this dialog.
        alert.setBackPressEnable(false)
        alert.show()
    }

    fun showServerErrorDialog(gameRoom: TreasureGameRoomFragment?) {
        val alert = ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                .setTitle("服务器出错了")
                .setMessage("房间关闭了，门票已退回，可以重新报名参加新的比赛哦")
                .setNegativeButton("确定退出", DialogInterface.OnClickListener { _, _ ->
                    val context = (gameRoom?.activity) ?: return@OnClickListener
                    // If the activity holds a MainFragment, it pops back to it instead of calling
                    // exitArena; otherwise it only calls exitArena and does not open the arena
                    // screen.
                    if (context is BaseFragmentActivity && context.isFragmentExists(MainFragment::class.java)) {
                        context.popUntil(MainFragment::class.java)
                    } else {
                        gameRoom.exitArena()
                    }
                })
                .setPositiveButton("重新报名", DialogInterface.OnClickListener { _, _ ->
                    gameRoom?.exitArena()
                    launchArenaFragmentIfAbsent(gameRoom)
                })
                .create()
        alert.setBackPressEnable(false)
        alert.show()
    }

    private fun launchArenaFragmentIfAbsent(gameRoom: Fragment?) {
        gameRoom?.apply {
            // Needs an attached BaseFragmentActivity; a detached fragment or another activity type
            // launches nothing, and an existing TreasureArenaGameFragment prevents a second one.
            val context = activity ?: return
            if (context is BaseFragmentActivity && !context.isFragmentExists(TreasureArenaGameFragment::class.java)) {
                StartFragment.launchTreasureArenaFragment(context)
            }
        }
    }

    private fun leaveArenaTeam(gameRoom: TreasureGameRoomFragment?, mrif: Common.CArenaTeamRouteInfo?) {
        // Without route info, no request is sent and no loading overlay is shown.
        if (mrif == null) {
            return
        }
        gameRoom?.showFullScreenLoading()
        // Both callbacks post to the UI thread before touching views, and both hide the loading
        // overlay shown above.
        LeaveArenaTeamRequestUtil.LeaveArenaTeam(mrif, object : IResultListener<LeaveArenaTeamRequestBase.ResponseInfo> {
            override fun onSuccess(obj: LeaveArenaTeamRequestBase.ResponseInfo?) {
                // A null result still reaches the success path.
                onLeaveSuccess(obj)
            }

            fun onLeaveSuccess(info: LeaveArenaTeamRequestBase.ResponseInfo?) {
                // Any success, including a null response, hides the loading overlay and exits the
                // arena.
                ThreadPool.postUI(Runnable {
                    Logger.d("TreasureGameRoomFragmentGame", "LeaveArenaTeamRequest success")
                    gameRoom?.hideFullScreenLoading()
                    gameRoom?.exitArena()
                })
            }

            override fun onError(code: Int, desc: String?) {
                ThreadPool.postUI(Runnable {
                    Logger.d("TreasureGameRoomFragmentGame", "LeaveArenaTeamRequest error,$desc,$code")
                    gameRoom?.hideFullScreenLoading()
                    // One listed code only shows a toast and leaves the player in the room. The
                    // other is treated like success and exits the arena. Every other code shows a
                    // generic failure toast.
                    when (code) {
                        2600014 -> CustomToastView.showToastView("不可退出房间")
                        2600013 -> {
                            gameRoom?.exitArena()
                        }
                        else -> CustomToastView.showToastView("退出失败")
                    }
                })
            }
        })
    }
}
