/*
 * Feeds chat messages of the current room from the database into the view model. Constructing it
 * loads the stored history at once, so routeInfo must be set first. Later database notifications
 * are filtered to the room's group id.
 */
package com.tencent.solromex.social.module.kaihei.expert.logic

import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.IDBObserver
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel
import com.tencent.solromex.social.module.kaihei.expert.MasterRoomViewModel

class RoomChatObserver(private val mViewModel: MasterRoomViewModel) : IDBObserver<KaiheiRoomChatModel> {

    override fun onCreateOrUpdate(createOrUpdatedItems: ArrayList<KaiheiRoomChatModel>?) {

        if (createOrUpdatedItems == null) return

        val newChatModels = ArrayList<KaiheiRoomChatModel>()
        for (chatModel in createOrUpdatedItems) {
            val groupId = chatModel.groupId
            val roomId = mViewModel.routeInfo?.roomId
            // When routeInfo has no room id, every message is dropped, since nothing can match.
            if (roomId != null && groupId == roomId) {
                newChatModels.add(chatModel)
            }
        }

        if (newChatModels.size > 0) {
            for (chatModel in newChatModels) {
                mViewModel.chatById[chatModel.id] = chatModel
            }
            // Only this batch of new messages is published, while chatById accumulates all of
            // them.
            mViewModel.chatMessages.value = newChatModels
        }
    }

    override fun onDelete() {

    }

    init {
        loadHistory()
    }

    private fun loadHistory() {
        // Without a room id, the query uses 0.
        val roomId = mViewModel.routeInfo?.roomId ?: 0L
        try {
            val quickList = DatabaseHelper.getKaiheiRoomChatDao().queryBuilder().orderBy("id", true).where().eq("group_id", roomId).query()
            mViewModel.chatMessages.value = quickList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
