/*
 * Builds and runs the KTV settings overlay: a full-size panel with a back button, an exit label,
 * two volume rows (vocal and accompaniment) and a row of five action buttons, plus a separate
 * column of three quick-action icons that attachTo places in the host container. Button taps go to
 * a single ActionCallback as Action values, and most of them first send BACK. The displayPage
 * chosen at construction and the flags in singerState decide which controls are shown, dimmed or
 * enabled. The refresh methods redraw single buttons from AnchorRoomManager and KtvGameLogic
 * state, and hideRunnable sends BACK after five seconds without interaction.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.social.core.event.anchor.KtvSettingWidgetVisibilityChangeEvent
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvGameLogic
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.KtvSingerFlags
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.ui.utils.NoDoubleClickUtils
import com.zennoren.lib.utils.ViewUtils
import solromex.BattleKtv
import de.greenrobot.event.EventBus

/**
 * displayPage is fixed for the panel's lifetime. It decides whether setSingerAndChorus treats the
 * user as singing, whether the video button can be enabled, and whether visibility changes are
 * posted on the EventBus.
 */
class KtvSettingsPanel @JvmOverloads constructor(context: Context, private val displayPage: DisplayPage) : FrameLayout(context) {
    /**
     * Starts as KtvSingerFlags(0L) and is never replaced. setSinger and setSingerAndChorus
     * overwrite its flags in place, and refreshVisibility and refreshEnabledState read them.
     */
    private var singerState = KtvSingerFlags(0L)
    /**
     * The icon column lives in the host container, not inside this panel, so a reference is kept
     * here to detach it when attachTo moves to a different container.
     */
    private var menuContainer: ViewGroup? = null

    /**
     * Set to the first icon built by attachTo. It stays null until attachTo runs, so
     * refreshVisibility skips it before then.
     */
    private var settingsButton: View? = null

    /**
     * toggleGroup holds the two labels, both seek bars and action buttons 0 to 2. pauseGroup holds
     * buttons 0, 1, 2 and 4. The refresh methods dim and disable both groups together, and button
     * 3 (CUT) belongs to neither group.
     */
    private val toggleGroup = ViewUtils.VisibilityGroup()
    private val rowGroup = ViewUtils.VisibilityGroup()
    private val pauseGroup = ViewUtils.VisibilityGroup()

    enum class DisplayPage {
        countingDown, singing, chorusCountingDown
    }

    /**
     * Posted by resetHideTimer. When it runs it sends BACK through notifyBack, which hides the
     * panel after a period without interaction.
     */
    var hideRunnable: Runnable = Runnable { notifyBack() }
    private var actionCallback: ActionCallback? = null
    private lateinit var exitBtn: TextView

    /**
     * Adds this panel full-size into the container, then a 40dp-wide vertical column of three 40dp
     * icon buttons (settings, clap, slipper) at the top right. Calling again with the same parent
     * does nothing and returns the existing column; with a different parent the old column is
     * removed and a new column is built in the new container.
     */
    fun attachTo(container: ViewGroup): ViewGroup? {
        //从父视图移除
        if (parent != container) {
            // Also true on the first call, when parent is null. In that case nothing is removed
            // and the panel is simply added.
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            (menuContainer?.parent as? ViewGroup)?.removeView(menuContainer)
            // MATCH_PARENT in both directions makes the panel cover the whole container.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            container.addView(this)

            // The column is a sibling of the panel in the host container. Added after the panel,
            // it draws above it and stays on screen when the panel itself is hidden.
            menuContainer = LinearLayout(container.context).apply {
                orientation = LinearLayout.VERTICAL

                // Right alignment with 10dp top and right margins is set only for FrameLayout and
                // RelativeLayout hosts. Any other container type gets no explicit params from this
                // code.
                if (container is android.widget.FrameLayout) {
                    layoutParams = android.widget.FrameLayout.LayoutParams(
                            VitualDom.getPixelInt(40f), android.widget.FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.RIGHT
                        topMargin = VitualDom.getPixelInt(10f)
                        rightMargin = VitualDom.getPixelInt(10f)
                    }
                } else if (container is RelativeLayout) {
                    layoutParams = RelativeLayout.LayoutParams(
                            VitualDom.getPixelInt(40f), RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                        topMargin = VitualDom.getPixelInt(10f)
                        rightMargin = VitualDom.getPixelInt(10f)
                    }
                }
            }

            container.addView(menuContainer)

            val rowCount = 3

            // Builds three 40dp squares, with the second and third pushed down 10dp each, so the
            // column is 3×40 + 2×10 = 140dp tall.
            for (i in 0..rowCount - 1) {
                val button = View(container.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                            VitualDom.getPixelInt(40f), // width
                            VitualDom.getPixelInt(40f)) // height
                }

                when (i) {
                    0 -> button.apply {
                        setBackgroundResource(R.drawable.ktv_caozuoqu_shezhi)
                        // Only the settings icon restarts the hide timer, so opening the panel
                        // starts the five-second countdown to BACK.
                        setOnClickListener {
                            actionCallback?.onAction(ActionCallback.Action.SHOW)
                            resetHideTimer()
                        }
                    }
                    1 -> button.apply {
                        setBackgroundResource(R.drawable.ktv_caozuoqu_guzhang)
                        (layoutParams as LinearLayout.LayoutParams).topMargin = VitualDom.getPixelInt(10f) // margin
                        // The PAISHOU and TUOXIE icons only dispatch their action and leave the
                        // hide timer untouched.
                        setOnClickListener {
                            actionCallback?.onAction(ActionCallback.Action.PAISHOU)
                        }
                    }
                    2 -> button.apply {
                        setBackgroundResource(R.drawable.ktv_caozuoqu_tuoxie)
                        (layoutParams as LinearLayout.LayoutParams).topMargin = VitualDom.getPixelInt(10f) // margin
                        setOnClickListener {
                            actionCallback?.onAction(ActionCallback.Action.TUOXIE)
                        }
                    }
                }

                // Kept so refreshVisibility can hide the settings icon for users who are neither
                // anchor nor singer.
                if (i == 0) {
                    settingsButton = button
                }

                menuContainer?.addView(button)
            }

        }

        // Returns the column, whether it is newly built or the existing one from an earlier call
        // with the same container.
        return menuContainer
    }

    /**
     * isSinger becomes true only when the given id equals AccountManager's userId2. A null singer
     * always yields false.
     */
    fun setSinger(singer: Long?) {
        if (singerState == null) {
            singerState = KtvSingerFlags(singer)
        } else
            singerState.isSinger = singer != null && singer == AccountManager.getInstance().userId2

        // Setting isSinging true makes refreshVisibility compute false for the controls, so both
        // groups drop to alpha 0.1 and are disabled even for the singer.
        singerState.isSinging = true

        refreshVisibility()
    }


    /**
     * Updates singer and chorus membership, then derives isSinging from the page. On countingDown
     * or chorusCountingDown it is true and the controls are disabled. On the singing page it is
     * false, so the singer gets enabled controls.
     */
    fun setSingerAndChorus(singer: Long?, chorus: List<Long>?) {
        if (singerState == null) {
            singerState = KtvSingerFlags(singer)
        } else {
            singerState.isSinger = singer != null && singer == AccountManager.getInstance().userId2
            // isLocked is true when the chorus list is non-null and contains the current user's
            // userId2.
            singerState.isLocked = chorus != null && chorus.contains(AccountManager.getInstance().userId2)
        }

        singerState.isSinging = displayPage == DisplayPage.countingDown || displayPage == DisplayPage.chorusCountingDown

        refreshVisibility()
    }

    /**
     * Same rule as the second half of refreshVisibility: both groups become enabled at full alpha
     * only when the user is the singer and isSinging is false. Otherwise they are disabled at
     * alpha 0.1.
     */
    fun refreshEnabledState() {
        val singer = !singerState.isSinging && singerState.isSinger
        toggleGroup.setAlpha(if (singer) 1f else 0.1f)
        toggleGroup.setEnable(singer)
        pauseGroup.setAlpha(if (singer) 1f else 0.1f)
        pauseGroup.setEnable(singer)
    }

    /**
     * exitBtn is lateinit but is assigned in initViews during construction, so it is always set by
     * the time this can be called.
     */
    fun refreshVisibility() {
        settingsButton?.visibility = if (singerState.isAnchor || singerState.isSinger) View.VISIBLE else View.GONE
        // The exit label is shown only for the anchor. The settings icon is shown for either the
        // anchor or the singer.
        exitBtn.visibility = if (singerState.isAnchor) View.VISIBLE else View.GONE

        val singing = !singerState.isSinging && singerState.isSinger
        pauseGroup.setAlpha(if (singing) 1f else 0.1f)
        pauseGroup.setEnable(singing)

        toggleGroup.setAlpha(if (singing) 1f else 0.1f)
        toggleGroup.setEnable(singing)
    }

    fun setActionCallback(callback: ActionCallback) {
        actionCallback = callback
    }

    @SuppressLint("WrongViewCast")
    fun refreshPauseButton() {
        // The three refresh methods first find their button by its unique id and then search
        // inside it, because all five buttons reuse the icon_image and text1 ids for their
        // children.
        val button = findViewById<ViewGroup>(R.id.download_pause)
        button.findViewById<ImageView>(R.id.icon_image)
                .setImageResource(if (KtvGameLogic.isPaused()) R.drawable.ktv_shezhi_bofang else R.drawable.ktv_shezhi_zhanting)
        button.findViewById<TextView>(R.id.text1).text = if (KtvGameLogic.isPaused()) "播放" else "暂停"
    }

    /**
     * The icon and text colour show the selected state when isKtvReady() is true.
     */
    fun refreshVideoModeButton() {
        val isVideo = AnchorRoomManager.getInstance().isKtvReady()
        val button = findViewById<ViewGroup>(R.id.switch_video_mode)
        button.findViewById<ImageView>(R.id.icon_image)
                .setImageResource(if (!isVideo) R.drawable.icon_shiping else R.drawable.yolo_fangjian_ktv_icon_shipin_sel)
        button.findViewById<TextView>(R.id.text1)
                .setTextColor(if (!isVideo) ResUtils.sAppTxtColor_9 else ResUtils.sAppTxtColor_4)
        // Enabled only on the singing page, while KTV is not playing, and for the singer. This
        // sets alpha and enabled on this button alone, and a later group refresh can overwrite
        // them.
        val enable = !AnchorRoomManager.getInstance().isKtvPlaying && singerState.isSinger
                && displayPage == DisplayPage.singing
        button.alpha = if (enable) 1f else 0.1f
        button.isEnabled = enable
    }

    /**
     * The selected icon and colour 4 are shown when songFlag is 1. This runs on attach, when the
     * panel becomes visible, when a song-flag change is reported, and on an ACCOMPANY tap.
     */
    fun refreshAccompanyButton() {
        // a missing music info counts as flag 1
        val isAccompany = (AnchorRoomManager.getInstance().firstKtvMusic?.songFlag ?: 1) == 1
        val accompany = findViewById<ViewGroup>(R.id.accompany_button_id)
        accompany.findViewById<ImageView>(R.id.icon_image)
                .setImageResource(if (isAccompany) R.drawable.yolo_fangjian_ktv_icon_yuanchang_sel else R.drawable.ktv_shezhi_yuanchang)
        accompany.findViewById<TextView>(R.id.text1)
                .setTextColor(if (isAccompany) ResUtils.sAppTxtColor_4 else ResUtils.sAppTxtColor_9)
    }


    /**
     * Removing the pending runnable first means repeated calls push the deadline back instead of
     * queuing several BACK calls. Each tap or slider move restarts the full 5000 ms delay.
     */
    fun resetHideTimer() {
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 5000)
    }

    /**
     * Each on-screen control maps to one Action. NONE is only the starting value inside the button
     * loop, and BACK is sent by notifyBack.
     */
    interface ActionCallback {
        enum class Action {
            NONE, SHOW, PAISHOU, TUOXIE, BACK, EXIT,
            ACCOMPANY,
            CUT, FAST_FORWARD, PAUSE,
            VIDEO_MODE
        }

        fun onAction(action: Action)
    }

    /**
     * Does nothing when no callback has been set. This also covers the hide timer firing before
     * setActionCallback is called.
     */
    fun notifyBack() {
        if (actionCallback != null) {
            actionCallback!!.onAction(ActionCallback.Action.BACK)
        }
    }

    /**
     * Positions every child by absolute dp margins inside this FrameLayout. The top offsets are 70
     * and 73 for the vocal row, 107.5 and 111.5 for the accompaniment row, 147.5 for the divider
     * and 172.5 for the button row.
     */
    private fun initViews() {
        val context = context

        // add back button
        val backButton = ImageView(context)
        // The back button is 37x48dp at the top left with 12dp padding on every side, so only a
        // 13x24dp area is left for the icon.
        backButton.setImageResource(R.drawable.tongyong_fanhui_fanbai) // icon
        backButton.scaleType = ImageView.ScaleType.FIT_START// scale-type
        backButton.setPadding(VitualDom.getPixelInt(12f), VitualDom.getPixelInt(12f),
                VitualDom.getPixelInt(12f), VitualDom.getPixelInt(12f))// padding
        backButton.layoutParams = LayoutParams(
                VitualDom.getPixelInt(37f), // width
                VitualDom.getPixelInt(48f)) // height
        addView(backButton)// add to parent view
        backButton.setOnClickListener {
            // set click listener
            notifyBack()
        }

        // Pinned to the top right with 15dp top and 12dp right margins. refreshVisibility shows it
        // only for the anchor.
        exitBtn = TextView(context)
        exitBtn.apply {
            layoutParams = FrameLayout.LayoutParams(
                    VitualDom.getPixelInt(50f), // width
                    VitualDom.getPixelInt(17f)) // height
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT

            (layoutParams as FrameLayout.LayoutParams).topMargin = VitualDom.getPixelInt(15f) // margin-top
            (layoutParams as FrameLayout.LayoutParams).rightMargin = VitualDom.getPixelInt(12f) // margin-right

            text = "退出KTV"
            gravity = Gravity.CENTER
            includeFontPadding = false
            setBackgroundResource(R.drawable.bg_ktv_close_text)
            setTextColor(ResUtils.sAppTxtColor_9)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        }
        addView(exitBtn)
        // EXIT is dispatched directly, without BACK and without the double-click guard used by the
        // action buttons.
        exitBtn.setOnClickListener { actionCallback?.onAction(ActionCallback.Action.EXIT) }

        // add "人声" text
        val voiceLabel = TextView(context)
        // Each label and its seek bar are added to toggleGroup, so the row is dimmed and disabled
        // as a unit.
        voiceLabel.apply {
            layoutParams = FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, // width
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT) // height
            (layoutParams as FrameLayout.LayoutParams).leftMargin = VitualDom.getPixelInt(12f)
            (layoutParams as FrameLayout.LayoutParams).topMargin = VitualDom.getPixelInt(70f)
            text = "人声"
            setTextColor(ResUtils.sAppTxtColor_9)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        }
        addView(voiceLabel)
        toggleGroup.add(voiceLabel)
        rowGroup.add(voiceLabel)

        // add "伴奏" text
        val accompanyLabel = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, // width
                    FrameLayout.LayoutParams.WRAP_CONTENT) // height
            (layoutParams as FrameLayout.LayoutParams).leftMargin = VitualDom.getPixelInt(12f)
            (layoutParams as FrameLayout.LayoutParams).topMargin = VitualDom.getPixelInt(107.5f)
            text = "伴奏"
            setTextColor(ResUtils.sAppTxtColor_9)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        }
        addView(accompanyLabel)
        toggleGroup.add(accompanyLabel)
        rowGroup.add(accompanyLabel)

        // add 人声 seek bar

        val voiceSeekBar = CustomHorizontalSeekBar(context)
        // The thumb is 18x18dp. The progress drawable is bounded to the bar's 276x18dp size, and
        // the track is drawn 8dp high.
        voiceSeekBar.apply {
            thumbDrawable = VitualDom.getDrawable(R.drawable.bg_color_9_corner_3)
            thumbDrawable.setBounds(0, 0, VitualDom.getPixelInt(18f), VitualDom.getPixelInt(18f))
            thumbWidth = VitualDom.getPixel(18f)
            thumbHeight = VitualDom.getPixel(18f)

            // set progress drawable
            mProgressDrawable = VitualDom.getDrawable(R.drawable.ktv_seekbar_style) as LayerDrawable
            mProgressDrawable.setBounds(0, 0, VitualDom.getPixelInt(276f), VitualDom.getPixelInt(18f))
            mProgressBackgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.background)
            mProgressForgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.progress)
            sliderHeight = VitualDom.getPixel(8f)
            // The starting position is read from KtvGameLogic once at construction. The false
            // argument is passed so that setting it here is not treated as a user change.
            setProgress(KtvGameLogic.getVocalVolume().toFloat(), false)
            setOnSeekBarChangeListener(object : CustomHorizontalSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: CustomHorizontalSeekBar, progress: Float, fromUser: Boolean) {
                    resetHideTimer()

                    // Any progress change restarts the hide timer, but only user drags write the
                    // volume back. A value of 42.7 is stored as 42 through toInt.
                    if (fromUser) {
                        KtvGameLogic.setVocalVolume(progress.toInt())
                    }
                }
            })
            // The left margin of 52dp starts the bar to the right of the 12dp-margin label, and
            // the 73dp top sits 3dp below the label's 70dp.
            layoutParams = LayoutParams(VitualDom.getPixelInt(276f), VitualDom.getPixelInt(18f))
            (layoutParams as LayoutParams).leftMargin = VitualDom.getPixelInt(52f)
            (layoutParams as LayoutParams).topMargin = VitualDom.getPixelInt(73f)
        }
        addView(voiceSeekBar)
        toggleGroup.add(voiceSeekBar)
        rowGroup.add(voiceSeekBar)

        // add 伴奏 seek bar

        val accompanySeekBar = CustomHorizontalSeekBar(context).apply {
            thumbDrawable = VitualDom.getDrawable(R.drawable.bg_color_9_corner_3)
            thumbDrawable.setBounds(0, 0, VitualDom.getPixelInt(18f), VitualDom.getPixelInt(18f))
            thumbWidth = VitualDom.getPixel(18f)
            thumbHeight = VitualDom.getPixel(18f)

            // set progress drawable
            mProgressDrawable = VitualDom.getDrawable(R.drawable.ktv_seekbar_style) as LayerDrawable
            mProgressDrawable.setBounds(0, 0, VitualDom.getPixelInt(276f), VitualDom.getPixelInt(18f))
            mProgressBackgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.background)
            mProgressForgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.progress)
            sliderHeight = VitualDom.getPixel(8f)
            // Mirrors the vocal bar but reads and writes the BGM volume. Its 111.5dp top sits 4dp
            // below the 107.5dp label.
            setProgress(KtvGameLogic.getBgmVolume().toFloat(), false)
            setOnSeekBarChangeListener(object : CustomHorizontalSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: CustomHorizontalSeekBar, progress: Float, fromUser: Boolean) {
                    resetHideTimer()

                    if (fromUser) {
                        KtvGameLogic.setBgmVolume(progress.toInt())
                    }
                }
            })
            layoutParams = LayoutParams(VitualDom.getPixelInt(276f), VitualDom.getPixelInt(18f))
            (layoutParams as LayoutParams).leftMargin = VitualDom.getPixelInt(52f)
            (layoutParams as LayoutParams).topMargin = VitualDom.getPixelInt(111.5f)
        }
        addView(accompanySeekBar)
        toggleGroup.add(accompanySeekBar)
        rowGroup.add(accompanySeekBar)

        // 分界线
        val view = View(context).apply {
            // A 0.5dp line across the width, inset 12dp on each side, separates the volume rows
            // from the action buttons.
            setBackgroundColor(0x14D8D8D8.toInt())
            layoutParams = LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, // width
                    VitualDom.getPixelInt(0.5f)) // height
            (layoutParams as LayoutParams).leftMargin = VitualDom.getPixelInt(12f)
            (layoutParams as LayoutParams).rightMargin = VitualDom.getPixelInt(12f)
            (layoutParams as LayoutParams).topMargin = VitualDom.getPixelInt(147.5f)
        }
        addView(view)

        // add buttons
        for (i in 0..4) {

            // These per-iteration values are captured by the click listener below, so each button
            // keeps its own Action and group membership.
            var actionName = ActionCallback.Action.NONE

            // enabled adds the button to toggleGroup, and inPauseGroup adds it to pauseGroup. Both
            // start false, so button 3 stays in neither group.
            var enabled = false
            var inPauseGroup = false

            val button: FrameLayout = FrameLayout(context).apply {
                // Each button is 55x60dp. Its left margin is 11 + 68×i dp, giving 11, 79, 147, 215
                // and 283 for i from 0 to 4, which leaves a 13dp gap between buttons.
                layoutParams = LayoutParams(
                        VitualDom.getPixelInt(55f), // width
                        VitualDom.getPixelInt(60f)) // height
                (layoutParams as LayoutParams).topMargin = VitualDom.getPixelInt(172.5f) // margin-top
                var textColor = ResUtils.sAppTxtColor_9
                (layoutParams as LayoutParams).leftMargin =
                        VitualDom.getPixelInt((11 + 68 * i).toFloat()) // margin-left
                setBackgroundResource(R.drawable.bg_white_alpha_20_corner_5)// background

                var textId = R.drawable.transparent
                var buttonName: String? = null

                // Only buttons 0, 1 and 4 get view ids, and those are the only ones the refresh
                // methods look up again later.
                when (i) {
                    0 -> {
                        id = R.id.switch_video_mode
                        buttonName = "视频"
                        if (AnchorRoomManager.getInstance().isKtvReady()) {
                            textColor = ResUtils.sAppTxtColor_4
                            textId = R.drawable.yolo_fangjian_ktv_icon_shipin_sel
                        } else {
                            textColor = ResUtils.sAppTxtColor_9
                            textId = R.drawable.icon_shiping
                        }
                        // The starting alpha and enabled state come from isKtvPlaying alone. The
                        // group refresh methods and refreshVideoModeButton later replace them
                        // using the singer flags.
                        alpha = if (!AnchorRoomManager.getInstance().isKtvPlaying) 1.0f else 0.1f
                        isEnabled = !AnchorRoomManager.getInstance().isKtvPlaying
                        enabled = true
                        inPauseGroup = true
                        actionName = ActionCallback.Action.VIDEO_MODE
                    }
                    1 -> {
                        // The accompany state here is worked out the same way as in
                        // refreshAccompanyButton, so the button looks the same before and after
                        // its first refresh.
                        id = R.id.accompany_button_id
                        // a missing music info counts as flag 1
                        val isAccompany = (AnchorRoomManager.getInstance().firstKtvMusic?.songFlag ?: 1) == 1
                        buttonName = "原唱"
                        textId = if (isAccompany) R.drawable.yolo_fangjian_ktv_icon_yuanchang_sel else R.drawable.ktv_shezhi_yuanchang
                        actionName = ActionCallback.Action.ACCOMPANY
                        textColor = if (isAccompany) ResUtils.sAppTxtColor_4 else ResUtils.sAppTxtColor_9
                        enabled = true
                        inPauseGroup = true
                    }
                    2 -> {
                        buttonName = "快进"
                        textId = R.drawable.ktv_shezhi_kuaijin
                        actionName = ActionCallback.Action.FAST_FORWARD
                        enabled = true
                        inPauseGroup = true
                    }
                    // CUT gets no id and no group, so it keeps full alpha and stays enabled
                    // regardless of singer state.
                    3 -> {
                        buttonName = "切歌"
                        textId = R.drawable.ktv_shezhi_qiege
                        actionName = ActionCallback.Action.CUT
                    }
                    4 -> {
                        // The label and icon reflect KtvGameLogic.isPaused() at build time, and
                        // refreshPauseButton updates them whenever the panel becomes visible.
                        id = R.id.download_pause
                        buttonName = if (KtvGameLogic.isPaused()) "播放" else "暂停"
                        textId = if (KtvGameLogic.isPaused()) R.drawable.ktv_shezhi_bofang else R.drawable.ktv_shezhi_zhanting
                        actionName = ActionCallback.Action.PAUSE
                        inPauseGroup = true
                    }
                }

                //create imageView
                val imageView = ImageView(context)
                imageView.apply {
                    // Every button's icon and label reuse the same two ids (icon_image and text1),
                    // which is why lookups must be scoped to a specific button.
                    id = R.id.icon_image
                    layoutParams = FrameLayout.LayoutParams(
                            VitualDom.getPixelInt(24f), // width
                            VitualDom.getPixelInt(24f)) // height
                    (layoutParams as FrameLayout.LayoutParams).topMargin = VitualDom.getPixelInt(8f) // margin-top
                    (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
                    setImageResource(textId)
                }
                addView(imageView)

                //create textView
                val textView = TextView(context)
                textView.apply {
                    id = R.id.text1
                    layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, // width
                            FrameLayout.LayoutParams.WRAP_CONTENT) // height
                    (layoutParams as FrameLayout.LayoutParams).topMargin = VitualDom.getPixelInt(35f) // margin-top
                    (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
                    text = buttonName
                    setTextColor(textColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    setTextColor(ResUtils.sAppTxtColor_9)
                }
                addView(textView)
            }
            addView(button)
            // Group membership is decided after the button is built, using the flags set inside
            // the when block.
            if (enabled) {
                toggleGroup.add(button)
            }

            if (inPauseGroup) {
                pauseGroup.add(button)
            }
            // The hide timer is reset even when the tap is dropped as a double click.
            button.setOnClickListener {
                resetHideTimer()

                if (NoDoubleClickUtils.isDoubleClick()) {
                    return@setOnClickListener
                } else {
                    when (actionName) {
                        // Redraws the button from the current firstKtvMusic before ACCOMPANY is
                        // dispatched. The change that follows is picked up later through
                        // songChangeListener.
                        ActionCallback.Action.ACCOMPANY -> {
                            refreshAccompanyButton()
                        }
                        ActionCallback.Action.VIDEO_MODE -> {
                            val isVideoReady = AnchorRoomManager.getInstance().isKtvReady()
                            // The video request is refused with a toast and a BACK, without
                            // dispatching VIDEO_MODE, in two cases. The first is when config has
                            // video closed and video is not already ready. The second is when
                            // isKtvScoring is true, where the toast depends on whether video is
                            // currently ready.
                            if (ConfigUtil.isKtvVideoClosed() && !isVideoReady) {
                                CustomToastView.showToastView("视频功能暂不可用")
                                notifyBack()
                                return@setOnClickListener
                            }
                            if (AnchorRoomManager.getInstance().isKtvScoring) {
                                if (isVideoReady)
                                    CustomToastView.showToastView("暂停中不可以关闭摄像头")
                                else
                                    CustomToastView.showToastView("暂停中不可以打开摄像头")
                                notifyBack()
                                return@setOnClickListener
                            }
                        }
                        else -> {

                        }
                    }
                    // Normal path: BACK is sent first, then the button's own action, so the
                    // callback sees the panel closing before the action.
                    notifyBack()
                    if (actionCallback != null) {
                        actionCallback!!.onAction(actionName)
                    }
                }
            }
        }
    }

    /**
     * Song-flag changes reported through AnchorRoomManager's KTV listener redraw the accompany
     * button. The listener is registered only while the panel is attached to a window.
     */
    private val songChangeListener = object : KtvGameLogic.Listener() {
        override fun onSongFlagChanged(action: BattleKtv.KtvChangeSongFlagAction?) {
            refreshAccompanyButton()
        }
    }


    /**
     * The visibility argument can describe an ancestor's change. The posted event therefore
     * carries this view's own visibility, and only on the singing page.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (displayPage == DisplayPage.singing) {
            EventBus.getDefault().post(KtvSettingWidgetVisibilityChangeEvent(this.visibility))
        }
        // Becoming visible re-reads the video, accompany and pause state, because those can change
        // while the panel is hidden.
        if (visibility == View.VISIBLE) {
            refreshVideoModeButton()
            refreshAccompanyButton()
            refreshPauseButton()
        }

    }

    /**
     * Registration here and removal in onDetachedFromWindow are paired, so repeated attach and
     * detach cycles leave no listener registered twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AnchorRoomManager.getInstance().addKtvListener(songChangeListener)
        refreshAccompanyButton()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AnchorRoomManager.getInstance().removeKtvListener(songChangeListener)
    }

    /**
     * This init block is declared last, so every property initializer above has run before
     * initViews fills the visibility groups and assigns exitBtn.
     */
    init {
        initViews()
    }
}
