/*
 * Bottom-sheet dialog that shows whether the game is currently online and offers two actions:
 * launching the game or starting a quick match. The online status arrives as LiveData from the
 * room entry service and drives refreshGameStatus, which rewrites the status label and rewires
 * both buttons. While the dialog is started, it listens on EventBus for the app returning to the
 * foreground and asks the service to refresh that status, which flows back through the same
 * observer. Launching reads the cached local user record and requests a re-fetch when none is
 * cached.
 */
package com.tencent.solromex.social.module.team

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tencent.solromex.R
import com.tencent.solromex.social.core.tools.ActivityManager
import com.tencent.solromex.env.Env
import com.tencent.solromex.log.Logger
import com.tencent.solromex.router.ServiceCenter
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.base.SlideUpDialog
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.kaihei.utils.SmobaLauncher
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.room.IRoomEntryService
import com.zennoren.lib.image.imageload.ImageLoadManager
import de.greenrobot.event.EventBus

class SmobaGameDetectDialog(context: Context) :
    SlideUpDialog(context, R.style.common_dialog_fade_animate) {

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.smoba_quick_game_detect, null)
        setAnimatedView(contentView)
        setContentView(contentView)
        setSlideFraction(0.75f)

        // The lookup has to run after setContentView, because before that findViewById finds no
        // views.
        loadGameIcon(findViewById(R.id.mIvGameIcon))
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
            dismiss()
        }
        val iRoomEntryService = ServiceCenter.getService(IRoomEntryService::class.java) as IRoomEntryService
        // The observer is bound to the dialog as a LifecycleOwner, so values arrive only while it
        // is at least started, and a null status counts as offline.
        iRoomEntryService.getSmobaGameOnlineStatus().observe(this as LifecycleOwner, Observer { onlineStatus ->
            refreshGameStatus(onlineStatus ?: false)
        })
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps foreground events limited to the
        // visible period and avoids a double registration, which EventBus rejects.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this by name and parameter type. It only requests a refresh, and the new
     * status reaches the UI through the observer set up in init.
     */
    fun onEvent(event: AppBecomeForegroundEvent?) {
        ServiceCenter.getService(IRoomEntryService::class.java).refreshSmobaGameOnlineStatus()
    }

    private fun refreshGameStatus(isOnlineNow: Boolean) {
        Logger.d("SmobaGameDetectDialog", "refreshGameStatus,new status is $isOnlineNow")
        // When the game is online, the start button is disabled and gets a no-op listener, so the
        // launch lambda left by an earlier offline refresh no longer runs.
        if (isOnlineNow) {
            findViewById<TextView>(R.id.mTvGameStatus).text = "游戏在线"
            findViewById<TextView>(R.id.mTvGameStatus).setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(context.resources, R.drawable.tongyong_icon_tishi_lv, null),
                    null, null, null)
            findViewById<TextView>(R.id.mBtnStartGame).isEnabled = false
            findViewById<TextView>(R.id.mBtnStartGame).setOnClickListener(DoNothingClickListener)
        } else {
            findViewById<TextView>(R.id.mTvGameStatus).text = "游戏不在线"
            findViewById<TextView>(R.id.mTvGameStatus).setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(context.resources, R.drawable.tongyong_icon_tishi_hong, null),
                    null, null, null)
            findViewById<TextView>(R.id.mBtnStartGame).isEnabled = true
            findViewById<TextView>(R.id.mBtnStartGame).setOnClickListener {
                startGame()
            }
        }

        // This listener is replaced on every refresh. A missing game mode becomes 0, and the match
        // starts only if the top activity is a BaseFragmentActivity, but the dialog is dismissed
        // either way.
        findViewById<TextView>(R.id.mTvStartMatch).setOnClickListener {
            Logger.d("SmobaGameDetectDialog", "start match clicked: ")
            val iRoomEntryService = ServiceCenter.getService(IRoomEntryService::class.java) as IRoomEntryService
            val gameMode = iRoomEntryService.gameMode.value ?: 0
            val currentActivity: Activity? = ActivityManager.getInstance().currentActivity()
            if (currentActivity is BaseFragmentActivity) {
                RoomUtils.startQuickMatch(currentActivity, gameMode, DoNothingMatchCallback)
            }
            dismiss()
        }
    }

    //为空的点击事件
    private object DoNothingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private fun loadGameIcon(imageView: ImageView) {
        // The fixed id selects the config whose icon path is expanded into a full CDN URL, and
        // transparent drawables cover the loading and failure states.
        val gameId = 101
        val gameConf = ConfigUtil.getGameConfById(gameId)
        val gameIcon = gameConf.gameIcon
        ImageLoadManager.getInstance().loadImage(imageView,
            CDNConstant.getCompleteUrl(gameIcon), R.drawable.transparent, R.drawable.transparent, null)
    }

    private fun startGame() {
        val userShowInfo =
            UserInfoManager.getLocalUserInfo(AccountManager.getInstance().userId2)
        // Without cached user info there is no platform or openId to launch with, so an error
        // toast is shown and a fetch is started for a later tap.
        if (userShowInfo != null) {
            val smobaOpenId = userShowInfo.smobaOpenId
            // In debug builds an empty openId only raises a warning toast, and the launch still
            // goes ahead.
            if (TextUtils.isEmpty(smobaOpenId) && Env.isRealDebugMode()) {
                CustomToastView.showErrorToastView("Debug：\n王者openId为空！请确认是否已配置对应账号的openid")
            }
            val result = SmobaLauncher.launchGame(ActivityManager.getInstance().currentActivity(), userShowInfo.gamePlatform,
                smobaOpenId, "", false)
            if (result) {
                CustomToastView.showToastView("正在启动游戏...")
            }
        } else {
            CustomToastView.showErrorToastView("启动游戏失败，请稍后重试")

            //触发重新获取用户信息
            UserInfoManager.fetchUserInfo(AccountManager.getInstance().userId2, UserInfoManager.FromPage.DEFAULT, null)
        }
    }

    //为空的事件回调
    private object DoNothingMatchCallback : RoomUtils.RequestErrorListener {
        override fun onRequestError(errorCode: Int, msg: String?) {
        }
    }

    companion object
}
