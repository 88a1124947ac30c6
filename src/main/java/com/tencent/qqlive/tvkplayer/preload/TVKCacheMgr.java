/*
 * Tracks preload requests, each backed by its own TVKCacheIml, started either by video id or by
 * URL. The by-id path prepares the video info, asks a TVKVodInfoGetter for play info, and stores a
 * new TVKCacheIml, the definition and the cache settings under the getter's request id. The
 * preload itself starts only in the getter's success callback. The by-URL path starts the preload
 * at once and stores the TVKCacheIml under the id that call returns. Every method that touches the
 * maps locks this manager, so map access is serialized.
 */
package com.tencent.qqlive.tvkplayer.preload;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerLogContext;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperHelper;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKPlayerUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.ITVKVodInfoGetter;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKVodInfoGetter;

import java.util.HashMap;

/*
 * 预加载接口实现类
 */
public class TVKCacheMgr implements ITVKCacheMgr {
    private static final String TAG = "TVKPlayer[TVKCacheMgr.java]";
    private static final String TAG_PREFIX = "TVKPlayer_PreLoad";
    /**
     * Keyed by request id: by-vid entries use the info getter's id, by-URL entries use the proxy's
     * preload id.
     */
    private HashMap<Integer, TVKCacheIml> mPreloadImp = new HashMap<Integer, TVKCacheIml>();
    /**
     * Filled only for by-vid requests and read back in OnSuccess to choose the definition to
     * preload.
     */
    private HashMap<Integer, String> mPreloadDefinition = new HashMap<Integer, String>();
    private HashMap<Integer, CacheParam> mPreloadParamMap = new HashMap<Integer, CacheParam>();

    /**
     * Shared by all managers, and each constructor bumps it, so the first manager gets 1001 and
     * the next 1002. The id tags the info getter's log context.
     */
    private static volatile int MANAGER_ID_BASE = 1000;
    private int mManagerId;

    public TVKCacheMgr() {
        mManagerId = ++MANAGER_ID_BASE;
    }

    /**
     * Runs when play info arrives. preLoadVideoById holds the manager's lock until the maps are
     * filled, so a callback on another thread that takes the same lock finds the entry in place.
     */
    ITVKVodInfoGetter.ITVKVodInfoGetterCallback mCallback = new ITVKVodInfoGetter.ITVKVodInfoGetterCallback() {

        @Override
        public void OnSuccess(int getinfoid, TVKVideoInfo videoInfo) {
            synchronized (TVKCacheMgr.this) {
                // A null result, or an id with no TVKCacheIml (for instance one already removed by
                // stopPreloadById), starts nothing.
                if (videoInfo != null) {
                    TVKLogUtil.i(TAG, "preload getvinfob success ,vid="
                            + videoInfo.getVid() + ",requestId=" + getinfoid);
                    TVKCacheIml preload =
                            mPreloadImp.get(getinfoid);
                    if (null != preload) {
                        String definiton = mPreloadDefinition.get(getinfoid);
                        CacheParam cacheParam =
                                mPreloadParamMap.get(getinfoid);
                        TVKPlayerVideoInfo playerVideoInfo = new TVKPlayerVideoInfo();
                        playerVideoInfo.setPlayType(2);
                        // The check runs against a fresh TVKPlayerVideoInfo with play type 2. When
                        // it reports rejection, the entry stays in the maps and no preload is
                        // started.
                        boolean isReject = TVKPlayerWrapperHelper
                                .NetVideoInfoHelper.isNetVideoInfoPrePlayReject
                                        (playerVideoInfo, videoInfo);
                        if (!isReject) {
                            TVKLogUtil.i(TAG, "cig back, start preload");
                            preload.preload(videoInfo, definiton, cacheParam);
                        }
                    }
                }
            }
        }

        // Only logs; the stored entries remain until stopPreloadById removes the TVKCacheIml.
        @Override
        public void onFailure(int getinfoid, String vid, int platform, int errCode,
                String errMsg) {
            TVKLogUtil.i(TAG, "preload getvinfo failed, err=" + vid
                    + ",errCode=" + errCode + ",requestId=" + getinfoid);
        }
    };

    @Override
    public synchronized int preLoadVideoById(final Context context, TVKUserInfo userInfo,
            final TVKPlayerVideoInfo videoInfo, final String definition,
            final CacheParam cacheParam, final ICacheListener cacheInfoListener) {
        // Returns -1 when the SDK is not initialised or videoInfo is null. Otherwise it returns
        // the getter's request id, which the caller later passes to stopPreloadById.
        if (!TVKSDKMgr.isInit) {
            TVKLogUtil.i(TAG, "preload by vid , not init . ");
            return -1;
        }

        if (videoInfo == null) {
            TVKLogUtil.i(TAG, "preload by vid , video info is null . ");
            return -1;
        }
        // Missing user info is replaced with a default-constructed one instead of failing the
        // request.
        final TVKUserInfo realUserInfo = userInfo == null ? new TVKUserInfo() : userInfo;

        TVKLogUtil.i(TAG, "preload by vid , vid:"
                + videoInfo.getVid() + ", def:" + definition);

        TVKLogUtil.i(TAG, "preload by vid , vid:"
                + videoInfo.getVid() + ", cacheParam : " + (cacheParam != null ? cacheParam.toString() : "null"));

        // HevcLv 配置
        TVKPlayerUtils.dealHevcLvSync(videoInfo, definition, false);
        // 网络请求参数配置
        TVKPlayerUtils.dealRequestParams(videoInfo, null, 0);
        // hdr参数配置
        TVKPlayerUtils.dealHdrParams(context.getApplicationContext(), videoInfo, null, false);
        // drm配置
        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.configVideoInfoDRM(videoInfo, true);
        // The setup calls above act on videoInfo before getPlayInfo receives it.
        final TVKVodInfoGetter tvkVodInfoGetter = new TVKVodInfoGetter(context.getApplicationContext());
        tvkVodInfoGetter.logContext(
                new TVKPlayerLogContext(TAG_PREFIX, String.valueOf(mManagerId), videoInfo.getVid()));
        tvkVodInfoGetter.setOnInfoGetListener(mCallback);
        int reqID = tvkVodInfoGetter.getPlayInfo(realUserInfo, videoInfo, definition,
                TVKPlayerWrapperHelper.PlayerVideoInfoHelper.configVideoInfoFormat(videoInfo), 0);
        // The TVKCacheIml and its listener are created now but stay idle until OnSuccess calls
        // preload with the stored definition and cacheParam.
        TVKCacheIml preloadImp = new TVKCacheIml(context.getApplicationContext(), TVKVersion.getPlatformInteger());
        preloadImp.setCacheListener(cacheInfoListener);
        mPreloadImp.put(reqID, preloadImp);
        mPreloadDefinition.put(reqID, definition);
        mPreloadParamMap.put(reqID, cacheParam);
        TVKLogUtil.i(TAG, "preload by vid , vid:"
                + videoInfo.getVid() + ", requestId:" + reqID);
        return reqID;
    }
    @Override
    public synchronized int preLoadVideoByUrl(Context context, String url, int dlType,
            String fileKey, CacheParam cacheParam, ICacheListener cacheInfoListener) {
        // Uses the same test TVKCacheIml applies, so a bad URL returns -1 before any proxy is
        // created.
        if (TextUtils.isEmpty(url) || !TVKUtils.isUrl(url)) {
            TVKLogUtil.e(TAG, "preload by url,url is invalid");
            return -1;
        }
        TVKLogUtil.e(TAG, "preload by url ,url=" + url);
        TVKCacheIml preloadImp = new TVKCacheIml(context.getApplicationContext(), TVKVersion.getPlatformInteger());
        preloadImp.setCacheListener(cacheInfoListener);
        // Unlike the by-vid path, the preload starts immediately and the returned preload id
        // becomes the map key.
        int reqID = preloadImp.preload(url, dlType, fileKey, cacheParam);
        mPreloadImp.put(reqID, preloadImp);
        TVKLogUtil.e(TAG, "preload by url ,url=" + url
                + ", requestId:" + reqID);
        return reqID;
    }

    /**
     * Runs under the manager's lock. Unknown ids do nothing. Removing a by-vid entry before its info arrives
     * means OnSuccess starts nothing.
     */
    @Override
    public synchronized void stopPreloadById(int requestId) {
        TVKLogUtil.i(TAG, "stopPreloadById start,requestId=" + requestId);
        // stopPreload acts on the TVKCacheIml's latest preload id. The entry is then dropped, so a
        // later OnSuccess for that id finds nothing.
        if (null != mPreloadImp && null != mPreloadImp.get(requestId)) {
            mPreloadImp.get(requestId).stopPreload();
            mPreloadImp.remove(requestId);
        }
        TVKLogUtil.i(TAG, "stopPreloadById end，requestId=" + requestId);
    }
}
