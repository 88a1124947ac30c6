/*
 * Renders one member slot of the arena room: avatar, mic state, name, score and rank badge, or an
 * empty placeholder. The adapter calls either bind for a seated player or showEmptySlot for a free
 * slot, and both reset the views they drive because holders are reused. Mode 0 shows a waiting
 * label, other modes show score and rank, and in mode 3 an escaped player is shown as an empty
 * slot. Tapping a bound avatar opens the in-game profile dialog for the stored user id.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.member

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.game.arena.ArenaHelper
import com.tencent.solromex.social.module.game.widget.ProfileInGameDialog
import com.tencent.solromex.social.module.user.AccountManager
import solromex.Team

class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var rankImage: ImageView? = null
    private var avatarImage: AvatarRoundImageView? = null
    private var micImage: ImageView? = null
    private var nameText: TextView? = null
    private var scoreText: TextView? = null
    private var userInfo: AllUserInfoModel? = null
    private var userId = 0L // 点击头像触发个人信息弹窗的id

    private val rankIcons: List<Int>

    companion object Factory {
        fun create(parent: ViewGroup): MemberViewHolder {
            return MemberViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_arena_room_member_item, parent, false))
        }
    }

    init {
        bindViews()
        rankIcons = listOf(
                R.drawable.youle_shangjinjingjichang_biaoqian1_xiao,
                R.drawable.youle_shangjinjingjichang_biaoqian2_xiao,
                R.drawable.youle_shangjinjingjichang_biaoqian3_xiao,
                R.drawable.youle_shangjinjingjichang_biaoqian4_xiao)
    }

    private fun bindViews() {
        rankImage = itemView.findViewById(R.id.member_rank_img)
        avatarImage = itemView.findViewById(R.id.member_head_img)
        micImage = itemView.findViewById(R.id.mic_state_img)
        nameText = itemView.findViewById(R.id.member_name_txt)
        scoreText = itemView.findViewById(R.id.member_score_txt)
        avatarImage?.setClickJumpPersonalPage(false)
    }

    // 展示空位置
    fun showEmptySlot(viewMode: Int) {
        // INVISIBLE rather than GONE keeps the score's space, so empty and filled slots keep the
        // same layout.
        scoreText?.visibility = View.INVISIBLE
        // 模式 0 为等待中
        if (viewMode == 0) {
            nameText?.text = "等待玩家"
        } else {
            nameText?.text = "已离场"
        }
        nameText?.setTextColor(ResUtils.getColor(R.color.color_7))
        micImage?.visibility = View.GONE
        rankImage?.visibility = View.GONE
        avatarImage?.setDefaultImage(R.drawable.tongyong_morentouxiang)
        // Clearing the id and the click listener stops a reused holder from opening the previous
        // player's profile.
        avatarImage?.setUserId(0)
        avatarImage?.setOnClickListener(null)

    }

    fun bind(itemData: Team.ArenaTeamPlayerInfo, viewMode: Int, userInfo: AllUserInfoModel?,
             voiceSwitchAction: Team.ArenaTeamModifyVoiceSwitchAction?,
             scoreInfo: Int?, rankDelta: Int?) {
        // 模式 3 下中途离场的玩家按空位展示
        if (viewMode == 3 && itemData.escapeStatus == 1) {
            showEmptySlot(viewMode)
            return
        }
        this.userInfo = userInfo
        // The badge is hidden first and shown again only when a rank is known outside mode 0, so a
        // recycled row never keeps an old badge.
        rankImage?.visibility = View.GONE
        avatarImage?.setUserId(itemData.uid)
        // Stored in a field that the click lambda reads at tap time; a uid of 0 or less opens
        // nothing.
        userId = itemData.uid
        avatarImage?.setOnClickListener {
            if (userId > 0) {
                ProfileInGameDialog.ProfileInGameDialogBuilder(BaseFragmentActivity.sTopActivity)
                        .setUserId(userId)
                        .build(false)
                        .show()
            }
        }
        if (viewMode != 0) {
            if (rankDelta != null) {
                rankImage?.visibility = View.VISIBLE
                // Rank 2 gives index 1 and the second icon, rank 6 gives 5 % 4 = 1 and also the
                // second icon, and rank 0 is clamped to the first icon.
                var index = rankDelta - 1
                if (index < 0) index = 0
                rankImage?.setImageResource(rankIcons[index % rankIcons.size])
            }
            // A score stored through updateScores takes precedence over the player's own
            // totalScore.
            scoreText?.text = "积分 " + (scoreInfo ?: itemData.totalScore)
        } else {
            scoreText?.text = "等待开赛"
        }

        var isEnabled = false
        // For other players, a stored voice action overrides the voiceSwitch sent with the player
        // info; the signed-in user's state comes from ArenaHelper.isMicEnabled instead.
        if (itemData.uid != AccountManager.getInstance().userId2) {
            // otherPlayer，voiceSwitch 为 0 表示开麦
            isEnabled = itemData.voiceSwitch == 0
            if (voiceSwitchAction != null) {
                isEnabled = voiceSwitchAction.voiceSwitch == 0
            }
        } else {
            isEnabled = ArenaHelper.isMicEnabled
        }
        // sex 为 2 表示女性
        val isGirl = userInfo != null && userInfo.sex == 2
        micImage?.visibility = View.VISIBLE
        if (isGirl) {
            micImage?.setImageResource(if (isEnabled) R.drawable.icon_yuyin_nv else R.drawable.icon_yuyin_guanbi_nv)
        } else {
            micImage?.setImageResource(if (isEnabled) R.drawable.icon_yuyin_nan else R.drawable.icon_yuyin_guanbi_nan)
        }

        if (viewMode == 3 && itemData.escapeStatus == 1) { // 中途离场
            nameText?.text = "已离场"
            nameText?.setTextColor(ResUtils.getColor(R.color.color_7))
            scoreText?.visibility = View.INVISIBLE
        } else {
            // A missing user model shows an empty name rather than an old one, and color_6 with a
            // visible score undoes what showEmptySlot set.
            nameText?.text = userInfo?.showName ?: ""
            nameText?.setTextColor(ResUtils.getColor(R.color.color_6))
            scoreText?.visibility = View.VISIBLE
        }
    }

}
