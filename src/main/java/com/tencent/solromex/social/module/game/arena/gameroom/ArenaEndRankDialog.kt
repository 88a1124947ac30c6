/*
 * Shows an arena team's end-of-match ranking in a full-screen dialog that closes when the confirm
 * view is tapped. Construction inflates the layout and passes the result list to RankAdapter,
 * which makes one RankViewHolder per item. Each row is bound with its item, its list position and
 * the locally cached user model. A row gets a badge chosen from totalRank, shows a "me" marker
 * instead of the follow button for the signed-in account, and shows either a prize amount with its
 * image or an encouragement text.
 */
package com.tencent.solromex.social.module.game.arena.gameroom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.UserRelationView
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager
import com.zennoren.lib.view.FullScreenDialog
import solromex.Team

/**
 * resultList may be null, in which case the adapter reports zero rows and the list stays empty.
 */
class ArenaEndRankDialog(context: Context?, private var resultList: List<Team.ArenaTeamResultItem>?)
    : FullScreenDialog(context, R.style.common_dialog_no_animate) {
    private var recyclerView: RecyclerView? = null
    private var adapter: RankAdapter? = null

    private var dismissed = false

    init {
        // With a null root, layout params on the layout's own root view are not applied from a
        // parent; setContentView then makes this view the dialog content.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_treasure_arena_end_rank, null, false)
        setContentView(view)
        bindViews(view)
    }


    override fun dismiss() {
        super.dismiss()
        dismissed = true
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_View)
        adapter = RankAdapter(resultList)
        recyclerView?.apply {
            // The explicit this@ArenaEndRankDialog labels are needed because inside apply, context
            // and adapter would otherwise resolve to the RecyclerView's own members.
            layoutManager = LinearLayoutManager(this@ArenaEndRankDialog.context)
            adapter = this@ArenaEndRankDialog.adapter
        }
        // The tap goes through the overridden dismiss, so the dismissed flag is set too.
        view.findViewById<View>(R.id.confirm_txt).setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * Rows follow list order, and the position passed on to bind decides which rows may show a
     * prize amount.
     */
    class RankAdapter(private var dataList: List<Team.ArenaTeamResultItem>?) : RecyclerView.Adapter<RankViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
            return createItemView(parent)
        }

        override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
            val data = dataList!![position]
            // The user model may be null if it is not cached locally; bind then clears name and
            // sex.
            holder.bind(data, position, UserInfoManager.getLocalUserInfo(data.uid))
        }

        private fun createItemView(group: ViewGroup): RankViewHolder {
            return RankViewHolder(LayoutInflater.from(group.context).inflate(R.layout.view_arena_room_end_rank_item, group, false))
        }

        override fun getItemCount(): Int {
            // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
            return if (dataList == null) 0 else dataList!!.size
        }
    }

    /**
     * Looks up every row view once, at construction; nullable views are skipped with ?. when
     * absent, while rewardImage is declared non-null.
     */
    class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rankImage: ImageView? = view.findViewById(R.id.member_rank_img)
        private val avatarImage: AvatarRoundImageView? = view.findViewById(R.id.member_head_img)
        private val escapeImage : ImageView? = view.findViewById(R.id.state_escape_img)
        private val scoreText: TextView? = view.findViewById(R.id.user_score_txt)
        private val rewardImage: ImageView = view.findViewById(R.id.index_reward_img)
        private val rewardCountText: TextView? = view.findViewById(R.id.reward_count_txt)
        private val encourageText: TextView? = view.findViewById(R.id.encourage_txt)
        private val nameText: TextView? = view.findViewById(R.id.user_name_txt)
        private val meIcon: TextView? = view.findViewById(R.id.me_icon)
        private val followButton: UserRelationView? = view!!.findViewById(R.id.follow_btn)
        private val sexImage: ImageView? = view!!.findViewById(R.id.user_sex_image)

        /**
         * Indexed by totalRank minus one, so only ranks one to four get a badge.
         */
        private val rewardBadgeIcons: List<Int> = listOf(
                R.drawable.youle_shangjinjingjichang_biaoqian1_da,
                R.drawable.youle_shangjinjingjichang_biaoqian2_da,
                R.drawable.youle_shangjinjingjichang_biaoqian3_da,
                R.drawable.youle_shangjinjingjichang_biaoqian4_da)
        /**
         * Used as the placeholder and error image for the prize picture, indexed by the same rank
         * index.
         */
        private val rewardCoinIcons: List<Int> = listOf(
                R.drawable.youle_shangjinjingjichang_jingbi1,
                R.drawable.youle_shangjinjingjichang_jingbi2,
                R.drawable.youle_shangjinjingjichang_jingbi3,
                R.drawable.youle_shangjinjingjichang_jingbi3)

        fun bind(data: Team.ArenaTeamResultItem, i: Int, model : AllUserInfoModel?) {
            // totalRank is 1-based, so it is turned into a 0-based index and clamped at 0;
            // totalRank 3 gives index 2 and the third badge, while totalRank 5 gives index 4,
            // fails the size check and hides the badge.
            var index = data.totalRank - 1
            if (index < 0) index = 0
            if (index < rewardBadgeIcons.size) {
                rankImage?.visibility = View.VISIBLE
                rankImage?.setImageResource(rewardBadgeIcons[index % rewardBadgeIcons.size])
            } else {
                rankImage?.visibility = View.GONE
            }
            avatarImage?.setUserId(data.uid)
            // escapeStatus 为 1 表示中途离场
            escapeImage?.visibility = if (data.escapeStatus == 1) View.VISIBLE else View.GONE
            scoreText?.text = "积分：" + data.totalScore
            // Comparing with the signed-in account's id keeps a user from seeing a follow button
            // on their own row.
            if (data.uid == AccountManager.getInstance().userId2) {
                followButton?.visibility = View.GONE
                meIcon?.visibility = View.VISIBLE
            } else {
                followButton?.visibility = View.VISIBLE
                followButton?.setUserId(data.uid)
                meIcon?.visibility = View.GONE
            }
            // Holders are recycled, so a null model clears the previous row's name and sex image.
            if (model != null) {
                nameText?.text = model!!.showName
                sexImage?.setImageDrawable(ResUtils.getSexDrawable(model.sex))
            } else {
                nameText?.text = ""
                sexImage?.setImageDrawable(null)
            }
            // The reward and encouragement views are only updated when the item carries a prize.
            if (data.prize != null) {
                // The amount needs a positive num and a list position below four; the position
                // check uses i, while the drawables are picked by the rank index. For example, num
                // 50 at position 1 shows "50" with the currency suffix, and num 0 shows the
                // encouragement text.
                if (data.prize!!.num > 0 && i < rewardCoinIcons!!.size) {
                    encourageText?.visibility = View.GONE
                    rewardCountText?.visibility = View.VISIBLE
                    rewardImage!!.visibility = View.VISIBLE
                    rewardCountText?.text = data.prize!!.num.toString() + "乐贝"
                    // The remote rewardPic loads into rewardImage, with the rank-indexed coin
                    // drawable shown while loading and on failure; for ranks above four the modulo
                    // keeps the index in range, so index 5 uses 5 % 4 = 1.
                    GlideUtils.load(data.prize!!.rewardPic)
                            .placeholder(rewardCoinIcons[index % rewardCoinIcons.size])
                            .error(rewardCoinIcons[index % rewardCoinIcons.size])
                            .into(rewardImage!!)
                } else {
                    rewardCountText?.visibility = View.GONE
                    rewardImage!!.visibility = View.GONE
                    encourageText?.visibility = View.VISIBLE
                }
            }
        }
    }
}
