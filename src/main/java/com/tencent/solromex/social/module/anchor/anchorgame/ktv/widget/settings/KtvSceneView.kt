/*
 * A FrameLayout that builds and drives the KTV singing scene. It holds a centred video area with
 * the singer's local MV card and the audience's remote video card, plus a waiting/paused
 * background card, an "原唱" tag, a countdown widget and a settings panel. Two VisibilityGroups swap
 * the video-side views against the settings panel. The panel's SHOW/BACK actions drive that swap,
 * and its other actions go to the outer callback. bindMvView picks a local or remote binding by
 * comparing uids, and a self-reposting runnable keeps checking the remote output. The KTV listener
 * is registered on attach, and the listener, TRTC bindings and pending check are torn down on
 * detach.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.melbelor.vitualdom.config.VitualDom
import com.java.module_trtc.AnimCardView
import com.java.module_trtc.TRTCManager
import com.java.module_trtc.VideoViewAnimHelper
import com.tencent.solromex.R
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.event.anchor.KtvFullCameraStatusChangeEvent
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.AvatarTextView
import com.tencent.solromex.social.module.anch.SingleSingerCountdownWidget
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvGameLogic
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.zennoren.lib.utils.ViewUtils
import com.zennoren.lib.utils.ViewUtils.VisibilityGroup

import solromex.BattleKtv

import de.greenrobot.event.EventBus

class KtvSceneView(context: Context) : FrameLayout(context) {

    /**
     * Tagged "video_container". It holds the local MV card and the remote card,
     * TRTCManager.bindCameraView receives it, and findCameraView searches its children.
     */
    private lateinit var videoViewContainer: ViewGroup
    private lateinit var remoteCloudVideoViewContainer: CardView
    private lateinit var remoteCloudVideoView: TXCloudVideoView
    /**
     * The singer's own MV card. Its visibility is the state that startCameraAnim, onLocalMvClick
     * and isVideoVisible read.
     */
    private lateinit var localMvContainer: AnimCardView
    private lateinit var localMvView: TXCloudVideoView
    private var originalTagContainer: FrameLayout? = null
    private var originalTag: View? = null
    private lateinit var settingKit: KtvSettingsPanel
    private lateinit var videoBackground: ViewGroup
    private lateinit var countdownView: SingleSingerCountdownWidget
    private var actionCallback: KtvSettingsPanel.ActionCallback? = null

    /**
     * Views that are shown or hidden together by VisibilityGroup.switchVisibility. videoGroup
     * receives the video container, background, tag container and settings container, and for a
     * time the small MV container.
     */
    private val videoGroup: ViewUtils.VisibilityGroup = ViewUtils.VisibilityGroup()
    private val settingsGroup: ViewUtils.VisibilityGroup = ViewUtils.VisibilityGroup()
    /**
     * The uid whose video is currently bound. It starts at 0L, and resetBoundUid returns it to 0,
     * so the next bindMvView with a real uid rebinds. checkRemoteView only rebinds when this value
     * is positive.
     */
    private var boundUid: Long? = 0L
    /**
     * Keeps the original-vocal tag in step with song-flag and music-list changes. It is registered
     * only while the view is attached.
     */
    private val ktvListener = object : KtvGameLogic.Listener() {

        override fun onSongFlagChanged(action: BattleKtv.KtvChangeSongFlagAction?) {
            refreshOriginalTag()
        }

        override fun onMusicListChanged(list: ArrayList<BattleKtv.KtvMusicInfo>?) {
            refreshOriginalTag()
        }

    }

    /**
     * This is assigned at the end of initViews. onDetachedFromWindow relies on that when it
     * removes pending callbacks.
     */
    private lateinit var checkRemoteVideoViewRunnable: Runnable

    /**
     * videoGroup, settingsGroup and ktvListener are declared above this block, so their
     * initializers have already run when initViews uses them.
     */
    init {
        this.initViews()
    }

    /**
     * Builds the children in add order, and that order is also the z-order. The video container is
     * added first (bottom), then the background, the tag, the countdown, and the settings
     * container last (top). refreshView later moves the background around the video container.
     */
    fun initViews() {
        videoViewContainer = FrameLayout(getContext())
        videoViewContainer.tag = "video_container"
        videoViewContainer.layoutParams = LayoutParams(
                VitualDom.getPixelInt(342.5f), LayoutParams.MATCH_PARENT
        )
        (videoViewContainer.layoutParams as LayoutParams).gravity = Gravity.CENTER
        addView(videoViewContainer)
        videoGroup.add(videoViewContainer)
        run {
            val videoWidth = VitualDom.getPixelInt(300f)
            // The MV box is 3:2. For example, if getPixelInt(300f) returned 900 px, the height
            // would be (900 / 1.5) = 600 px.
            val videoHeight = (videoWidth / 1.5f).toInt()
            localMvView = TXCloudVideoView(getContext())
            localMvView.layoutParams = LayoutParams(videoWidth, videoHeight)
            (localMvView.layoutParams as LayoutParams).gravity = Gravity.CENTER
            localMvView.setBackgroundColor(Color.TRANSPARENT)

            //本地视频容器
            localMvContainer = AnimCardView(getContext())
            localMvContainer.layoutParams = LayoutParams(videoWidth, videoHeight)
            (localMvContainer.layoutParams as LayoutParams).gravity = Gravity.CENTER
            localMvContainer.addView(localMvView)
            localMvContainer.visibility = View.GONE
            localMvContainer.setCardBackgroundColor(Color.TRANSPARENT)
            videoViewContainer.addView(localMvContainer)

            //观众侧远端视频布局参数
            layoutParamsNotInVideoMode = LayoutParams(videoWidth, videoHeight)
            layoutParamsNotInVideoMode.gravity = Gravity.CENTER
            layoutParamsNotInVideoMode.topMargin = 0
            layoutParamsNotInVideoMode.bottomMargin = 0
            val inVideoViewWidth = VitualDom.getPixelInt(210f)
            layoutParamsInVideoMode = LayoutParams(inVideoViewWidth, LayoutParams.MATCH_PARENT)
            layoutParamsInVideoMode.gravity = Gravity.CENTER
            layoutParamsInVideoMode.topMargin = VitualDom.getPixelInt(5f)
            layoutParamsInVideoMode.bottomMargin = VitualDom.getPixelInt(5f)
            //远端相机容器
            remoteCloudVideoViewContainer = CardView(getContext())
            // The remote card starts with the not-in-video-mode preset and stays GONE until an
            // audience bind.
            remoteCloudVideoViewContainer.layoutParams = layoutParamsNotInVideoMode
            remoteCloudVideoViewContainer.setCardBackgroundColor(Color.TRANSPARENT)
            remoteCloudVideoViewContainer.visibility = View.GONE
            //远端相机承载view
            remoteCloudVideoView = TXCloudVideoView(getContext())
            remoteCloudVideoView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (remoteCloudVideoView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            remoteCloudVideoView.setBackgroundColor(Color.TRANSPARENT)
            remoteCloudVideoViewContainer.addView(remoteCloudVideoView)

            videoViewContainer.addView(remoteCloudVideoViewContainer)

        }
        run {
            // The layout is inflated with a null parent, so its layout params must be set
            // explicitly below.
            videoBackground = LayoutInflater.from(getContext())
                    .inflate(R.layout.ktv_widget_video_background, null) as ViewGroup
            videoBackground.layoutParams = LayoutParams(
                    VitualDom.getPixelInt(343f), VitualDom.getPixelInt(250f)
            )
            addView(videoBackground)
            videoGroup.add(videoBackground)
        }
        run {
            val tagContainer = FrameLayout(getContext())
            tagContainer.layoutParams = LayoutParams(
                    VitualDom.getPixelInt(50f),
                    VitualDom.getPixelInt(25f)
            ).apply {
                // Pins the tag to the top-right area, inset from the right edge.
                gravity = Gravity.RIGHT
                topMargin = VitualDom.getPixelInt(17.5f)
                topMargin = VitualDom.getPixelInt(17.5f)
                rightMargin = VitualDom.getPixelInt(63f)
            }
            originalTagContainer = tagContainer
            originalTag = TextView(getContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                        VitualDom.getPixelInt(50f),
                        VitualDom.getPixelInt(25f)
                )
                text = "原唱"
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.fsize_5_content_assist))
                setTextColor(context.resources.getColor(R.color.color_9))
                setBackgroundResource(R.drawable.common_bg_color_9_corner_40_alpha_20)
                gravity = Gravity.CENTER
                includeFontPadding = false
            }
            originalTagContainer?.addView(originalTag)
            addView(originalTagContainer)
            videoGroup.add(originalTagContainer)
            // Sets the initial tag visibility from the current first song, before any listener
            // event arrives.
            refreshOriginalTag()
        }
        run {
            // 倒计时
            countdownView = SingleSingerCountdownWidget(getContext())
            countdownView.layoutParams = LayoutParams(
                    VitualDom.getPixelInt(343f), VitualDom.getPixelInt(250f)
            )
            addView(countdownView)
        }
        run {
            // The panel itself goes into settingsGroup, while the container returned by
            // attachTo(this) goes into videoGroup. Swapping the two groups therefore toggles
            // between the full panel and its attached container.
            settingKit = KtvSettingsPanel(getContext(), KtvSettingsPanel.DisplayPage.singing)
            settingKit.tag = "setting_kit"
            settingsGroup.add(settingKit)
            settingKit.setBackgroundResource(R.drawable.drawable_ktv_setting_bg)
            val settingsContainer = settingKit.attachTo(this)
            videoGroup.add(settingsContainer)
            settingKit.setActionCallback(object : KtvSettingsPanel.ActionCallback {
                override fun onAction(type: KtvSettingsPanel.ActionCallback.Action) {
                    when (type) {
                        KtvSettingsPanel.ActionCallback.Action.SHOW -> {
                            // SHOW and BACK call switchVisibility with the two groups in opposite
                            // order. Any other action is forwarded to actionCallback and is
                            // dropped while no callback is set.
                            VisibilityGroup.switchVisibility(settingsGroup, videoGroup)
                        }
                        KtvSettingsPanel.ActionCallback.Action.BACK -> {
                            VisibilityGroup.switchVisibility(videoGroup, settingsGroup)
                        }
                        else -> {
                            actionCallback?.onAction(type)
                        }
                    }
                }
            })
            // Applies the same group order as BACK, so the scene opens on the video side.
            VisibilityGroup.switchVisibility(videoGroup, settingsGroup)
        }

        checkRemoteVideoViewRunnable = Runnable {
            checkRemoteView()
        }

    }

    private lateinit var layoutParamsNotInVideoMode: LayoutParams
    private lateinit var layoutParamsInVideoMode: LayoutParams

    /**
     * The tag shows only when a first song exists and its songFlag is 1. A null song or any other
     * flag value hides it.
     */
    private fun refreshOriginalTag() {
        val music =
                AnchorRoomManager.getInstance().firstKtvMusic
        if (music != null && music.songFlag == 1) {
            originalTag?.visibility = View.VISIBLE
        } else {
            originalTag?.visibility = View.GONE
        }
    }

    /**
     * A rebind happens only when uid differs from boundUid or the camera is muted. For example,
     * with 42 bound, bindMvView(42, false) only updates the panel, while bindMvView(42, true)
     * rebinds.
     */
    fun bindMvView(uid: Long?, isCameraMuted: Boolean) {
        Logger.d("ShowTimeWidget", "bindMvView")
        if (boundUid != uid || isCameraMuted) {
            var result = false
            val accountManager = AccountManager.getInstance()
            val currentUid = accountManager.currentUid
            // A uid equal to the logged-in account means this user is the singer. A null or
            // different uid takes the audience path.
            if (uid != null && uid == currentUid) {
                Logger.d("ShowTimeWidget", "bindMvView, is singer")
                //歌手: 绑定本地MV视图
                result = TRTCManager.bindMvView(localMvView)
                //本地相机显示, 远程相机隐藏
                localMvContainer.visibility = View.VISIBLE
                remoteCloudVideoViewContainer.visibility = View.GONE
            } else {
                Logger.d("ShowTimeWidget", "bindMvView, is audience")
                //观众: 拉取歌手的远端视频
                result = TRTCManager.startRemote(uid.toString(), remoteCloudVideoView, isCameraMuted)
                // 观众的话, 都隐藏
                localMvContainer.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the card's layout slot while it waits for the
                // delayed reveal below.
                remoteCloudVideoViewContainer.visibility = View.INVISIBLE
                val bus = EventBus.getDefault()
                val isKtvReady = AnchorRoomManager.getInstance().isKtvReady
                // Tells other listeners whether the full-camera layout applies, using the same
                // isKtvReady value that selects the layout preset.
                bus.post(KtvFullCameraStatusChangeEvent(isKtvReady))
                //观众侧KTV界面调整
                if (AnchorRoomManager.getInstance().isKtvReady) {
                    remoteCloudVideoViewContainer.layoutParams = layoutParamsInVideoMode
                    remoteCloudVideoViewContainer.radius = VitualDom.getPixelInt(4f).toFloat()
                } else {
                    remoteCloudVideoViewContainer.layoutParams = layoutParamsNotInVideoMode
                    remoteCloudVideoViewContainer.radius = 0f
                }
                //延迟显示远端视频容器
                val delay = if (isCameraMuted) 2000L else 0L
                remoteCloudVideoViewContainer.postDelayed({
                    remoteCloudVideoViewContainer.visibility = View.VISIBLE
                    checkRemoteView()
                }, delay)
            }
            // boundUid only moves on a successful bind. A failed bind of the same uid is therefore
            // retried on the next call.
            if (result) {
                boundUid = uid
            }
        }

            // The panel gets the singer and the first song's partner list on every call, whether
            // or not a rebind happened.
            settingKit.setSingerAndChorus(
                uid,
                AnchorRoomManager.getInstance().firstKtvMusic?.singPartnerListList
            )
    }

    fun hideRemoteView() {
        remoteCloudVideoViewContainer.visibility = View.GONE
    }

    fun hideLocalMv() {
        localMvContainer.visibility = View.GONE
    }

    /**
     * Acts only while isKtvSinging is true. Clicking the camera view then toggles between the full
     * local MV and the small MV through onLocalMvClick.
     */
    fun bindCameraView(isPause: Boolean, mute: Boolean) {
        if (AnchorRoomManager.getInstance().isKtvSinging) {
            TRTCManager.bindCameraView(videoViewContainer, isPause, mute)
            findCameraView()?.setOnClickListener {
                onLocalMvClick()
            }
        }
    }

    /**
     * The camera animation runs only while the local MV card is shown.
     */
    fun startCameraAnim(duration: Long) {
        if (localMvContainer.visibility == View.VISIBLE) {
            TRTCManager.startCameraViewAnim(duration)
        }
    }

    fun resetBoundUid() {
        boundUid = 0
    }

    /**
     * Ignored unless isKtvSinging is true. Otherwise it returns to the video side, shows the
     * countdown over a hidden background, and hands the panel the new song's singer.
     */
    fun onSceneChange(action: BattleKtv.KtvSceneChangeAction?) {
        if (AnchorRoomManager.getInstance().isKtvSinging) {
            VisibilityGroup.switchVisibility(videoGroup, settingsGroup)
            countdownView.onSceneChange(
                action,
                AnchorRoomManager.getInstance().isKtvReady
            )
            countdownView.visibility = VISIBLE
            videoBackground.visibility = GONE
            settingKit.setSinger(action?.currentMusic?.singUid)
        }
    }

    fun setVideoMode(open: Boolean) {
        // With video mode off neither MV is shown; the settings panel follows the new mode.
        if (!open) {
            hideLocalMv()
            hideRemoteView()
        }
        settingKit.refreshVideoModeButton()
    }

    /**
     * A remote card that is INVISIBLE, such as during the delayed reveal in bindMvView, counts as
     * not visible.
     */
    fun isVideoVisible(): Boolean {
        return localMvContainer.visibility == VISIBLE || remoteCloudVideoViewContainer.visibility == VISIBLE
    }

    fun hideCountdown() {
        countdownView.visibility = GONE
        settingKit.refreshEnabledState()
    }

    /**
     * Does nothing unless the small MV container exists and is VISIBLE. Existing masks are removed
     * back to front so each removal does not shift indices still to be visited. At most one new
     * mask is then added on top.
     */
    fun setSmallMvMask(hasMask: Boolean) {
        val smallMvContainer = findSmallMvContainer()
        if (smallMvContainer != null && smallMvContainer.visibility == VISIBLE) {
            for (i in smallMvContainer.childCount - 1 downTo 0) {
                val child = smallMvContainer.getChildAt(i)
                if (child.tag == "small_mv_mask") {
                    smallMvContainer.removeViewAt(i)
                }
            }
            if (hasMask) {
                val mask = View(getContext())
                mask.setBackgroundResource(R.drawable.bg_ktv_content_container)
                mask.tag = "small_mv_mask"
                smallMvContainer.addView(mask, LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                ))
            }
        }
    }

    /**
     * Hides the countdown and panel, then fills the background card with the first song's singer
     * avatar, nickname and song name when the music list is non-empty. songNameText is cleared
     * when KtvDataManager has no model for the song.
     */
    fun refreshView() {
        countdownView.visibility = GONE
        settingKit.visibility = GONE
        if (AnchorRoomManager.getInstance().ktvGameController.musicList != null
                && AnchorRoomManager.getInstance().ktvGameController.musicList.size > 0) {
            val firstMusic = AnchorRoomManager.getInstance().ktvGameController.musicList[0] as BattleKtv.KtvMusicInfo
            val singerAvatar = videoBackground.findViewById<AvatarRoundImageView>(R.id.singer_avatar)
            singerAvatar.setUserId(firstMusic.singUid)
            val singerNick = videoBackground.findViewById<AvatarTextView>(R.id.singer_nick)
            singerNick.setUserId(firstMusic.singUid)
            val songModel = KtvDataManager.getSongById(firstMusic.songId)
            val songNameText = videoBackground.findViewById<TextView>(R.id.song_name_text)
            songNameText.text = songModel?.name
        }
        val isPause = KtvGameLogic.isPaused()
        // A paused song gets the container drawable and "演唱暂停..."; otherwise the background is
        // transparent with "等待连接中...".
        if (isPause) {
            videoBackground.setBackgroundResource(R.drawable.bg_ktv_content_container)
        } else {
            videoBackground.setBackgroundColor(Color.TRANSPARENT)
        }
        Logger.d("ShowTimeWidget", "refreshView, isPause: $isPause")
        val desc = videoBackground.findViewById<TextView>(R.id.desc)
        desc.text = if (isPause) "演唱暂停..." else "等待连接中..."
        // The view is detached first because a child cannot be added while it still has a parent.
        removeView(videoBackground)
        // When paused, the background is re-inserted just above the video container; otherwise at
        // its index, which puts it below. For example, with the video container at 0, not paused
        // inserts at 0 and pushes the video to 1, while paused inserts at 1.
        var index = indexOfChild(videoViewContainer)
        if (isPause) {
            index += 1
            addView(videoBackground, index)
        } else {
            addView(videoBackground, index)
        }

        if (countdownView.visibility == VISIBLE) {
            videoBackground.visibility = GONE
        }
        // The panel re-reads pause, video-mode and accompaniment state after the scene layout
        // changes.
        settingKit.refreshPauseButton()
        settingKit.refreshVideoModeButton()
        settingKit.refreshAccompanyButton()
    }

    fun setActionCallback(actionCallback: KtvSettingsPanel.ActionCallback) {
        this.actionCallback = actionCallback
    }

    /**
     * The listener is paired with removal in onDetachedFromWindow, so updates only arrive while
     * the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AnchorRoomManager.getInstance().addKtvListener(ktvListener)
    }

    /**
     * Releases the TRTC camera and MV bindings and cancels any scheduled remote check, so the loop
     * cannot run after the view is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AnchorRoomManager.getInstance().removeKtvListener(ktvListener)
        TRTCManager.unbindCameraView()
        TRTCManager.unbindMvView()
        removeCallbacks(checkRemoteVideoViewRunnable)
    }

    /**
     * Toggles between the full local MV and the small MV, but only when a VISIBLE camera view is
     * found. The first branch runs when the local MV is shown. It posts full-camera true and
     * restores the anchor animation, whose start launches the local card's audience animation.
     * When the local animation ends at non-normal size, the MV moves to the small container. The
     * second branch reverses this and posts false.
     */
    private fun onLocalMvClick() {
        val cameraView = findCameraView()
        if (cameraView != null && cameraView.visibility == View.VISIBLE) {
            if (localMvContainer.visibility == View.VISIBLE) {
                EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(true))
                localMvContainer.setAnimatorListener(object : VideoViewAnimHelper.AnimatorListener {
                    override fun onAnimStart() {

                    }

                    override fun onAnimEnd() {
                        if (!localMvContainer.isNormalSize) {
                            localMvContainer.visibility = GONE
                            TRTCManager.bindSmallMvView(this@KtvSceneView)
                            val smallMvContainer = findSmallMvContainer()
                            // The small container joins videoGroup so later group swaps hide and
                            // show it with the video views. It is hidden at once if the settings
                            // panel is showing, and the else branch removes it from the group
                            // again.
                            videoGroup.add(smallMvContainer)
                            if (settingKit.visibility == VISIBLE && smallMvContainer != null) {
                                smallMvContainer.visibility = GONE
                            }
                            smallMvContainer?.setOnClickListener {
                                onLocalMvClick()
                            }
                        }
                    }
                })
                cameraView.setAnimatorListener(object : VideoViewAnimHelper.AnimatorListener {
                    override fun onAnimStart() {
                        localMvContainer.startAudienceAnim()
                    }

                    override fun onAnimEnd() {

                    }
                })
                cameraView.restoreAnchorAnim()
            } else {
                val smallMvContainer = findSmallMvContainer()
                videoGroup.remove(smallMvContainer)
                // Rebinds the MV to the full local view and shows it before the anchor animation
                // starts, which restores the audience card.
                TRTCManager.bindMvView(localMvView)
                localMvContainer.visibility = VISIBLE
                EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(false))
                cameraView.setAnimatorListener(object : VideoViewAnimHelper.AnimatorListener {
                    override fun onAnimStart() {
                        localMvContainer.restoreAudienceAnim()
                    }

                    override fun onAnimEnd() {

                    }
                })
                cameraView.startAnchorAnim()

            }
        }
    }

    /**
     * Scans the video container's children for an AnimCardView tagged "camera_view". The last
     * match wins, and null is returned when there is none.
     */
    private fun findCameraView(): AnimCardView? {
        var cameraView: AnimCardView? = null
        for (i in 0..videoViewContainer.childCount) {
            val child = videoViewContainer.getChildAt(i)
            if (child is AnimCardView && child.tag is String
                    && "camera_view" == child.tag as String) {
                cameraView = child
            }
        }
        return cameraView
    }

    /**
     * Same scan over this view's own children for a CardView tagged "small_mv_container".
     * TRTCManager.bindSmallMvView places it here.
     */
    private fun findSmallMvContainer(): CardView? {
        var smallMvContainer: CardView? = null
        for (i in 0..childCount) {
            val child = getChildAt(i)
            if (child is CardView && child.tag is String
                    && "small_mv_container" == child.tag as String) {
                smallMvContainer = child
            }
        }
        return smallMvContainer
    }

    /**
     * False when no small MV container is present.
     */
    val isSmallMvVisible: Boolean
        get() {
            val smallMvContainer = findSmallMvContainer()
            return smallMvContainer != null && smallMvContainer.visibility == VISIBLE
        }

    /**
     * Rebinds the local MV and posts full-camera false only while isKtvSinging is true and the
     * caller reports the local MV as not showing.
     */
    fun restoreMvView(localMvShowing: Boolean) {
        if (AnchorRoomManager.getInstance().isKtvSinging && !localMvShowing) {
            TRTCManager.bindMvView(localMvView)
            EventBus.getDefault().post(KtvFullCameraStatusChangeEvent(false))
        }
    }

    /**
     * The loop ends, without reposting, once the remote card is not VISIBLE or the scene is
     * neither singing nor suspended.
     */
    private fun checkRemoteView() {
        if (remoteCloudVideoViewContainer.visibility == View.VISIBLE) {
            if (AnchorRoomManager.getInstance().ktvScene !== BattleKtv.KtvScene.KTV_SCENE_SINGING
                && AnchorRoomManager.getInstance().ktvScene !== BattleKtv.KtvScene.KTV_SCENE_SUSPEND) {
                return
            }
            //判断远端视频是否输出正常
            if (remoteCloudVideoView.childCount < 2) {
                if (boundUid != null && (boundUid ?: 0) > 0 && !AnchorRoomManager.getInstance().isKtvSinging) {
                    //重新绑定远端视频
                    Logger.d("ShowTimeWidget", "startRemote because anchor stream is unavailable." )
                    TRTCManager.startRemote(boundUid.toString(), remoteCloudVideoView, true)
                }
            }
            // Any pending check is removed before reposting, so at most one check is queued and it
            // runs 2000 ms later.
            removeCallbacks(checkRemoteVideoViewRunnable)
            postDelayed(checkRemoteVideoViewRunnable, 2000)
        }
    }

    companion object

}
