/*
 * Manages resumable HTTP file downloads, keyed by URL plus save path, with persisted state and
 * callbacks. downloadFile looks up a cached or database model and either queues it or starts it on
 * a thread pool, where httpDownloadSync streams the body into the file with a Range request. Every
 * event from a transfer goes through mDownloadListenerProxy, which posts to the
 * "handler_thread_ui" handler. There it updates the shared model, writes it back through the
 * "handler_thread_db" handler, and notifies the bound listeners and the global callback. A pause,
 * success or error frees the slot through queueWaitingTask, which starts the oldest waiting model.
 * The number of slots is mMaxDownloadNum, checked against mCurDownloadingList.
 */
package com.tencent.solromex.social.core.download;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.download.db.FileDownloadModel;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownloadManager {

    private static final String TAG = "abc_FileDownloadManager";

    private static final int SINGLE_DOWNLOAD_THREADS = 3;//单条下载的最大线程数
    private static final int TOTAL_DOWNLOAD_THREADS = 5;//所有下载的最大线程数
    /**
     * Bytes read per chunk. Each chunk that is written produces one onProgress event, so it also
     * causes one posted model update and one database write.
     */
    private static final int READ_BUFFER_SIZE = 10240;

    /**
     * Directory for generated save paths. It is also the fallback parent directory when a save
     * file has none.
     */
    protected String mFileDownloadPath;

    /**
     * Negative codes, so they cannot clash with the HTTP status codes that are also passed as
     * errorCode. -1000 is used as a literal for I/O failures, unknown failures and an unmatched
     * 416.
     */
    private static final int ERROR_EMPTY = -100;
    private static final int ERROR_MALFROM = -101;
    private static final int ERROR_IO = -102;
    private static final int ERROR_COMMON = -103;

    /**
     * Values of FileDownloadModel.state, persisted with the model. STATE_WAITING is reported from
     * mWaitingDownloadList membership, not from a stored state.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_FINISH = 4;

    /**
     * Snapshot returned by queryDownloadStatus. percent is a fraction between 0 and 1, not a
     * percentage. The two-argument constructor leaves the size fields at 0 and savePath null.
     */
    public static class DownloadStatus {
        public int state;
        public float percent;
        public int curSize;
        public int totalSize;
        public String savePath;
        public String url;

        public DownloadStatus(String url, int state) {
            this.url = url;
            this.state = state;
        }

        public DownloadStatus(String url, int state, float percent, int curSize, int totalSize, String savePath) {
            this.url = url;
            this.state = state;
            this.percent = percent;
            this.curSize = curSize;
            this.totalSize = totalSize;
            this.savePath = savePath;
        }
    }

    private int mInitCapitity = 2;
    /**
     * Maximum number of transfers holding a slot at once; a model beyond it goes to
     * mWaitingDownloadList.
     */
    private int mMaxDownloadNum = SINGLE_DOWNLOAD_THREADS;
    private ExecutorService mThreadPool;
    /**
     * Models holding a slot, from handleDownloadTask until queueWaitingTask removes their key.
     */
    private Vector<FileDownloadModel> mCurDownloadingList = new Vector<FileDownloadModel>();
    /**
     * FIFO of queued models; queueWaitingTask takes index 0 first.
     */
    private Vector<FileDownloadModel> mWaitingDownloadList = new Vector<FileDownloadModel>();
    private FileDownloadModel.FileDownloadDao mDownloadDao;

    /**
     * Receives every proxy event for every key, after the per-key listeners.
     */
    private FileDownloadCallback mGlobalDownloadCallback;

    /**
     * In-memory mirror of the database, holding one shared model object per key. The proxy mutates
     * these objects in place, and persistence always writes the same instance.
     */
    private ConcurrentHashMap<String, FileDownloadModel> mDownloadModelDbCache = new ConcurrentHashMap<String, FileDownloadModel>();
    /**
     * Listeners per download key. They are kept across pauses and removed after a success or error
     * is delivered.
     */
    private ConcurrentHashMap<String, List<FileDownloadCallback>> mDownloadListenerMap = new ConcurrentHashMap<String, List<FileDownloadCallback>>();
    /**
     * Database writes for each key that are posted but have not run yet, so that a newer write can
     * cancel them.
     */
    private ConcurrentHashMap<String, List<Runnable>> mInsertDbRunnableMap = new ConcurrentHashMap<String, List<Runnable>>();
    /**
     * Pause flags set by pauseDownload and polled by the read loop in httpDownloadSync.
     */
    private ConcurrentHashMap<String, Boolean> mNeedPauseHashMap = new ConcurrentHashMap<String, Boolean>();

    /**
     * Set once the constructor's background load has filled the cache. After that, a cache miss in
     * queryDownload means no record exists.
     */
    private boolean mHasInitedFromDB = false;

    /**
     * Defaults to the platform download directory and mMaxDownloadNum of 3. The value 2 goes to
     * mInitCapitity.
     */
    public FileDownloadManager() {
        this(EnvironmentUtil.getFileDownloadDefaultPath(), 2, SINGLE_DOWNLOAD_THREADS);
    }

    public FileDownloadManager(String filePath, int initCapitity, int maxDownloadNum) {
        mFileDownloadPath = filePath;
        mInitCapitity = initCapitity;
        mMaxDownloadNum = maxDownloadNum;
        File saveDir = new File(filePath);
        FileUtils.ensureDirectory(saveDir);
        // A cached-style pool with no core threads and unbounded size, where idle threads end
        // after 60 seconds. The pool does not limit concurrency; the slot count does.
        mThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        mDownloadDao = DatabaseHelper.getFileDownloadDao();
        // Loads every stored model off the caller's thread. Until this finishes, queryDownload
        // reads the database directly.
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                List<FileDownloadModel> itemList = mDownloadDao.queryAll();
                if(itemList != null && itemList.size() > 0) {
                    for(FileDownloadModel downloadItem : itemList) {
                        // A transfer from a previous run cannot still be running, so it is shown
                        // as paused and can be resumed from its saved curSize.
                        if(downloadItem.state == STATE_PROGRESS) {
                            downloadItem.state = STATE_PAUSED;
                        }
                        // putIfAbsent keeps any model already cached by an early queryDownload or
                        // insert, so callers holding that object stay in sync.
                        mDownloadModelDbCache.putIfAbsent(downloadItem.downloadKey, downloadItem);
                    }
                }
                mHasInitedFromDB = true;
            }
        });
    }

    /**
     * Clears all queues, caches, flags and listeners. shutdown lets running transfers continue but
     * makes the pool reject later execute calls, such as from downloadFile or queueWaitingTask.
     */
    public void destroyInternal() {
        mCurDownloadingList.clear();
        mWaitingDownloadList.clear();
        mDownloadModelDbCache.clear();
        mNeedPauseHashMap.clear();
        mDownloadListenerMap.clear();
        mInsertDbRunnableMap.clear();
        setGlobalDownloadCallback(null);
        mThreadPool.shutdown();
    }

    /**
     * The result has the form mFileDownloadPath + separator + "file_" + MD5 of the URL + the
     * extension from getFileSaveDefaultFormat. The same URL therefore always maps to the same
     * file.
     */
    protected String generateFileSaveFullPath(String url) {
        StringBuilder fileFullPath = new StringBuilder(mFileDownloadPath);
        fileFullPath.append(File.separator).append("file_");
        if (!TextUtils.isEmpty(url)) {
            fileFullPath.append(MD5Utils.md5(url));
        } else {
            // With an empty URL the name comes from the clock, so two calls give different paths
            // and therefore different keys.
            fileFullPath.append(System.currentTimeMillis());
        }
        String fileFormat = getFileSaveDefaultFormat(url);
        fileFullPath.append(fileFormat);

        return fileFullPath.toString();
    }

    public void setGlobalDownloadCallback(FileDownloadCallback globalDownloadCallback) {
        mGlobalDownloadCallback = globalDownloadCallback;
    }

    /**
     * The key depends on both the URL and the resolved path, so one URL saved to two paths is
     * tracked as two downloads.
     */
    private String getDownloadKey(String fileUrl, String saveFullFilePath) {
        return FileDownloadModel.generateKey(fileUrl, getFinalFileSavePath(fileUrl, saveFullFilePath));
    }

    /**
     * A null or empty saveFullFilePath falls back to the generated path for the URL.
     */
    private String getFinalFileSavePath(String fileUrl, String saveFullFilePath) {
        return TextUtils.isEmpty(saveFullFilePath) ? generateFileSaveFullPath(fileUrl) : saveFullFilePath;
    }

    /**
     * @param fileUrl
     * @return 已完成STATE_FINISH，下载中STATE_PROGRESS，暂停中STATE_PAUSED，等待中STATE_WAITING，未开始STATE_INIT，其他null
     */
    public DownloadStatus queryDownloadStatus(String fileUrl) {
        return queryDownloadStatus(fileUrl, null);
    }

    /**
     * Checks the waiting queue first, so a queued model reports STATE_WAITING whatever its stored
     * state. Any other stored state value gives null.
     */
    public DownloadStatus queryDownloadStatus(String fileUrl, String saveFullFilePath) {
        DownloadStatus downloadStatus = null;
        String downloadKey = getDownloadKey(fileUrl, saveFullFilePath);
        // isWaiting scans the queue linearly and runs on the caller's thread without holding the
        // queue's lock.
        if(isWaiting(downloadKey)) {//在等待
            downloadStatus = new DownloadStatus(fileUrl, STATE_WAITING);
        } else {
            FileDownloadModel downloadItem = queryDownload(downloadKey);
            if(downloadItem != null) {
                if(downloadItem.state == STATE_FINISH) {
                    if(!TextUtils.isEmpty(downloadItem.savePath) && FileUtils.isFileExist(downloadItem.savePath)) {
                        downloadStatus = new DownloadStatus(fileUrl, STATE_FINISH);
                        downloadStatus.savePath = downloadItem.savePath;
                    } else {
                        downloadStatus = new DownloadStatus(fileUrl, STATE_INIT);
                    }
                } else if(downloadItem.state == STATE_PAUSED) {
                    float percent = 0.0f;
                    if(downloadItem.totalSize > 0) {
                        // For example, curSize 300 and totalSize 1200 give 0.25. A totalSize of 0,
                        // before the first progress event, keeps it at 0.
                        percent = (float)downloadItem.curSize / downloadItem.totalSize;
                    }
                    downloadStatus = new DownloadStatus(fileUrl, STATE_PAUSED, percent, downloadItem.curSize, downloadItem.totalSize, downloadItem.savePath);
                } else if(downloadItem.state == STATE_PROGRESS) {
                    float percent = 0.0f;
                    if(downloadItem.totalSize > 0) {
                        percent = (float)downloadItem.curSize / downloadItem.totalSize;
                    }
                    downloadStatus = new DownloadStatus(fileUrl, STATE_PROGRESS, percent, downloadItem.curSize, downloadItem.totalSize, downloadItem.savePath);
                } else if(downloadItem.state == STATE_INIT) {
                    downloadStatus = new DownloadStatus(fileUrl, STATE_INIT);
                }
            } else {
                downloadStatus = new DownloadStatus(fileUrl, STATE_INIT);
            }
        }
        return downloadStatus;
    }

    public void bindFileStatus(final String fileUrl, final FileDownloadCallback bindCallback) {
        bindFileStatus(fileUrl, null, bindCallback);
    }

    /**
     * Reports the current state once, synchronously on the caller's thread. It binds the callback
     * for later proxy events only when the download is waiting, paused, in progress or initial.
     * Finished downloads and unknown keys get one call and no binding.
     */
    public void bindFileStatus(final String fileUrl, final String saveFullFilePath, final FileDownloadCallback bindCallback) {
        boolean needBindListener = false;
        String finalFilePath = getFinalFileSavePath(fileUrl, saveFullFilePath);
        String downloadKey = getDownloadKey(fileUrl, saveFullFilePath);
        if(isWaiting(downloadKey)) {//在等待
            needBindListener = true;
            if(bindCallback != null) {
                bindCallback.onWait(fileUrl, finalFilePath, downloadKey);
            }
        } else {
            FileDownloadModel downloadItem = queryDownload(downloadKey);
            if(downloadItem != null) {
                if(downloadItem.state == STATE_FINISH) {
                    //文件有可能被删了，校验一下文件是否存在
                    if(!TextUtils.isEmpty(downloadItem.savePath) && FileUtils.isFileExist(downloadItem.savePath)) {
                        if(bindCallback != null) {
                            bindCallback.onSuccess(fileUrl, downloadItem.savePath, downloadKey);
                        }
                    } else {
                        if(bindCallback != null) {
                            bindCallback.onInitStatus(fileUrl, finalFilePath, downloadKey);//返回初始状态，告诉用户应该重新下载了
                        }
                    }
                } else if(downloadItem.state == STATE_PAUSED) {
                    needBindListener = true;
                    if(bindCallback != null) {
                        float percent = 0.0f;
                        if(downloadItem.totalSize > 0) {
                            percent = (float) downloadItem.curSize / downloadItem.totalSize;
                        }
                        bindCallback.onPause(fileUrl, finalFilePath, downloadKey, percent, downloadItem.curSize, downloadItem.totalSize);
                    }
                } else if(downloadItem.state == STATE_PROGRESS) {
                    needBindListener = true;
                    if(bindCallback != null) {
                        float percent = 0.0f;
                        if(downloadItem.totalSize > 0) {
                            percent = (float) downloadItem.curSize / downloadItem.totalSize;
                        }
                        bindCallback.onProgress(fileUrl, finalFilePath, downloadKey, percent, downloadItem.curSize, downloadItem.totalSize);
                    }
                } else if(downloadItem.state == STATE_INIT) {
                    needBindListener = true;
                    if(bindCallback != null) {
                        bindCallback.onInitStatus(fileUrl, finalFilePath, downloadKey);
                    }
                }
            } else {
                if(bindCallback != null) {
                    bindCallback.onInitStatus(fileUrl, finalFilePath, downloadKey);
                }
            }
        }

        // bindListener ignores a null callback, so a null bindCallback here only queries.
        if(needBindListener) {
            bindListener(downloadKey, bindCallback);
        }
    }

    public void downloadFile(final String fileUrl, final FileDownloadCallback downloadCallback) {
        downloadFile(fileUrl, null, downloadCallback);
    }

    /**
     * Binds the callback first, so the proxy events that follow reach it. A finished file that
     * still exists is reported through onSuccess directly on the caller's thread. A running
     * download is left alone. A paused or initial model is restarted, and resumes from its saved
     * curSize. A new key gets a new model saved at once.
     */
    public void downloadFile(final String fileUrl, final String saveFullFilePath, final FileDownloadCallback downloadCallback) {
        String finalFilePath = getFinalFileSavePath(fileUrl, saveFullFilePath);
        String downloadKey = getDownloadKey(fileUrl, saveFullFilePath);
        bindListener(downloadKey, downloadCallback);

        FileDownloadModel downloadItem = null;
        boolean needInsertToDb = false;
        boolean needStartLogic = false;
        FileDownloadModel downloadInfo = queryDownload(downloadKey);
        if(downloadInfo != null) {
            if(downloadInfo.state == STATE_FINISH) {
                if(!TextUtils.isEmpty(downloadInfo.savePath) && FileUtils.isFileExist(downloadInfo.savePath)) {
                    if(downloadCallback != null) {
                        downloadCallback.onSuccess(fileUrl, downloadInfo.savePath, downloadKey);
                    }
                    return;
                } else {
                    // The record says finished but the file is gone, so the same model is reset
                    // and saved again before a fresh transfer.
                    downloadInfo.state = STATE_INIT;
                    downloadItem = downloadInfo;
                    needInsertToDb = true;
                    needStartLogic = true;
                }
            } else if(downloadInfo.state == STATE_PAUSED) {
                //直接开始
                downloadItem = downloadInfo;
                needStartLogic = true;
            } else if(downloadInfo.state == STATE_PROGRESS) {//正在进行不作处理
                // The callback bound above receives the events of the transfer that is already
                // running.
                return;
            } else if(downloadInfo.state == STATE_INIT) {
                //直接开始
                downloadItem = downloadInfo;
                needStartLogic = true;
            } else {
                // Another stored state is neither started nor saved, although the slot check below
                // can still queue it.
                downloadItem = downloadInfo;
            }
        } else {//新建Model
            downloadItem = new FileDownloadModel();
            downloadItem.url = fileUrl;
            downloadItem.state = STATE_INIT;
            downloadItem.savePath = finalFilePath;
            downloadItem.downloadKey = downloadKey;
            needInsertToDb = true;
            needStartLogic = true;
        }

        // Saving before starting ensures the cache holds the model that the proxy's queryDownload
        // will find.
        if (needInsertToDb) {
            insertModelToDB(downloadItem, true);
        }

        // When every slot is busy the model is queued and gets onWait. A key already in the
        // queue is not added again.
        boolean shouldWaiting = mCurDownloadingList.size() >= mMaxDownloadNum;
        if(shouldWaiting) {//加入等待队列
            postModelToWaitingList(downloadItem, downloadCallback);
        } else {//真正的下载逻辑
            // needStartLogic is checked only when a slot is free; a full pool queues the model
            // regardless.
            if(needStartLogic) {
                handleDownloadTask(downloadItem);
            }
        }
    }

    public void pauseDownload(final String fileUrl) {
        pauseDownload(fileUrl, null);
    }

    /**
     * 暂停下载并移除downloadKey对应的所有下载监听器
     */
    public void pauseDownloadAndRemoveListner(final String fileUrl){
        pauseDownload(fileUrl);
        // The key is computed with a null save path, so this removes the listeners of the
        // default-path download only.
        mDownloadListenerMap.remove(getDownloadKey(fileUrl,null));
    }

    /**
     * For a running download, sets a flag that the transfer thread sees before its next write.
     * That thread then reports onPause and frees the slot. For a queued download, it removes the
     * model from the queue and reports the pause itself. A key in neither list is ignored.
     */
    public void pauseDownload(final String fileUrl, final String saveFullFilePath) {
        String downloadKey = getDownloadKey(fileUrl, saveFullFilePath);
        FileDownloadModel downloadItem = null;
        for(FileDownloadModel downloadModel : mCurDownloadingList) {
            if(downloadKey.equals(downloadModel.downloadKey)) {
                downloadItem = downloadModel;
                break;
            }
        }
        if(downloadItem == null) {
            //下载等待队列
            for(FileDownloadModel downloadModel : mWaitingDownloadList) {
                if(downloadKey.equals(downloadModel.downloadKey)) {
                    downloadItem = downloadModel;
                    break;
                }
            }
            // A queued model never got a slot. The proxy's onPause still marks it paused and calls
            // queueWaitingTask, which removes nothing and may start the next waiting model.
            if(downloadItem != null) {//在等待队列，直接移除
                mWaitingDownloadList.remove(downloadItem);
                float percent = 0.0f;
                if(downloadItem.totalSize > 0) {
                    percent = (float)downloadItem.curSize / downloadItem.totalSize;
                }
                // Goes through the proxy, so the model is stored as paused and bound listeners
                // hear about it on the UI handler.
                mDownloadListenerProxy.onPause(downloadItem.url, downloadItem.savePath, downloadItem.downloadKey, percent, downloadItem.curSize, downloadItem.totalSize);
            }
            return;
        }

        //正在下载中，标记为需要暂停
        mNeedPauseHashMap.put(downloadKey, true);
    }

    public void deleteFile(final String fileUrl) {
        deleteFile(fileUrl, null);
    }

    /**
     * Removes the file and the model from the cache and the database. Running transfers, queue
     * entries and listeners for the key are not touched.
     */
    public void deleteFile(final String fileUrl, final String saveFullFilePath) {
        String downloadKey = getDownloadKey(fileUrl, saveFullFilePath);
        FileDownloadModel downloadInfo = queryDownload(downloadKey);
        if(downloadInfo != null) {
            if(!TextUtils.isEmpty(downloadInfo.savePath)) {
                FileUtils.delete(downloadInfo.savePath);
            }
            deleteModelFromDB(downloadKey);
        }
    }

    /**
     * The cache is updated at once in every case. With async true, earlier writes for the same key
     * that have not run yet are cancelled and one new write is posted. A burst of progress updates
     * therefore ends in a single write of the latest fields. With async false only the cache
     * changes.
     */
    private void insertModelToDB(final FileDownloadModel fileDownloadModel, boolean async) {
        if(fileDownloadModel != null) {
            mDownloadModelDbCache.put(fileDownloadModel.downloadKey, fileDownloadModel);
            if(async) {
                // The pending runnables are removed from the handler by identity, so each one must
                // be the same object that was posted.
                List<Runnable> runnableList = mInsertDbRunnableMap.get(fileDownloadModel.downloadKey);
                if(runnableList != null && runnableList.size() > 0) {
                    for(Runnable runnable : runnableList) {
                        HandlerFactory.getHandler("handler_thread_db").removeCallbacks(runnable);
                    }
                    runnableList.clear();
                }
                runnableList = new ArrayList<Runnable>();
                Runnable insertModelRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Writes the shared model object, so it stores the fields as they are when
                        // the write runs, not when it was posted.
                        mDownloadDao.insertOrUpdate(fileDownloadModel);
                        List<Runnable> runnableList = mInsertDbRunnableMap.get(fileDownloadModel.downloadKey);
                        if(runnableList != null && runnableList.size() > 0) {
                            List<Runnable> newRunnableList = new ArrayList<Runnable>();
                            newRunnableList.addAll(runnableList);
                            // After running, the write drops itself from the pending list by
                            // copying the list without itself. It works on a copy instead of
                            // changing the list in place.
                            newRunnableList.remove(this);
                            mInsertDbRunnableMap.put(fileDownloadModel.downloadKey, newRunnableList);
                        }
                    }
                };
                runnableList.add(insertModelRunnable);
                mInsertDbRunnableMap.put(fileDownloadModel.downloadKey, runnableList);
                HandlerFactory.getHandler("handler_thread_db").post(insertModelRunnable);
            }
        }
    }

    /**
     * The cache entry goes at once, so queryDownload stops finding the model even before the
     * database delete runs. Delete errors are only printed.
     */
    private void deleteModelFromDB(final String downloadKey) {
        mDownloadModelDbCache.remove(downloadKey);
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                try {
                    mDownloadDao.deleteById(downloadKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the cached model when there is one. Before the startup load finishes, a miss reads
     * the database on the caller's thread. After it, a miss returns null.
     */
    private FileDownloadModel queryDownload(String downloadKey) {
        FileDownloadModel model = null;
        if(mDownloadModelDbCache.containsKey(downloadKey)) {
            model = mDownloadModelDbCache.get(downloadKey);
        } else if(!mHasInitedFromDB) {
            // Converts a stored in-progress state to paused for the same reason as the startup
            // load.
            model = mDownloadDao.query(downloadKey);
            if(model != null) {
                if(model.state == STATE_PROGRESS) {
                    model.state = STATE_PAUSED;
                }
                // If another thread cached the key first, its object is returned instead of this
                // copy, so each key keeps one shared instance.
                FileDownloadModel cachedModel = mDownloadModelDbCache.putIfAbsent(downloadKey, model);
                if(cachedModel != null) {
                    model = cachedModel;
                }
            }
        }
        return model;
    }

    /**
     * Each key has a list of listeners. A null listener is ignored, and a listener already in the
     * list, compared with equals, is not added twice.
     */
    private void bindListener(String downloadKey, FileDownloadCallback downloadListener) {
        if (downloadListener == null) {
            return;
        }
        if(mDownloadListenerMap.containsKey(downloadKey)) {
            List<FileDownloadCallback> downloadListenerList = mDownloadListenerMap.get(downloadKey);
            if(downloadListenerList == null) {
                downloadListenerList = new ArrayList<FileDownloadCallback>();
                downloadListenerList.add(downloadListener);
                mDownloadListenerMap.put(downloadKey, downloadListenerList);
            } else if(!downloadListenerList.contains(downloadListener)){
                downloadListenerList.add(downloadListener);
            }
        } else {
            List<FileDownloadCallback> downloadListenerList = new ArrayList<FileDownloadCallback>();
            downloadListenerList.add(downloadListener);
            mDownloadListenerMap.put(downloadKey, downloadListenerList);
        }
    }

    /**
     * onWait is sent even when the key was already queued, so every caller hears that it is
     * waiting.
     */
    private void postModelToWaitingList(FileDownloadModel fileDownloadModel, FileDownloadCallback downloadListener) {
        if(fileDownloadModel != null) {
            if(!isWaiting(fileDownloadModel.downloadKey)) {
                mWaitingDownloadList.add(fileDownloadModel);
            }
            mDownloadListenerProxy.onWait(fileDownloadModel.url, fileDownloadModel.savePath, fileDownloadModel.downloadKey);
        }
    }

    private boolean isWaiting(String downloadKey) {
        for(FileDownloadModel downloadModel : mWaitingDownloadList) {
            if(downloadKey.equals(downloadModel.downloadKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called on the UI handler after a pause, success or error. It frees every slot entry with the
     * finished key and starts at most one waiting model, the oldest.
     */
    private void queueWaitingTask(String downloadedKey) {
        // Holding the Vector's own monitor makes the removal, size check and start atomic with
        // respect to the Vector's synchronized methods, such as add.
        synchronized (mCurDownloadingList) {
            List<FileDownloadModel> removeDownloadItems = new ArrayList<FileDownloadModel>();
            for(FileDownloadModel curDownloadingItem : mCurDownloadingList) {
                if(downloadedKey.equals(curDownloadingItem.downloadKey)) {
                    removeDownloadItems.add(curDownloadingItem);
                }
            }
            mCurDownloadingList.removeAll(removeDownloadItems);

            // For example, with 3 slots: after one finishes, the size drops from 3 to 2, so one
            // waiting model is taken and handleDownloadTask brings the size back to 3.
            if(mCurDownloadingList.size() < mMaxDownloadNum && mWaitingDownloadList.size() > 0) {
                FileDownloadModel downloadItem = mWaitingDownloadList.remove(0);
                handleDownloadTask(downloadItem);
            }
        }
    }

    /**
     * Takes the slot before submitting, so a downloadFile call that follows at once already counts
     * it. The adapter forwards to the proxy the five events that httpDownloadSync emits.
     * httpDownloadSync never calls onInitStatus or onWait, which stay empty.
     */
    private void handleDownloadTask(final FileDownloadModel fileDownloadModel) {
        // The model stays in mCurDownloadingList until queueWaitingTask removes its key after the
        // terminal event.
        mCurDownloadingList.add(fileDownloadModel);
        fileDownloadModel.state = STATE_PROGRESS;
        insertModelToDB(fileDownloadModel, true);
        // The transfer blocks its pool thread for its whole length, so each running download uses
        // one thread.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                httpDownloadSync(fileDownloadModel, new FileDownloadCallback() {
                    @Override
                    public void onInitStatus(String fileUrl, String fileSavePath, String downloadKey) {

                    }

                    @Override
                    public void onWait(String fileUrl, String fileSavePath, String downloadKey) {

                    }

                    @Override
                    public void onStartDownload(String fileUrl, String fileSavePath, String downloadKey) {
                        mDownloadListenerProxy.onStartDownload(fileUrl, fileSavePath, downloadKey);
                    }

                    @Override
                    public void onProgress(String fileUrl, String fileSavePath, String downloadKey, float percent, int curSize, int totalSize) {
                        mDownloadListenerProxy.onProgress(fileUrl, fileSavePath, downloadKey, percent, curSize, totalSize);
                    }

                    @Override
                    public void onPause(String fileUrl, String fileSavePath, String downloadKey, float percent, int curSize, int totalSize) {
                        mDownloadListenerProxy.onPause(fileUrl, fileSavePath, downloadKey, percent, curSize, totalSize);
                    }

                    @Override
                    public void onSuccess(String fileUrl, String fileSavePath, String downloadKey) {
                        mDownloadListenerProxy.onSuccess(fileUrl, fileSavePath, downloadKey);
                    }

                    @Override
                    public void onError(String fileUrl, String fileSavePath, String downloadKey, int errorCode, String errorMsg) {
                        mDownloadListenerProxy.onError(fileUrl, fileSavePath, downloadKey, errorCode, errorMsg);
                    }
                });
            }
        });


    }

    /**
     * Moves every event from the transfer threads onto the "handler_thread_ui" handler. Model
     * changes, listener calls and queue progress therefore happen there, in the order they were
     * posted. Per-key listeners are called before the global callback.
     */
    private FileDownloadCallback mDownloadListenerProxy = new FileDownloadCallback() {
        @Override
        public void onInitStatus(final String fileUrl, final String fileSavePath, final String downloadKey) {
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    List<FileDownloadCallback> listenerList = mDownloadListenerMap.get(downloadKey);
                    if(listenerList != null && listenerList.size() > 0) {
                        for(FileDownloadCallback listener : listenerList) {
                            listener.onInitStatus(fileUrl, fileSavePath, downloadKey);
                        }
                    }
                    if(mGlobalDownloadCallback != null) {
                        mGlobalDownloadCallback.onInitStatus(fileUrl, fileSavePath, downloadKey);
                    }
                }
            });
        }

        @Override
        public void onWait(final String fileUrl, final String fileSavePath, final String downloadKey) {
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    List<FileDownloadCallback> listenerList = mDownloadListenerMap.get(downloadKey);
                    if(listenerList != null && listenerList.size() > 0) {
                        for(FileDownloadCallback listener : listenerList) {
                            listener.onWait(fileUrl, fileSavePath, downloadKey);
                        }
                    }
                    if(mGlobalDownloadCallback != null) {
                        mGlobalDownloadCallback.onWait(fileUrl, fileSavePath, downloadKey);
                    }
                }
            });
        }

        @Override
        public void onStartDownload(final String fileUrl, final String fileSavePath, final String downloadKey) {
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    List<FileDownloadCallback> listenerList = mDownloadListenerMap.get(downloadKey);
                    if(listenerList != null && listenerList.size() > 0) {
                        for(FileDownloadCallback listener : listenerList) {
                            listener.onStartDownload(fileUrl, fileSavePath, downloadKey);
                        }
                    }
                    if(mGlobalDownloadCallback != null) {
                        mGlobalDownloadCallback.onStartDownload(fileUrl, fileSavePath, downloadKey);
                    }
                }
            });
        }

        @Override
        public void onProgress(final String fileUrl, final String fileSavePath, final String downloadKey, final float percent, final int curSize, final int totalSize) {
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    FileDownloadModel queryModel = queryDownload(downloadKey);
                    if(queryModel != null) {
                        queryModel.state = STATE_PROGRESS;
                        queryModel.curSize = curSize;
                        queryModel.totalSize = totalSize;
                        // This runs once per chunk. Saving curSize here is what lets a later
                        // resume, after a pause, error or restart, start near this point.
                        insertModelToDB(queryModel, true);
                    } else {
                        Logger.e(TAG, "onProgress but queryModel is null");
                    }
                    List<FileDownloadCallback> listenerList = mDownloadListenerMap.get(downloadKey);
                    if(listenerList != null && listenerList.size() > 0) {
                        for(FileDownloadCallback listener : listenerList) {
                            listener.onProgress(fileUrl, fileSavePath, downloadKey, percent, curSize, totalSize);
                        }
                    }
                    if(mGlobalDownloadCallback != null) {
                        mGlobalDownloadCallback.onProgress(fileUrl, fileSavePath, downloadKey, percent, curSize, totalSize);
                    }
                }
            });
        }

        @Override
        public void onPause(final String fileUrl, final String fileSavePath, final String downloadKey, final float percent, final int curSize, final int totalSize) {
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag first lets the next downloadFile for the key run without
                    // stopping at once.
                    mNeedPauseHashMap.remove(downloadKey);
                    FileDownloadModel queryModel = queryDownload(downloadKey);
                    if(queryModel != null) {
                        queryModel.state = STATE_PAUSED;
                        queryModel.curSize = curSize;
                        queryModel.totalSize = totalSize;
                        insertModelToDB(queryModel, true);
                    } else {
                        Logger.e(TAG, "onPause but queryModel is null");
                    }

                    List<FileDownloadCallback> listenerList = mDownloadListenerMap.get(downloadKey);
                    if(listenerList != null && listenerList.size() > 0) {
                        for(FileDownloadCallback listener : listenerList) {
                            listener.onPause(fileUrl, fileSavePath, downloadKey, percent, curSize, totalSize);
                        }
                    }
                    if(mGlobalDownloadCallback != null) {
                        mGlobalDownloadCallback.onPause(fileUrl, fileSavePath, downloadKey, percent, curSize, totalSize);
                    }
                    // The paused model is removed from the slot list while its listeners stay
                    // bound for a resume.
                    queueWaitingTask(downloadKey);
                }
            });
        }

        @Override
        public void onSuccess(final String fileUrl, final String finalFilePath, final String downloadKey) {
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    mNeedPauseHashMap.remove(downloadKey);
                    FileDownloadModel queryModel = queryDownload(downloadKey);
                    if(queryModel != null) {
                        queryModel.state = STATE_FINISH;
                        queryModel.savePath = finalFilePath;
                        insertModelToDB(queryModel, true);
                    } else {
                        Logger.e(TAG, "onSuccess but queryModel is null");
                    }

                    List<FileDownloadCallback> listenerList = mDownloadListenerMap.get(downloadKey);
                    if(listenerList != null && listenerList.size() > 0) {
                        for(FileDownloadCallback listener : listenerList) {
                            listener.onSuccess(fileUrl, finalFilePath, downloadKey);
                        }
                        // A finished download needs no more events, so its listeners are cleared
                        // and the key removed. A new download must bind again.
                        listenerList.clear();
                    }
                    mDownloadListenerMap.remove(downloadKey);
                    if(mGlobalDownloadCallback != null) {
                        mGlobalDownloadCallback.onSuccess(fileUrl, finalFilePath, downloadKey);
                    }
                    queueWaitingTask(downloadKey);
                }
            });
        }

        @Override
        public void onError(final String fileUrl, final String fileSavePath, final String downloadKey, final int errorCode, final String errorMsg) {
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    mNeedPauseHashMap.remove(downloadKey);
                    FileDownloadModel queryModel = queryDownload(downloadKey);
                    if(queryModel != null) {
                        // A failed transfer is stored as paused, with the curSize from its last
                        // progress event, so downloadFile resumes it instead of starting over.
                        queryModel.state = STATE_PAUSED;
                        insertModelToDB(queryModel, true);
                    } else {
                        Logger.e(TAG, "onError but queryModel is null");
                    }

                    List<FileDownloadCallback> listenerList = mDownloadListenerMap.get(downloadKey);
                    if(listenerList != null && listenerList.size() > 0) {
                        for(FileDownloadCallback listener : listenerList) {
                            listener.onError(fileUrl, fileSavePath, downloadKey, errorCode, errorMsg);
                        }
                        listenerList.clear();
                    }
                    mDownloadListenerMap.remove(downloadKey);
                    if(mGlobalDownloadCallback != null) {
                        mGlobalDownloadCallback.onError(fileUrl, fileSavePath, downloadKey, errorCode, errorMsg);
                    }
                    // A failed download frees its slot the same way as a finished one.
                    queueWaitingTask(downloadKey);
                }
            });
        }
    };

    /**
     * Returns true only after pauseDownload has flagged a running download. The flag is removed by
     * the proxy's onPause, onSuccess or onError.
     */
    private boolean needPause(String downloadKey) {
        if(mNeedPauseHashMap.containsKey(downloadKey)) {
            // Returns the flag's stored value, which pauseDownload always sets to true.
            return mNeedPauseHashMap.get(downloadKey);
        }
        return false;
    }

    /**
     * The extension appended to generated file names; subclasses can override it per URL.
     */
    protected String getFileSaveDefaultFormat(String fileUrl) {
        return ".file";
    }

    /**
     * Runs the whole transfer on the calling pool thread and reports through downloadListenre.
     * Only a 200 or 206 reply with a positive Content-Length, or a 416 reply for a file already
     * complete, returns early, after onPause or onSuccess.
     * Every other path, including each caught exception, falls through to the single onError call
     * at the end, so a listener sees exactly one terminal event per call.
     */
    private void httpDownloadSync(final FileDownloadModel fileDownloadModel, final FileDownloadCallback downloadListenre) {
        // The database key and save path come from the model and use the original URL, even when
        // the server setting below changes the host that is contacted.
        String url = fileDownloadModel.url;
        String savePath = fileDownloadModel.savePath;
        String downloadKey = fileDownloadModel.downloadKey;
        if(null != downloadListenre) {
            downloadListenre.onStartDownload(url, savePath, downloadKey);
        }

        InputStream inputStream = null;
        RandomAccessFile outputStream = null;
        String errorMessage = "";
        String contentLength = "";
        int errorCode = -1000;
        int curSize = 0;
        HttpURLConnection httpConn = null;
        File saveFile = new File(savePath);
        try {
            // The setting solromex.download.server ("http://host:port") fetches from that server
            // instead of the host the address names; unset, addresses stay as they are.
            String server = System.getProperty("solromex.download.server");
            // The regular expression replaces the scheme and the host part up to the first slash.
            // The path and query are kept as they are.
            URL Url = new URL(TextUtils.isEmpty(server) ? url : url.replaceFirst("^https?://[^/]+", server));
            httpConn = (HttpURLConnection) Url.openConnection();
            // Setting Accept-Encoding explicitly turns off transparent compression, so
            // Content-Length and byte ranges count the same bytes that are written to disk.
            httpConn.setRequestProperty("Accept-Encoding", "");
            httpConn.setUseCaches(false);
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);

            if (saveFile.exists()) {
                // Resumes from the smaller of the file length and the saved progress. For example,
                // a 5000-byte file with curSize 4096 requests "bytes=4096-", and the extra 904
                // bytes are cut off before writing. A file shorter than the saved progress resumes
                // from its length. A cast length above Integer.MAX_VALUE turns negative and is
                // clamped to 0.
                curSize = Math.max(0, Math.min((int)saveFile.length(), fileDownloadModel.curSize));
            } else {
                File saveDir = saveFile.getParentFile();
                FileUtils.ensureDirectory(saveDir != null ? saveDir : new File(mFileDownloadPath));
                // A new empty file means curSize stays 0, so the request asks for the whole file
                // with "bytes=0-".
                saveFile.createNewFile();
            }
            // An open-ended range asks for everything from curSize to the end. A server that
            // ignores Range answers 200, which is handled below.
            httpConn.setRequestProperty("Range", "bytes="+ curSize +"-");
            httpConn.connect();
            // 接受服务器响应，添加文件头 Content-Range: bytes 0-646378/646379
            // HTTP响应代码206表示部分完成
            int responseCode = httpConn.getResponseCode();
            errorMessage = responseCode + " " + httpConn.getResponseMessage();
            // A 200 reply carries the whole file, so it is written from the start of the file.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // Integer.parseInt throws on a value above Integer.MAX_VALUE or one that is not a
                // number. The general Exception handler catches it and reports ERROR_COMMON.
                String contentLengthStr = httpConn.getHeaderField("Content-Length");
                String contentRange = httpConn.getHeaderField("Content-Range");
                contentLength = contentLengthStr;
                int contentLengthInt = TextUtils.isEmpty(contentLengthStr) ? 0 : Integer.parseInt(contentLengthStr);
                int start = -1;
                int end = -1;
                int total = -1;
                if(!TextUtils.isEmpty(contentRange)) {
                    if(contentRange.startsWith("bytes ")) {
                        String bodyRangeStr = contentRange.substring("bytes ".length());
                        String[] bodyRange = bodyRangeStr.split("-|/");
                        if(bodyRange != null && bodyRange.length == 3) {
                            start = Integer.parseInt(bodyRange[0]);
                            end = Integer.parseInt(bodyRange[1]);
                            total = Integer.parseInt(bodyRange[2]);
                        }
                    }
                }

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    curSize = 0;
                    start = -1;
                    total = contentLengthInt;
                }

                if(contentLengthInt > 0) {//支持中断续传
                    inputStream = httpConn.getInputStream();
                    outputStream = new RandomAccessFile(saveFile, "rwd");
                    // Writing starts at curSize, the offset the request asked for, and any bytes
                    // beyond it are cut off first. The "rwd" mode writes content updates
                    // synchronously to the storage device.
                    outputStream.setLength(curSize);
                    outputStream.seek(curSize);
                    byte[] buffer = new byte[READ_BUFFER_SIZE];
                    int bytesRead = -1;
                    int totalBytesRead = 0;
                    boolean isPause = false;
                    // The loop ends when read returns -1 at the end of the stream. The download is
                    // then reported as a success, unless the pause flag stopped it first.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        // The flag is checked after each read but before writing. A chunk read
                        // just as a pause is seen is dropped, and the reported curSize counts only
                        // bytes written.
                        isPause = needPause(downloadKey);
                        if(isPause) {
                            break;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;
                        if (downloadListenre != null) {
                            // Progress is the absolute position in the whole file. With
                            // Content-Range "bytes 100-199/200" and 50 bytes read, curSize is 50 +
                            // 100 + 1 = 151 and percent is 151/200, about 0.755. If a 206 reply
                            // had no Content-Range, start and total are -1, so curSize equals
                            // totalBytesRead and percent comes out negative. A 200 reply uses
                            // Content-Length as total.
                            curSize = totalBytesRead + start + 1;
                            float percent = 0.0f;
                            // total is -1 when a 206 reply lacks Content-Range; only 0 is guarded here.
                            if(total != 0) {
                                percent = (float)curSize / total;
                            }
                            downloadListenre.onProgress(url, savePath, downloadKey, percent, curSize, total);
                        }
                    }

                    // onPause tells the proxy the position to save. The next request asks for the
                    // range from that position.
                    if (isPause) {
                        if (downloadListenre != null) {
                            curSize = totalBytesRead + start + 1;
                            float percent = 0.0f;
                            if(total != 0) {
                                percent = (float)curSize / total;
                            }
                            downloadListenre.onPause(url, savePath, downloadKey, percent, curSize, total);
                        }
                    } else {
                        if (downloadListenre != null) {
                            downloadListenre.onSuccess(url, savePath, downloadKey);
                        }
                    }
                    return;
                } else {//不支持断点续传
                    // A missing or zero Content-Length, for example with a chunked reply, goes to
                    // onError with ERROR_EMPTY. The model ends up paused.
                    errorCode = ERROR_EMPTY;
                }
            } else if (responseCode == 416) {//请求的范围超过文件的末尾
                // "bytes */N" with N equal to curSize means the file on disk is already complete.
                if (curSize > 0 && ("bytes */" + curSize).equals(httpConn.getHeaderField("Content-Range"))) {
                    if (downloadListenre != null) {
                        downloadListenre.onSuccess(url, savePath, downloadKey);
                    }
                    return;
                }
                // A 416 reply whose Content-Range does not match the bytes on disk falls through
                // to onError with -1000.
                errorCode = -1000;
            } else { //服务器地址错 404等，其他状态返回错误码
                // Any other status code, such as 404 or 500, is itself passed to onError as
                // errorCode.
                errorCode = responseCode;
            }
        } catch (MalformedURLException e) {
            // MalformedURLException extends IOException, so it must be caught first to receive its
            // own code.
            errorMessage += " url illegal : " + url;
            Logger.e(TAG, errorMessage, e);
            errorCode = ERROR_MALFROM;
        } catch (IOException e) {
            errorMessage += " IOException";
            Logger.e(TAG, errorMessage, e);
            errorCode = -1000;
        } catch (Exception e) {
            // Catches runtime failures such as a NumberFormatException from the header parsing
            // above.
            errorMessage += " connect failed";
            Logger.e(TAG, errorMessage, e);
            errorCode = ERROR_COMMON;
        } catch (NoSuchMethodError e) {
            // NoSuchMethodError is an Error, not an Exception, so it needs its own catch.
            errorMessage = "NoSuchMethodError ";
            Logger.e(TAG, errorMessage, e);
            errorCode = -1000;
        } finally {
            // This runs on the early return paths as well, so the connection and both streams are
            // always released before the terminal event has been handled.
            if (httpConn != null)
                httpConn.disconnect();
            httpConn = null;
            if (inputStream != null) {
                try {
                    inputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.i(TAG, "httpRangeRequestSync finally run end " + url + " contentLength:" + contentLength);
        }

        // errorMessage starts with the status line when a response arrived, followed by the suffix
        // from any handler that caught an exception.
        if(downloadListenre != null) {
            downloadListenre.onError(url, savePath, downloadKey, errorCode, errorMessage);
        }
        Logger.e(TAG, "httpRangeRequestSync error - " + errorCode + " - " + errorMessage);
    }

}
