/*
 * Exposes two LiveData streams: Smoba game online status, refetched by a network request on every
 * read or refresh, and a game mode that callers set directly.
 */
package com.tencent.room

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.room.network.GetSmobaGameOnlineRequestBase
import com.tencent.room.network.GetSmobaGameOnlineRequestUtil

/**
 * Registers this implementation under that ARouter path so it can be looked up by path.
 */
@Route(path = "/roomcore/IRoomEntryService")
class RoomEntryServiceImpl : IRoomEntryService {

    private val smobaGameOnline: MutableLiveData<Boolean> = MutableLiveData()

    override fun init(context: Context) {

    }

    /**
     * Returns the same LiveData every time; the refreshed value arrives later through the
     * callback.
     */
    override fun getSmobaGameOnlineStatus(): LiveData<Boolean> {
        refreshSmobaGameOnlineStatus()
        return smobaGameOnline
    }

    override fun refreshSmobaGameOnlineStatus() {
        GetSmobaGameOnlineRequestUtil.GetSmobaGameOnline(object : IResultListener<GetSmobaGameOnlineRequestBase.ResponseInfo> {
            override fun onSuccess(result: GetSmobaGameOnlineRequestBase.ResponseInfo?) {

                val response = result?.response
                val isOnline = response?.smobaGameOnline

                Logger.d(TAG, "refreshSmobaGameOnlineStatus response:$isOnline")

                // Only 1 means online: a null result, response or field, or any other number such
                // as 0, gives false.
                smobaGameOnline.value = isOnline == 1
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                Logger.e(TAG, "error code:$errorCode,message:$errorMessage")
                // Failures publish false, so observers see offline instead of keeping the previous
                // value.
                smobaGameOnline.value = false
            }

        })

    }

    private val gameMode = MutableLiveData<Int>()
    override fun getGameMode(): LiveData<Int> {
        return gameMode
    }

    override fun setGameMode(mode: Int) {
        gameMode.value = mode
    }

    companion object {
        private const val TAG = "RoomEntryServiceImpl"
    }
}
