/*
 * Holds the views of an arena screen layout and fills them from a bounty-info message: a rules
 * tip, up to three prize slots, up to three game entrance icons and a confirm button. bind must
 * run first with the inflated layout and its fragment, because it looks up every view, styles the
 * entrance name labels and sets up the title bar. showBountyInfo then fills the screen and stores
 * the coin cost and entrance list that callers read back through the getters. The state field,
 * shared by showLoadingProgress, showJoinButton and isIdle, records whether the button is showing
 * a join label or loading progress.
 */
package com.tencent.solromex.social.module.game.arena.event

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melbelor.vitualdom.component.text.VerticalImageSpan
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils
import com.tencent.solromex.social.module.game.arena.ArenaHelper
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView
import com.tencent.solromex.widget.titlebar.TitleBar
import solromex.Team
import java.lang.ref.WeakReference

class CommentViewHolder {

    private var titleBar: TitleBar? = null
    /**
     * Assigned only in bind; reading this or the other lateinit image views before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backgroundImage: ImageView
    private var gameTipTitleText: TextView? = null
    private var gameTipContentText: TextView? = null
    private var confirmButton: TextView? = null
    private var rewardContainerFirst: View? = null
    private var rewardContainerSecond: View? = null
    private var rewardContainerThird: View? = null
    private lateinit var firstRewardImageView: ImageView
    private lateinit var secondRewardImageView: ImageView
    private lateinit var thirdRewardImageView: ImageView
    private var firstRewardCountText: TextView? = null
    private var secondRewardCountText: TextView? = null
    private var thirdRewardCountText: TextView? = null
    private var firstGameEntrance: GameEntranceIconView? = null
    private var secondGameEntrance: GameEntranceIconView? = null
    private var thirdGameEntrance: GameEntranceIconView? = null

    /**
     * The holder starts in the ready state, so isIdle is true until showLoadingProgress is called.
     */
    private val stateReady = 1
    private val stateLoading = 2
    private var state = stateReady
    /**
     * Fixed title for the tip area; the tip body comes from ArenaHelper each time showBountyInfo
     * runs.
     */
    private var gameRulesText: String = "游戏规则"
    private var gameTipText: String = ""
    /**
     * Held weakly, so this holder does not keep the fragment's context from being collected; it
     * stays null if the fragment had no context when bind ran.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * getEntranceItems returns this same instance. showBountyInfo refills it in place, so callers
     * that hold the reference see the new entries.
     */
    private val entranceItems = ArrayList<GameEntranceIconView.EntranceData>()

    /**
     * Coin cost taken from the last bounty info; it stays 0 until showBountyInfo runs, and any
     * value of 0 or less gives a plain join label.
     */
    private var gameCoinNum = 0

    val layoutRes: Int
        get() = R.layout.fragment_treasure_arena

    fun getConfirmButton(): TextView? {
        return confirmButton
    }

    fun getFirstGameEntrance(): GameEntranceIconView? {
        return firstGameEntrance
    }

    fun getSecondGameEntrance(): GameEntranceIconView? {
        return secondGameEntrance
    }

    fun getThirdGameEntrance(): GameEntranceIconView? {
        return thirdGameEntrance
    }

    fun getGameCoinNum(): Int {
        return gameCoinNum
    }

    fun getEntranceItems(): ArrayList<GameEntranceIconView.EntranceData> {
        return entranceItems
    }

    fun bind(view: View, fragment: Fragment) {
        // If the fragment is not attached, its context is null and any earlier weak reference is
        // kept.
        fragment.context?.let { contextRef = WeakReference<Context>(it) }
        confirmButton = view.findViewById(R.id.confirm_button)
        firstGameEntrance = view.findViewById(R.id.first_game_entrance)
        secondGameEntrance = view.findViewById(R.id.second_game_entrance)
        thirdGameEntrance = view.findViewById(R.id.third_game_entrance)
        firstRewardCountText = view.findViewById(R.id.first_reward_count_txt)
        secondRewardCountText = view.findViewById(R.id.second_reward_count_txt)
        thirdRewardCountText = view.findViewById(R.id.third_reward_count_txt)
        gameTipContentText = view.findViewById(R.id.game_tip_content_txt)
        gameTipTitleText = view.findViewById(R.id.game_tip_title_txt)
        titleBar = view.findViewById(R.id.arena_title_bar)
        firstRewardImageView = view.findViewById(R.id.first_index_reward_img)
        secondRewardImageView = view.findViewById(R.id.second_index_reward_img)
        thirdRewardImageView = view.findViewById(R.id.third_index_reward_img)
        backgroundImage = view.findViewById(R.id.background_img)
        rewardContainerFirst = view.findViewById(R.id.reward_container_rel_first)
        rewardContainerSecond = view.findViewById(R.id.reward_container_rel_second)
        rewardContainerThird = view.findViewById(R.id.reward_container_rel_third)
        // A null entrance or name view is skipped inside applyTipStyle.
        applyTipStyle(firstGameEntrance?.getNameView())
        applyTipStyle(secondGameEntrance?.getNameView())
        applyTipStyle(thirdGameEntrance?.getNameView())

        setupTitleBar(fragment)
    }

    /**
     * Sets the gray text color on any TextView, but changes the 5dp top margin only when the
     * parent is a RelativeLayout. requestLayout is needed because changing layoutParams fields
     * alone does not re-measure the view.
     */
    private fun applyTipStyle(target: TextView?) {
        target?.setTextColor(Color.parseColor("#83859E"))
        val layoutParams = target?.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.topMargin = ViewUtils.dpToPx(5f)
            target?.requestLayout()
        }
    }

    /**
     * The order matters: gameCoinNum must be stored before showJoinButton builds its label, and
     * entranceItems is rebuilt before the entrance views are bound to it.
     */
    fun showBountyInfo(info: Team.ArenaBountyInfo, gameClickListener: GameEntranceIconView.ClickListener) {
        gameTipText = ArenaHelper.getRuleTip()
        gameTipTitleText?.text = gameRulesText
        gameTipContentText?.text = gameTipText
        gameCoinNum = info.gameCoinNum
        showPrizes(info.prizeListList)

        // Clearing first keeps entries from an earlier call from piling up.
        entranceItems.clear()
        entranceItems.addAll(ArenaHelper.buildArenaEntries(info))

        bindEntrances(entranceItems, gameClickListener)
    }

    private fun showPrizes(prizeInfoList: List<Team.ArenaPrizeInfo>?) {
        // All slots are hidden first so that a slot left over from a longer earlier list does not
        // stay visible. INVISIBLE keeps each slot's space in the layout.
        rewardContainerFirst?.visibility = View.INVISIBLE
        rewardContainerSecond?.visibility = View.INVISIBLE
        rewardContainerThird?.visibility = View.INVISIBLE
        if (prizeInfoList != null) {
            // Only indices 0 to 2 have a slot, so extra prizes are ignored. For example, two
            // prizes show the first and second slots and leave the third hidden.
            for (i in prizeInfoList.indices) {
                var placeholderRes:Int
                when (i) {
                    0 -> {
                        placeholderRes = R.drawable.youle_shangjinjingjichang_jingbi1
                        rewardContainerFirst?.visibility = View.VISIBLE
                        firstRewardCountText?.text = prizeInfoList[i].num.toString() + "乐贝"
                        // The slot's own placeholder also serves as the error image, so a failed
                        // load still shows a picture in that rank.
                        GlideUtils.load(prizeInfoList[i].rewardPic)
                                .placeholder(placeholderRes)
                                .error(placeholderRes)
                                .into(firstRewardImageView)
                    }
                    1 -> {
                        placeholderRes = R.drawable.youle_shangjinjingjichang_jingbi2
                        rewardContainerSecond?.visibility = View.VISIBLE
                        secondRewardCountText?.text = prizeInfoList[i].num.toString() + "乐贝"
                        GlideUtils.load(prizeInfoList[i].rewardPic)
                                .placeholder(placeholderRes)
                                .error(placeholderRes)
                                .into(secondRewardImageView)
                    }
                    2 -> {
                        placeholderRes = R.drawable.youle_shangjinjingjichang_jingbi3
                        rewardContainerThird?.visibility = View.VISIBLE
                        thirdRewardCountText?.text = prizeInfoList[i].num.toString() + "乐贝"
                        GlideUtils.load(prizeInfoList[i].rewardPic)
                                .placeholder(placeholderRes)
                                .error(placeholderRes)
                                .into(thirdRewardImageView)
                    }
                }
            }
        }
    }

    private fun setupTitleBar(fragment: Fragment) {
        titleBar?.let {
            it.setFragment(fragment);
            it.setColorMode(TitleBar.TitleBarColorMode.light)
        }
    }


    /**
     * Binds at most three entries, in list order. If the list is shorter, the remaining entrance
     * views are not touched and keep whatever they showed before.
     */
    private fun bindEntrances(list: List<GameEntranceIconView.EntranceData>, listener: GameEntranceIconView.ClickListener) {
        val size = list.size
        for (i in 0 until size) {
            when (i) {
                0 -> firstGameEntrance?.bind(list.get(i), listener)
                1 -> secondGameEntrance?.bind(list.get(i), listener)
                2 -> thirdGameEntrance?.bind(list.get(i), listener)
            }
        }
    }


    /**
     * Progress 42 gives "游戏加载中（42%）" on a disabled-style background; isIdle returns false until
     * showJoinButton runs.
     */
    fun showLoadingProgress(progress: Int) {
        state = stateLoading
        val text = "游戏加载中（${progress}%）"
        confirmButton?.text = text
        confirmButton?.setBackgroundResource(R.drawable.button_anchor_in_speaking_disable)
    }

    fun isIdle():Boolean = state == stateReady

    /**
     * With gameCoinNum 30 the text is "参赛 ( #30 )". The "#" sits at index 5, so the icon span
     * covers 5 to 6.
     */
    fun showJoinButton() {
        state = stateReady
        val str = StringBuilder()
        str.append("参赛")
        if (gameCoinNum > 0) {
            str.append(" ( ")
            str.append("#").append(gameCoinNum)
            str.append(" )")
            val sequence = str.toString()

            val ss = SpannableStringBuilder(sequence)
            val drawableIcon = VitualDom.getDrawable(R.drawable.icon_heibei, 15f, 15.5f)

            // the "#" marker is replaced by the coin icon
            val start = sequence.indexOf("#")
            // EXCLUSIVE_EXCLUSIVE keeps the icon span from growing over text inserted at either
            // edge.
            ss.setSpan(VerticalImageSpan(drawableIcon), start, start + "#".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            confirmButton?.text = ss
        } else {
            confirmButton?.text = str.toString()
        }

        // Restores the normal background, which replaces the disabled one set by
        // showLoadingProgress.
        confirmButton?.setBackgroundResource(R.drawable.bg_arena_confirm_button)
    }

    /**
     * The same listener is set on all three entrance views; views that bind did not find are
     * skipped.
     */
    fun setDownloadStateListener(outerGameResCallback: GameEntranceIconView.DownloadStateListener) {
        firstGameEntrance?.setGameDownloadStateListener(outerGameResCallback)
        secondGameEntrance?.setGameDownloadStateListener(outerGameResCallback)
        thirdGameEntrance?.setGameDownloadStateListener(outerGameResCallback)
    }

}
