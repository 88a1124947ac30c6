/*
 * Single shared downloader for music files, built on FileDownloadManager with the music folder and
 * an .mp3 default format. Item layouts register through managerUI and are held only by weak
 * references. The global callback set in the constructor turns each download event for a url into
 * a refresh of every registered layout whose url matches; progress events go to the progress
 * update instead. getSdCardPath reports the saved path of a finished download.
 */
package com.tencent.solromex.social.core.download;

import android.text.TextUtils;

import com.tencent.solromex.social.module.anchor.bgm.view.MusicItemLayout;
import com.tencent.solromex.social.module.anchor.bgm.widget.BgmItemLayout;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicDownloadManager extends FileDownloadManager {
    private static volatile MusicDownloadManager sInstance;
    /**
     * Weakly held so registration does not keep a discarded layout alive; cleared entries are
     * pruned on the next registration.
     */
    ArrayList<WeakReference<MusicItemLayout>> itemViewList = new ArrayList<>();
    ArrayList<WeakReference<BgmItemLayout>> bgmItemViewList = new ArrayList<>();

    private MusicDownloadManager() {
        super(EnvironmentUtil.getMusicDownloadFolderPath(), 2, 4);

        // globalFolderCallback is a field initializer, which Java runs after super returns and
        // before this line, so it is already set here.
        setGlobalDownloadCallback(globalFolderCallback);
    }


    public String getSdCardPath(String url) {
        // The url is joined to a fixed base before lookup, so callers pass the path relative to
        // that base. A missing status, or any state other than finished, gives null.
        String folderUrl = "https://cdn.example/business/" + url;
        String filePath = null;

        DownloadStatus status = queryDownloadStatus(folderUrl);
        // state 4: download finished
        if (status != null && status.state == 4) {
            filePath = status.savePath;
        }

        return filePath;
    }

    public void managerUI(MusicItemLayout musicItemLayout) {
        // Walking backwards lets remove(i) drop a cleared reference without shifting entries not
        // yet visited.
        for (int i = itemViewList.size() - 1; i >= 0; i--) {
            MusicItemLayout layout = itemViewList.get(i).get();
            if (layout == null) {
                itemViewList.remove(i);
            }
        }
        itemViewList.add(new WeakReference<>(musicItemLayout));
    }

    /**
     * Same as for MusicItemLayout, for the rows of the AnchorBaseMyFragment lists, matched on
     * their downloadUrl.
     */
    public void managerUI(BgmItemLayout bgmItemLayout) {
        for (int i = bgmItemViewList.size() - 1; i >= 0; i--) {
            if (bgmItemViewList.get(i).get() == null) {
                bgmItemViewList.remove(i);
            }
        }
        bgmItemViewList.add(new WeakReference<>(bgmItemLayout));
    }

    private void notifyUI(String url) {
        for (int i = 0; i < itemViewList.size(); i++) {
            MusicItemLayout layout = itemViewList.get(i).get();
            // Every registered layout whose url equals the event url is refreshed, so several
            // layouts showing one track all update.
            if (layout != null && TextUtils.equals(layout.url, url)) {
                layout.refreshActions(true);
            }
        }
        for (int i = 0; i < bgmItemViewList.size(); i++) {
            BgmItemLayout layout = bgmItemViewList.get(i).get();
            if (layout != null && TextUtils.equals(layout.downloadUrl, url)) {
                layout.refreshButtons(true);
            }
        }
    }

    /**
     * Uses the same matching as notifyUI, but calls updateProgress and refreshProgress instead of
     * the action refresh.
     */
    private void notifyProgress(String url) {
        for (int i = 0; i < itemViewList.size(); i++) {
            MusicItemLayout layout = itemViewList.get(i).get();
            if (layout != null && TextUtils.equals(layout.url, url)) {
                layout.updateProgress(true);
            }
        }
        for (int i = 0; i < bgmItemViewList.size(); i++) {
            BgmItemLayout layout = bgmItemViewList.get(i).get();
            if (layout != null && TextUtils.equals(layout.downloadUrl, url)) {
                layout.refreshProgress(true);
            }
        }
    }

    public static MusicDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (MusicDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new MusicDownloadManager();
                }
            }
        }

        return sInstance;
    }

    public static void destroy() {
        // Taking the same lock as getInstance keeps destroy from clearing the field while another
        // thread is creating it; the next getInstance builds a new instance with empty view lists.
        synchronized (MusicDownloadManager.class) {
            if (sInstance != null) {
                sInstance.destroyInternal();
                sInstance = null;
            }
        }
    }

    private final FileDownloadCallback globalFolderCallback = new FileDownloadCallback() {
        // Init status changes no layout; every other event refreshes the matching layouts.
        @Override
        public void onInitStatus(String url, String fileName, String savePath) {

        }

        @Override
        public void onWait(String url, String fileName, String savePath) {
            notifyUI(url);
        }

        @Override
        public void onStartDownload(String url, String fileName, String savePath) {
            notifyUI(url);
        }

        @Override
        public void onProgress(String url, String fileName, String savePath, float progress, int curBytes, int totalBytes) {
            notifyProgress(url);
        }

        @Override
        public void onPause(String url, String fileName, String savePath, float progress, int curBytes, int totalBytes) {
            notifyUI(url);
        }

        @Override
        public void onSuccess(String url, String fileName, String savePath) {
            notifyUI(url);
        }

        @Override
        public void onError(String url, String fileName, String savePath, int errorno, String errorMsg) {
            notifyUI(url);
        }
    };

    /**
     * Every music url gets the .mp3 default, whatever its own name.
     */
    @Override
    protected String getFileSaveDefaultFormat(String url) {
        return ".mp3";
    }

}
