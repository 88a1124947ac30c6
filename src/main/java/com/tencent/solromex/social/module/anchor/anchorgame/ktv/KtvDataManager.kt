/*
 * Keeps the karaoke song and singer catalogue in a local database, and serves queries, recent
 * lists and room song requests from it. The companion's update check compares stored version keys
 * with the cached resource timestamp. When they differ, it parses the bundled song and singer
 * configs and queues batched writes on one single-thread executor, so inserts, stale-row deletes,
 * the singer song-count update and the final version write run in submit order. The instance holds
 * lazily filled caches: the hot first page, the recent-add and recent-search lists, and singer
 * type names. Song add, delete and move-to-top requests go through the room's KTV controller, and
 * all their errors share one toast mapping.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.stmt.RawRowMapperImpl
import com.j256.ormlite.table.TableInfo
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.ktv.KtvSingerModel
import com.tencent.solromex.social.core.database.ktv.KtvSingerSongModel
import com.tencent.solromex.social.core.database.ktv.KtvSongModel
import com.tencent.solromex.social.core.download.KtvFileDownloadManager
import com.tencent.solromex.social.core.global.SocialUtil
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase
import com.tencent.solromex.social.core.web.proto.WebProtoUtil
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseItem
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.KtvSongAddedEvent
import com.tencent.solromex.social.module.asset.ResourceProxy
import com.tencent.solromex.social.module.asset.ResourceUpdateManager
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.mmkv.MMKV
import com.zennoren.lib.sharepreference.SharePreferenceManager
import com.zennoren.lib.thread.ThreadPool
import com.zennoren.lib.utils.network.NetworkUtil
import solromex.BattleKtv
import solromex.KtvConf
import de.greenrobot.event.EventBus
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Per-user instance handed out by getInstance; its caches fill lazily, so a fresh instance reads
 * everything again.
 */
class KtvDataManager {

    /**
     * Used only as an identity marker. Both recent lists start out pointing at it, and the getters
     * compare with ===, so a list once loaded (a new object, even if empty) is never reloaded.
     */
    private val emptySentinel = mutableListOf<KtvSongModel>()

    /**
     * Filled by precacheFirstPage on an IO coroutine; it stays empty until that finishes.
     */
    @Volatile private var hotSongs: List<KtvSongModel> = emptyList()
    @Volatile private var recentAddList: MutableList<KtvSongModel> = emptySentinel
    @Volatile private var recentSearchList: MutableList<KtvSongModel> = emptySentinel

    /**
     * Parsed lazily in getSingerTypeName; if parsing throws, it stays null and is tried again on
     * the next call.
     */
    private var singerTypeConfs: List<KtvConf.SingerTypeConf>? = null

    companion object {
        /**
         * The userId2 the current instance was built for; getInstance rebuilds the instance when
         * the current userId2 differs.
         */
        private var cachedVersion: Long = 0
        /**
         * Set while internalCheckUpdate runs an import, so submitUpdateCheck skips queueing
         * another check.
         */
        @Volatile private var updating: Boolean = false
        /**
         * Set by any failing DB task; every task queued after it then returns without work until
         * writeSongsAndSingers resets it. Because the version-saving task is queued last, a
         * failure leaves the stored versions old, and the next check imports again.
         */
        @Volatile private var importFailed: Boolean = false
        private var instance: KtvDataManager? = KtvDataManager()
        // 确保数据库初始化和更新任务单线程且顺序执行
        private val executor = Executors.newSingleThreadExecutor()

        /**
         * Returns the cached instance while it exists and was built for the current userId2.
         * Otherwise it builds a fresh one under the class lock, e.g. after an account switch or
         * clearCache, so caches from the previous user or config are dropped.
         */
        fun getInstance(): KtvDataManager {
            return if (instance != null && cachedVersion == AccountManager.getInstance().userId2) {
                instance!!
            } else {
                synchronized(KtvDataManager::class.java) {
                    cachedVersion = AccountManager.getInstance().userId2
                    instance = KtvDataManager()
                    return instance!!
                }
            }
        }

        /**
         * Config resources were replaced: drop the instance with its config-derived caches, so the
         * next getInstance() reads the new config.
         */
        fun clearCache() {
            // Same lock as getInstance, so a rebuild and a clear don't interleave.
            synchronized(KtvDataManager::class.java) {
                instance = null
            }
        }

        /**
         * Per-user store holding the recent add and search id lists; its key comes from the
         * current user's preference entry.
         */
        fun getUserMmkv(): MMKV {
            return MMKV.mmkvWithID(SharePreferenceManager.getInstance().userSP.spKey)
        }

        /**
         * Environment-wide store shared by all users, holding the import version keys and the
         * singer type set.
         */
        private fun getCommonEnvMmkv(): MMKV {
            return MMKV.mmkvWithID(SharePreferenceManager.getInstance().globalEnvSP.spKey)
        }

        /**
         * Hops to the thread pool first, so the caller never waits on submitting.
         */
        fun postUpdateCheck() {
            ThreadPool.post {
                submitUpdateCheck()
            }
        }

        private fun submitUpdateCheck() {
            if (updating) {
                return
            }
            // Runs on the single executor, so the check and every DB task it queues stay in one
            // ordered stream.
            executor.submit(Runnable { internalCheckUpdate() })
        }

        private fun internalCheckUpdate() {
            // Negative timestamps clamp to 0, so an absent timestamp alone never triggers an
            // import; a stored DB version below 2 still does.
            val targetTclsVersion = ResourceUpdateManager.getCachedTclsTimestamp().coerceAtLeast(0)
            val lastVersion = getCommonEnvMmkv().getLong("ktv_tcls_update_version", 0)
            val dbDataVersion = getCommonEnvMmkv().getLong("ktv_db_update_version", 0)
            Logger.i("KtvDataManager", "internalCheckUpdate version[$targetTclsVersion], lastVersion[$lastVersion], dbDataVersion[$dbDataVersion]")
            // Imports when the resource timestamp is newer than the last imported one, or when the
            // stored DB version is below the 2 that internalInitDb passes. E.g. last 100, target
            // 120 → import; last 120, target 120, db 2 → skip.
            if (lastVersion < targetTclsVersion || dbDataVersion < 2) {
                updating = true
                // Exceptions from parsing or queueing are logged and not rethrown, so the executor
                // keeps serving later tasks.
                try {
                    internalInitDb(targetTclsVersion)
                } catch (e: Exception) {
                    Logger.e("KtvDataManager", "init ktv db error", e)
                }
                updating = false
            }
        }

        private fun internalInitDb(targetTclsVersion: Long) {
            // Both configs are fully parsed from bundled asset files before any write is queued,
            // so a parse error stops the import before the database is touched.
            val songList = KtvConf.SongConfList.parseFrom(
                ResourceProxy.readAssetBytes("config/song_conf.bin")
            ).listDataList

            val singerList = KtvConf.SingerConfList.parseFrom(
                ResourceProxy.readAssetBytes("config/singer_conf.bin")
            ).listDataList

            // The timing covers only parsing and queueing; the writes themselves run afterwards as
            // queued tasks.
            val begin = System.currentTimeMillis()
            writeSongsAndSingers(songList, singerList, targetTclsVersion, 2)
            Logger.i("KtvDataManager", "internalInitDb take time[${System.currentTimeMillis() - begin}]")
        }

        /**
         * Wraps each task in its own transaction on the common env database. A failure rolls back
         * only that task and sets importFailed, which makes every later-queued task return early.
         */
        private fun <T> submitDbTask(callable: Callable<T>) {
            executor.submit(Runnable {
                if (importFailed) return@Runnable
                try {
                    val helper = DatabaseHelper.getCommonEnvDatabaseHelper()
                    TransactionManager.callInTransaction<T>(helper.connectionSource, callable)
                } catch (e: Exception) {
                    importFailed = true
                    Logger.e("KtvDataManager", "ktv db task error", e)
                }
            })
        }

        /**
         * Runs on the executor thread, so each task it submits waits until this method returns.
         * The tasks then run in submit order: singer batches, song and link batches, stale-row
         * delete, optional debug check, song-count update, version write. Every row is stamped
         * with tclsVersion, and the later delete uses that stamp to drop rows absent from this
         * config.
         */
        private fun writeSongsAndSingers(
            songConfList: List<KtvConf.SongConf>,
            singerConfList: List<KtvConf.SingerConf>,
            tclsVersion: Long,
            dbVersion: Long
        ) {
            Logger.i("KtvDataManager", "update ktv data tclsVersion: $tclsVersion, dbVersion: $dbVersion, songSize[${songConfList.size}, singerSize[${singerConfList.size}]]")
            // Cleared before queueing, so a failure left over from an earlier import does not skip
            // this one.
            importFailed = false
            val singerDao = DatabaseHelper.getKtvSingerDao()
            val songDao = DatabaseHelper.getKtvSongDao()
            val singerSongDao = DatabaseHelper.getKtvSingerSongDao()

            // Lookup by singer id, used later to reject song links to unknown singers and to build
            // each song's singer-name text.
            val singerConfMap = mutableMapOf<Int, KtvConf.SingerConf>()
            // Collects the distinct singer types as strings; saved last and read back by
            // getSingerTypes.
            val typeListSet = mutableSetOf<String>()
            val singersBuffer = mutableListOf<KtvSingerModel>()
            for (singerConf in singerConfList) {
                singerConfMap[singerConf.id] = singerConf
                val singer = KtvSingerModel()
                singer.id = singerConf.id
                singer.name = singerConf.name
                singer.avatar = singerConf.img
                singer.hot = singerConf.hot
                singer.type = singerConf.type
                singer.version = tclsVersion
                singersBuffer.add(singer)
                typeListSet.add(singer.type.toString())

                // Flushes once the buffer exceeds 1000, i.e. in batches of 1001 rows. The copy is
                // needed because the buffer is cleared now while the task runs later.
                if (singersBuffer.size > 1000) {
                    // 分批写入
                    val copy = ArrayList(singersBuffer)
                    singersBuffer.clear()
                    submitDbTask { singerDao.insertOrUpdateAllWithoutNotify(copy) }
                }
            }
            // Writes the remaining singers; the buffer is not touched after this point, so it is
            // passed without a copy.
            submitDbTask { singerDao.insertOrUpdateAllWithoutNotify(singersBuffer) }

            val songsBuffer = mutableListOf<KtvSongModel>()

            val singerSongBuffer = mutableListOf<KtvSingerSongModel>()

            for (songConf in songConfList) {
                val song = KtvSongModel()
                song.id = songConf.id
                song.name = songConf.songName
                song.icon = songConf.iconUrl
                song.resName = songConf.resUrl
                song.lang = songConf.lang
                song.type = songConf.type
                song.duration = songConf.duration
                song.order = songConf.order
                song.version = tclsVersion

                songsBuffer.add(song)
                // Same flush rule as for singers. A song may be flushed here before its
                // singerNames is set below; the name still reaches the database because the queued
                // task runs only after this method returns and holds the same object.
                if (songsBuffer.size > 1000) {
                    val copy = ArrayList(songsBuffer)
                    songsBuffer.clear()
                    submitDbTask { songDao.insertOrUpdateAllWithoutNotify(copy) }
                }

                val singerNameList = mutableListOf<String>()

                for (singerId in songConf.singerListList) {
                    // Singer ids of 0 or below, and ids absent from the singer config, produce no
                    // link row and no name.
                    if (singerId > 0 && singerConfMap[singerId] != null) {
                        val singerSong = KtvSingerSongModel()
                        // The link key joins singer id and song id with an underscore, e.g. singer
                        // 12 and song 345 give "12_345", so a re-import updates the same row.
                        singerSong.id = "${singerId}_${song.id}"
                        singerSong.singerId = singerId
                        singerSong.songId = song.id
                        singerSong.version = tclsVersion
                        singerSongBuffer.add(singerSong)

                        singerConfMap[singerId]?.name?.let {
                            singerNameList.add(it)
                        }

                        // Same 1001-row flush with a copy as the other buffers.
                        if (singerSongBuffer.size > 1000) {
                            val copy2 = ArrayList(singerSongBuffer)
                            singerSongBuffer.clear()
                            submitDbTask { singerSongDao.insertOrUpdateAllWithoutNotify(copy2) }
                        }
                    }
                }
                // Names are joined with spaces, e.g. singers "A" and "B" give "A B"; searchSongs
                // matches the key against this column.
                song.singerNames = singerNameList.joinToString(" ")
            }
            // Final partial batches for songs and links.
            submitDbTask { songDao.insertOrUpdateAllWithoutNotify(songsBuffer) }
            submitDbTask { singerSongDao.insertOrUpdateAllWithoutNotify(singerSongBuffer) }

            submitDbTask {
                if (SocialUtil.isRealDebugMode()) {
                    val sql = "select count(*) from ktv_song"
                    val countResult = songDao.queryRaw(sql)
                    Logger.i("KtvDataManager", "countResult [${(countResult.results[0] as Array<String>)[0]}]")
                }

                // Rows stamped with an older version were not in this import, so deleting version
                // < tclsVersion removes songs, singers and links dropped from the config.
                val songDeleteBuilder = songDao.deleteBuilder()
                songDeleteBuilder.setWhere(songDeleteBuilder.where().lt("version", tclsVersion))
                songDeleteBuilder.delete()

                val singerDeleteBuilder = singerDao.deleteBuilder()
                singerDeleteBuilder.setWhere(singerDeleteBuilder.where().lt("version", tclsVersion))
                singerDeleteBuilder.delete()

                val singerSongDeleteBuilder = singerSongDao.deleteBuilder()
                singerSongDeleteBuilder.setWhere(singerSongDeleteBuilder.where().lt("version", tclsVersion))
                singerSongDeleteBuilder.delete()
            }

            if (SocialUtil.isRealDebugMode()) {
                submitDbTask {
                    val firstResult = songDao.query(10379)
                    Logger.i("KtvDataManager", "fisrtResult [${Gson().toJson(firstResult)}]")

                    val sql = "select count(*) from ktv_song"
                    val countResult = songDao.queryRaw(sql)
                    Logger.i("KtvDataManager", "afterCountResult [${(countResult.results[0] as Array<String>)[0]}]")
                }
            }

            // Recounts each singer's song_count from the link rows. querySingersByType filters on
            // song_count > 0, so singers with no linked songs stay hidden.
            submitDbTask {
                val sql = "update ktv_singer set song_count = (select count(*) from ktv_singer_song kss where kss.singer_id = ktv_singer.id)"
                singerDao.updateRaw(sql)

                Logger.i("KtvDataManager", "update ktv data tclsVersion: $tclsVersion, dbVersion: $dbVersion end")
            }

            // Queued last, so the versions are saved only when no earlier task set importFailed.
            // Otherwise the next internalCheckUpdate sees the old version and imports again.
            submitDbTask {
                Logger.i("KtvDataManager", "common mmkv key ${SharePreferenceManager.getInstance().globalEnvSP.spKey}")
                getCommonEnvMmkv().encode("ktv_tcls_update_version", tclsVersion)
                getCommonEnvMmkv().encode("ktv_db_update_version", dbVersion)
                getCommonEnvMmkv().encode("ktv_singer_type_list", typeListSet)
            }
        }

        /**
         * Returns an empty list until an import has saved the set; the order follows set
         * iteration, not type id.
         */
        fun getSingerTypes(): List<String> {
            val set = getCommonEnvMmkv().decodeStringSet("ktv_singer_type_list", mutableSetOf<String>())
            return set?.toList() ?: emptyList()
        }

        /**
         * Int.MIN_VALUE selects all singers (the hot category, matching getSingerTypeName); any
         * other value filters by type. Both queries order by hot descending and skip singers with
         * no songs.
         */
        fun querySingersByType(type: Int): List<KtvSingerModel> {
            return if (type == Int.MIN_VALUE)
                querySingersBySql("select * from ktv_singer where song_count > 0 order by hot desc")
            else
                querySingersBySql("select * from ktv_singer where type = $type and song_count > 0 order by hot desc")
        }

        /**
         * Maps raw rows to full singer models through a TableInfo built from the DAO, so the
         * select * columns fill the entity fields.
         */
        private fun querySingersBySql(sql: String): MutableList<KtvSingerModel> {
            val singerDao = DatabaseHelper.getKtvSingerDao()
            val tableInfo = TableInfo(DatabaseHelper.getConnection(), singerDao as BaseDaoImpl<KtvSingerModel, Int>, KtvSingerModel::class.java)
            val result = singerDao.queryRaw(sql, RawRowMapperImpl(tableInfo))
            return result.results
        }

        fun querySongsBySinger(singerId: Int): MutableList<KtvSongModel> {
            // The where clause on kss.singer_id keeps only songs linked to that singer, ordered by
            // hot_order descending.
            val sql = "select ks.* from ktv_song ks left join ktv_singer_song kss on ks.id = kss.song_id where kss.singer_id = $singerId order by ks.hot_order desc"
            return selectSongsBySql(sql)
        }

        /**
         * Returns title matches first, then singer-name matches that are not title matches, so no
         * song appears in both parts. E.g. key "ab" is bound as "%ab%" in both queries.
         */
        fun searchSongs(key: String): MutableList<KtvSongModel> {
            val songDao = DatabaseHelper.getKtvSongDao()
            val tableInfo = TableInfo(DatabaseHelper.getConnection(), songDao as BaseDaoImpl<KtvSongModel, Int>, KtvSongModel::class.java)

            val result = ArrayList<KtvSongModel>()

            // 先按照歌名的匹配查询一波，保证歌名匹配的放在前面
            val sql1 = "select * from ktv_song where name like ? order by hot_order desc"
            val resultList1 = songDao.queryRaw(sql1, RawRowMapperImpl(tableInfo), "%$key%").results
            // 再按照歌手名列表的匹配查询一波
            val sql2 = "select * from ktv_song where singer_name_list like ? and id not in (select id from ktv_song where name like ?)"
            val resultList2 = songDao.queryRaw(sql2, RawRowMapperImpl(tableInfo), "%$key%", "%$key%").results
            // Title matches go in before singer matches, so they always come first.
            result.addAll(resultList1)
            result.addAll(resultList2)
            return result
        }

        /**
         * Primary-key lookup; the result is null when no row has that id.
         */
        fun getSongById(songId: Int): KtvSongModel? {
            val songDao = DatabaseHelper.getKtvSongDao()
            return songDao.query(songId)
        }

        /**
         * Returns one page ordered by hot_order, e.g. offset 50 and limit 50 give the 51st to
         * 100th songs.
         */
        fun selectSongsByOffset(offset: Int, limit: Int): MutableList<KtvSongModel> {
            val sql = "select * from ktv_song order by hot_order desc limit $limit offset $offset"
            val resultList = selectSongsBySql(sql)
            Logger.i("KtvDataManager", "selectSongsByOffset : offset[$offset], result size[${resultList.size}]")
            return resultList
        }

        /**
         * Maps any select that returns ktv_song columns into song models; the paging, singer and
         * id-list queries all use it.
         */
        fun selectSongsBySql(sql: String): MutableList<KtvSongModel> {
            Logger.i("KtvDataManager", "selectSongsBySql : sql[$sql]")
            val songDao = DatabaseHelper.getKtvSongDao()
            val tableInfo = TableInfo(DatabaseHelper.getConnection(), songDao as BaseDaoImpl<KtvSongModel, Int>, KtvSongModel::class.java)

            val result = songDao.queryRaw(sql, RawRowMapperImpl(tableInfo))
            return result.results
        }

        /**
         * Reads the JSON id array stored under key in the user store; a value that is absent or
         * fails to parse leaves the id list empty.
         */
        private fun loadSongsByIds(key: String): MutableList<KtvSongModel> {
            val idList = mutableListOf<Int>()
            try {
                val idArray: List<Int> = Gson().fromJson(getUserMmkv().decodeString(key, "{}"), object : TypeToken<List<Int>>(){}.type)
                idList.addAll(idArray)
            } catch (e : Exception) {
                //ignore
            }

            val idsStr = idList.joinToString()
            val joinSql = "select ks.* from ktv_song ks left join ktv_singer_song kss on ks.id = kss.song_id where ks.id in ($idsStr)"
            // The join can repeat a song once per linked singer, and the "in" filter does not
            // return rows in the stored order.
            val songList = selectSongsBySql(joinSql)

            val result = mutableListOf<KtvSongModel>()
            // Restores the stored order by walking the ids and taking the first matching row for
            // each; ids with no row in the database are dropped.
            for (id in idList) {
                songList.find { it.id == id }?.let {
                    result.add(it)
                }
            }

            return result
        }
    }

    /**
     * Int.MIN_VALUE gets the hot label. Other types are looked up in the lazily parsed type
     * config, and a name that is absent or blank falls back to the "other" label.
     */
    fun getSingerTypeName(type: Int): String? {
        if (type == Int.MIN_VALUE)
            return "热门"

        if (singerTypeConfs == null) {
            try {
                val confList = KtvConf.SingerTypeConfList.parseFrom(ResourceProxy.readAssetBytes("config/singer_type_conf.bin"))
                singerTypeConfs = confList.listDataList
            } catch (e: Exception) {
                //ignore
            }
        }
        val name = singerTypeConfs?.find { it.id == type }?.type
        if (name.isNullOrBlank()) {
            return "其他"
        }
        return name
    }

    /**
     * Loads the first 50 hot songs and the recent-add list on an IO coroutine, so later screens
     * can read them without a query.
     */
    fun precacheFirstPage() = GlobalScope.launch(Dispatchers.IO) {
        Logger.i("KtvDataManager", "precacheFirstPage")
        hotSongs = selectSongsByOffset(0, 50)
        getRecentAddList()
    }

    /**
     * Returns an empty list if precacheFirstPage has not finished yet.
     */
    fun getHotSongs(): List<KtvSongModel> {
        return hotSongs
    }

    /**
     * Loads once per instance; later calls return the same mutable list that addRecentAddSong
     * edits in place.
     */
    fun getRecentAddList(): MutableList<KtvSongModel> {
        if (recentAddList === emptySentinel) {
            recentAddList = loadSongsByIds("ktv_recent_add_list")
        }
        return recentAddList
    }

    fun getRecentSearchList(): MutableList<KtvSongModel> {
        if (recentSearchList === emptySentinel) {
            recentSearchList = loadSongsByIds("ktv_recent_search_list")
        }
        return recentSearchList
    }

    /**
     * Moves the song to the front, drops any older entry with the same id, keeps at most 10
     * entries and saves their ids in order to the user store. E.g. 10 entries plus a new id make
     * 11, so the last is dropped; re-adding an existing id keeps the count.
     */
    private fun addRecentAddSong(songModel: KtvSongModel) {
        val songs = getRecentAddList()

        // uniq
        val iterator = songs.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == songModel.id) {
                iterator.remove()
            }
        }

        songs.add(0, songModel)
        // A single prepend can go at most one entry over the limit, so one removal is enough.
        if (songs.size > 10) {
            songs.removeAt(songs.size - 1)
        }

        // write to mmkv
        val idList = mutableListOf<Int>()
        for (song in songs) {
            idList.add(song.id)
        }
        getUserMmkv().encode("ktv_recent_add_list", Gson().toJson(idList))
    }

    /**
     * Clears the cached list in place and saves the now empty id array.
     */
    fun clearRecentSearch() {
        val songs = getRecentSearchList()

        songs.clear()

        // write to mmkv
        val idList = mutableListOf<Int>()
        for (song in songs) {
            idList.add(song.id)
        }
        getUserMmkv().encode("ktv_recent_search_list", Gson().toJson(idList))
    }

    /**
     * Same dedupe, prepend, cap-at-10 and save rules as addRecentAddSong, applied to the search
     * list.
     */
    private fun addRecentSearchSong(songModel: KtvSongModel) {
        val songs = getRecentSearchList()

        // uniq
        val iterator = songs.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == songModel.id) {
                iterator.remove()
            }
        }

        songs.add(0, songModel)
        if (songs.size > 10) {
            songs.removeAt(songs.size - 1)
        }

        // write to mmkv
        val idList = mutableListOf<Int>()
        for (song in songs) {
            idList.add(song.id)
        }
        getUserMmkv().encode("ktv_recent_search_list", Gson().toJson(idList))
    }

    /**
     * Checks the room's song list first; when it is full, shows a toast and cancels pending
     * downloads without sending anything. Otherwise the song's resources download first, and the
     * add request is sent only from the success callback.
     */
    fun requestAddSong(musicItem: MusicChooseItem) {
        val songModel = musicItem.data as KtvSongModel
        Logger.i("KtvDataManager", "requestAddSong songId: ${songModel.id}")
        val ktvGameController = AnchorRoomManager.getInstance().ktvGameController
        if (ktvGameController != null && ktvGameController.isMusicListFull) {
            CustomToastView.showErrorToastView("点歌列表已满，消化完再继续点歌吧")
            KtvFileDownloadManager.getInstance()?.cancelAll()  // 只退下载队列
            Logger.i("KtvDataManager", "requestAddSong full list: ${songModel.id}")
            return
        }
        // 先检查资源都准备好了没
        KtvFileDownloadManager.getInstance()?.downloadKtvRes(songModel, object : KtvFileDownloadManager.KtvDownloadCallback{
            override fun onSuc(ktvSongId: Int) {
                // 资源齐了才真正点歌
                internalRequestAddSong(musicItem)
            }

            override fun onFail(ktvSongId: Int) {
                // 资源拉取失败
                if (!NetworkUtil.isNetworkAvailable()) {
                    CustomToastView.showErrorToastView("当前网络不可用，请检查后重试")
                } else {
                    CustomToastView.showErrorToastView("《${songModel.name}》下载失败")
                }
            }

            override fun onProgressChanged(ktvSongId: Int) {

            }
        })
    }

    /**
     * Does nothing when the room has no KTV controller.
     */
    private fun internalRequestAddSong(musicItem: MusicChooseItem) {
        val songModel = musicItem.data as KtvSongModel
        val ktvGameController = AnchorRoomManager.getInstance().ktvGameController
        Logger.i("KtvDataManager", "internalRequestAddSong songId: ${songModel.id}")
        if (ktvGameController != null) {
            // Song flag is 2 when accompaniment is used, else 1; sing mode is 1 for chorus, else
            // 0.
            ktvGameController.sendKtvRequest(
                BattleKtv.ClientKtvReq.newBuilder()
                    .setAddMusicReq(
                        BattleKtv.KtvAddMusicReq.newBuilder()
                            .setSongId(songModel.id)
                            .setFrom(musicItem.from!!.number)
                            .setSongFlag(if (KtvGameLogic.isUseAccompany()) 2 else 1)
                            .setSingMode(if (musicItem.chorus) 1 else 0)
                    ).build(), 102, object : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {
                    override fun onSuccess(info: DoClientBattleCmdRequestBase.ResponseInfo?) {
                        // Songs added from the search or latest-search source also go into recent
                        // search. Every successful add goes into recent add, and then an event
                        // notifies listeners.
                        if (musicItem.from == BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_LATEST_SEARCH ||
                            musicItem.from == BattleKtv.KtvAddMusicFrom.KTV_ADD_MUSIC_FROM_SEARCH) {
                            addRecentSearchSong(songModel)
                        }
                        addRecentAddSong(songModel)
                        EventBus.getDefault().post(KtvSongAddedEvent())
                        CustomToastView.showToastView("点歌成功，可在已点中查看")
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        Logger.e("KtvDataManager", "requestAddSong errorCode: $errorCode, errorMessage: $errorMessage")
                        handleRequestError(errorCode, errorMessage)
                    }
                })
        }
    }

    /**
     * Sends a delete by musicNo; success needs no local change, and errors use the shared toast
     * mapping.
     */
    fun requestDeleteSong(musicInfo: BattleKtv.KtvMusicInfo) {
        Logger.i("KtvDataManager", "requestDeleteSong : ${WebProtoUtil.toJson(musicInfo, false)}")
        val ktvGameController = AnchorRoomManager.getInstance().ktvGameController
        if (ktvGameController != null) {
            ktvGameController.sendKtvRequest(
                BattleKtv.ClientKtvReq.newBuilder()
                    .setDeleteMusicReq(
                        BattleKtv.KtvDeleteMusicReq.newBuilder()
                            .setMusicNo(musicInfo.musicNo)
                    ).build(), 103, object : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {
                    override fun onSuccess(info: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        Logger.e("KtvDataManager", "requestDeleteSong errorCode: $errorCode, errorMessage: $errorMessage")
                        handleRequestError(errorCode, errorMessage)
                    }
                })
        }
    }

    /**
     * Sends a move-to-top by musicNo; success needs no local change, and errors use the shared
     * toast mapping.
     */
    fun requestMoveToTopSong(musicInfo: BattleKtv.KtvMusicInfo) {
        Logger.i("KtvDataManager", "requestMoveToTopSong : ${WebProtoUtil.toJson(musicInfo, false)}")
        val ktvGameController = AnchorRoomManager.getInstance().ktvGameController
        if (ktvGameController != null) {
            ktvGameController.sendKtvRequest(
                BattleKtv.ClientKtvReq.newBuilder()
                    .setMoveToTopReq(
                        BattleKtv.KtvMoveToTopReq.newBuilder()
                            .setMusicNo(musicInfo.musicNo)
                    ).build(), 104, object : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {
                    override fun onSuccess(info: DoClientBattleCmdRequestBase.ResponseInfo?) {
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        Logger.e("KtvDataManager", "requestMoveToTopSong errorCode: $errorCode, errorMessage: $errorMessage")
                        handleRequestError(errorCode, errorMessage)
                    }
                })
        }
    }


    /**
     * Shared by the add, delete and move requests. The code that shows the list-full toast also
     * cancels pending downloads, as requestAddSong does on a full list. Codes from -8020 to -8000
     * inclusive show the network toast; any other unlisted code shows the generic failure toast.
     */
    fun handleRequestError(errorCode: Int, errorMessage: String?) {
        if (errorCode == 1900006) {
            KtvFileDownloadManager.getInstance()!!.cancelAll()  // 只退下载队列
        }
        when (errorCode) {
            1900005 -> CustomToastView.showErrorToastView("已经点过该歌曲，可在已点列表查看")
            1900006 -> CustomToastView.showErrorToastView("点歌列表已满，消化完再继续点歌吧")
            1900007 -> CustomToastView.showErrorToastView("歌曲未找到")
            1900008 -> CustomToastView.showErrorToastView("不能删除当前正在播放的歌曲")
            1900009 -> CustomToastView.showErrorToastView("没有权限进行此操作")
            1900011 -> CustomToastView.showErrorToastView("歌曲未找到")
            else -> if (errorCode <= -8000 && errorCode >= -8020) {
                CustomToastView.showErrorToastView("网络异常，点歌失败")
            } else {
                CustomToastView.showErrorToastView("点歌失败")
            }
        }
    }
}
