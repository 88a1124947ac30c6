/*
 * Tracks one expert room's start-game state and its settlement results. The host status and a
 * per-guest status map are written by the update methods from server actions. A status of 0 counts
 * as started. reset puts the host back to 1 and clears guest statuses but keeps guestUids.
 * Settlement items drive the reward checks, refund text and rank messages, each looked up by uid,
 * where the first matching item wins.
 */
package com.tencent.solromex.social.module.kaihei.room

import com.tencent.solromex.log.Logger
import solromex.Common
import solromex.Room

class ExpertRoomInfo {

    @JvmField
    var seatIndex = 0
    @JvmField
    var expertInfo: Common.ExpertInfo? = null

    @JvmField
    val settleMentItems = mutableListOf<Room.SettleMentItem>()

    @JvmField
    var guestUids: List<Long> = emptyList()

    /**
     * Host status starts at 1; isGameStarted treats only 0 as started.
     */
    private var hostStatus = 1

    /**
     * The expert info of the room is its teacher's (the host's).
     */
    val teacherMember: Common.ExpertInfo?
        get() = expertInfo

    /**
     * The game coins each guest pays to join; RoomInfo keeps the expert info's game_coin in seatIndex.
     */
    val guestMinGameCoin: Int
        get() = seatIndex

    val value: Int
        get() = seatIndex

    /**
     * A paying guest of this room.
     */
    fun containsUser(uid: Long) = guestUids.contains(uid)

    /**
     * The host may start once every paying guest is in the started state.
     */
    fun canStart() = guestUids.all { isGuestStarted(it) }

    /**
     * A uid missing from this map is not started, so after reset canStart is false unless
     * guestUids is empty, because all on an empty list is true.
     */
    private val guestStatuses = mutableMapOf<Long, Int>()

    fun updateHostStatus(startGameAction: Room.StartGameAction) {
        Logger.d("ExpertRoomInfo", "updateStartGameAction host status:${startGameAction.status}")
        this.hostStatus = startGameAction.status
    }

    fun updateGuestStatus(action: Room.GuestStartGameAction) {
        Logger.d("ExpertRoomInfo", "updateGuestStartGameAction action guest:${action.uid} status:${action.status}")
        this.guestStatuses[action.uid] = action.status
    }

    fun setGuestUids(guestUids: List<Long>?) {
        this.guestUids = guestUids ?: emptyList()
        // Every listed guest is seeded with 0, the started value, so canStart is true right after
        // this call until an update writes another status. A null list empties guestUids but
        // leaves old statuses in place.
        guestUids?.forEach { this.guestStatuses[it] = 0 }
    }

    fun isGameStarted() = this.hostStatus == 0

    fun isGuestStarted(uid: Long) = this.guestStatuses[uid] == 0

    fun reset() {
        this.hostStatus = 1
        this.guestStatuses.clear()
    }

    fun isTeaching() = expertInfo?.teachingType == 1

    fun isTypeOneExpert() = expertInfo?.expertType == 1

    fun isTypeTwoExpert() = expertInfo?.expertType == 2

    fun isRewarded(uid: Long): Boolean {
        return settleMentItems.find { it.uid == uid }?.let {
            // Types 100 and 6 count as rewarded; a uid with no item is not.
            it.type == 100 || it.type == 6
        } ?: false
    }

    fun getRewardedItems(): List<Room.SettleMentItem> {
        val list = mutableListOf<Room.SettleMentItem>()
        // isRewarded finds the first item for the uid again, so duplicate items for one uid all
        // follow the first item's type.
        settleMentItems.forEach { item ->
            if (isRewarded(item.uid)) {
                list.add(item)
            }
        }
        return list
    }

    fun getRefundReason(uid: Long): String {
        return settleMentItems.find { it.uid == uid }?.let {
            if (!isRewarded(it.uid)) {
                // Any other type gives an empty reason, which makes the whole result empty.
                var reason = when (it.type) {
                    1 -> "游戏没有开始"
                    2 -> "用户没有参与游戏"
                    3 -> "由于大神没有参与游戏"
                    4 -> "仅房主一人参与"
                    5 -> "赏金赛仅一人参与"
                    6 -> "排名太靠后无奖励"
                    else -> {
                        ""
                    }
                }
                return if (reason.isEmpty()) {
                    ""
                } else {
                    "由于$reason,开赛前支付的乐贝将退回你的账户"
                }
            } else {
                return ""
            }
        } ?: ""
    }

    fun getRankMessage(uid: Long): String {
        var finalMessage = ""
        // Sorts by gameCoin from high to low; the sort is stable, so ties keep their list order.
        val newSesultItems = settleMentItems.sortedWith(GameCoinComparator())
        newSesultItems.find { it.uid == uid }?.run {
            // Items with the same gameCoin share the rank of the first of them
            val gcRank = mutableListOf<Int>()
            var count = 0
            // For example, coins 50, 30, 30, 10 give gcRank 0, 1, 1, 3, so the ranks are 1, 2, 2,
            // 4.
            newSesultItems.forEachIndexed { index, item ->
                if (item.gameCoin != newSesultItems[count].gameCoin) {
                    count = index
                }
                gcRank.add(count)
            }
            val rank = gcRank[newSesultItems.indexOf(this)] + 1

            // Only type 100 gets the message that states the coins won.
            if (type == 100) {
                finalMessage = "你在本局的排名是第${rank}名，获得了${gameCoin}乐贝，恭喜！"
            } else {
                finalMessage = "你在本局的排名是第${rank}名，很遗憾没有获得乐贝，再接再厉吧！"
            }
        }
        return finalMessage
    }

    class GameCoinComparator : Comparator<Room.SettleMentItem> {
        override fun compare(left: Room.SettleMentItem, right: Room.SettleMentItem): Int {
            // Putting right before left gives descending order.
            return right.gameCoin.compareTo(left.gameCoin)
        }
    }

    companion object
}
