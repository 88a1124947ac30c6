/*
 * A RelativeLayout for the KTV chorus countdown phase that shows the lead singer, the song, a
 * seconds countdown to the scene end, and chorus-apply controls that differ between the lead
 * singer and everyone else. After inflation, its own children plus the settings entry view form
 * mainGroup, and the settings panel forms settingGroup. The panel's SHOW and BACK actions swap
 * these two groups, and any other action is forwarded to the callback given to setActionCallback.
 * Attaching registers a KTV listener and wires the click handlers, and chorus-list changes and
 * scene changes both redraw the apply controls. onSceneChanged uses settingKit, so it needs
 * onFinishInflate to have run first.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.solromex.R
import com.tencent.solromex.social.core.audio.gme.GMEManager
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvApplyChorusDialog
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvGameLogic
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings.KtvSettingsPanel
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.ui.utils.NoDoubleClickUtils
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.utils.TimeUtils
import com.zennoren.lib.utils.ViewUtils
import com.zennoren.lib.view.ApolloDialog
import solromex.BattleKtv

/**
 * 合唱倒计时UI, 合唱伴唱信息
 */
class ChorusPrepareWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Created in onFinishInflate; reading it earlier, as onSceneChanged does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingKit: KtvSettingsPanel
    /**
     * mainGroup and settingGroup are shown alternately: the first holds every inflated child plus
     * the settings entry view, the second only the panel.
     */
    private val mainGroup: ViewUtils.VisibilityGroup = ViewUtils.VisibilityGroup()
    private val settingGroup = ViewUtils.VisibilityGroup()
    /**
     * Read by CountdownTask as milliseconds against server time, as its /1000 and rem(1000)
     * arithmetic shows.
     */
    private var sceneEndTime = 0L
    private var actionCallback: KtvSettingsPanel.ActionCallback? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // In the layout editor preview, the panel, the groups and the callback are not built.
        if (this.isInEditMode) {
            return
        }
        // Children are collected before settingKit.attachTo(this) runs, so anything it adds to
        // this layout is grouped only by the explicit adds below.
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            mainGroup.add(this.getChildAt(i))
        }

        settingKit = KtvSettingsPanel(context, KtvSettingsPanel.DisplayPage.chorusCountingDown)
        val settingInCountDownView = settingKit.attachTo(this)
        settingGroup.add(settingKit)
        mainGroup.add(settingInCountDownView)

        settingKit.setActionCallback(object : KtvSettingsPanel.ActionCallback {
            override fun onAction(type: KtvSettingsPanel.ActionCallback.Action) {
                when (type) {
                    KtvSettingsPanel.ActionCallback.Action.SHOW -> {
                        // SHOW and BACK pass the two groups in opposite order, toggling between
                        // the panel and the main content.
                        ViewUtils.VisibilityGroup.switchVisibility(settingGroup, mainGroup)
                    }
                    KtvSettingsPanel.ActionCallback.Action.BACK -> {
                        ViewUtils.VisibilityGroup.switchVisibility(mainGroup, settingGroup)
                        // The apply controls belong to mainGroup, so their per-role visibility is
                        // set again after the group switch.
                        updateApplyViews()
                    }
                    else -> {
                        // Any other action goes to the external callback and is dropped if none
                        // was set.
                        actionCallback?.onAction(type)
                    }
                }
            }
        })
    }

    init {
        init()
    }

    private fun init() {

    }

    /**
     * The same instance must be passed to both addKtvListener and removeKtvListener for removal to
     * match.
     */
    var listener: KtvGameLogic.Listener = RefreshListener()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AnchorRoomManager.getInstance().addKtvListener(listener)

        findViewById<TextView>(R.id.open_apply_list_text)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                KtvApplyChorusDialog.ApplyChorusDialogBuilder(context).build().show()
            }
        })

        // Uses the non-null findViewById form, so a layout without this id fails here.
        findViewById<TextView>(R.id.change_to_single_text).setOnClickListener(AcceptApplyClickListener())

        findViewById<LinearLayout>(R.id.apply_chorus_container)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Repeated taps within the double-click window are ignored.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }

                // There are three cases: already in the room, apply directly; a seat is free,
                // confirm, take the mic, then apply; otherwise show a seats-full toast.
                if (AnchorRoomManager.getInstance().isSelfInRoom()) {
                    sendApplyChorusRequest()
                } else if (AnchorRoomManager.getInstance().hasEmptySeat()) {
                    ApolloDialog.Builder(context).setTitle("是否上麦并申请合唱？")
                            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    // The apply request is sent only from onSuccess, so a failed
                                    // mic request leaves no application behind.
                                    AnchorProtocolUtil.inSpeakingRequest(AnchorRoomManager.getInstance().getGameRoundId(), GMEManager.identifier, AnchorRoomManager.getInstance().isMicEnabled(), object : IResultListener<DoChatCmdRequestBase.ResponseInfo?> {
                                        override fun onSuccess(response: DoChatCmdRequestBase.ResponseInfo?) {
                                            sendApplyChorusRequest()
                                        }

                                        override fun onError(errorCode: Int, errorMsg: String?) {
                                            CustomToastView.showToastView("上麦失败")
                                        }
                                    })
                                }
                            }).setNegativeButton("取消", null).create().show()
                } else {
                    CustomToastView.showToastView("当前麦位已满，暂时不能申请合唱哦")
                }
            }
        })

        // Draws the apply controls once on attach, before any chorus-list event arrives.
        updateApplyViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops listener callbacks from touching this view after it leaves the window.
        AnchorRoomManager.getInstance().removeKtvListener(listener)
    }

    // 进入合唱倒计时：刷新主唱、合唱者和歌曲信息，并开始倒计时
    fun onSceneChanged(action: BattleKtv.KtvSceneChangeAction) {
        val singUid = action.currentMusic.singUid

        val mainSingerAvatar = findViewById<AvatarRoundImageView>(R.id.main_singer_avatar)
        mainSingerAvatar.setUserId(singUid)

        // Hands the lead singer and the partner list to the settings panel.
        settingKit.setSingerAndChorus(singUid, action.currentMusic.singPartnerListList)

        // Forces the main content visible, so a scene change closes an open settings panel.
        ViewUtils.VisibilityGroup.switchVisibility(mainGroup, settingGroup)
        val songInfo = KtvDataManager.getSongById(action.currentMusic.songId)

        val postFixText = findViewById<TextView>(R.id.chorus_count_down_postfix_text)
        // If the song id is not found, both templates render as the text null.
        postFixText.text = "秒后播放：${songInfo?.name}-${songInfo?.singerNames}"

        sceneEndTime = action.sceneEndTm
        // Runs at once to draw the first value; the task then reposts itself.
        countdownTask.run()

        updateApplyViews()
    }

    /**
     * A single runnable instance, so every delayed repost reuses the same object.
     */
    private val countdownTask = CountdownTask(this)

    private fun updateApplyViews() {
        // isChorus becomes true only when the current user is the singer of the first queued
        // music.
        var isChorus = false
        val singerUid: Long? = AccountManager.getInstance().getUserId2()
        val info = AnchorRoomManager.getInstance().getFirstKtvMusic()
        if (info != null && singerUid == info.singUid) { //说明当前唱的人是演唱者
            isChorus = true
        }

        if (isChorus) {
            // A null list shows 0, so three applicants give "合唱申请 3".
            val count = AnchorRoomManager.getInstance().getKtvChorusList()?.size
            findViewById<TextView>(R.id.open_apply_list_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.open_apply_list_text).text = "合唱申请 " + (count?.toString() ?: "0")
            findViewById<TextView>(R.id.change_to_single_text).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.apply_chorus_container).visibility = View.GONE
            findViewById<TextView>(R.id.applied_chorus_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.open_apply_list_text).visibility = View.GONE
            findViewById<TextView>(R.id.change_to_single_text).visibility = View.GONE

            val applyList = AnchorRoomManager.getInstance().getKtvChorusList()
            var alreadyApplied = false

            // return@forEach only skips to the next element; the flag stays true once set.
            applyList?.forEach {
                if (it.uid == AccountManager.getInstance().getUserId2()) {
                    alreadyApplied = true
                    return@forEach
                }
            }


            // A non-lead user sees the apply button until they appear in the chorus list, then
            // sees the applied label instead.
            findViewById<LinearLayout>(R.id.apply_chorus_container).visibility = if (alreadyApplied) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.applied_chorus_text).visibility = if (alreadyApplied) View.VISIBLE else View.GONE
        }

    }

    fun setActionCallback(callback: KtvSettingsPanel.ActionCallback) {
        actionCallback = callback
    }

    //申请合唱
    private fun sendApplyChorusRequest() {
        // Returns without any feedback when there is no controller or no queued music.
        val controller = AnchorRoomManager.getInstance().getKtvGameController()
        val info = AnchorRoomManager.getInstance().getFirstKtvMusic()
        if (controller == null || info == null) {
            return
        }
        val req = BattleKtv.ClientKtvReq.newBuilder().setApplyChorusReq(BattleKtv.KtvApplyChorusReq.newBuilder().setMusicNo(info!!.musicNo)).build()
        controller?.sendKtvRequest(req, 111, null)
    }

    private inner class RefreshListener : KtvGameLogic.Listener() {
        /**
         * Every chorus-list change redraws, whatever showNewApply or changes hold.
         */
        override fun onChorusListChanged(showNewApply: Boolean, changes: ArrayList<BattleKtv.KtvApplyChorusInfo>?) {
            updateApplyViews()
        }
    }


    /**
     * Keeps no state of its own; each click reads the controller and first music fresh from
     * AnchorRoomManager.
     */
    private class AcceptApplyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val controller = AnchorRoomManager.getInstance().getKtvGameController()
            val info = AnchorRoomManager.getInstance().getFirstKtvMusic()
            if (controller == null || info == null) {
                return
            }
            // Accepts for the first queued music's musicNo with partner uid 0.
            val req = BattleKtv.ClientKtvReq.newBuilder().setAcceptApplyChorusReq(BattleKtv.KtvAcceptApplyChorusReq.newBuilder().setMusicNo(info!!.musicNo).setPartnerUid(0)).build()
            controller?.sendKtvRequest(req, 112, null)
        }
    }

    /**
     * Holds the widget and keeps reposting itself on the UI thread while time remains.
     */
    private class CountdownTask(val widget: ChorusPrepareWidget) : Runnable {

        override fun run() {
            val remaining = widget.sceneEndTime - TimeUtils.getCurrentServerTime()
            // Rounds up, so 2300 ms left shows 3; -500 gives ceil(-0.5) = 0, and max clamps larger
            // negatives to 0.
            val diff = Math.ceil(remaining / 1000.0).toInt()
            val seconds = Math.max(0, diff)

            widget.findViewById<TextView>(R.id.chorus_count_down_text)?.text = "$seconds"

            if (remaining > 0L) {
                // 对齐到下一个整秒再刷新
                val cost = remaining.rem(1000)
                // With 2300 ms left, cost is 300, so the next run lands at 2000 ms and shows 2;
                // with exactly 2000 ms left, cost is 0 and it waits a full 1000 ms.
                ThreadPool.postUIDelayed(this, if (cost == 0L) 1000L else cost)
            }
        }
    }

}
