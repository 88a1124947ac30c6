/*
 * Wraps one preload proxy from the thumbplayer factory and starts preloads on it, either from
 * fetched video info or from a direct URL. Both preload paths build a TPDownloadParamData, copy
 * any cache settings onto it, pass it to startPreload and keep the returned id, which stopPreload
 * later hands back. setCacheListener installs an adapter that logs each proxy event and forwards
 * it to the caller's listener.
 */
package com.tencent.qqlive.tvkplayer.preload;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperHelper;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory;

public class TVKCacheIml {
    private static final String TAG = "TVKPlayer[TVKCacheIml]";
    /**
     * Created once in the constructor; every preload, stop and listener call in this class goes to
     * this proxy.
     */
    private ITPPreloadProxy mDownloadManager = null;
    /**
     * Holds only the id from the latest startPreload, so a second preload overwrites it and
     * stopPreload then stops just the newest one. The early -1 returns in preload leave it
     * unchanged.
     */
    private int mPreloadId = -1;

    public TVKCacheIml(Context context, int platform) {
        TVKLogUtil.i(TAG, "new TVKCacheIml," + this);
        mDownloadManager = TPP2PProxyFactory.createPreloadManager(context, platform);
    }

    public void stopPreload() {
        TVKLogUtil.i(TAG, "stopPreload,PreloadId=" + mPreloadId + "," + this);
        mDownloadManager.stopPreload(mPreloadId);
    }

    /**
     * Returns -1 without touching the proxy when videoInfo is null; otherwise returns the proxy's
     * preload id. A null cacheParam gives a 0 to 0 time range and no extra settings.
     */
    public int preload(TVKVideoInfo videoInfo, String definition, ITVKCacheMgr.CacheParam cacheParam) {
        TVKLogUtil.i(TAG, "preload, vid:" + (videoInfo != null ? videoInfo.getVid() : ""));
        if (null == videoInfo) {
            return -1;
        }
        long startTimeMs = 0;
        long endTimeMs = 0;
        if (cacheParam != null) {
            startTimeMs = cacheParam.getStarTimeMS();
            endTimeMs = cacheParam.getEndTimeMS();
        }

        //生成key
        String downKey = TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoBuildFileId(videoInfo, definition);
        // The time range goes into the helper rather than onto paramData. Only the first entry of
        // the list the helper builds is used, and the cast expects that entry to be a
        // TPDownloadParamData. The file id built above becomes the preload key.
        TPDownloadParamData paramData = (TPDownloadParamData) TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoBuildDownloadParams
                (null, null, videoInfo, definition, startTimeMs, endTimeMs).get(0);
        // Cache settings are written after the helper has filled paramData, so they replace any
        // value it set for the same field.
        if (cacheParam != null) {
            paramData.setPreloadSize(cacheParam.getPreloadSize());
            paramData.setPreloadDuration(cacheParam.getPreloadDuration());
            paramData.setSavePath(cacheParam.getSavePath());
            paramData.setFileSize(cacheParam.getFileSize());
            paramData.setFileDuration(cacheParam.getFileDuration());
            paramData.setBakUrl(cacheParam.getBakUrl());
            paramData.setFileMD5(cacheParam.getFileMD5());
            paramData.setNeedEncryptCache(cacheParam.isNeedEncryptCache());
        }
        mPreloadId = mDownloadManager.startPreload(downKey, paramData);
        return mPreloadId;
    }

    /**
     * Rejects empty or non-URL input with -1 before building anything. Here fileKey is both the
     * param's key and the preload key, and dlType is set even when cacheParam is null.
     */
    public int preload(String url, int dlType, String fileKey, ITVKCacheMgr.CacheParam cacheParam) {
        if (TextUtils.isEmpty(url) || !TVKUtils.isUrl(url)) {
            TVKLogUtil.e(TAG, "preload,url is invalid" + url);
            return -1;
        }
        TVKLogUtil.i(TAG, "preload,url=" + url);

        TPDownloadParamData paramData = new TPDownloadParamData(fileKey);

        paramData.setDlType(dlType);
        if (cacheParam != null) {
            // Unlike the video-info path, the time range is copied straight from cacheParam,
            // narrowed from long to int.
            paramData.setStarTimeMS((int) cacheParam.getStarTimeMS());
            paramData.setEndTimeMS((int) cacheParam.getEndTimeMS());
            paramData.setPreloadSize(cacheParam.getPreloadSize());
            paramData.setPreloadDuration(cacheParam.getPreloadDuration());
            paramData.setSavePath(cacheParam.getSavePath());
            paramData.setFileSize(cacheParam.getFileSize());
            paramData.setFileDuration(cacheParam.getFileDuration());
            paramData.setBakUrl(cacheParam.getBakUrl());
            paramData.setFileMD5(cacheParam.getFileMD5());
            paramData.setNeedEncryptCache(cacheParam.isNeedEncryptCache());
        }
        // Set after the cache settings, so nothing copied from cacheParam replaces the URL.
        paramData.setUrl(url);
        mPreloadId = mDownloadManager.startPreload(fileKey, paramData);
        return mPreloadId;
    }


    /**
     * Does nothing if the proxy is null; a null listener clears the proxy's listener instead of
     * installing an adapter.
     */
    public void setCacheListener(ITVKCacheMgr.ICacheListener cacheinfolistener) {
        TVKLogUtil.i(TAG, "setCacheListener ");
        if (mDownloadManager != null) {
            if (cacheinfolistener == null) {
                mDownloadManager.setPreloadListener(null);
            } else {
                mDownloadManager.setPreloadListener(new preloadListener(cacheinfolistener));
            }
        }
    }

    /**
     * Logs each preload event and forwards it unchanged to the wrapped listener; when the wrapped
     * listener is null, the events are only logged.
     */
    private static class preloadListener implements ITPPreloadProxy.IPreloadListener {
        ITVKCacheMgr.ICacheListener cacheListener = null;

        preloadListener(ITVKCacheMgr.ICacheListener cacheListener) {
            this.cacheListener = cacheListener;
        }

        @Override
        public void onPrepareSuccess() {
            TVKLogUtil.i(TAG, "onPrepareSuccess ");
            if (cacheListener != null) {
                cacheListener.onPrepareSuccess();
            }
        }

        @Override
        public void onPrepareError() {
            TVKLogUtil.i(TAG, "onPrepareError ");
            if (cacheListener != null) {
                cacheListener.onPrepareError();
            }
        }

        @Override
        public void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBS, long currentDownloadSizeByte, long totalFileSizeByte) {
            TVKLogUtil.i(TAG, "onPrepareDownloadProgressUpdate: playableDurationMS" + playableDurationMS + "downloadSpeedKBs" + downloadSpeedKBS + "currentDownloadSizeByte"  + currentDownloadSizeByte + "totalFileSizeByte" + totalFileSizeByte);
            if (cacheListener != null) {
                cacheListener.onPrepareDownloadProgressUpdate(playableDurationMS,downloadSpeedKBS,currentDownloadSizeByte,totalFileSizeByte);
            }
        }
    }
}
