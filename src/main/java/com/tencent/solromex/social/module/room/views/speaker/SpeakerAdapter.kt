/*
 * RecyclerView adapter for speaker seats that sizes every cell to a quarter of the list's inner
 * width and picks layout and holder from each item's viewType. Items and listener arrive through
 * setters that ignore null; setItems does not notify the adapter, so the caller has to trigger a
 * refresh. Player seats are drawn by the companion bind, which resets each view on every call
 * because holders are recycled. Volume and emoji updates find holders with
 * findViewHolderForAdapterPosition, so only seats currently laid out on screen react.
 */
package com.tencent.solromex.social.module.room.views.speaker

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper
import com.tencent.solromex.social.module.anchor.emoji.EmojiGameHelper
import com.tencent.solromex.social.module.anchor.emoji.EmojiLottieAnimationView
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel
import com.tencent.solromex.social.module.user.AccountManager
import com.zennoren.lib.image.imageload.ImageLoadManager

class SpeakerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced whole by setItems; the adapter keeps the caller's list reference rather than
     * copying it.
     */
    private var items: List<SpeakerViewData> = mutableListOf()
    private var listener: SpeakerClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val view: View
        // Only viewType 1 gets the player seat layout; 2, 3, 5 and any other value all get the
        // empty-seat layout.
        when (viewType) {
            1 -> view = layoutInflater.inflate(R.layout.expert_room_item_speaking, parent, false)
            2, 3, 5 -> view = layoutInflater.inflate(R.layout.item_anchor_room_speaking_empty, parent, false)
            else -> view = layoutInflater.inflate(R.layout.item_anchor_room_speaking_empty, parent, false)
        }

        // Integer division floors the width, e.g. a 1080 wide parent with 40 padding on each side
        // gives (1080 - 80) / 4 = 250 per cell.
        val itemWidth = (parent.width - parent.paddingLeft - parent.paddingRight) / 4
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = itemWidth
        view.layoutParams = layoutParams

        // Types 2, 3 and 5 get AnchorViewHolder and only ever show an avatar; type 1 gets
        // RoomPlayerViewHolder.
        if (viewType == 2 || viewType == 3 || viewType == 5) {
            return AnchorViewHolder(view)
        } else {
            return RoomPlayerViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val data = items[pos]

        // The lambda captures data and pos as they are at bind time; for a host seat, bind later
        // replaces this listener with one making the same call.
        holder.itemView.setOnClickListener({ v ->
            listener?.onItemClick(v, data, pos)
        })

        if (holder is RoomPlayerViewHolder) {
            bind(holder, data, pos, listener)
        } else if (holder is AnchorViewHolder) {
            // Type 2 shows the default avatar, while 3 and 5 show the closed-seat avatar.
            val viewType = getItemViewType(pos)
            if (viewType == 2) {
                holder.anchorAvatar.setImageResource(R.drawable.yulefangjian_touxiang_moren)
            } else {
                holder.anchorAvatar.setImageResource(R.drawable.yulefangjian_touxiang_guanbi)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * A null list is ignored and the previous items stay; nothing here calls notifyDataSetChanged.
     */
    fun setItems(items: List<SpeakerViewData>?) {
        if (items == null) {
            return
        }
        this.items = items
    }

    /**
     * A null listener is ignored, so once set the listener cannot be cleared through this method.
     */
    fun setListener(listener: SpeakerClickListener?) {
        if (listener == null) {
            return
        }
        this.listener = listener
    }

    /**
     * The intent carries one int extra per speaker, keyed by the uid as a string; a missing key
     * reads as 0. For example an extra "1001" = 5 starts the wave on the seat with uid 1001, while
     * a value of 0 or 1 leaves it alone. The wave is only started here, never stopped.
     */
    fun refreshSpeakerVolume(recyclerView:RecyclerView,data:Intent){
        if(items.isEmpty()){
            return
        }
        for(i in 0 until items.size){
            val vol = data.getIntExtra(items[i].uid.toString(),0)
            if(vol > 1){
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                if(viewHolder is RoomPlayerViewHolder){
                    viewHolder.micWaveView.startWave()
                    Logger.d("SpeakerAdapter","refreshSpeakerVol add wave in position $i")
                }
            }
        }
    }

    fun showEmojiAnimation(recyclerView: RecyclerView, uid: Long, emojiId: Int, actionType: Int) {
        // Linear search for the first seat with this uid; -1 means no match and nothing is played.
        var needIndex = -1
        for (i in 0 until items.size) {
            if (items[i].uid == uid) {
                needIndex = i
                break
            }
        }

        if (needIndex >= 0) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(needIndex)
            if (viewHolder is RoomPlayerViewHolder) {
                bindEmoji(viewHolder, emojiId, actionType)
            }
        }
    }

    companion object {
        /**
         * Called from onBindViewHolder only with a RoomPlayerViewHolder, which this adapter
         * creates only for viewType 1, so the viewType 5 branch runs only when a caller binds
         * empty-seat data itself.
         */
        fun bind(holder: RoomPlayerViewHolder, data: SpeakerViewData, position: Int, listener: SpeakerClickListener?) {

            // An empty seat clears the avatar with user id 0, shows the host flag icon and hides
            // grade, mic and hero views, then returns before the name, wave, location and click
            // setup below.
            if (data.viewType == 5) {
                holder.avatar.setUserId(0)
                holder.roomFlagImage.setVisibility(View.VISIBLE)
                holder.roomFlagImage.setImageResource(R.drawable.kaihei_yulefanjian_icon_fangzhu)
                holder.gradeLevelImage.setVisibility(View.GONE)
                holder.micImage.setVisibility(false)
                holder.heroAvatar.setVisibility(false)
                holder.heroLocation.setVisibility(false)
                return
            }

            // inGame wins over host, so a host who is in a game shows the in-game icon rather than
            // the host icon.
            if(data.inGame){
                holder.roomFlagImage.setVisibility(View.VISIBLE)
                holder.roomFlagImage.setImageResource(R.drawable.kaihei_yulefangjian_icon_youxizhong)
            }else if(data.host){
                holder.roomFlagImage.setVisibility(View.VISIBLE)
                holder.roomFlagImage.setImageResource(R.drawable.kaihei_yulefanjian_icon_fangzhu)
            }else{
                holder.roomFlagImage.setVisibility(View.GONE)
            }

            // The host seat hides its name text; every other seat binds the name to its uid.
            if (data.host) {
                holder.nameText.setVisibility(View.GONE)
            } else {
                holder.nameText.setVisibility(View.VISIBLE)
                holder.nameText.setUserId(data.uid)
            }

            holder.avatar.setDefaultImage(UserInfoViewWrapper.NONE_AVATAR_ID)
            holder.avatar.setUserId(data.uid)

            // Wave visibility follows speaking, and startWave is called on every bind whether the
            // wave is visible or not.
            holder.micWaveView.setVisibility(if(data.speaking) View.VISIBLE else{ View.GONE})
            holder.micWaveView.startWave()

            holder.micImage.setVisibility(true)
            holder.micImage.bindUser(data.uid, data.speaking)

            // The factory copies gradeLevel as is, so grade 0 still loads an image; only a
            // negative grade hides it. Transparent placeholders keep the slot blank while the CDN
            // image loads.
            if(data.grade >= 0){
                holder.gradeLevelImage.setVisibility(View.VISIBLE)
                ImageLoadManager.getInstance().loadImage(holder.gradeLevelImage, CDNConstant.getSmobaGradeImgSmallUrl(data.grade), R.drawable.transparent, R.drawable.transparent, null)
            }else{
                holder.gradeLevelImage.setVisibility(View.GONE)
            }

            // With no hero chosen, the current user's own seat shows the location prompt and sends
            // taps on both hero views to onAvatarClick; other users' seats show a fixed icon and
            // get no-op listeners that replace any left from a recycled bind.
            if (data.heroImageUrl.isEmpty()) {
                if(data.uid == AccountManager.getInstance().userId2){
                    holder.heroAvatar.setVisibility(false)
                    holder.heroLocation.setVisibility(true)
                    holder.heroAvatar.setOnClickListener { v ->
                        listener?.onAvatarClick(v, data, position)
                    }
                    holder.heroLocation.setOnClickListener { v ->
                        listener?.onAvatarClick(v, data, position)
                    }
                }else{
                    holder.heroLocation.setVisibility(false)
                    holder.heroAvatar.setVisibility(true)
                    holder.heroAvatar.setImageResource(R.drawable.duijuxiangqing_icon_shuchuzuigao)
                    holder.heroAvatar.setOnClickListener {
                        // Do nothing
                    }
                    holder.heroLocation.setOnClickListener {
                        // Do nothing
                    }
                }
            } else {
                // With a hero URL both views are shown and the hero image loads, falling back to
                // the default MOBA avatar.
                holder.heroAvatar.setVisibility(View.VISIBLE)
                holder.heroLocation.setVisibility(View.VISIBLE)
                ImageLoadManager.getInstance().loadImage(holder.heroAvatar, data.heroImageUrl, UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null)
            }

            // Set for every non-empty seat, including the prompt text the factory uses when no
            // hero is chosen.
            holder.heroLocation.setText(data.locationText)

            //房主位的点击回调给监听器
            if(data.host){
                // Replaces the listener set in onBindViewHolder with one making the same
                // onItemClick call.
                holder.itemView.setOnClickListener {
                    listener?.onItemClick(it, data, position)
                }
            }

        }

        /**
         * The end listener is attached before play so it is in place when the animation finishes
         * and hides the emoji background. The second play argument works out to 1800 * 3 / 2 =
         * 2700. The background is shown only when EmojiGameHelper accepts the emoji type.
         */
        fun bindEmoji(holder: RoomPlayerViewHolder, emojiId: Int, actionType: Int) {
            val item = EmojiGameHelper.EmojiResult(emojiId, actionType)
            holder.lottie.setOnAnimationListener(object : EmojiLottieAnimationView.AnimationListener {
                override fun onAnimationEnd(index: Int) {
                    holder.aniEmojiBg.setVisibility(View.GONE)
                }
            })
            holder.lottie.play(item, 1800 * 3 / 2)

            if (EmojiGameHelper.isValidEmojiType(item.type)) {
                holder.aniEmojiBg.setVisibility(View.VISIBLE)
            } else {
                holder.aniEmojiBg.setVisibility(View.GONE)
            }
        }
    }

    /**
     * onItemClick fires for taps on any seat; onAvatarClick fires only from the hero views of the
     * current user's seat when no hero has been chosen.
     */
    interface SpeakerClickListener {
        fun onAvatarClick(view: View, data: SpeakerViewData, position: Int)

        fun onItemClick(view: View, data: SpeakerViewData, position: Int)
    }

}
