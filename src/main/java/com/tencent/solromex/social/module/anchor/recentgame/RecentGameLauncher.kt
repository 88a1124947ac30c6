/*
 * Decides how a recent game chosen by id gets started. startGame looks up the game's mode list and
 * config, then either starts at once or shows a mode dialog whose choice follows the same path.
 * checkAndStart does nothing while AnchorRoomManager reports a game in progress; otherwise
 * launchByType branches on the configured game type. Page games open a browser and report the
 * selection, truth games pass room checks and then call onReady, and other types report the
 * selection after checks that show a toast when they fail.
 */
package com.tencent.solromex.social.module.anchor.recentgame

import android.content.Context
import com.tencent.solromex.StartFragment
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.create.GameModeSelectDialog
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.browser.BrowserUrlHelper
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.GameModeConfigUtil
import solromex.GameConf
import solromex.GameModeConfOuterClass

/**
 * 最近游戏的启动逻辑
 */
object RecentGameLauncher {

    /**
     * @param gameId 点击的游戏id
     * @param listener 游戏开始后的回调
     */
    fun startGame(ctx: Context, gameId: Int, listener: GameLaunchListener) {
        val gameMode = GameModeConfigUtil.getGameModeConfs(gameId, true)
        val gameConf = ConfigUtil.getGameConfById(gameId)
        // Starts directly only when a mode list exists, is empty and the config was found; a null
        // mode list shows nothing at all.
        if (gameMode != null && gameMode.isEmpty() && gameConf != null) {
            checkAndStart(gameConf, null, listener)
        } else {
            val modeListener = object : GameModeSelectDialog.OnModeClickListener{
                override fun onModeClick(modeConf: GameModeConfOuterClass.GameModeConf?) {
                    checkAndStart(gameConf, modeConf, listener)
                }
            }
            if (gameMode != null) {
                GameModeSelectDialog.show3(ctx, gameConf?.gameName, gameMode, true, modeListener)
            }
        }
    }

    private fun checkAndStart(gameConf: GameConf.GameListConf?, modeConf: GameModeConfOuterClass.GameModeConf?, listener: GameLaunchListener) {
        // While in a game the call ends here silently, with no toast.
        if (!AnchorRoomManager.getInstance().isInGame) {
            launchByType(gameConf, modeConf, listener)
        }
    }

    private fun launchByType(gameConf: GameConf.GameListConf?, modeConf: GameModeConfOuterClass.GameModeConf?, listener: GameLaunchListener) {
        // A null config ends here silently, for example after a mode was picked for an id with no
        // config.
        gameConf?.let {
            when(gameConf.gameType){
                GameConf.ResGameListType.RES_GAME_LIST_TYPE_PAGE -> {
                    // Root path and file name are joined directly, with no separator added.
                    val url = gameConf.urlRootPath + gameConf.urlFilename
                    StartFragment.launchBrowser(BaseFragmentActivity.sTopActivity, BrowserUrlHelper.buildBrowserArgs(url))
                    listener.onGameSelected(gameConf.gameId, modeConf)
                }
                GameConf.ResGameListType.RES_GAME_LIST_TYPE_TRUTH -> {
                    if (AnchorRoomManager.getInstance().hasAnchorGame()) {
                        return
                    }
                    if (AnchorRoomManager.getInstance().isInGame) {
                        CustomToastView.showToastView("请等待游戏结束")
                        return
                    }

                    if (!AnchorRoomManager.getInstance().isSelfInRoom) {   //不在房间不能开始
                        return
                    }

                    // Truth games get onReady with neither game id nor mode.
                    listener.onReady()
                }
                else -> {
                    if (AnchorRoomManager.getInstance().isInGame) {
                        CustomToastView.showToastView("已经在游戏中")
                        return
                    }
                    if (AnchorRoomManager.getInstance().hasAnchorGame()) {
                        CustomToastView.showToastView("当前已在其他游戏中")
                        return
                    }



                    // The mode is null when the game had no modes to choose from.
                    listener.onGameSelected(gameConf.gameId, modeConf)
                }

            }
        }
    }
}
