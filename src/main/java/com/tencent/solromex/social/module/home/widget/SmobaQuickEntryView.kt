/*
 * Shows a quick-match entry with a game-mode picker and a join button, and acts as its own
 * LifecycleOwner so the view can observe LiveData from the room entry service. Attaching marks the
 * lifecycle RESUMED, refreshes the online status and observes gameMode to update the mode label.
 * Detaching marks it DESTROYED, which makes LiveData drop that observer. The picker writes the
 * chosen mode back through setGameMode. The join button starts a quick match with the current mode
 * when the game reports online, and otherwise shows a detection dialog.
 */
package com.tencent.solromex.social.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer

import com.tencent.solromex.R
import com.tencent.solromex.social.core.tools.ActivityManager
import com.tencent.solromex.log.Logger
import com.tencent.solromex.router.ServiceCenter
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.team.SmobaGameDetectDialog
import com.tencent.solromex.ui.SafeLottieAnimationView
import com.tencent.solromex.widget.menu.CommonMenu
import com.tencent.room.IRoomEntryService

class SmobaQuickEntryView : FrameLayout, LifecycleOwner {

    private val roomService = ServiceCenter.getService(IRoomEntryService::class.java)

    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Passed to startQuickMatch so request errors are dropped with no handling.
     */
    private object RequestErrorIgnorer : RoomUtils.RequestErrorListener {
        override fun onRequestError(errorCode: Int, errorMessage: String?) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        roomService.refreshSmobaGameOnlineStatus()
        roomService.gameMode.observe(this, Observer {
            // A null mode is treated as 0 and falls to the default label.
            when (it ?: 0) {
                2 -> {
                    findViewById<TextView>(R.id.mTvGameMode).text = "五人排位"
                }
                1 -> {
                    findViewById<TextView>(R.id.mTvGameMode).text = "多人排位"
                }
                3 -> {
                    findViewById<TextView>(R.id.mTvGameMode).text = "5v5王者峡谷"
                }
                else -> {
                    findViewById<TextView>(R.id.mTvGameMode).text = "不限"
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_smoba_quick_entry, this)
        // The image folder is set before the animation JSON is loaded, so image assets the
        // composition references resolve from it.
        findViewById<SafeLottieAnimationView>(R.id.mAnimationView).apply {
            setImageAssetsFolder("lottie/smoba_quick_entry/images")
        }

        findViewById<SafeLottieAnimationView>(R.id.mAnimationView).apply {
            setAnimation("lottie/smoba_quick_entry/data.json")
        }
        findViewById<LinearLayout>(R.id.mFlGameMode).setOnClickListener {
            // Converts a mode to its menu position, since the menu lists modes in the order 0, 2,
            // 1, 3. Mode 1 is item 2 and mode 2 is item 1, while null or an unknown mode gives -1.
            var index = when(roomService.gameMode.value) {
                1 -> 2
                2 -> 1
                3 -> 3
                0 -> 0
                else -> -1
            }
            CommonMenu(context, CommonMenu.MenuMode.VERTICAL)
                    .setsYOffset(6)
                    .setsXOffset(30)
                    .setSelectIndex(index)
                    .dismissAfterClick(true)
                    .addMenuItem("不限") {
                        roomService.setGameMode(0)
                    }
                    .addMenuItem("五人排位") {
                        roomService.setGameMode(2)
                    }
                    .addMenuItem("多人排位") {
                        roomService.setGameMode(1)
                    }
                    .addMenuItem("5v5王者峡谷") {
                        roomService.setGameMode(3)
                    }
                    .show(it)
        }
        findViewById<FrameLayout>(R.id.mFlJoin).setOnClickListener {
            // Uses the foreground activity rather than this view's context, and requires a
            // BaseFragmentActivity before going on.
            val context = ActivityManager.getInstance().currentActivity()
            if (context !is BaseFragmentActivity) {
                Logger.crashIfDebug(null, "current activity is not support fragment")
                return@setOnClickListener
            }
            if (!RoomUtils.checkKaiheiAvailable(context, false)) {
                return@setOnClickListener
            }
            var onlineStatus = roomService.getSmobaGameOnlineStatus()
            // Only an explicit true starts matching; false or a null status shows the detection
            // dialog.
            if (onlineStatus.value == true) {
                // A null mode falls back to 0.
                val gameMode = ServiceCenter.getService(IRoomEntryService::class.java).getGameMode().value ?: 0
                RoomUtils.startQuickMatch(context, gameMode, RequestErrorIgnorer)
            } else {
                SmobaGameDetectDialog(it.context).show()
            }
        }
    }
}
