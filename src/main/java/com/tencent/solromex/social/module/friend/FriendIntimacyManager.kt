/*
 * Keeps a local database table of per-friend intimacy values and refreshes it from two server
 * requests: one full refresh and one for a list of uids. Successful responses are written to the
 * database on a ThreadPool background task, and only after that write are listener callbacks
 * queued to the UI thread through small Runnable wrappers. Errors skip the database and go
 * straight to the UI thread. updateIntimacy edits a single row locally without a request.
 * getInstance ties the singleton to the current account id.
 */
package com.tencent.solromex.social.module.friend

import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.friend.FriendIntimacyModel
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.friend.GetAllFriendIntimacyValueRequestBase
import com.tencent.solromex.social.core.protocol.request.friend.GetAllFriendIntimacyValueRequestUtil
import com.tencent.solromex.social.core.protocol.request.friend.GetFriendIntimacyValueRequestBase
import com.tencent.solromex.social.core.protocol.request.friend.GetFriendIntimacyValueRequestUtil
import com.tencent.solromex.social.core.web.proto.WebProtoUtil
import com.tencent.solromex.social.module.user.AccountManager
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.utils.StreamManager
import solromex.Recommend

class FriendIntimacyManager {

    companion object {
        /**
         * Starts at 0, so the first getInstance call with a different userId2 replaces the
         * instance created here.
         */
        private var currentUid = 0L
        private var instance: FriendIntimacyManager? = FriendIntimacyManager()

        // A new instance is created whenever the logged-in account changes
        fun getInstance(): FriendIntimacyManager {
            // For example, after switching from account A to account B, the next call sees
            // currentUid still holding A's id and replaces the instance.
            if (instance == null || currentUid != AccountManager.getInstance().userId2) {
                synchronized(FriendIntimacyManager::class.java) {
                    currentUid = AccountManager.getInstance().userId2
                    instance = FriendIntimacyManager()
                }
            }
            return instance!!
        }
    }

    fun getFriendIntimacy(uid: Long): FriendIntimacyModel? {
        return DatabaseHelper.getFriendIntimacyDao().query(uid)
    }

    fun getAllFriendIntimacy(listener: IResultListener<GetAllFriendIntimacyValueRequestBase.ResponseInfo>?) {
        Logger.i("FriendIntimacyManager", "getAllFriendIntimacy")
        GetAllFriendIntimacyValueRequestUtil.GetAllFriendIntimacyValue(object : IResultListener<GetAllFriendIntimacyValueRequestBase.ResponseInfo> {

            override fun onSuccess(result: GetAllFriendIntimacyValueRequestBase.ResponseInfo) {
                ThreadPool.post {
                    Logger.i("FriendIntimacyManager", "getAllFriendIntimacy suc: " + WebProtoUtil.toJson(result.response, false))
                    // Wiping first means friends missing from the full response drop out of the
                    // cache instead of keeping old values.
                    DatabaseHelper.getFriendIntimacyDao().deleteAll()
                    saveIntimacyInfos(result.response.intimacyInfoListList)
                    postSuccess(result, listener)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                Logger.i("FriendIntimacyManager", "getAllFriendIntimacy failed, errorCode[" + errorCode + "], errorMessage[" + errorMessage + "]")
                postError(errorCode, errorMessage, listener)
            }
        })
    }

    fun fetchFriendIntimacy(uid: Long) {
        // No listener is passed, so the result only lands in the database.
        batchGetFriendIntimacy(listOf(uid), null)
    }

    fun batchGetFriendIntimacy(uids: List<Long>, listener: IResultListener<GetFriendIntimacyValueRequestBase.ResponseInfo>?) {
        Logger.i("FriendIntimacyManager", "batchGetFriendIntimacy:" + WebProtoUtil.toJson(uids, false))
        GetFriendIntimacyValueRequestUtil.GetFriendIntimacyValue(uids, object : IResultListener<GetFriendIntimacyValueRequestBase.ResponseInfo> {

            override fun onSuccess(result: GetFriendIntimacyValueRequestBase.ResponseInfo) {
                ThreadPool.post {
                    // Only the requested rows are cleared; for example, requesting [1, 2] with a
                    // response that lists only 1 leaves no row for 2.
                    DatabaseHelper.getFriendIntimacyDao().deleteIds(uids)
                    Logger.i("FriendIntimacyManager", "batchGetFriendIntimacy suc: " + WebProtoUtil.toJson(result.response, false))
                    saveIntimacyInfos(result.response.intimacyInfoListList)
                    postSuccess(result, listener)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                Logger.i("FriendIntimacyManager", "batchGetFriendIntimacy failed, errorCode[" + errorCode + "], errorMessage[" + errorMessage + "]")
                postError(errorCode, errorMessage, listener)
            }
        })
    }

    fun updateIntimacy(uid: Long, commonIntimacy: Int, gameIntimacy: Int) {
        // A value of zero or less means "not supplied", so a call with neither value positive
        // writes nothing.
        if (commonIntimacy <= 0 && gameIntimacy <= 0) {
            return
        }

        val dao = DatabaseHelper.getFriendIntimacyDao()
        // The existing row is reused so that a field not supplied in this call keeps its stored
        // value; for example, (uid, 5, 0) sets commonIntimacy to 5 and leaves gameIntimacy as it
        // was.
        var intimacyModel = dao.query(uid)
        if (intimacyModel == null) {
            intimacyModel = FriendIntimacyModel()
        }
        intimacyModel!!.uid = uid
        if (commonIntimacy > 0) {
            intimacyModel!!.commonIntimacy = commonIntimacy
        }
        if (gameIntimacy > 0) {
            intimacyModel!!.gameIntimacy = gameIntimacy
        }
        dao.insertOrUpdate(intimacyModel)
    }

    fun saveIntimacyInfos(intimacyInfos: List<Recommend.IntimacyInfo>) {
        val modelList = ArrayList<FriendIntimacyModel>()
        // The mapper always returns a new model, so each IntimacyInfo produces one row with its
        // uid and both values copied over.
        modelList.addAll(StreamManager.mapFilterNull(intimacyInfos, StreamManager.Function<Recommend.IntimacyInfo, FriendIntimacyModel> {
            val intimacyModel = FriendIntimacyModel()
            intimacyModel.uid = it.uid
            intimacyModel.commonIntimacy = it.commonIntimacyValue
            intimacyModel.gameIntimacy = it.gameIntimacyValue
            return@Function intimacyModel
        }))
        DatabaseHelper.getFriendIntimacyDao().batchInsertOrUpdate(modelList, null)
    }

    /**
     * With a null listener the outcome is dropped; otherwise the callback runs later on the UI
     * thread.
     */
    private fun <T> postError(errCode: Int, errMsg: String?, listener: IResultListener<T>?) {
        if (listener != null) {
            ThreadPool.postUI(ErrorTask(listener, errCode, errMsg))
        }
    }

    private fun <T> postSuccess(data: T, listener: IResultListener<T>?) {
        if (listener != null) {
            ThreadPool.postUI(SuccessTask(listener, data))
        }
    }

    /**
     * Holds the listener and the error so they can be delivered from the UI thread's queue.
     */
    private class ErrorTask<T>(private val listener: IResultListener<T>, private val errCode: Int, private val errMsg: String?) : Runnable {

        override fun run() {
            listener.onError(errCode, errMsg)
        }
    }


    /**
     * Holds the listener and the result so onSuccess runs from the UI thread's queue.
     */
    private class SuccessTask<T>(private val listener: IResultListener<T>, private val data: T) : Runnable {

        override fun run() {
            listener.onSuccess(data)
        }
    }
}
