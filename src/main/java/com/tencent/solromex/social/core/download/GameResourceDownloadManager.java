/*
 * Single shared downloader for game resources, built on FileDownloadManager with the game resource
 * folder. getInstance creates it lazily, and destroy tears it down so the next getInstance builds
 * a fresh one.
 */
package com.tencent.solromex.social.core.download;

import com.tencent.solromex.social.core.global.CDNConstant;
import com.zennoren.lib.utils.EnvironmentUtil;

public class GameResourceDownloadManager extends FileDownloadManager {

    private static volatile GameResourceDownloadManager sInstance;

    private GameResourceDownloadManager() {
        super(EnvironmentUtil.getGameResourceDownloadFolderPath(), 2, 5);
    }

    /**
     * Resolves the url with CDNConstant.getCompleteUrl before lookup, and returns null unless a
     * status exists in the finished state.
     */
    public String getSdCardPath(String url) {
        String folderUrl = CDNConstant.getCompleteUrl(url);
        String filePath = null;

        DownloadStatus status = queryDownloadStatus(folderUrl);
        // state 4: download finished
        if (status != null && status.state == 4) {
            filePath = status.savePath;
        }

        return filePath;
    }

    public static GameResourceDownloadManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (sInstance == null) {
            synchronized (GameResourceDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new GameResourceDownloadManager();
                }
            }
        }

        return sInstance;
    }

    public static void destroy() {
        synchronized (GameResourceDownloadManager.class) {
            if (sInstance != null) {
                sInstance.destroyInternal();
                sInstance = null;
            }
        }
    }

}
