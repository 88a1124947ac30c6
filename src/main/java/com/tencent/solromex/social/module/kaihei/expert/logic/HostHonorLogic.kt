/*
 * Loads the honor record of the room host's game role into the view model. It needs roomInfo
 * already set and the host's user info cached locally, and otherwise returns without doing
 * anything. A stored honor row is published at once. If none exists, a hero list request is sent
 * and the row is read again afterwards.
 */
package com.tencent.solromex.social.module.kaihei.expert.logic

import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest
import com.tencent.solromex.social.module.kaihei.expert.MasterRoomViewModel
import com.tencent.solromex.social.module.kaihei.room.RoomInfo
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository
import com.tencent.solromex.social.module.user.UserInfoManager

class HostHonorLogic(val mModel: MasterRoomViewModel) {

    fun loadHeroHonor() {
        val roomInfo: RoomInfo = mModel.roomInfo.value ?: return
        val userInfo = UserInfoManager.getLocalUserInfo(roomInfo.hostUid) ?: return

        val honor = DatabaseHelper.getHeroHonorDao().query(userInfo.uid, userInfo.gamePartition, userInfo.gamePlatform, userInfo.smobaOpenId)
        if (honor == null) {
            GameRoleDataRepository.requestGameRoleHeroList(userInfo.uid, userInfo.gamePlatform, userInfo.gamePartition, userInfo.smobaOpenId, object : IResultListener<GetHeroListRequest.ResponseInfo> {
                override fun onSuccess(response: GetHeroListRequest.ResponseInfo?) {
                    // The response is not used directly; the same DAO query runs again, so
                    // heroHonor becomes null if the row is still missing.
                    val honor = DatabaseHelper.getHeroHonorDao().query(userInfo.uid, userInfo.gamePartition, userInfo.gamePlatform, userInfo.smobaOpenId)
                    mModel.heroHonor.value = honor
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    // On failure only a log entry is written, and heroHonor keeps its old value.
                    Logger.e("ExpertHostHonorInfoLogic", "error code:$errorCode error message:$errorMessage")
                }

            })
        } else {
            mModel.heroHonor.value = honor
        }
    }

    companion object
}
