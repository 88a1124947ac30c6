/*
 * Loads and caches the movie configuration for an anchor room's movie game, and sends the room's
 * add, import, play, delete and move-to-top requests through the room's movie controller. A single
 * instance lives in the companion object and is replaced when the logged-in account changes, when
 * clearCache runs, or after a background sync finishes. The sync parses the bundled movie config,
 * stores each movie as bytes in an MMKV store under "movie_<id>", and writes a search table tagged
 * with the resource timestamp. Instance methods later read single movies from that MMKV store into
 * an in-memory map, load list and sub-category configs from asset files once per instance, and
 * search movie names in the search table. getMovieConf and searchMovies only find what a sync has
 * already written, from this run or an earlier one.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie

import android.util.ArrayMap
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.GenericRawResults
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.stmt.RawRowMapperImpl
import com.j256.ormlite.table.TableInfo
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.movie.MovieSearchModel
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.web.proto.WebProtoUtil
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.movie.stub.MovieStub
import com.tencent.solromex.social.module.asset.ResourceProxy
import com.tencent.solromex.social.module.asset.ResourceUpdateManager
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.social.module.user.UserInfoManager
import com.tencent.mmkv.MMKV
import com.zennoren.lib.sharepreference.SharePreferenceManager
import com.zennoren.lib.thread.ThreadPool
import solromex.BattleMovie
import solromex.Common
import solromex.MovieConfOuterClass
import de.greenrobot.event.EventBus
import java.util.concurrent.Callable

/**
 * Holds per-instance caches and the current add context, addFrom plus listId. Every cache is
 * dropped together with the instance whenever the companion replaces it.
 */
class MovieDataManager {

    /**
     * Id of the list the user picked a movie from; requestAddMovie sends it as the list id unless
     * addFrom is search.
     */
    var listId: Int = 0
        private set
    /**
     * Null until loadMovieListConfs first runs; after that it holds the lists sorted by showOrder,
     * or an empty list if the asset could not be parsed.
     */
    private @Volatile var movieListConfs: MutableList<MovieConfOuterClass.MovieListConf>? = null
    private @Volatile var movieSubCategoryConfs: MutableList<MovieConfOuterClass.MovieSubCategoryConf>? = null
    /**
     * Memo for getMovieConf. It only holds movies found in MMKV, because a missing key is never
     * stored here.
     */
    private @Volatile var movieConfCache = ArrayMap<Int, MovieConfOuterClass.MovieConf>()

    var enabled = true

    /**
     * Decides both which list id requestAddMovie sends and whether getListNameForMovie returns a
     * list name at all.
     */
    var addFrom = BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_RECOMMEND
        private set

    var searchKey = ""

    /**
     * Memo for getMovieListConfByMovieId that also stores null results, so a movie in no list is
     * only searched for once per instance.
     */
    private @Volatile var listConfByMovieIdCache: MutableMap<Int, MovieConfOuterClass.MovieListConf?> = mutableMapOf()

    companion object {


        @Volatile private var instance: MovieDataManager? = null
        // Account id the current instance was built for; getInstance compares it with the
        // logged-in user on every call.
        @Volatile private var accountId : Long = 0
        // True only while syncMovieData is importing; it keeps a second background sync from
        // starting a parallel import.
        @Volatile private var initialized = false

        /**
         * Config resources were replaced: drop the instance with its config caches (movie lists,
         * sub categories, movie confs), so the next getInstance() reads the new config.
         */
        fun clearCache() {
            // Only the reference is cleared; the next getInstance call builds a new instance whose
            // caches start empty and reload from the new assets.
            synchronized(MovieDataManager::class.java) {
                instance = null
            }
        }

        // The instance is recreated whenever the logged-in account changes.
        fun getInstance(): MovieDataManager {
            // Rebuilds on account change. Example: the instance was built for account A and B logs
            // in, so the ids differ, a new instance is created and accountId becomes B.
            if (instance == null || accountId != AccountManager.getInstance().userId2) {
                synchronized(MovieDataManager::class.java) {
                    accountId = AccountManager.getInstance().userId2
                    instance = MovieDataManager()
                }
            }
            return instance!!
        }

        fun startSyncInBackground() {
            // Parsing the config and writing MMKV and the database happen on a ThreadPool thread,
            // off the caller's thread.
            ThreadPool.post { syncMovieData() }
        }

        // Re-imports the movie config into MMKV and the search table when the resource version changed.
        private fun syncMovieData() {
            if (initialized) {
                return
            }

            val tclsVersion = ResourceUpdateManager.getCachedTclsTimestamp()
            // A stored version equal to the current resource timestamp means this config was
            // already imported. Only the uploaders' user info is refreshed, from the ids already
            // in the search table.
            if (getGlobalMmkv().getLong("movie_tcls_update_version", 0L) == tclsVersion) {
                updateUploadUsers()
                return
            }
            // Set before the import begins so that a call arriving meanwhile returns at the check
            // above.
            initialized = true

            Logger.i("MovieDataManager", "update movie data tclsVersion: $tclsVersion")
            val mmkv = getMovieMmkv()
            try {
                val searchModels = mutableListOf<MovieSearchModel>()
                val confs = MovieConfOuterClass.MovieConfList.parseFrom(
                        ResourceProxy.readAssetBytes("config/movie_conf.bin")).listDataList

                // Each movie is written under "movie_<id>", the key getMovieConf reads. Its search
                // row is stamped with the current timestamp for the outdated-row delete below.
                confs.forEach {
                    mmkv.encode("movie_" + it.id, it.toByteArray())
                    val searchModel = MovieSearchModel()
                    searchModel.id = it.id
                    searchModel.name = it.movieName
                    searchModel.uploadUid = it.uploadUid
                    searchModel.version = tclsVersion
                    searchModels.add(searchModel)
                }

                val dao = DatabaseHelper.getMovieSearchDao()
                // Versioning: the upsert stamps every movie still in the config with the new
                // version. The delete then removes rows left at an older one. Example: importing
                // version 5 upserts the current movies at 5, and a row still at 4 is a movie no
                // longer in the config, so it is deleted.
                TransactionManager.callInTransaction(DatabaseHelper.getCommonEnvDatabaseHelper().connectionSource,
                        InsertMovieSearchCallable(dao, searchModels))
                TransactionManager.callInTransaction(DatabaseHelper.getCommonEnvDatabaseHelper().connectionSource,
                        DeleteOutdatedMoviesCallable(dao, tclsVersion))

                // The set removes duplicate uploader ids, so each user is requested once even when
                // they uploaded many movies.
                val uploadUids = mutableSetOf<Long>()
                uploadUids.addAll(confs.map { it.uploadUid })
                UserInfoManager.fetchUserInfoList(uploadUids.toList(), null)
            } catch (e: Exception) {
                Logger.e("MovieDataManager", "update movie data err", e)
                initialized = false
                return
            }
            initialized = false
            // The version is saved only after a successful import; later syncs with the same
            // timestamp take the short path above.
            getGlobalMmkv().encode("movie_tcls_update_version", tclsVersion)
            Logger.i("MovieDataManager", "update movie data tclsVersion: $tclsVersion end")


            // Drops the instance so that memos filled from older MMKV data are not served; the
            // next getInstance builds a fresh one.
            instance = null
        }

        private fun getMovieMmkv(): MMKV {
            return MMKV.mmkvWithID("movie_conf")
        }

        private fun getGlobalMmkv(): MMKV {
            return MMKV.mmkvWithID(SharePreferenceManager.getInstance().globalEnvSP.spKey)
        }

        private fun updateUploadUsers() {
            try {
                // Reads each distinct uploader id once from the search table. Null cells are
                // skipped and the rest parsed to Long; a parse or query exception is caught and
                // only logged.
                val rawResults = DatabaseHelper.getMovieSearchDao().queryRaw("select distinct upload_uid from movie_search")
                val uidResult = rawResults.results
                val uids = uidResult.mapNotNull { it[0] }.map { it.toLong() }
                UserInfoManager.fetchUserInfoList(uids, null)
                Logger.i("MovieDataManager", "update upload uids: ${uidResult.size}")
            } catch (t: Throwable) {
                Logger.e("MovieDataManager", "updateUploadUsers err", t)
            }

        }

        // Wrapped as a Callable so TransactionManager.callInTransaction runs the whole batch
        // upsert in one transaction.
        private class InsertMovieSearchCallable constructor(val dao: MovieSearchModel.MovieSearchDao, val list: MutableList<MovieSearchModel>) : Callable<Unit> {
            override fun call() {
                dao.insertOrUpdateAllWithoutNotify(list)
            }
        }

        // Second transaction step: it removes search rows whose version is below the one just
        // imported.
        private class DeleteOutdatedMoviesCallable constructor(val dao: MovieSearchModel.MovieSearchDao, val version: Long) : Callable<GenericRawResults<Array<String>>> {
            override fun call(): GenericRawResults<Array<String>> {
                // Run through queryRaw; the results are read so the statement executes, then
                // closed, and they carry no rows. The version is a Long, so interpolating it into
                // the SQL text cannot inject anything else.
                val results = dao.queryRaw("delete from movie_search where version < $version")
                try {
                    results.results
                } finally {
                    results.close()
                }
                return results
            }
        }
    }


    /**
     * listId falls back to 0 when not passed, so setAddFrom(MOVIE_ADD_FROM_SEARCH) also clears any
     * list picked earlier.
     */
    fun setAddFrom(addFrom: BattleMovie.MovieAddFrom, listId: Int = 0) {
        this.addFrom = addFrom
        this.listId = listId
    }


    /**
     * Looks first in the per-instance memo and then in the MMKV store. A present key is parsed and
     * memoised; an absent key returns null without caching, so a later sync can still supply it.
     */
    fun getMovieConf(movieId: Int): MovieConfOuterClass.MovieConf? {
        if (movieConfCache.containsKey(movieId)) {
            return movieConfCache[movieId]
        }

        val key = "movie_$movieId"
        if (!getMovieMmkv().containsKey(key)) {
            return null
        }
        val movieConf = MovieConfOuterClass.MovieConf.parseFrom(getMovieMmkv().decodeBytes(key))
        movieConfCache[movieId] = movieConf
        return movieConf
    }


    /**
     * Lazily loads the list configs under the class lock. A parse or read failure stores an empty
     * list, which stays for this instance's lifetime.
     */
    private fun loadMovieListConfs(): List<MovieConfOuterClass.MovieListConf> {
        if (movieListConfs == null) {
            synchronized(MovieDataManager::class.java) {
                try {
                    // The list is filled and sorted before the field is assigned, so a thread that
                    // passes the unlocked null check only ever sees a complete, sorted list.
                    val confs = mutableListOf<MovieConfOuterClass.MovieListConf>()
                    confs.let {
                        val liveConf = MovieConfOuterClass.MovieListConfList.parseFrom(
                                ResourceProxy.readAssetBytes("config/movie_list_conf.bin"))
                        it.addAll(liveConf.listDataList)
                    }
                    confs.sortWith(compareBy { listConf ->
                        listConf.showOrder
                    })
                    movieListConfs = confs
                } catch (e: Exception) {
                    movieListConfs = mutableListOf()
                }
            }

        }

        return movieListConfs!!
    }

    /**
     * Same lazy load as the list configs, but the sub-categories keep the order they have in the
     * asset file.
     */
    private fun loadMovieSubCategoryConfs(): List<MovieConfOuterClass.MovieSubCategoryConf> {
        if (movieSubCategoryConfs == null) {
            synchronized(MovieDataManager::class.java) {
                try {
                    val confs = mutableListOf<MovieConfOuterClass.MovieSubCategoryConf>()
                    confs.let {
                        val liveConf = MovieConfOuterClass.MovieSubCategoryConfList.parseFrom(
                                ResourceProxy.readAssetBytes("config/movie_sub_category_conf.bin"))
                        it.addAll(liveConf.listDataList)
                    }
                    movieSubCategoryConfs = confs
                } catch (e: Exception) {
                    movieSubCategoryConfs = mutableListOf()
                }
            }

        }

        return movieSubCategoryConfs!!
    }

    /**
     * Reads and parses the tab asset on every call with no cache; any exception yields an empty
     * list.
     */
    fun getMovieTabConfs(): List<MovieConfOuterClass.MovieTabConf> {
        try {
            return MovieConfOuterClass.MovieTabConfList.parseFrom(
                    ResourceProxy.readAssetBytes("config/movie_tab_conf.bin")).listDataList
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * The key is wrapped as "%key%" and passed as a bound argument, so "ab" matches any name
     * containing ab. Rows come back by play_count descending and are mapped through TableInfo into
     * MovieSearchModel. Ids without a stored conf are skipped, so the result can be shorter than
     * the row count.
     */
    fun searchMovies(key: String): List<MovieConfOuterClass.MovieConf> {
        val list = mutableListOf<MovieConfOuterClass.MovieConf>()
        val dao = DatabaseHelper.getMovieSearchDao()
        val results = dao.queryRaw("select * from movie_search where name like ? order by play_count desc",
                RawRowMapperImpl(
                        TableInfo(DatabaseHelper.getConnection(), dao as BaseDaoImpl<MovieSearchModel, Int?>, MovieSearchModel::class.java)),
                "%$key%")

        val models = mutableListOf<MovieSearchModel>()
        models.addAll(results.results)
        models.forEach {
            getMovieConf(it.id)?.let {
                list.add(it)
            }
        }

        return list
    }

    /**
     * Keeps lists with a positive id that the tab names. The result follows the showOrder sort,
     * not the order of the tab's listIds.
     */
    fun getMovieListsForTab(tab: MovieConfOuterClass.MovieTabConf): List<MovieConfOuterClass.MovieListConf> {
        return loadMovieListConfs().filter {
            it.id > 0 && tab.listIdsList.contains(it.id)
        }
    }


    /**
     * Returns the first match in showOrder order, or null if no list has this id.
     */
    fun getMovieListConf(id: Int): MovieConfOuterClass.MovieListConf? {
        return loadMovieListConfs().firstOrNull { it.id == id }
    }


    fun getMovieName(movieId: Int): String? {
        val movieConf = getMovieConf(movieId)
        return movieConf?.movieName
    }

    fun getMovieSubCategoryConf(id: Int): MovieConfOuterClass.MovieSubCategoryConf? {
        return loadMovieSubCategoryConfs().firstOrNull { it.id == id }
    }


    /**
     * Finds the first list, in showOrder order, whose movie ids contain the movie. The result is
     * memoised even when it is null.
     */
    fun getMovieListConfByMovieId(movieId: Int): MovieConfOuterClass.MovieListConf? {
        if (listConfByMovieIdCache.containsKey(movieId)) {
            return listConfByMovieIdCache[movieId]
        }

        listConfByMovieIdCache.put(movieId, loadMovieListConfs().firstOrNull {
            it.movieIdListList.contains(movieId)
        })

        return listConfByMovieIdCache[movieId]
    }




    /**
     * Keeps the list's own movie order. Non-positive ids and ids with no stored conf are dropped,
     * and a duplicated id yields the movie twice.
     */
    fun getMovieConfsInList(listConf: MovieConfOuterClass.MovieListConf): List<MovieConfOuterClass.MovieConf> {
        val countSet = mutableSetOf<Int>()
        countSet.addAll(listConf.movieIdListList)
        val movies = mutableListOf<MovieConfOuterClass.MovieConf>()
        listConf.movieIdListList.forEach {
            if (it > 0) {
                getMovieConf(it)?.let {
                    movies.add(it)
                }
            }
        }

        return movies
    }


    /**
     * Only search adds show a list name: the first list containing the movie, or "" if none does.
     * Every other source gets "".
     */
    fun getListNameForMovie(movieConf: MovieConfOuterClass.MovieConf): String {
        if (addFrom == BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_SEARCH) {
            return getMovieListConfByMovieId(movieConf.id)?.listName ?: ""
        } else {
            return ""
        }
    }


    /**
     * Nothing is sent when the room has no movie controller. For a search add the list id is the
     * first list containing the movie, or 0 if none; otherwise it is the listId from setAddFrom.
     * The request carries source 1 and the numeric addFrom.
     */
    fun requestAddMovie(movieConf: MovieConfOuterClass.MovieConf) {
        Logger.i("MovieDataManager", "requestAddMovie : " + WebProtoUtil.toJson(movieConf, false))
        val controller = AnchorRoomManager.getInstance().movieGameController
        controller?.let {

            val from = if (addFrom == BattleMovie.MovieAddFrom.MOVIE_ADD_FROM_SEARCH) {
                getMovieListConfByMovieId(movieConf.id)?.id ?: 0
            } else {
                listId
            }

            // Command 201 is the same one requestImportAddMovie uses; the command differs only by
            // the payload, id-based here and URL-based there.
            it.sendClientMovieReq(BattleMovie.ClientMovieReq.newBuilder()
                    .setAddMovieReq(BattleMovie.MovieAddMovieReq.newBuilder()
                            .setMovieId(movieConf.id)
                            .setListId(from)

                            .setSource(1)
                            .setFrom(addFrom.number))
                    .build(), 201, object : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {
                override fun onSuccess(res: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    showAddSuccess(res)
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    Logger.e("MovieDataManager", "requestAddMovie errorCode: $errorCode, errorMessage: $errorMsg")
                    showAddError(errorCode, errorMsg)
                }

                fun showAddSuccess(res: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    CustomToastView.showToastView("选片成功，可以在播放列表中查看")
                    // Posting MovieStub on the default EventBus lets subscribers react to a
                    // successful add.
                    EventBus.getDefault().post(MovieStub())
                }
            })
        }
    }


    /**
     * Adds a movie by URL and duration instead of a config id, with source 2 and from 3. On
     * success or error the shared toast runs first, then the caller's callBack.
     */
    fun requestImportAddMovie(url : String, duration : Int, callBack : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>) {
        Logger.i("MovieDataManager", "requestImportAddMovie : " + url + ", " + duration)
        val controller = AnchorRoomManager.getInstance().movieGameController
        controller?.let {

            it.sendClientMovieReq(BattleMovie.ClientMovieReq.newBuilder()
                    .setAddMovieReq(BattleMovie.MovieAddMovieReq.newBuilder()
                            .setVid(url)
                            .setDuration(duration)
                            .setSource(2)
                            .setFrom(3)
                    )
                    .build(), 201, object : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {
                override fun onSuccess(res: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    showAddSuccess(res)
                    callBack.onSuccess(res)
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    Logger.e("MovieDataManager", "requestImportAddMovie errorCode: $errorCode, errorMessage: $errorMsg")
                    showAddError(errorCode, errorMsg)
                    callBack.onError(errorCode, errorMsg)
                }

                fun showAddSuccess(res: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    CustomToastView.showToastView("选片成功，可以在播放列表中查看")
                    EventBus.getDefault().post(MovieStub())
                }
            })
        }
    }




    /**
     * Sends command 202 with the movie's number. A success does nothing further, and an error goes
     * through the shared showAddError toasts.
     */
    fun requestPlayMovie(movieInfo: BattleMovie.MovieInfo) {
        Logger.i("MovieDataManager", "requestPlayMovie : " + WebProtoUtil.toJson(movieInfo, false))
        val controller = AnchorRoomManager.getInstance().movieGameController
        controller?.let {
            it.sendClientMovieReq(BattleMovie.ClientMovieReq.newBuilder()
                    .setPlayMovieReq(BattleMovie.MoviePlayMovieReq.newBuilder()
                            .setMovieNo(movieInfo.movieNo)
                            .build())
                    .build(), 202, object : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {
                override fun onSuccess(res: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    onPlayResponse(res)
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    Logger.e("MovieDataManager", "requestPlayMovie errorCode: $errorCode, errorMessage: $errorMsg")
                    showAddError(errorCode, errorMsg)
                }

                fun onPlayResponse(res: DoClientBattleCmdRequestBase.ResponseInfo?) {

                }
            })
        }
    }

    /**
     * Records the click event before sending, even when no controller is present. The delete uses
     * command 203 with the movie number.
     */
    fun requestDeleteMovie(movieInfo: BattleMovie.MovieInfo) {
        MtaReporter.trackCustomEvent("movieroom_delete_click")

        Logger.i("MovieDataManager", "requestDeleteMovie : " + WebProtoUtil.toJson(movieInfo, false))
        val controller = AnchorRoomManager.getInstance().movieGameController
        controller?.let {
            it.sendClientMovieReq(BattleMovie.ClientMovieReq.newBuilder()
                    .setDeleteMovieReq(BattleMovie.MovieDeleteMovieReq.newBuilder()
                            .setMovieNo(movieInfo.movieNo))
                    .build(), 203, object : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {
                override fun onSuccess(res: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    onDeleteResponse(res)
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    Logger.e("MovieDataManager", "requestDeleteMovie errorCode: $errorCode, errorMessage: $errorMsg")
                    showAddError(errorCode, errorMsg)
                }

                fun onDeleteResponse(res: DoClientBattleCmdRequestBase.ResponseInfo?) {

                }
            })
        }
    }

    /**
     * Records the click event, then sends command 208 with the movie number. Errors share
     * showAddError like the other requests.
     */
    fun requestMoveToTop(movieInfo: BattleMovie.MovieInfo) {
        MtaReporter.trackCustomEvent("movieroom_istop_click")

        Logger.i("MovieDataManager", "requestDeleteMovie : " + WebProtoUtil.toJson(movieInfo, false))
        val controller = AnchorRoomManager.getInstance().movieGameController
        controller?.let {
            it.sendClientMovieReq(BattleMovie.ClientMovieReq.newBuilder()
                    .setMoveToTopReq(BattleMovie.MovieMoveToTopReq.newBuilder()
                            .setMovieNo(movieInfo.movieNo))
                    .build(), 208, object : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {
                override fun onSuccess(res: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    onMoveToTopResponse(res)
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    Logger.e("MovieDataManager", "requestDeleteMovie errorCode: $errorCode, errorMessage: $errorMsg")
                    showAddError(errorCode, errorMsg)
                }

                fun onMoveToTopResponse(res: DoClientBattleCmdRequestBase.ResponseInfo?) {

                }
            })
        }
    }

    /**
     * The when lists three MovieRoomStatus values and has no else branch; it compiles as an
     * expression only while those are all of the enum's values.
     */
    fun getStatusText(staus: Common.MovieRoomStatus): String {
        return when (staus) {

            Common.MovieRoomStatus.kMovieRoomStatusChoosing -> "选片中"
            Common.MovieRoomStatus.kMovieRoomStatusPlaySoon -> "即将播放"
            Common.MovieRoomStatus.kMovieRoomStatusPlaying -> "放映中"
        }
    }

    /**
     * The hour and the minute field appear only when needed. Example: 3725 gives 1 hour "1:",
     * minutes 62 % 60 = 2 "02:", seconds "05", so "1:02:05". 125 gives "02:05", and 45 gives "45".
     */
    fun formatDuration(duration: Int): String {
        val builder = StringBuilder()

        val hour = duration / 3600

        if (hour > 0) {
            builder.append("$hour:")
        }

        if (duration >= 60) {
            builder.append(String.format("%02d:", (duration / 60) % 60))
        }

        builder.append(String.format("%02d", duration % 60))
        return builder.toString()
    }


    /**
     * All five request types route their errors here. The five listed server codes each get their
     * own error toast, codes from -8020 to -8000 inclusive get the network toast, and anything
     * else gets the generic failure toast.
     */
    fun showAddError(errorCode: Int, errorMessage: String?) {
        when (errorCode) {
            1900009 -> CustomToastView.showErrorToastView("没有权限进行此操作")
            1900014 -> CustomToastView.showErrorToastView("视频未找到")
            1900015 -> CustomToastView.showErrorToastView("播放列表已满，消化完再继续选片吧")
            1900016 -> CustomToastView.showErrorToastView("不能删除当前正在播放的视频")
            1900017 -> CustomToastView.showErrorToastView("已经选过该视频，可在播放列表查看")
            else -> {
                // Client-side network error codes.
                if (errorCode <= -8000 && errorCode >= -8020) {
                    CustomToastView.showErrorToastView("网络异常，选片失败")
                } else {
                    CustomToastView.showErrorToastView("选片失败")
                }
            }
        }
    }

    /**
     * Warms the list and sub-category caches on a background thread, so later UI lookups on this
     * instance skip the asset parse.
     */
    fun reloadData() {

        ThreadPool.post {
            loadMovieListConfs()
            loadMovieSubCategoryConfs()
        }
    }
}
