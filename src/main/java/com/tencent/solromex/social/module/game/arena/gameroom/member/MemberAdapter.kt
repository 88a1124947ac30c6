/*
 * Feeds a fixed four-slot member list from a team player list plus per-user overlays. Players fill
 * the slots in list order. Slots past the end of the list, and every slot before setPlayers is
 * called, are bound as empty slots in the current view mode. Scores and ranks from updateScores
 * and voice actions from updateVoiceSwitch are kept in maps keyed by uid and looked up at bind
 * time, so they survive rebinds.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.member

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.social.module.user.UserInfoManager
import solromex.Team

class MemberAdapter : RecyclerView.Adapter<MemberViewHolder>() {

    private var players: List<Team.ArenaTeamPlayerInfo>? = null
    private var viewMode: Int = 0
    //语音使能结果proto
    private val voiceSwitchActions: MutableMap<Long, Team.ArenaTeamModifyVoiceSwitchAction> = mutableMapOf()

    /**
     * Filled by updateScores. setPlayers clears this map and the voice actions but not rankMap, so
     * ranks carry over to a new player list.
     */
    private val scoreMap: MutableMap<Long, Int> = mutableMapOf()
    private val rankMap: MutableMap<Long, Int> = mutableMapOf()

    override fun getItemCount(): Int {
        // Always four rows, however many players are set.
        return ROLE_MAX
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        return MemberViewHolder.Factory.create(parent)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        if (players != null && position < players!!.size) {
            val info = players!![position]
            holder.bind(info, viewMode, UserInfoManager.getLocalUserInfo(info.uid), voiceSwitchActions[info.uid], scoreMap[info.uid], rankMap[info.uid])
        } else {
            holder.showEmptySlot(viewMode)
        }
    }

    fun setPlayers(arenaTeamCampList: List<Team.ArenaTeamPlayerInfo>) {
        this.players = arenaTeamCampList
        voiceSwitchActions.clear()
        scoreMap.clear()
        notifyDataSetChanged()
    }

    /**
     * 添加排名积分
     */
    fun updateScores(resultList: List<Team.ArenaTeamResultItem>) {
        var hasChange = false
        for (resultItem in resultList) {
            // Items with a total score of zero or less are skipped and never overwrite an earlier
            // value. For scores 10 and 0, only the first is stored, and the list still refreshes.
            if (resultItem.totalScore > 0) {
                scoreMap[resultItem.uid] = resultItem.totalScore
                rankMap[resultItem.uid] = resultItem.totalRank
                hasChange = true
            }
        }
        if (hasChange) {
            notifyDataSetChanged()
        }
    }

    fun setViewMode(mode: Int) {
        // This triggers no refresh, so the new mode shows only on the next rebind.
        viewMode = mode
    }

    /**
     * 更新语音控制开关(麦克风)事件
     */
    fun updateVoiceSwitch(action: Team.ArenaTeamModifyVoiceSwitchAction) {
        voiceSwitchActions[action.uid] = action
        notifyDataSetChanged()
    }

    companion object {
        private val ROLE_MAX = 4
    }


}
