/*
 * Toggles a RelativeLayout between two view groups: the inflated children plus the settings
 * panel's container, and a KtvSettingsPanel in countdown mode. onFinishInflate builds the panel
 * and both groups, so it must run before showSinger. The panel's SHOW and BACK actions swap the
 * groups, and any other action goes to the callback given to setActionCallback. bindScene fills
 * the singer avatar, nickname and song name, then passes the scene to the countdown child view.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.solromex.R
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.AvatarTextView
import com.tencent.solromex.social.module.anch.SingleSingerCountdownWidget
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings.KtvSettingsPanel
import com.zennoren.lib.utils.ViewUtils
import solromex.BattleKtv

class CountdownWidget : RelativeLayout {
    private val mainGroup = ViewUtils.VisibilityGroup()
    private val countdownGroup = ViewUtils.VisibilityGroup()
    /**
     * Keyed by view resource id; a null lookup is stored, but it is looked up again next time
     * because null counts as a miss.
     */
    private val viewCache = HashMap<Int, View?>()

    private lateinit var settingKit: KtvSettingsPanel
    private var actionCallback: KtvSettingsPanel.ActionCallback? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr
    ) {
        init()
    }

    fun init() {

    }

    public fun showSinger(uid: Long?) {
        val mainSinger = AnchorRoomManager.getInstance().getFirstKtvMusic()
        // When the room has no first KTV song, the chorus list passed is null.
        settingKit.setSingerAndChorus(uid, mainSinger?.singPartnerListList)
        ViewUtils.VisibilityGroup.switchVisibility(mainGroup, countdownGroup)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        var childCount = getChildCount()
        // Every child present after inflation joins mainGroup, before the panel or its container
        // exist.
        for (i in 0..childCount - 1) {
            var child = getChildAt(i)
            mainGroup.add(child)
        }

        // settingKit is assigned only here, so calling showSinger before inflation throws an
        // uninitialized-property exception.
        settingKit = KtvSettingsPanel(getContext(), KtvSettingsPanel.DisplayPage.countingDown)
        countdownGroup.add(settingKit)

        // The panel itself sits in countdownGroup, but the container it attaches to this layout
        // sits in mainGroup; `!!` throws if attachTo returns null.
        var container: ViewGroup = settingKit.attachTo(this)!!
        mainGroup.add(container)

        settingKit.setActionCallback(object : KtvSettingsPanel.ActionCallback {
            override fun onAction(type: KtvSettingsPanel.ActionCallback.Action) {
                when (type) {
                    KtvSettingsPanel.ActionCallback.Action.SHOW -> {
                        ViewUtils.VisibilityGroup.switchVisibility(countdownGroup, mainGroup)
                    }
                    KtvSettingsPanel.ActionCallback.Action.BACK -> {
                        ViewUtils.VisibilityGroup.switchVisibility(mainGroup, countdownGroup)
                    }
                    else -> {
                        actionCallback?.onAction(type)
                    }
                }
            }
        })
    }


    /**
     * Throws a NullPointerException if sceneChange, its currentMusic or singUid is null.
     */
    public fun bindScene(sceneChange: BattleKtv.KtvSceneChangeAction?, ready: Boolean, actionCallback: SingleSingerCountdownWidget.ActionCallback?) {
        (findViewCached(R.id.singer_avatar) as AvatarRoundImageView).setUserId(sceneChange?.currentMusic?.singUid!!)
        (findViewCached(R.id.singer_nick) as AvatarTextView).setUserId(sceneChange?.currentMusic?.singUid!!)

        // An unknown song id gives an empty title.
        val songModel = KtvDataManager.getSongById(sceneChange?.currentMusic!!.songId)
        (findViewCached(R.id.song_name_text) as TextView).setText(songModel?.name ?: "")

        // 倒计时按钮
        (findViewCached(R.id.count_down_animation_view) as SingleSingerCountdownWidget)
            .setActionCallback(actionCallback)

        (findViewCached(R.id.count_down_animation_view) as SingleSingerCountdownWidget)
            .onSceneChange(sceneChange, AnchorRoomManager.getInstance().isKtvReady())

    }

    fun setActionCallback(callback: KtvSettingsPanel.ActionCallback) {
        this.actionCallback = callback
    }

    /**
     * Each id is resolved with findViewById at most once while it keeps returning a view.
     */
    private fun findViewCached(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache[resId] = view
        }
        return view
    }

}
