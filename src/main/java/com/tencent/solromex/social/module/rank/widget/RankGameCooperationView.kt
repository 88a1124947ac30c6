/*
 * Shows one cooperation ranking row: a rank number or medal, the number of games played together,
 * a score, and avatar and follow buttons for both the user and the partner. Every constructor
 * inflates the layout into this view and attaches one shared follow listener to both follow
 * buttons. That listener forwards follow and unfollow successes to a refresh callback supplied
 * later through setOnRefreshListener. bindRankInfo may be called repeatedly: each call rewrites
 * texts, visibilities, colours and click listeners from the RankInfo it is given.
 */
package com.tencent.solromex.social.module.rank.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.tencent.solromex.R
import com.tencent.solromex.ex.setVisibility
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.UserRelationView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.personal.PersonalFragment
import com.zennoren.lib.utils.FontUtils
import solromex.Rank

class RankGameCooperationView : RelativeLayout {

    /**
     * Read only when a follow event fires, so a callback set after construction still takes
     * effect. While it is null, follow events are ignored.
     */
    private var refreshListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflating with attachToRoot true makes the layout's views children of this view. That is
        // why bindRankInfo and setRankNum can look them up with this view's findViewById.
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.view_rank_game_cooperation, this, true)

        // One listener instance serves both follow buttons, so a follow change on either side
        // triggers the same refresh callback.
        val relationListener = object : UserRelationView.RelationViewListener{
            override fun onFollowSuccess() {
                refreshListener?.invoke()
            }

            override fun onUnFollowSuccess() {
                refreshListener?.invoke()
            }

            override fun onClick() {}
        }

        rootView.findViewById<UserRelationView>(R.id.mViewRelationPartner).setRelationViewListener(relationListener)
        rootView.findViewById<UserRelationView>(R.id.mViewRelation).setRelationViewListener(relationListener)

    }

    /**
     * Replaces any earlier callback, because only one is kept.
     */
    fun setOnRefreshListener(listener: () -> Unit){
        refreshListener = listener
    }

    fun bindRankInfo(rankInfo: Rank.RankInfo) {
        // 排行
        setRankNum(rankInfo.rankNo)
        // 合作次数
        findViewById<TextView>(R.id.mTvRankCooperationDes).text = "合作${rankInfo.cooperationRankInfo.gameTimes}次"
        // 合作分
        findViewById<TextView>(R.id.mTvRankCooperationScore).text = rankInfo.score.toString()
        // The score text is given the number typeface on every bind, after its text is set.
        FontUtils.setTextNumberTypeface(findViewById(R.id.mTvRankCooperationScore))
        // 头像及点击
        findViewById<AvatarRoundImageView>(R.id.mAvatar).setUserId(rankInfo.uid)
        // Each bind installs a fresh listener holding this RankInfo, so a click opens the page of
        // the most recently bound uid.
        findViewById<AvatarRoundImageView>(R.id.mAvatar).setOnClickListener(SelfAvatarClickListener(rankInfo))
        findViewById<AvatarRoundImageView>(R.id.mAvatarPartner).setUserId(rankInfo.cooperationRankInfo.partnerUid)
        findViewById<AvatarRoundImageView>(R.id.mAvatarPartner).setOnClickListener(PartnerAvatarClickListener(rankInfo))
        // 关注按钮
        findViewById<UserRelationView>(R.id.mViewRelation).setUserId(rankInfo.uid)
        findViewById<UserRelationView>(R.id.mViewRelation).setFollowSource(4000)
        findViewById<UserRelationView>(R.id.mViewRelationPartner).setUserId(rankInfo.cooperationRankInfo.partnerUid)
        findViewById<UserRelationView>(R.id.mViewRelationPartner).setFollowSource(4000)
        // The extension setVisibility receives true only when partnerUid is positive. For example,
        // partnerUid 0 passes false.
        findViewById<UserRelationView>(R.id.mViewRelationPartner).setVisibility(rankInfo.cooperationRankInfo.partnerUid > 0)
        // 队友设置
        findViewById<AvatarRoundImageView>(R.id.mAvatarPartner).setClickJumpPersonalPage(rankInfo.cooperationRankInfo.partnerUid > 0)


    }

    private fun setRankNum(rankNo: Int) {
        // A rank of 0 or less, or Int.MAX_VALUE, counts as not ranked. For example, rankNo 0 shows
        // the "未上榜" label and hides the number and medal. The early return skips the colour
        // changes below.
        if (rankNo <=0 || rankNo == Int.MAX_VALUE){
            val title = "未上榜"
            findViewById<TextView>(R.id.mTvRankNum).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.mIvRankNum).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.mTvNoRank).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvNoRank).text = title
            return
        }
        findViewById<TextView>(R.id.mTvRankNum).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mTvRankNum).text = "$rankNo"
        findViewById<TextView>(R.id.mTvNoRank).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.mIvRankNum).visibility = View.VISIBLE
        // Example: rankNo 2 gives the second medal background and the text colour #b1baff. rankNo
        // 7 falls to else, which hides the medal and uses sAppTxtColor_6.
        when (rankNo) {
            1 -> {
                // Ranks 1 to 3 set a medal background and colour; mIvRankNum is made visible
                // above before this branch.
                findViewById<ImageView>(R.id.mIvRankNum).setBackgroundResource(R.drawable.kaihei_paihangbang_diyi)
                findViewById<TextView>(R.id.mTvRankNum).setTextColor(Color.parseColor("#ffc800"))
            }
            2 -> {
                findViewById<ImageView>(R.id.mIvRankNum).setBackgroundResource(R.drawable.kaihei_paihangbang_dier)
                findViewById<TextView>(R.id.mTvRankNum).setTextColor(Color.parseColor("#b1baff"))
            }
            3 -> {
                findViewById<ImageView>(R.id.mIvRankNum).setBackgroundResource(R.drawable.kaihei_paihangbang_disan)
                findViewById<TextView>(R.id.mTvRankNum).setTextColor(Color.parseColor("#ffb562"))
            }
            else -> {
                // A rank above 3 hides the medal; it is shown again if the row is later rebound
                // with a rank of 1 to 3.
                findViewById<ImageView>(R.id.mIvRankNum).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.mTvRankNum).visibility = View.VISIBLE
                // Resetting the colour stops a row that was earlier bound to a top-three rank from
                // keeping that medal colour.
                findViewById<TextView>(R.id.mTvRankNum).setTextColor(ResUtils.sAppTxtColor_6)
            }
        }
    }


    /**
     * The listener keeps the RankInfo given at bind time and opens that user's personal page from
     * the current top activity.
     */
    private class SelfAvatarClickListener(private val rankInfo: Rank.RankInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            PersonalFragment.launchByUid(rankInfo.uid, BaseFragmentActivity.sTopActivity)
        }
    }

    private class PartnerAvatarClickListener(private val rankInfo: Rank.RankInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            // This opens the partner's page using partnerUid from the RankInfo captured at bind
            // time.
            PersonalFragment.launchByUid(rankInfo.cooperationRankInfo.partnerUid, BaseFragmentActivity.sTopActivity)
        }
    }

}
