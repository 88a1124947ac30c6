/*
 * Downloads the three resource files of a KTV song (the sp, yc and bz URLs) through the
 * FileDownloadManager base class, and tracks each song in a map keyed by song id. A song is in
 * that map from downloadKtvRes until all three files succeed, any one fails, or cancelAll runs,
 * and isProgress and getProgress read that map. One shared per-song callback sorts the base
 * class's events by URL, and reports to the caller's own callback and to every listener added with
 * register. Instances come only from getInstance, and destroy drops the singleton.
 */
package com.tencent.solromex.social.core.download

import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.database.ktv.KtvSongModel
import com.zennoren.lib.utils.EnvironmentUtil
import com.zennoren.lib.utils.MD5Utils
import java.io.File

/**
 * The constructor is private, so the instance is obtained through getInstance.
 */
class KtvFileDownloadManager private constructor() : FileDownloadManager(EnvironmentUtil.getKtvFileDownloadFolderPath(), 6, 12) {

    /**
     * Holds song id to download state; an entry here is what isProgress and getProgress treat as a
     * download still running.
     */
    private val map: MutableMap<Int, KtvDownloadInfo> = mutableMapOf()
    /**
     * Keyed by an owner object, so registering again with the same key replaces its callback;
     * entries stay until unregister is called.
     */
    private val mapViews: MutableMap<Any, KtvDownloadCallback> = mutableMapOf()
    /**
     * Every method is a no-op; it is only handed to setGlobalDownloadCallback in init.
     */
    private val globalFolderCallback = object : FileDownloadCallback {
        override fun onInitStatus(fileUrl: String, fileSavePath: String, downloadKey: String) {
        }

        override fun onWait(fileUrl: String, fileSavePath: String, downloadKey: String) {
        }

        override fun onStartDownload(fileUrl: String, fileSavePath: String, downloadKey: String) {
        }

        override fun onProgress(fileUrl: String, fileSavePath: String, downloadKey: String, percent: Float, curDownloadedSize: Int, totalFileSize: Int) {
        }

        override fun onPause(fileUrl: String, fileSavePath: String, downloadKey: String, percent: Float, curDownloadedSize: Int, totalFileSize: Int) {
        }

        override fun onSuccess(fileUrl: String, finalFilePath: String, downloadKey: String) {
        }

        override fun onError(fileUrl: String, fileSavePath: String, downloadKey: String, code: Int, errorMessage: String) {
        }
    }

    /**
     * Listeners get only the song id and must call isProgress or getProgress to read the state.
     */
    interface KtvDownloadCallback {
        fun onProgressChanged(songId: Int)

        fun onSuc(songId: Int)

        fun onFail(songId: Int)
    }

    /**
     * The totals start at 1 rather than 0, so before the first onProgress a file reads 0 / 1 = 0
     * percent.
     */
    class KtvDownloadInfo {
        var songId: Int = 0
        var spUrl = ""
        var bzUrl = ""
        var ycUrl = ""
        var spCurSize: Long = 0
        var ycCurSize: Long = 0
        var bzCurSize: Long = 0
        var spTotalSize: Long = 1
        var ycTotalSize: Long = 1
        var bzTotalSize: Long = 1
        var spSuc: Boolean = false
        var ycSuc: Boolean = false
        var bzSuc: Boolean = false
    }

    init {
        setGlobalDownloadCallback(globalFolderCallback)

    }

    fun register(o: Any, callback: KtvDownloadCallback) {
        mapViews.put(o, callback)
    }

    fun unregister(o: Any) {
        mapViews.remove(o)
    }

    /**
     * This stays true while files are waiting or paused, and turns false once the entry is removed
     * on full success, error or cancelAll.
     */
    fun isProgress(songModel: KtvSongModel): Boolean {
        return map[songModel.id] != null
    }

    /**
     * 如果map[songModel.id] != null则算上
     */
    fun getProgress(songModel: KtvSongModel): Int {
        // Unknown songs, and songs that already completed (their entry is removed), return 0.
        // Example: sp succeeded gives 100, yc at 50 of 200 gives 25, and bz with nothing reported
        // gives 0 of 1, which is 0; then (100 + 25 + 0) / 3 = 41 by integer division.
        val info: KtvDownloadInfo? = map[songModel.id]
        if (info != null) {
            val percentSp = getSingleProgress(info.spCurSize, info.spTotalSize, info.spSuc)
            val percentYc = getSingleProgress(info.ycCurSize, info.ycTotalSize, info.ycSuc)
            val percentBz = getSingleProgress(info.bzCurSize, info.bzTotalSize, info.bzSuc)
            return (percentBz + percentYc + percentSp) / 3
        }
        return 0
    }

    /**
     * A success flag overrides the sizes and gives 100. Otherwise 100 * curSize is computed in
     * Long, so large files don't overflow Int. For example, 3000000 of 6000000 gives 50.
     */
    private fun getSingleProgress(curSize: Long, totalSize: Long, isSuc: Boolean): Int {

        if (isSuc) {
            return 100
        }

        // Long division by zero would throw ArithmeticException, so a total of 0 reported by
        // onProgress reads as 0 percent.
        return if (0L == totalSize) {
            0
        } else {
            (100 * curSize / totalSize).toInt()
        }
    }

    /**
     * The map is copied and cleared before anything is paused. As a result, isProgress is already
     * false when listeners are told, and later onProgress events for these songs are not forwarded
     * (see the check in onProgress). Only registered listeners are notified; the callbacks passed
     * to downloadKtvRes get nothing.
     */
    fun cancelAll() {
        val clone = mutableMapOf<Int, KtvDownloadInfo>()
        clone.putAll(map)
        map.clear()
        Logger.i("KtvFileDownloadManager", "cancelAll clone[" + clone.size + "], map[" + map.size + "]")
        clone.entries.forEach {
            pauseDownloadAndRemoveListner(it.value.bzUrl)
            pauseDownloadAndRemoveListner(it.value.spUrl)
            pauseDownloadAndRemoveListner(it.value.ycUrl)
            mapViews.entries.forEach { ele ->
                ele.value.onProgressChanged(it.value.songId)
            }
        }
    }

    /**
     * A second call for a song already in progress is ignored, and the callback passed with it is
     * never attached.
     */
    fun downloadKtvRes(songModel: KtvSongModel, callback: KtvDownloadCallback) {
        if (map[songModel.id] != null) {
            Logger.i("KtvFileDownloadManager", "downloadKtvRes is exist")
            return
        }

        val info: KtvDownloadInfo = KtvDownloadInfo()
        // The entry is stored before any download starts, so isProgress is true at once, and
        // status events fired during downloadFile find it.
        map[songModel.id] = info
        val spUrl = songModel.getSpUrl()
        val ycUrl = songModel.getYcUrl()
        val bzUrl = songModel.getBzUrl()
        info.songId = songModel.id
        info.spUrl = spUrl
        info.ycUrl = ycUrl
        info.bzUrl = bzUrl

        // One object serves all three downloads and tells the files apart by comparing fileUrl
        // with the captured URLs. The status events (init, wait, start, pause) reach registered
        // listeners but not the caller's callback.
        val fileCallback = object : FileDownloadCallback {
            override fun onInitStatus(fileUrl: String?, fileSavePath: String?, downloadKey: String?) {
                Logger.i("KtvFileDownloadManager", "onInitStatus song[" + songModel.id + "], url[" + fileUrl + "]")
                mapViews.entries.forEach {
                    it.value.onProgressChanged(songModel.id)
                }
            }

            override fun onWait(fileUrl: String?, fileSavePath: String?, downloadKey: String?) {
                Logger.i("KtvFileDownloadManager", "onWait song[" + songModel.id + "], url[" + fileUrl + "]")
                mapViews.entries.forEach {
                    it.value.onProgressChanged(songModel.id)
                }
            }

            override fun onStartDownload(fileUrl: String?, fileSavePath: String?, downloadKey: String?) {
                Logger.i("KtvFileDownloadManager", "onStartDownload song[" + songModel.id + "], url[" + fileUrl + "]")
                mapViews.entries.forEach {
                    it.value.onProgressChanged(songModel.id)
                }
            }

            override fun onProgress(fileUrl: String?, fileSavePath: String?, downloadKey: String?, percent: Float, curDownloadedSize: Int, totalFileSize: Int) {
                // The reported Int sizes are widened into the matching file's Long fields, which
                // getSingleProgress divides.
                if (fileUrl == spUrl) {
                    info.spCurSize = curDownloadedSize.toLong()
                    info.spTotalSize = totalFileSize.toLong()
                } else if (fileUrl == ycUrl) {
                    info.ycCurSize = curDownloadedSize.toLong()
                    info.ycTotalSize = totalFileSize.toLong()
                } else if (fileUrl == bzUrl) {
                    info.bzCurSize = curDownloadedSize.toLong()
                    info.bzTotalSize = totalFileSize.toLong()
                }
                // Once the entry is gone, after an error or cancelAll, the sizes are still
                // recorded but no one is notified.
                if (null != map[songModel.id]) {
                    callback?.onProgressChanged(songModel.id)
                    mapViews.entries.forEach {
                        it.value.onProgressChanged(songModel.id)
                    }
                }
            }

            override fun onPause(fileUrl: String?, fileSavePath: String?, downloadKey: String?, percent: Float, curDownloadedSize: Int, totalFileSize: Int) {
                Logger.i("KtvFileDownloadManager", "onPause song[" + songModel.id + "], url[" + fileUrl + "]")
                mapViews.entries.forEach {
                    it.value.onProgressChanged(songModel.id)
                }
            }

            override fun onSuccess(fileUrl: String?, finalFilePath: String?, downloadKey: String?) {
                Logger.i("KtvFileDownloadManager", "onSuccess song[" + songModel.id + "], url[" + fileUrl + "]")
                if (fileUrl == spUrl) {
                    info.spSuc = true
                } else if (fileUrl == ycUrl) {
                    info.ycSuc = true
                } else if (fileUrl == bzUrl) {
                    info.bzSuc = true
                }
                // The caller's callback runs before the entry is removed, so it still sees
                // isProgress true. Listeners run after the removal and see false.
                if (info.spSuc && info.bzSuc && info.ycSuc) {
                    callback?.onSuc(songModel.id)
                    map.remove(songModel.id)
                    mapViews.entries.forEach {
                        it.value.onSuc(songModel.id)
                    }
                }
            }

            override fun onError(fileUrl: String?, fileSavePath: String?, downloadKey: String?, code: Int, errorMessage: String?) {
                Logger.i("KtvFileDownloadManager", "onError song[" + songModel.id + "], url[" + fileUrl + "]")
                // The first failing file ends tracking for the whole song, but the other two
                // downloads are not paused here. Each later error for the same song calls onFail
                // again.
                map.remove(songModel.id)
                callback?.onFail(songModel.id)
                mapViews.entries.forEach {
                    it.value.onFail(songModel.id)
                }
            }
        }


        // Each file gets its own wrapper from bindCallback, but all three wrappers forward to the
        // same fileCallback and info.
        downloadFile(spUrl, bindCallback(fileCallback));
        downloadFile(ycUrl, bindCallback(fileCallback));
        downloadFile(bzUrl, bindCallback(fileCallback));


    }

    /**
     * Returns a new object on each call that forwards every event unchanged to callback.
     */
    fun bindCallback(callback: FileDownloadCallback): FileDownloadCallback {
        return object : FileDownloadCallback {
            override fun onInitStatus(fileUrl: String?, fileSavePath: String?, downloadKey: String?) {
                callback.onInitStatus(fileUrl, fileSavePath, downloadKey)
            }

            override fun onWait(fileUrl: String?, fileSavePath: String?, downloadKey: String?) {
                callback.onWait(fileUrl, fileSavePath, downloadKey)
            }

            override fun onStartDownload(fileUrl: String?, fileSavePath: String?, downloadKey: String?) {
                callback.onStartDownload(fileUrl, fileSavePath, downloadKey)
            }

            override fun onProgress(fileUrl: String?, fileSavePath: String?, downloadKey: String?, percent: Float, curDownloadedSize: Int, totalFileSize: Int) {
                callback.onProgress(fileUrl, fileSavePath, downloadKey, percent, curDownloadedSize, totalFileSize)
            }

            override fun onPause(fileUrl: String?, fileSavePath: String?, downloadKey: String?, percent: Float, curDownloadedSize: Int, totalFileSize: Int) {
                callback.onPause(fileUrl, fileSavePath, downloadKey, percent, curDownloadedSize, totalFileSize)
            }

            override fun onSuccess(fileUrl: String?, finalFilePath: String?, downloadKey: String?) {
                callback.onSuccess(fileUrl, finalFilePath, downloadKey)
            }

            override fun onError(fileUrl: String?, fileSavePath: String?, downloadKey: String?, code: Int, errorMessage: String?) {
                callback.onError(fileUrl, fileSavePath, downloadKey, code, errorMessage)
            }
        }
    }

    /**
     * 根据文件url生成文件的保存绝对路径：basePath/md5(fileHttpUrl)
     */
    public override fun generateFileSaveFullPath(fileHttpUrl: String?): String {
        // The same URL always maps to the same file name inside the download folder, because the
        // name is the MD5 of the URL.
        return mFileDownloadPath + File.separator + MD5Utils.md5(fileHttpUrl)
    }

    companion object {
        @Volatile
        private var sInstance: KtvFileDownloadManager? = null

        fun getInstance(): KtvFileDownloadManager? {
            if (sInstance == null) {
                synchronized(KtvFileDownloadManager::class.java) {
                    if (null == sInstance) {
                        sInstance = KtvFileDownloadManager()
                    }
                }
            }
            return sInstance
        }

        /**
         * The instance is torn down and cleared under the same lock as creation, so the next
         * getInstance builds a fresh manager with empty maps.
         */
        fun destroy() {
            synchronized(KtvFileDownloadManager::class.java) {
                if (null != sInstance) {
                    sInstance!!.destroyInternal()
                    sInstance = null
                }
            }
        }
    }


}
