/*
 * A list row that shows one KTV song (icon, name, singer) with a download progress overlay, and
 * turns a tap into a solo or chorus song request. bindMusicChooseItem stores the item's
 * KtvSongModel in songModel and installs the click handler. While the view is attached, callback
 * keeps the overlay in step with that song's downloads. If isSelfInRoom() is false on tap, the
 * item is kept in needMusicChooseItem and a SpeakSeatEvent is posted; the next
 * SPEAKING_USER_CHANGE RoomEvent then opens the mode dialog.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melbelor.vitualdom.config.VitualDom
import com.zalrator.keyboard.KeyboardUtil
import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.audio.event.SpeakSeatEvent
import com.tencent.solromex.social.core.database.ktv.KtvSongModel
import com.tencent.solromex.social.core.download.KtvFileDownloadManager
import com.tencent.solromex.social.module.anchor.RoomEvent
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.ui.utils.NoDoubleClickUtils
import com.zennoren.lib.view.ApolloDialog
import solromex.BattleKtv
import de.greenrobot.event.EventBus
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class KtvMusicChooseView : ConstraintLayout {
    /**
     * The bound song; the download callback matches ids against it and the mode dialog takes its
     * name and singers from it. It stays an empty model until the first bind.
     */
    var songModel = KtvSongModel()
    /**
     * Item waiting for a seat change; set only by the seat dialog's positive button, cleared on
     * rebind or when the deferred dialog opens.
     */
    var needMusicChooseItem: MusicChooseItem? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)

        // Paired with the unregistration in onDetachedFromWindow, so a detached view gets no bus
        // or download callbacks.
        KtvFileDownloadManager.getInstance()!!.register(this, callback)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        KtvFileDownloadManager.getInstance()!!.unregister(this)
    }

    /**
     * While registered, EventBus delivers each RoomEvent here on the main thread; only
     * SPEAKING_USER_CHANGE is handled.
     */
    fun onEventMainThread(event: RoomEvent) {
        when (event.type) {
            RoomEvent.RoomEventType.SPEAKING_USER_CHANGE -> {
                // The deferred request fires at most once, because the item is cleared right after
                // the dialog opens; if the user is still not in the room, the item stays pending.
                if (AnchorRoomManager.getInstance().isSelfInRoom() && needMusicChooseItem != null) {
                    showSingModeDialog(needMusicChooseItem!!)
                    needMusicChooseItem = null
                }
            }
            else -> {
            }
        }
    }

    private fun initView() {
        inflate(context, R.layout.view_choose_music_item, this)

        this.findViewById<View>(R.id.downloadView).setOnClickListener {

        }
    }

    fun bindMusicChooseItem(musicChooseItem: MusicChooseItem) {
        // Clearing here stops a reused row from opening a dialog for its previous song.
        needMusicChooseItem = null

        val model = musicChooseItem.data as KtvSongModel
        songModel = model

        // The overlay is restored at bind time because callbacks arrive only on change. For
        // example, progress 40 shows 40% in the text and secondaryProgress 40.
        val progress = KtvFileDownloadManager.getInstance()!!.isProgress(model)
        if (progress) {
            setProgressVisible(true)

            val pro = KtvFileDownloadManager.getInstance()!!.getProgress(model)
            findViewById<TextView>(R.id.progressView).text = "加载中......$pro%"
            findViewById<ProgressBar>(R.id.progressBar).secondaryProgress = pro
        } else {
            setProgressVisible(false)
        }

        // The icon is centre-cropped, then all corners are rounded with the radius from
        // VitualDom.getPixel(3f); one gray drawable serves as both placeholder and error image.
        GlideUtils.load("https://cdn.songs.example/ktv/" + model.icon)
            .placeholder(R.drawable.button_gray_corner_3)
            .error(R.drawable.button_gray_corner_3)
            .optionalTransform(
                MultiTransformation(CenterCrop(),
                RoundedCornersTransformation(VitualDom.getPixel(3f).toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
            .into(this.findViewById<ImageView>(R.id.iconView))

        findViewById<TextView>(R.id.songNameView).text = model.name
        findViewById<TextView>(R.id.singerNameView).text = model.singerNames

        // Hidden only when from is KTV_ADD_MUSIC_FROM_SINGER; every other source shows it.
        findViewById<TextView>(R.id.singerNameView).setVisibility(musicChooseItem.from != BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_SINGER)

        // Replaced on each bind, so the closure always captures the current item.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that NoDoubleClickUtils judges to be double clicks are dropped.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }

                if (musicChooseItem.from == BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_SEARCH) {
                    // For search-sourced items, the keyboard is hidden before any dialog opens.
                    KeyboardUtil.hideSoftKeyboard(context!!, this@KtvMusicChooseView)
                }
                if (AnchorRoomManager.getInstance().isSelfInRoom()) {
                    //显示选择独唱合唱的dialog
                    showSingModeDialog(musicChooseItem)
                } else {
                    ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                        .setTitle("要上麦后才能点歌哦~")
                        .setPositiveButton("上麦", R.drawable.button_gradient_blue, DialogInterface.OnClickListener { dialog, which ->
                            needMusicChooseItem = musicChooseItem
                            // This only stores the item and posts the event; the mode dialog waits
                            // for the RoomEvent handled in onEventMainThread.
                            EventBus.getDefault().post(SpeakSeatEvent())
                        })
                        .setNegativeButton("取消", R.drawable.button_gray, CancelClickListener)
                        .create()
                        .show()
                }
            }
        })
    }

    private fun showSingModeDialog(musicChooseItem: MusicChooseItem) {
        // Shows nothing unless the user is room owner or isSelfInRoom() is true.
        if (!AnchorRoomManager.getInstance().isRoomOwner() && !AnchorRoomManager.getInstance().isSelfInRoom()) {
            return
        }

        // Title and message come from songModel, the bound song, rather than from
        // musicChooseItem.data; the positive button means solo and the negative button means
        // chorus.
        val apolloDialog = ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
            .setTitle(songModel.name.toString())
            .setMessage(songModel.singerNames + "-" + "用户上传")
            .setCancelVisible(true, DialogDismissListener)
            .setPositiveButton("我要独唱", R.drawable.button_gradient_pink, SoloSingClickListener(musicChooseItem))
            .setNegativeButton("我要合唱", R.drawable.button_gradient_blue, R.color.color_9, ChorusClickListener(musicChooseItem))
            .create()
        apolloDialog.setCanceledOnTouchOutside(true)
        apolloDialog.show()
    }

    private fun setProgressVisible(isVisible: Boolean) {
        this.findViewById<View>(R.id.downloadView).setVisibility(isVisible)
        findViewById<TextView>(R.id.progressView).setVisibility(isVisible)
        findViewById<ProgressBar>(R.id.progressBar).setVisibility(isVisible)
    }

    /**
     * The manager reports for any song, so each method ignores ids other than songModel.id.
     * Success and failure both hide the overlay.
     */
    val callback: KtvFileDownloadManager.KtvDownloadCallback = object : KtvFileDownloadManager.KtvDownloadCallback {
        override fun onProgressChanged(songId: Int) {
            if (songId == songModel.id) {
                // Visibility is re-read from the manager, so the overlay hides once the song is no
                // longer in progress.
                setProgressVisible(KtvFileDownloadManager.getInstance()!!.isProgress(songModel))

                val pro = KtvFileDownloadManager.getInstance()!!.getProgress(songModel)
                findViewById<TextView>(R.id.progressView).text = "加载中......$pro%"
                findViewById<ProgressBar>(R.id.progressBar).secondaryProgress = pro
            }
        }

        override fun onSuc(songId: Int) {
            if (songId == songModel.id) {
                setProgressVisible(false)
            }
        }

        override fun onFail(songId: Int) {
            if (songId == songModel.id) {
                setProgressVisible(false)
            }
        }
    }
}
