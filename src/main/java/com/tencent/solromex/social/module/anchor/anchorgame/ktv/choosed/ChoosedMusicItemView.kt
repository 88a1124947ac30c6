/*
 * Binds one queued KTV song entry to a row view. bindMusicItem launches a coroutine that fetches
 * the song details on the IO dispatcher. Back on the main thread it loads the cover image, styles
 * the row by queue position, and shows delete and move-to-top actions depending on whether the
 * current user is the room's anchor or the entry's singer. Position 0 is drawn as the playing song
 * with a looping Lottie animation. Clicks only send KtvDataManager requests, so the row changes
 * only when it is bound again with new data.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.choosed

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.user.AccountManager
import com.zennoren.lib.view.ApolloDialog

import solromex.BattleKtv

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.view_choosed_music_item.view.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only a Context constructor exists, so this view is created in code rather than inflated from XML
 * with attributes.
 */
class ChoosedMusicItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        // Inflates the row layout into this view itself, which gives the synthetic properties such
        // as iconView and deleteView the views they resolve to.
        View.inflate(context, R.layout.view_choosed_music_item, this)
    }

    /**
     * Returns the launched Job so a caller can cancel a bind still waiting on getSongById, for
     * example when the row is reused for another item; nothing in this class cancels it.
     */
    fun bindMusicItem(item: MusicChoosedItem): Job {
        return GlobalScope.launch {
            // The cast throws ClassCastException inside the coroutine if item.data is not a
            // KtvMusicInfo.
            val data = item.data as BattleKtv.KtvMusicInfo
            withContext(Dispatchers.Main) {
                // song details are loaded off the main thread
                val songModel = async(Dispatchers.IO) {
                    KtvDataManager.getSongById(data.songId)
                }.await()
                // songModel can be null, in which case the path ends in "null" and Glide falls
                // back to the error drawable.
                GlideUtils.load("https://cdn.music.example/ktv/${songModel?.icon}")
                        .placeholder(R.drawable.button_gray_corner_3)
                        .error(R.drawable.button_gray_corner_3)
                        .optionalTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(VitualDom.getPixel(3f).toInt(), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into(iconView)

                // Position 0 is the head of the queue and gets the highlight text color plus the
                // playing animation.
                if (item.position == 0) {
                    songNameView.setTextColor(ResUtils.sAppTxtColor_1)
                    singerNameView.setTextColor(ResUtils.sAppTxtColor_1)
                    sing_mode_text.setTextColor(ResUtils.sAppTxtColor_1)
                    playingView.setVisibility(true)
                    // Skipping this when the animation is already running keeps a rebind of the
                    // head row from restarting it.
                    if (!playingView.isAnimating) {
                        // loop forever, restarting from the beginning
                        playingView.repeatCount = -1
                        playingView.repeatMode = 1
                        playingView.setAnimation("lottie/ktv_music_playing/youle_ktv_yinyue.json")
                        playingView.playAnimation()
                    }
                } else {
                    songNameView.setTextColor(ResUtils.sAppTxtColor_6)
                    singerNameView.setTextColor(ResUtils.sAppTxtColor_7)
                    sing_mode_text.setTextColor(ResUtils.sAppTxtColor_7)
                    playingView.setVisibility(false)
                    if (playingView.isAnimating) {
                        playingView.cancelAnimation()
                    }
                }

                // Delete is offered only after the head and only to the anchor or to the entry's
                // singer; for example, position 1 seen by any other user leaves the button
                // INVISIBLE.
                if (item.position > 0) {
                    if (AnchorRoomManager.getInstance().anchorUidField == AccountManager.getInstance().userId2 || data.singUid == AccountManager.getInstance().userId2) {
                        deleteView.visibility = View.VISIBLE
                        deleteView.setImageResource(R.drawable.icon_shanchu)
                        deleteView.setOnClickListener {
                            // The delete request runs only from the positive button, and the
                            // dialog title uses the fetched song name.
                            ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                                    .setTitle("是否删除${songModel?.name}?")
                                    .setPositiveButton("确定", R.drawable.button_gradient_pink) { _, _ ->
                                        KtvDataManager.getInstance().requestDeleteSong(data)
                                    }
                                    .setNegativeButton("取消", R.drawable.button_gray) { _, _ ->
                                    }
                                    .create().show()
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the button's space, so the row layout
                        // does not shift between users.
                        deleteView.visibility = View.INVISIBLE
                    }
                } else {
                    deleteView.visibility = View.INVISIBLE
                }
                // Move-to-top requires position 2 or later and is shown to the anchor only, so
                // position 1 never shows it.
                if (item.position > 1) {
                    if (AnchorRoomManager.getInstance().anchorUidField == AccountManager.getInstance().userId2) {
                        zhidingView.visibility = View.VISIBLE
                        zhidingView.setImageResource(R.drawable.icon_zhiding)
                        zhidingView.setOnClickListener {
                            KtvDataManager.getInstance().requestMoveToTopSong(data)
                        }
                    } else {
                        zhidingView.visibility = View.INVISIBLE
                    }
                } else {
                    zhidingView.visibility = View.INVISIBLE
                }

                // With a null songModel, both halves of the text render as "null".
                songNameView.text = "${songModel?.name}-${songModel?.singerNames}"
                singerNameView.setUserId(data.singUid)
                // singMode 1 picks the first label; any other value, including 0, picks the
                // second.
                sing_mode_text.text = if (data.singMode == 1) "合唱" else "独唱"
            }
        }
    }
}
