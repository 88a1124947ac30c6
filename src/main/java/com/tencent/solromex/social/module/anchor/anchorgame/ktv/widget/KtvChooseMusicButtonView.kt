/*
 * A pink rounded button that opens the song-choosing dialog when tapped and shows the number of
 * queued songs as "已点" plus a count. The count is first read from the room manager's KTV
 * controller during setup. After that, a listener keeps it current; the listener is registered on
 * attach and removed on detach, so only attached buttons get music-list updates. Child views are
 * looked up through an id-to-view cache that is created on first use.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.solromex.R
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvGameLogic
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvSongChooseDialog
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import solromex.BattleKtv

/**
 * 点歌按钮.
 */
class KtvChooseMusicButtonView : ConstraintLayout {

    /**
     * One listener instance per button, so the same object that is added on attach is the one
     * removed on detach.
     */
    private val musicListener = ChooseMusicListener()

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow; each re-attach registers the listener
        // again.
        AnchorRoomManager.getInstance().addKtvListener(musicListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AnchorRoomManager.getInstance().removeKtvListener(musicListener)
    }

    private fun setupViews() {
        // Inflating with this as root places the layout's children directly under this
        // ConstraintLayout, so findViewById on this view finds them.
        View.inflate(context, R.layout.view_choose_music_button, this)
        this.setBackgroundResource(R.drawable.button_gradient_pink_corner_20)
        (findChildView<View>(R.id.iconView) as ImageView).setImageResource(R.drawable.ktv_yinyue_icon)
        (findChildView<View>(R.id.chooseView) as TextView).text = "点歌"
        setOnClickListener(ChooseClickListener)
        // With no KTV controller yet, the count text stays as the layout provides it until
        // onMusicListChanged fires.
        if (AnchorRoomManager.getInstance().ktvGameController != null) {
            (findChildView<View>(R.id.choosedView) as TextView).text = "已点" + AnchorRoomManager.getInstance().ktvGameController!!.musicList.size
        }

    }


    /**
     * A singleton holding no view state; each tap builds a new dialog on whatever activity
     * BaseFragmentActivity.sTopActivity is at that moment.
     */
    private object ChooseClickListener : OnClickListener {
        override fun onClick(v: View?) {
            KtvSongChooseDialog.Builder(BaseFragmentActivity.sTopActivity).build().show()
        }

    }

    /**
     * An inner class so it can reach the owning button's findChildView; only onMusicListChanged
     * does any work.
     */
    private inner class ChooseMusicListener : KtvGameLogic.Listener() {
        override fun onAudienceOperation(action: BattleKtv.KtvAudienceOperationAction?) {

        }

        override fun onVideoModeChanged(action: BattleKtv.KtvChangeVideoModeAction?) {

        }

        override fun onFastForward(action: BattleKtv.KtvFastForwardAction?) {

        }

        override fun onMusicListChanged(musicList: ArrayList<BattleKtv.KtvMusicInfo>?) {
            // A null list leaves the text unchanged; a list of 3 songs shows "已点3".
            musicList?.let {
                (findChildView<View>(R.id.choosedView) as TextView).text = "已点" + musicList.size
            }
        }

        override fun onStateChanged() {

        }

        override fun onSceneChanged(scene: BattleKtv.KtvScene?, action: BattleKtv.KtvSceneChangeAction?) {

        }
    }


    private var viewCache: HashMap<Int, View>? = null

    /**
     * Returns the cached view for the id and calls findViewById only on a miss. A missing id
     * caches null, so it is searched again on every call. The cast to T is unchecked, so a wrong
     * type only fails where the caller uses the result.
     */
    fun <T : View> findChildView(id: Int): T {
        var result: View?
        if (null == viewCache) {
            viewCache = HashMap()
        }
        result = viewCache!![id]
        if (null == result) {
            result = findViewById(id)
            viewCache!![id] = result
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
