/*
 * Fills in the bar at the bottom of a ranking page that shows the current user's own rank,
 * choosing between a cooperation row and a game-times row. It also sets the update-time hint and
 * the play button's label and visibility, and wires the button's click. The button's visibility
 * depends on two things: the action type, and an asynchronous "IsInGame" query to the game
 * process. That query's answer arrives later on the UI thread and can override the visibility set
 * synchronously here. Everything happens in one call, so each rebind overwrites the texts,
 * visibilities and click listener from the previous one.
 */
package com.tencent.solromex.social.module.rank

import android.view.View
import android.widget.TextView
import com.tencent.solromex.R
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.game.download.GameDownloadUtil
import com.tencent.solromex.social.module.game.widget.GameUpdateDialog
import com.tencent.solromex.social.module.home.HomeDataManager
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment
import com.tencent.solromex.social.module.multiprocess.ProcessRequestHelper
import com.tencent.solromex.social.module.multiprocess.ResultCallback
import com.tencent.solromex.social.module.rank.widget.RankGameCooperationView
import com.tencent.solromex.social.module.rank.widget.RankGameTimesView
import com.tencent.solromex.social.module.user.AccountManager
import com.zennoren.lib.thread.ThreadPool
import solromex.Rank

/**
 * 排行榜页面底部自己的排名栏
 */
object RankSelfBinder {
    /**
     * JvmStatic lets Java callers call RankSelfBinder.bindSelfRank directly instead of going
     * through INSTANCE.
     */
    @JvmStatic
    fun bindSelfRank(rootView: View?, selfDataModel: Rank.RankInfo, gameId: Int, rankDateType: Rank.RankDateType, dataType: Int, actionType: Int, isCooperation: Boolean) {

        // A null root makes the whole call a no-op.
        if (rootView == null) {
            return;
        }
        val selfTimesView: RankGameTimesView? = rootView?.findViewById<RankGameTimesView>(R.id.rank_self)
        val updateTipsView: TextView? = rootView?.findViewById<TextView>(R.id.update_tips)
        val updateTipsDivider: View? = rootView?.findViewById<View>(R.id.update_tips_line_divider)
        val selfCooperationView: RankGameCooperationView? = rootView.findViewById<RankGameCooperationView>(R.id.rank_self_cooperation)

        val playGameView: TextView? = rootView?.findViewById<TextView>(R.id.play_game)
        // All five child views must exist. If any one is missing, nothing is bound and the root's
        // visibility is left as it was.
        if (selfTimesView != null && updateTipsView != null && updateTipsDivider != null && selfCooperationView != null && playGameView != null) {
            rootView.visibility = View.VISIBLE
            val accountManager = AccountManager.getInstance()
            // For a GM account with gameId -2, only the times row and the tips are hidden. The
            // method returns before any data binding, tip text or click listener, so the divider,
            // cooperation row and play button keep whatever state they had.
            if (accountManager.isGm && gameId == -2) {
                selfTimesView.visibility = View.GONE
                updateTipsView.visibility = View.GONE
                return;
            }
            // Makes the tips visible again, because an earlier bind with an unmatched date type
            // may have left them INVISIBLE.
            updateTipsView.visibility = View.VISIBLE
            updateTipsDivider.visibility = View.VISIBLE


            // Exactly one of the two rows is shown, and only that row receives the RankInfo.
            if (isCooperation) {
                selfTimesView.visibility = View.GONE
                selfCooperationView.visibility = View.VISIBLE
                selfCooperationView.bindRankInfo(selfDataModel)
            } else {
                selfCooperationView.visibility = View.GONE
                selfTimesView.visibility = View.VISIBLE
                selfTimesView.bindRankItemByType(selfDataModel, gameId, actionType, dataType, rankDateType, true)
            }

            // When the game process is running, it is asked "IsInGame". Kotlin's String?.toBoolean
            // returns true only for "true" in any letter case, so null or any other reply counts
            // as not in game. The view change is posted to the UI thread, as Android requires.
            if (ProcessRequestHelper.isGameProcessRunning()) {
                ProcessRequestHelper.gameProcessRequest().setMethodName("IsInGame").requestWithCallback(object : ResultCallback {
                    override fun result(s: String?) {
                        val isInGame: Boolean = s.toBoolean()
                        ThreadPool.postUI(object : Runnable {
                            override fun run() {
                                if (actionType != 6 && actionType != 7) {
                                    // INVISIBLE rather than GONE keeps the button's layout space.
                                    // For example, a reply of "TRUE" with actionType 1 hides the
                                    // button but leaves the gap.
                                    playGameView.visibility = if (isInGame) View.INVISIBLE else View.VISIBLE
                                }
                            }
                        })
                    }
                })
            } else {
                // With no game process running, the button is shown at once.
                playGameView.visibility = View.VISIBLE
            }
            // Action types 6 and 7 hide the button; a pending in-game callback leaves it hidden
            // for these types even though it runs after this block.
            if (actionType == 6
                    || actionType == 7) {

                playGameView.visibility = View.GONE
                // The hint text is chosen by date type, and the week text is read from client
                // config. Any other date type hides the tips and divider with INVISIBLE, so their
                // space stays reserved.
                if (rankDateType == Rank.RankDateType.kRankDateDay) {
                    updateTipsView.text = "每天24点更新"
                } else if (rankDateType == Rank.RankDateType.kRankDateWeek) {
                    updateTipsView.text = ConfigUtil.getClientTextById(10063)
                } else if (rankDateType == Rank.RankDateType.kRankDateMonth) {
                    updateTipsView.text = "每月1号0点更新"
                } else {
                    updateTipsView.visibility = View.INVISIBLE
                    updateTipsDivider.visibility = View.INVISIBLE
                }
            } else if (actionType == 4) {
                // For action type 4, the hint is always the daily text, whatever rankDateType is.
                playGameView.text = "发动态"
                updateTipsView.text = "每天24点更新"
            } else if (actionType == 2) {
                playGameView.text = "开一局"
                // For action type 2, the hint is fixed and ignores rankDateType.
                updateTipsView.text = "每赛季更新"
            } else {
                playGameView.text = "开一局"
                if (rankDateType == Rank.RankDateType.kRankDateDay) {
                    updateTipsView.text = "每天24点更新"
                } else if (rankDateType == Rank.RankDateType.kRankDateWeek) {
                    updateTipsView.text = ConfigUtil.getClientTextById(10063)
                } else if (rankDateType == Rank.RankDateType.kRankDateMonth) {
                    updateTipsView.text = "每月1号0点更新"
                } else {
                    updateTipsView.visibility = View.INVISIBLE
                    updateTipsDivider.visibility = View.INVISIBLE
                }
            }
            // A new listener is set on every bind, so a click always uses the gameId and
            // actionType from the latest call.
            playGameView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The id check limits the action to the play_game button itself.
                    if (v.id == com.tencent.solromex.R.id.play_game) {
                        when (actionType) {
                            1, 2, 3, 5 -> {
                                // If checkGameAvailableToast returns false, the click does nothing
                                // more.
                                val isGameAvailable = RoomUtils.checkGameAvailableToast(gameId)
                                if (isGameAvailable) {
                                    // When an update is needed, quick play starts only from the
                                    // dialog's update-success callback. Otherwise it starts
                                    // immediately. Both paths use the current top activity.
                                    if (GameDownloadUtil.needsTclsUpdate(gameId)) {
                                        GameUpdateDialog.showDialog(BaseFragmentActivity.sTopActivity, gameId, object : GameUpdateDialog.OnUpdateSuccessListener {
                                            override fun onGameUpdateSuccess() {
                                                HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameId, false)
                                            }
                                        })
                                    } else {
                                        HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameId, false)
                                    }
                                }
                            }
                            4 -> {
                                MomentsPublishFragment.launch(BaseFragmentActivity.sTopActivity, null)
                            }
                            // Action type 0 pops the current fragment. Types not listed, such as 6
                            // and 7 whose button is GONE, do nothing.
                            0 -> {
                                BaseFragmentActivity.sTopActivity.popFragment()
                            }
                        }
                    }
                }
            })
        }
    }

}
