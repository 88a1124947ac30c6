/*
 * A relative layout that shows a chorus countdown. On inflation it puts its existing children into
 * a content group and builds a settings panel in a separate group. It swaps the two groups on SHOW
 * and BACK, and passes any other panel action to an outside callback. updateScene fills in the
 * singer avatars and song text, shows the content, stores the scene end time and starts the
 * ticker. The ticker writes the whole seconds left and reposts itself on the UI thread. settingKit
 * is lateinit and is assigned only in onFinishInflate, so updateScene must not run before
 * inflation finishes.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.solromex.R
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.AvatarTextView
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings.KtvSettingsPanel
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.utils.TimeUtils
import com.zennoren.lib.utils.ViewUtils
import solromex.BattleKtv

class ChorusCountDownWidget : RelativeLayout {
    private val contentGroup = ViewUtils.VisibilityGroup()
    private val settingGroup = ViewUtils.VisibilityGroup()
    private var sceneEndTime: Long = 0

    private var callback: KtvSettingsPanel.ActionCallback? = null
    private val tickRunnable: Runnable = CountDownTicker(this)

    lateinit var settingKit: KtvSettingsPanel

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (this.isInEditMode) {
            return
        }
        // Children are collected before the panel is attached, so the content group holds only the
        // inflated views plus the helper button added below.
        val childCount = childCount
        for (i in 0 until childCount) {
            contentGroup.add(getChildAt(i))
        }
        settingKit = KtvSettingsPanel(context, KtvSettingsPanel.DisplayPage.chorusCountingDown)
        // The returned helper button joins the content group, so it hides along with the content
        // while settings are shown.
        val helperButton = settingKit.attachTo(this)
        settingGroup.add(settingKit)
        contentGroup.add(helperButton)

        settingKit.setActionCallback(object : KtvSettingsPanel.ActionCallback {
            override fun onAction(type: KtvSettingsPanel.ActionCallback.Action) {
                when (type) {
                    KtvSettingsPanel.ActionCallback.Action.SHOW -> {
                        ViewUtils.VisibilityGroup.switchVisibility(settingGroup, contentGroup)
                    }
                    KtvSettingsPanel.ActionCallback.Action.BACK -> {
                        ViewUtils.VisibilityGroup.switchVisibility(contentGroup, settingGroup)
                    }
                    else -> {
                        // Actions other than SHOW and BACK go to the callback from
                        // setActionCallback. Without one, they are dropped.
                        callback?.onAction(type)
                    }
                }
            }
        })
    }

    fun updateScene(ktvSceneChangeAction: BattleKtv.KtvSceneChangeAction) {
        val mainSingerUserId = ktvSceneChangeAction.currentMusic.singUid
        // Stays 0 when the partner list is empty, and 0 is then passed to the partner avatar
        // views. Only the first partner is shown here, but the whole list goes to the settings
        // panel.
        var partnerSingerUserId: Long = 0
        if (ktvSceneChangeAction.currentMusic.singPartnerListList.isNotEmpty()) {
            partnerSingerUserId = ktvSceneChangeAction.currentMusic.singPartnerListList[0]
        }

        findViewById<AvatarRoundImageView>(R.id.main_singer_avatar).setUserId(mainSingerUserId)
        findViewById<AvatarRoundImageView>(R.id.partner_singer_avatar).setUserId(partnerSingerUserId)
        findViewById<AvatarTextView>(R.id.main_singer_avatar_text).setUserId(mainSingerUserId)
        findViewById<AvatarTextView>(R.id.partner_singer_avatar_text).setUserId(partnerSingerUserId)

        settingKit.setSingerAndChorus(mainSingerUserId, ktvSceneChangeAction.currentMusic.singPartnerListList)

        ViewUtils.VisibilityGroup.switchVisibility(contentGroup, settingGroup)

        val song = KtvDataManager.getSongById(ktvSceneChangeAction.currentMusic.songId)
        // If the song lookup returns null, the template prints "null" for the name and the
        // singers.
        findViewById<TextView>(R.id.chorus_count_down_postfix_text).text = "秒后播放：${song?.name}-${song?.singerNames}"

        sceneEndTime = ktvSceneChangeAction.sceneEndTm
        // Running the ticker directly shows the first value at once; it then schedules itself.
        tickRunnable.run()
    }

    fun setActionCallback(callback: KtvSettingsPanel.ActionCallback) {
        this.callback = callback
    }

    // Shows the remaining seconds and reschedules itself for the next whole-second boundary until the scene ends.
    private class CountDownTicker(private val widget: ChorusCountDownWidget) : Runnable {
        override fun run() {
            val currentTime = TimeUtils.getCurrentServerTime()
            val diff = widget.sceneEndTime - currentTime
            // Floors to whole seconds and clamps at 0. For example, a diff of 2500 ms shows 2, and
            // a diff of -300 ms shows 0.
            val countDownSeconds = Math.max(0, Math.floor(diff / 1000.0).toInt())
            widget.findViewById<TextView>(R.id.chorus_count_down_text)
                    ?.text = countDownSeconds.toString()

            if (diff > 0) {
                // Delays until the next whole-second boundary. A diff of 2500 ms waits 500 ms,
                // then the diff of 2000 ms has remainder 0, so it waits a full 1000 ms instead of
                // reposting with no delay.
                var nextTime = diff % 1000
                if (nextTime == 0L) {
                    nextTime += 1000
                }
                ThreadPool.postUIDelayed(this, nextTime)
            }
        }
    }
}
