/*
 * Renders the in-room karaoke panel and turns the KTV scene state held by the AnchorRoomManager
 * singleton into which child widgets are visible. It also turns taps from those widgets into KTV
 * requests sent through the room's ktvGameController. On attach, the view replays the current
 * scene through switchScene, then subscribes ktvListener and EventBus; on detach it drops both, so
 * updates only arrive while it is on screen. Scene changes hide the content container's children,
 * then show the launch scene, a countdown or chorus widget, or a scene view that is created only
 * when first needed. fullCameraStatus and settingWidgetVisibility are kept from events and, with
 * the current scene, pick the arrow and container background in updateArrow.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.java.module_trtc.AnimCardView
import com.tencent.TMG.ITMGContext
import com.tencent.solromex.R
import com.tencent.solromex.social.core.tools.ActivityManager
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.event.anchor.KtvFullCameraStatusChangeEvent
import com.tencent.solromex.social.core.event.anchor.KtvSettingWidgetVisibilityChangeEvent
import com.tencent.solromex.social.core.network.NetworkChangedEvent
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase.ResponseInfo
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anch.SingleSingerCountdownWidget
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvApplyChorusDialog
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvGameLogic
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown.ChorusCountDownWidget
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown.ChorusPrepareWidget
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown.CountdownWidget
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings.KtvSceneView
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings.KtvSettingsPanel
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings.KtvSettingsPanel.ActionCallback
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView
import com.tencent.solromex.social.module.room.SpeakingUserAdapter
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.ui.SafeLottieAnimationView
import com.zennoren.lib.utils.LibPermissionUtils
import com.zennoren.lib.utils.PermissionUtils
import com.zennoren.lib.view.ApolloDialog
import solromex.BattleKtv
import solromex.BattleKtv.KtvApplyChorusInfo
import solromex.BattleKtv.KtvAudienceOperationAction
import solromex.BattleKtv.KtvAudienceOperationType
import solromex.BattleKtv.KtvChangeVideoModeAction
import solromex.BattleKtv.KtvFastForwardAction
import solromex.BattleKtv.KtvMusicInfo
import solromex.BattleKtv.KtvScene
import solromex.BattleKtv.KtvSceneChangeAction
import solromex.BattleKtv.KtvVideoMode
import de.greenrobot.event.EventBus

/**
 * Apart from the lazily created widgets and the flags below, the view keeps no copy of room state
 * and reads AnchorRoomManager each time it redraws.
 */
class KtvWidgetView(context: Context?) : RelativeLayout(context) {
    private var ktvWidgetListener: KtvWidgetListener? = null
    private var speakingAdapter: SpeakingUserAdapter? = null
    /**
     * Null until the first scene that needs it; its ViewStub can be inflated only once, so this
     * reference is what later scenes reuse.
     */
    private var countdownWidget: CountdownWidget? = null
    /**
     * Stays null until ensureSceneView runs, so the many sceneView?. calls before that point do
     * nothing.
     */
    private var sceneView: KtvSceneView? = null
    private var chorusPrepareWidget: ChorusPrepareWidget? = null
    private var chorusCountDownWidget: ChorusCountDownWidget? = null
    /**
     * Last value seen on KtvFullCameraStatusChangeEvent; only a change of value triggers
     * updateArrow.
     */
    private var fullCameraStatus: Boolean = false
    /**
     * Set true by the SUSPEND scene and cleared by any other scene in switchScene; setSuspend can
     * also write it directly.
     */
    private var suspended: Boolean = false
    /**
     * Wall-clock milliseconds of the last accepted clap or shoe tap, used by sendAudienceOperation
     * for its 1000 ms throttle.
     */
    var lastSendAudienceOperationTime: Long = 0
    /**
     * Starts as GONE, so the arrow uses the non-settings styles until a
     * KtvSettingWidgetVisibilityChangeEvent says otherwise.
     */
    private var settingWidgetVisibility: Int = View.GONE

    init {
        initViews()
    }

    private fun initViews() {
        // Because a root is passed, the layout is attached to this view and the returned group is
        // this view itself, so later findViewById calls on this find the same children.
        val ktvWidget: ViewGroup = View.inflate(context, R.layout.ktv_widget_in_room, this) as ViewGroup

        ktvWidget.findViewById<TextView>(R.id.close_ktv_text).setOnClickListener {
            ktvWidgetListener?.onCloseClick()
        }

        ktvWidget.findViewById<TextView>(R.id.choose_song_text).setOnClickListener {
            ktvWidgetListener?.onChooseSongClick()
        }

        val speakingMLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ktvWidget.findViewById<RecyclerView>(R.id.speaking_user_recycler).layoutManager = speakingMLayoutManager
        speakingAdapter = SpeakingUserAdapter(context, true)
        // A change duration of zero makes notifyDataSetChanged redraws in refreshSingerInfo swap
        // the seat items at once instead of cross-fading them.
        ktvWidget.findViewById<RecyclerView>(R.id.speaking_user_recycler).itemAnimator?.changeDuration = 0
        ktvWidget.findViewById<RecyclerView>(R.id.speaking_user_recycler).setHasFixedSize(true)
        ktvWidget.findViewById<RecyclerView>(R.id.speaking_user_recycler).adapter = speakingAdapter

        // Turning off clipping lets child animations draw past this layout's own bounds and
        // padding.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * The speaking-user list always gets the mic wave. The singer's own wave view is driven only
     * in the SHOW_SINGER scene, and only when a first song exists, keyed by that song's singUid.
     */
    fun dispatchMicEvent(evt: ITMGContext.ITMG_MAIN_EVENT_TYPE, data: Intent) {
        AnchorRoomFragment.playMicWaveInView(true, findViewById<RecyclerView>(R.id.speaking_user_recycler), evt, data)
        if (findViewById<MicWaveView>(R.id.singer_wave) != null) {
            if (AnchorRoomManager.getInstance().ktvScene == BattleKtv.KtvScene.KTV_SCENE_SHOW_SINGER) {
                AnchorRoomManager.getInstance().firstKtvMusic?.let { currentMusic ->
                    AnchorRoomFragment.playMicWave(currentMusic.singUid, findViewById<MicWaveView>(R.id.singer_wave), data)
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread only while the view is registered, between attach and
     * detach; nothing happens when the network comes back.
     */
    fun onEventMainThread(event: NetworkChangedEvent) {
        if (!event.mIsNetAvaliable) {
            CustomToastView.showToastView("网络连接已断开")
        }
    }

    /**
     * The flag written here is overwritten by switchScene on the next scene change.
     */
    fun setSuspend(suspend: Boolean) {
        suspended = suspend
    }

    /**
     * Registered with AnchorRoomManager in onAttachedToWindow and removed in onDetachedFromWindow,
     * so a detached view receives no scene callbacks.
     */
    private val ktvListener = object : KtvGameLogic.Listener() {
        override fun onSceneChanged(newScene: KtvScene?, ktvSceneChange: KtvSceneChangeAction?) {
            switchScene(newScene, ktvSceneChange)
        }

        override fun onVideoModeChanged(ktvChangeVideoModeAction: KtvChangeVideoModeAction?) {
            ktvChangeVideoModeAction?.let {
                // forNumber returns null for an unknown number, and that compares unequal to ON,
                // so any value other than ON is treated as video off.
                val openVideoMode = KtvVideoMode.forNumber(it.videoMode) == KtvVideoMode.KTV_VIDEO_MODE_ON
                Logger.d("KtvWidget", "onVideoModeChange: $openVideoMode")
                sceneView?.setVideoMode(openVideoMode)
                // In chorus, the MV view is bound again to the first song's singer with the second
                // flag true, unlike the false used by switchScene.
                if (AnchorRoomManager.getInstance().isKtvChorus) {
                    sceneView?.bindMvView(AnchorRoomManager.getInstance().firstKtvMusic?.singUid, true)
                }
                sceneView?.refreshView()

                // When video turns on, only the user who is the first song's singer sees the tips
                // countdown, while every client adds the chat message.
                if (openVideoMode) {
                    AnchorRoomManager.getInstance().firstKtvMusic?.let {
                        if (it.singUid == AccountManager.getInstance().userId2) {
                            findViewById<KtvTipsView>(R.id.ktv_tips).startCountdown()
                        }
                        AnchorRoomManager.getInstance().addNormalChatMessage(AnchorRoomManager.getInstance().buildVideoModeOpenMsg(it.singUid))
                    }
                }
            }
        }

        override fun onAudienceOperation(ktvAudienceOperationAction: KtvAudienceOperationAction) {
            // The sender's own operation is skipped here because sendAudienceOperation already
            // plays the animation when its request succeeds.
            if (ktvAudienceOperationAction.fromUid != AccountManager.getInstance().userId2) {
                val operationType = KtvAudienceOperationType.forNumber(ktvAudienceOperationAction.operationType)
                findViewById<KtvAudienceOperationAnimationView>(R.id.audience_animation_view).showOperationAnimation(operationType)
            }
        }

        override fun onMusicListChanged(musicList: ArrayList<KtvMusicInfo>?) {
            refreshSingerInfo()
        }

        override fun onStateChanged() {
            sceneView?.refreshView()
        }

        // The apply-chorus dialog opens only on incremental updates, only for the user who is the
        // current singer, and only if one is not already showing.
        override fun onChorusListChanged(fullUpdate: Boolean, list: ArrayList<KtvApplyChorusInfo>?) {
            super.onChorusListChanged(fullUpdate, list)
            if (!fullUpdate) {
                if (!KtvApplyChorusDialog.isShowing() && AnchorRoomManager.getInstance().firstKtvMusic?.singUid == AccountManager.getInstance().userId2) {
                    KtvApplyChorusDialog.ApplyChorusDialogBuilder(this@KtvWidgetView.context)
                            .build().show()
                }
            }
        }

        // Fast-forward pushes are deliberately ignored by this view.
        override fun onFastForward(action: KtvFastForwardAction?) {}
    }

    /**
     * Called both from ktvListener and from onAttachedToWindow, so it must rebuild the visible
     * state from scratch rather than from the previous scene.
     */
    private fun switchScene(newScene: KtvScene?, ktvSceneChange: KtvSceneChangeAction?) {
        for (i in 0 until findViewById<FrameLayout>(R.id.ktv_content_container).childCount) {
            val child = findViewById<FrameLayout>(R.id.ktv_content_container).getChildAt(i)
            // Every child of the container is hidden, except that during chorus the KtvSceneView
            // and AnimCardView children keep their visibility. Outside chorus, all children go,
            // including the scene view.
            if (!(child is KtvSceneView || child is AnimCardView) || !AnchorRoomManager.getInstance().isKtvChorus) {
                child.visibility = View.GONE
            }
        }
        // The launch animation is paused and the single-singer countdown reset on every scene
        // change; only the IDLE branch starts the animation again.
        findViewById<SafeLottieAnimationView>(R.id.launch_scene_lottie_view)?.pauseAnimation()
        findViewById<SingleSingerCountdownWidget>(R.id.count_down_animation_view)?.resetCountdown()
        Logger.d("KtvWidget", "switchScene: $newScene")
        when (newScene) {
            KtvScene.KTV_SCENE_IDLE -> {
                findViewById<RelativeLayout>(R.id.ktv_launch_scene).visibility = View.VISIBLE
                // The close button is shown only to the room owner; the choose-song button keeps
                // whatever visibility the layout gives it.
                findViewById<TextView>(R.id.close_ktv_text).visibility = if (AnchorRoomManager.getInstance().isRoomOwner) View.VISIBLE else View.GONE
                findViewById<SafeLottieAnimationView>(R.id.launch_scene_lottie_view).setAnimation("lottie/ktv_launch_scene/data.json")
                findViewById<SafeLottieAnimationView>(R.id.launch_scene_lottie_view).imageAssetsFolder = "lottie/ktv_launch_scene/images/"
                findViewById<SafeLottieAnimationView>(R.id.launch_scene_lottie_view).repeatCount = LottieDrawable.INFINITE
                findViewById<SafeLottieAnimationView>(R.id.launch_scene_lottie_view).playAnimation()
                // Idle never shows the full camera, so the arrow drops back to the normal styles.
                EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(false))
            }
            KtvScene.KTV_SCENE_SHOW_SINGER -> {
                // sceneFlag 0 goes down the single or chorus countdown path, selected by singMode:
                // 0 for the scene-view or countdown route, 1 for showChorusCountDown. sceneFlag 1
                // shows the chorus prepare widget. Any other flag or mode changes nothing further.
                if (ktvSceneChange?.sceneCtx?.showSingerCtx?.sceneFlag == 0) {
                    if (ktvSceneChange.currentMusic.singMode == 0) {
                        // When isKtvReady holds, the scene view is shown directly with video on;
                        // otherwise the countdown widget is shown and the scene view is kept
                        // INVISIBLE so it still holds its layout.
                        if (AnchorRoomManager.getInstance().isKtvReady) {
                            sceneView?.resetBoundUid()
                            ensureSceneView()
                            sceneView?.refreshView()
                            sceneView?.setVideoMode(true)
                            // Both branches bind the MV view the same way; the only difference is
                            // that a singing user also posts the full-camera event.
                            if (AnchorRoomManager.getInstance().isKtvSinging) {
                                EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(true))
                                sceneView?.bindMvView(ktvSceneChange.currentMusic?.singUid, false)
                            } else {
                                sceneView?.bindMvView(ktvSceneChange.currentMusic?.singUid, false)
                            }
                            sceneView?.onSceneChange(ktvSceneChange)
                            sceneView?.visibility = View.VISIBLE
                        } else {
                            sceneView?.setVideoMode(false)
                            showCountdown(ktvSceneChange)
                            countdownWidget?.showSinger(ktvSceneChange?.currentMusic?.singUid)
                            countdownWidget?.visibility = View.VISIBLE
                            sceneView?.resetBoundUid()
                            sceneView?.visibility = View.INVISIBLE
                        }
                    } else if (ktvSceneChange.currentMusic.singMode == 1) {
                        showChorusCountDown(ktvSceneChange)
                    }
                    // These two calls run after whichever singMode branch was taken, for every
                    // sceneFlag 0 change.
                    sceneView?.hideLocalMv()
                    sceneView?.resetBoundUid()
                } else if (ktvSceneChange?.sceneCtx?.showSingerCtx?.sceneFlag == 1) {
                    showChorusPrepare(ktvSceneChange)
                }
            }
            KtvScene.KTV_SCENE_SINGING -> {
                // Singing always ensures the scene view exists, because this scene may arrive
                // without a SHOW_SINGER scene before it, for example when the view is attached
                // mid-song.
                sceneView?.hideCountdown()
                ensureSceneView()
                sceneView?.refreshView()
                sceneView?.bindMvView(ktvSceneChange?.currentMusic?.singUid, false)
                sceneView?.setVideoMode(AnchorRoomManager.getInstance().isKtvReady)
                // A second refresh one second later picks up state that may still be settling when
                // the scene first arrives.
                sceneView?.postDelayed({ sceneView?.refreshView() }, 1000)
                sceneView?.visibility = View.VISIBLE
                // For a singing user, mic permission is requested and the full-camera flag follows
                // whether the scene view's video is visible; for everyone else it follows
                // isKtvReady.
                if (AnchorRoomManager.getInstance().isKtvSinging) {
                    requestMicPermission()
                    val currentSceneView = sceneView
                    if (currentSceneView != null && !currentSceneView.isVideoVisible()) {
                        EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(false))
                    } else {
                        EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(true))
                    }
                } else {
                    EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(AnchorRoomManager.getInstance().isKtvReady))
                }
            }
            KtvScene.KTV_SCENE_SUSPEND -> {
                EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(false))
                // Full camera is forced off while suspended, and the scene view stays on screen,
                // bound to the current singer.
                suspended = true
                ensureSceneView()
                sceneView?.refreshView()
                sceneView?.bindMvView(ktvSceneChange?.currentMusic?.singUid, false)
                sceneView?.visibility = View.VISIBLE
                sceneView?.refreshView()
            }
            // Dismiss only shows the launch scene; its animation stays paused because the pause
            // above is not undone here.
            KtvScene.KTV_SCENE_DISMISS -> {
                findViewById<RelativeLayout>(R.id.ktv_launch_scene).visibility = View.VISIBLE
            }
            else -> {
            }
        }
        // Every scene except SUSPEND clears the suspended flag and refreshes the scene view, if
        // one exists.
        when (newScene) {
            KtvScene.KTV_SCENE_SUSPEND -> {
            }
            else -> {
                suspended = false
                sceneView?.refreshView()
            }
        }
        // Runs after the branches so the arrow style uses the scene the manager now reports.
        updateArrow()
    }

    /**
     * Creates the scene view once, sized to fill the content container and centered horizontally,
     * and wires it to the shared actionCallback; later calls do nothing.
     */
    private fun ensureSceneView() {
        if (sceneView == null) {
            sceneView = KtvSceneView(context)
            sceneView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            (sceneView?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            findViewById<FrameLayout>(R.id.ktv_content_container).addView(sceneView)
            sceneView?.setActionCallback(actionCallback)
        }
    }

    private fun showCountdown(ktvSceneChange: KtvSceneChangeAction) {
        if (countdownWidget == null) {
            // The stub can be inflated only once and leaves the hierarchy afterwards, so this
            // branch must run only while countdownWidget is still null.
            countdownWidget = findViewById<ViewStub>(R.id.count_down_scene_stub).inflate() as CountdownWidget
            countdownWidget?.setActionCallback(actionCallback)
        }
        // Closing the countdown calls requestVideoMode(true), which always asks for video mode 1
        // whatever isKtvReady is.
        countdownWidget?.bindScene(ktvSceneChange, AnchorRoomManager.getInstance().isKtvReady, object : SingleSingerCountdownWidget.ActionCallback {
            override fun onClose() {
                requestVideoMode(true)
            }
        })
    }

    /**
     * Same lazy-stub pattern as showCountdown, but it always makes the widget visible before
     * passing it the scene.
     */
    private fun showChorusPrepare(scene: KtvSceneChangeAction) {
        if (chorusPrepareWidget == null) {
            chorusPrepareWidget = findViewById<ViewStub>(R.id.chorus_prepare_scene_stub).inflate() as ChorusPrepareWidget
            chorusPrepareWidget?.setActionCallback(actionCallback)
        }
        chorusPrepareWidget?.visibility = View.VISIBLE
        chorusPrepareWidget?.onSceneChanged(scene)
    }

    /**
     * Same lazy-stub pattern again; the chorus countdown widget is made visible and then updated
     * with the scene.
     */
    private fun showChorusCountDown(scene: KtvSceneChangeAction) {
        if (chorusCountDownWidget == null) {
            chorusCountDownWidget = findViewById<ViewStub>(R.id.chorus_count_down_scene_stub).inflate() as ChorusCountDownWidget
            chorusCountDownWidget?.setActionCallback(actionCallback)
        }
        chorusCountDownWidget?.visibility = View.VISIBLE
        chorusCountDownWidget?.updateScene(scene)
    }

    fun setKtvWidgetListener(ktvWidgetListener: KtvWidgetListener) {
        this.ktvWidgetListener = ktvWidgetListener
    }

    fun setOnSpeakingItemClickListener(listener: SpeakingUserAdapter.SpeakingItemClickListener) {
        speakingAdapter?.setClickListener(listener)
    }

    /**
     * Shared by the scene view and all three countdown widgets, so any of them can trigger the
     * same requests. Actions that are not listed are ignored.
     */
    private val actionCallback = object : KtvSettingsPanel.ActionCallback {
        override fun onAction(action: KtvSettingsPanel.ActionCallback.Action) {
            when (action) {
                ActionCallback.Action.ACCOMPANY -> toggleAccompany()
                ActionCallback.Action.CUT -> requestCut()
                ActionCallback.Action.PAUSE -> requestPause()
                ActionCallback.Action.FAST_FORWARD -> requestFastForward()
                ActionCallback.Action.VIDEO_MODE -> requestVideoMode()
                ActionCallback.Action.PAISHOU -> sendAudienceOperation(KtvAudienceOperationType.KTV_AUDIENCE_OPERATION_CLAP)
                ActionCallback.Action.TUOXIE -> sendAudienceOperation(KtvAudienceOperationType.KTV_AUDIENCE_OPERATION_SHOE)
                ActionCallback.Action.EXIT -> ktvWidgetListener?.onCloseClick()
                else -> {
                }
            }
        }
    }

    /**
     * SUSPEND counts as singing here, so a paused song keeps the singing arrow and the black
     * container background.
     */
    fun isSingingScene(scene: KtvScene?): Boolean {
        return scene == KtvScene.KTV_SCENE_SINGING || scene == KtvScene.KTV_SCENE_SUSPEND
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The current scene is replayed before the listener is added, so a view attached
        // mid-session starts in the right state without waiting for the next push.
        AnchorRoomManager.getInstance().ktvScene?.let {
            switchScene(it, AnchorRoomManager.getInstance().ktvSceneChange)
        }
        AnchorRoomManager.getInstance().addKtvListener(ktvListener)
        refreshSpeakingUsers()
        updateArrow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AnchorRoomManager.getInstance().removeKtvListener(ktvListener)
        EventBus.getDefault().unregister(this)
    }

    fun refresh() {
        refreshSpeakingUsers()
    }

    fun showEmojiResult(fromUid: Long, toUid: Long, emojiItem: EmojiPanel.EmojiItem) {
        speakingAdapter?.showEmoji(fromUid, emojiItem)
    }

    /**
     * Each event triggers updateArrow, even when the visibility has not changed.
     */
    fun onEventMainThread(event: KtvSettingWidgetVisibilityChangeEvent) {
        settingWidgetVisibility = event.visibility
        updateArrow()
    }

    fun onEventMainThread(event: KtvFullCameraStatusChangeEvent) {
        if (fullCameraStatus != event.isFullCameraStatus) {
            fullCameraStatus = event.isFullCameraStatus
            updateArrow()
        }
    }

    /**
     * With full camera on and settings not visible, the video arrow and background are used. With
     * settings visible, only the arrow changes and the container keeps its last background.
     * Otherwise the triangle arrow is fully opaque with a black background while singing, and 0.69
     * alpha with the normal background when not. For example, in IDLE with settings GONE the arrow
     * is drawn at 0.69.
     */
    private fun updateArrow() {
        if (fullCameraStatus && settingWidgetVisibility != View.VISIBLE) {
            findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.bg_ktv_shipinkgejiantou)
            findViewById<FrameLayout>(R.id.ktv_content_container).setBackgroundResource(R.drawable.bg_ktv_shipinkge)
        } else {
            if (settingWidgetVisibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ktv_setting_arrow)
            } else {
                val isSinging = isSingingScene(AnchorRoomManager.getInstance().ktvScene)
                findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ktv_caozuoqu_beikuang_sanjiao)
                findViewById<ImageView>(R.id.arrow).alpha = if (isSinging) 1f else 0.69f
                findViewById<FrameLayout>(R.id.ktv_content_container).setBackgroundResource(if (isSinging) R.drawable.bg_black_ktv_content_container else R.drawable.bg_ktv_content_container)
            }
        }
    }

    /**
     * Seats come from AnchorRoomManager including the local user, and the speaking positions
     * decide which seats animate.
     */
    private fun refreshSpeakingUsers() {
        speakingAdapter?.setSpeakingSeats(AnchorRoomManager.getInstance().getSeatListWithSelf(true), AnchorRoomManager.getInstance().speakingPosList)
        refreshSingerInfo()
    }

    /**
     * The singer id is computed only for the log line, and falls back to 0 when the music list is
     * null or empty.
     */
    private fun refreshSingerInfo() {
        val newList = AnchorRoomManager.getInstance().ktvMusicList
        val singerId = if (newList != null && newList.isNotEmpty()) {
            newList[0].singUid
        } else {
            0L
        }
        Logger.d("KtvWidget", "refreshSingerInfo: $singerId")
        // SpeakingUserAdapter keeps no singer state; its seats are redrawn from AnchorRoomManager.
        speakingAdapter?.notifyDataSetChanged()
    }

    /**
     * Flips the first song's songFlag: 1 becomes 2 and any other value becomes 1, so both 2 and 0
     * become 1. With no first song, the request is still sent with its sub-request fields left
     * unset.
     */
    fun toggleAccompany() {
        val req = BattleKtv.KtvChangeSongFlagReq.newBuilder()
        // Reads the controller's own music list, not AnchorRoomManager.ktvMusicList as
        // sendAudienceOperation does.
        AnchorRoomManager.getInstance().ktvGameController?.musicList?.getOrNull(0)?.let {
            req.setMusicNo(it.musicNo).setSongFlag(if (it.songFlag == 1) 2 else 1)
        }
        AnchorRoomManager.getInstance().ktvGameController?.sendKtvRequest(BattleKtv.ClientKtvReq.newBuilder()
                .setChangeSongFlagReq(req).build(),
                110, ChangeSongFlagListener())
    }

    fun requestCut() {
        AnchorRoomManager.getInstance().ktvGameController.requestNextMusic(true)
    }

    fun requestPause() {
        AnchorRoomManager.getInstance().ktvGameController.togglePlayback()
    }

    /**
     * Asks to skip the first song ahead by 30 seconds; nothing is sent when the controller has no
     * first song.
     */
    fun requestFastForward() {
        val req = BattleKtv.ClientKtvReq.newBuilder()
        AnchorRoomManager.getInstance().ktvGameController?.musicList?.getOrNull(0)?.let {
            req.setFastForwardReq(
                    BattleKtv.KtvFastForwardReq.newBuilder()
                            .setMusicNo(it.musicNo)
                            .setFastForwardSeconds(30))
            AnchorRoomManager.getInstance().ktvGameController?.sendKtvRequest(req.build(), 107,
                    FastForwardResultListener())
        }
    }

    /**
     * Runs only after the camera permission group is granted. It sends mode 1 when closing or when
     * isKtvReady is false, and 0 otherwise. For example, a ready user tapping the video action
     * sends 0, while closing the countdown sends 1. If permission is denied, the settings dialog
     * is shown instead.
     */
    fun requestVideoMode(isClose: Boolean = false) {
        LibPermissionUtils.permission(Manifest.permission_group.CAMERA)
                .callback(object : LibPermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        AnchorRoomManager.getInstance().ktvGameController?.musicList?.getOrNull(0)?.let {
                            val req = BattleKtv.ClientKtvReq.newBuilder()
                            req.setChangeVideoModeReq(BattleKtv.KtvChangeVideoModeReq.newBuilder()
                                    .setMusicNo(it.musicNo)
                                    .setVideoMode(if (isClose || !AnchorRoomManager.getInstance().isKtvReady) {
                                        1
                                    } else {
                                        0
                                    }))
                            AnchorRoomManager.getInstance().ktvGameController?.sendKtvRequest(req.build(), 113,
                                    VideoModeResultListener())
                        }
                    }

                    override fun onDenied() {
                        showCameraDeniedDialog()
                    }
                })
                .request()
    }

    /**
     * A tap within 1000 ms of the last accepted one is dropped. For example, taps at 0 ms and 600
     * ms send once, and a tap at 1200 ms sends again. The timestamp is stored before the song
     * check, so a tap with no song still starts a new window.
     */
    fun sendAudienceOperation(operationType: KtvAudienceOperationType) {
        val now = System.currentTimeMillis()
        if (now - lastSendAudienceOperationTime < 1000) {
            return
        }
        lastSendAudienceOperationTime = now
        // ktvMusicList is read with getOrNull(0), so a null or empty list sends nothing.
        val singer = AnchorRoomManager.getInstance().ktvMusicList?.getOrNull(0)
        if (singer == null) {
            return
        }
        // The toast targets the main singer followed by every chorus partner of the first song.
        val uidList = ArrayList<Long>().apply {
            add(singer.singUid)
            addAll(singer.singPartnerListList)
        }
        AnchorRoomManager.getInstance().ktvGameController?.sendKtvRequest(BattleKtv.ClientKtvReq.newBuilder()
                .setAudienceOperationReq(BattleKtv.KtvAudienceOperationReq.newBuilder().setOperationType(operationType.number).setMusicNo(singer.musicNo))
                .build(),
                108,
                object : IResultListener<ResponseInfo> {
                    // The animation plays locally only after the server accepts the operation,
                    // which is why onAudienceOperation skips the user's own pushes. The toast also
                    // depends on isOperationAllowed for the local user.
                    override fun onSuccess(info: ResponseInfo?) {
                        findViewById<KtvAudienceOperationAnimationView>(R.id.audience_animation_view).showOperationAnimation(operationType)
                        if (AnchorRoomManager.getInstance().ktvGameController?.isOperationAllowed(AccountManager.getInstance().userId2, operationType.number)!!) {
                            KtvGameLogic.sendAudienceOperationToast(AccountManager.getInstance().userId2, uidList, operationType.number)
                        }
                    }

                    override fun onError(code: Int, str: String?) {
                        Logger.e("KtvDataManager", "KTV_CMD_AUDIENCE_OPERATION errorCode: $code, errorMessage: $str")
                        CustomToastView.showToastView(if (TextUtils.isEmpty(str)) "操作失败，请稍后再试" else str)
                    }
                })
    }

    /**
     * Success needs no local work; on error it logs, then shows the server message, or a fixed
     * fallback when the message is null or empty.
     */
    private class ChangeSongFlagListener : IResultListener<ResponseInfo> {
        override fun onSuccess(info: ResponseInfo?) {
        }

        override fun onError(code: Int, str: String?) {
            Logger.e("KtvDataManager", "KTV_CMD_CHANGE_SONG_FLAG_VALUE errorCode: $code, errorMessage: $str")
            CustomToastView.showToastView(if (TextUtils.isEmpty(str)) "操作失败，请稍后再试" else str)
        }
    }

    private class FastForwardResultListener : IResultListener<ResponseInfo> {
        override fun onSuccess(info: ResponseInfo?) {
        }

        override fun onError(code: Int, str: String?) {
            Logger.e("KtvDataManager", "KTV_CMD_FAST_FORWARD errorCode: $code, errorMessage: $str")
            CustomToastView.showToastView(if (TextUtils.isEmpty(str)) "操作失败，请稍后再试" else str)
        }
    }

    interface KtvWidgetListener {
        fun onCloseClick()
        fun onChooseSongClick()
    }

    private class VideoModeResultListener : IResultListener<ResponseInfo> {
        override fun onSuccess(info: ResponseInfo?) {
        }

        override fun onError(code: Int, str: String?) {
            Logger.e("KtvDataManager", "KTV_CMD_FAST_FORWARD errorCode: $code, errorMessage: $str")
            CustomToastView.showToastView(if (TextUtils.isEmpty(str)) "操作失败，请稍后再试" else str)
        }
    }

    /**
     * The dialog needs an activity from ActivityManager.secondActivity; when that is null, a
     * denied camera request shows nothing.
     */
    private fun showCameraDeniedDialog() {
        ActivityManager.getInstance().secondActivity()?.let {
            val builder = ApolloDialog.Builder(it)
            val utils = PermissionUtils(it)
            builder.setTitle("无法访问相机").setMessage("请前往" + utils.settingPathIntroduce + ", 将相机权限打开")
            builder.setNegativeButton("暂不", KtvWidgetView.LaterClickListener.instance)
            // The positive button opens the system permission page for this app through
            // PermissionUtils and then dismisses the dialog.
            builder.setPositiveButton("去设置", KtvWidgetView.SettingsClickListener(utils))
            builder.create().show()
        }
    }

    /**
     * Asked only from the SINGING scene for a singing user; the result is reported through
     * MicPermissionCallback.
     */
    private fun requestMicPermission() {
        LibPermissionUtils.permission(Manifest.permission_group.MICROPHONE)
                .callback(MicPermissionCallback())
                .request()
    }

    /**
     * A grant needs no action because the microphone is used elsewhere; a denial only shows a
     * toast pointing the user to system settings.
     */
    private class MicPermissionCallback : LibPermissionUtils.SimpleCallback {
        override fun onGranted() {

        }

        override fun onDenied() {
            CustomToastView.showToastView("", "当前系统麦克风权限未打开，请往设置界面进行设置", true)
        }
    }

    /**
     * Its click does nothing itself, and the single shared instance is reused by every
     * camera-denied dialog.
     */
    private class LaterClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {}

        companion object {
            val instance = KtvWidgetView.LaterClickListener()
        }
    }

    /**
     * Holds the PermissionUtils built for the dialog's activity, so the settings jump uses that
     * same activity.
     */
    private class SettingsClickListener(private val utils: PermissionUtils) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            utils.jumpPermissionPage()
            di.dismiss()
        }
    }
}
