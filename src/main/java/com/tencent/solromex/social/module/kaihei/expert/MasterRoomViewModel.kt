/*
 * Holds the state of a master room screen as LiveData and plain fields that HostHonorLogic and
 * RoomChatObserver read and write. routeInfo supplies the room id for loading chat, and roomInfo
 * feeds the host honor lookup. Chat arrives both as a map keyed by message id and as the latest
 * published list.
 */
package com.tencent.solromex.social.module.kaihei.expert

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.battle.GameRoleHeroHonorModel
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel
import com.tencent.solromex.social.module.kaihei.room.RoomInfo
import com.tencent.solromex.social.module.kaihei.room.TeamMember
import solromex.Common

class MasterRoomViewModel : ViewModel() {

    var routeInfo: Common.RouteInfo? = null
    var loaded = false
    var ready = false
        private set

    val pageStatus = MutableLiveData<Int>(1)

    val title = MutableLiveData("")

    val onlineCount = MutableLiveData(0)
    var heroHonor = MutableLiveData<GameRoleHeroHonorModel>()
    val memberCount = MutableLiveData(0)

    val roomInfo: MutableLiveData<RoomInfo?> by lazy { MutableLiveData<RoomInfo?>(null) }

    val step = MutableLiveData(0)

    /**
     * Whether the current user hosts the room; set with each full room info.
     */
    val selfHost = MutableLiveData(false)
    val roleMap = MutableLiveData<HashMap<Int, TeamMember>>()

    val chatMessages = MutableLiveData<List<KaiheiRoomChatModel>>(emptyList())
    /**
     * Keeps every chat message the observer has accepted, keyed by message id, in insertion order.
     */
    val chatById = LinkedHashMap<Long, KaiheiRoomChatModel>()


    var verifyStatus = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        Logger.d("MasterRoomViewModel", "on clear")
    }

    companion object
}
