/*
 * Sorts arena team results by totalScore, highest first, by swapping the operands. Equal scores
 * compare as 0, so a stable sort keeps their input order.
 */
package com.tencent.solromex.social.module.game.arena.gameroom

import solromex.Team

// 按总分从高到低排序
internal object ScoreComparator : Comparator<Team.ArenaTeamResultItem> {
    override fun compare(o1: Team.ArenaTeamResultItem, o2: Team.ArenaTeamResultItem): Int {
        return (o2.totalScore.compareTo(o1.totalScore))
    }

}
