/*
 * Drives dynamic logo animations over a player view. A logo description is looked up in a
 * per-instance cache keyed by vid, definition and action URL, or fetched asynchronously on a miss;
 * either way the result only raises a pending-change flag. The next updatePlayerPosition call
 * rebuilds all scene groups from the cached description, sizing them with the last known view and
 * video dimensions, and then flushes every group with the play position and clock. A layout
 * listener on the parent view and a posted main-thread check keep the stored view size current and
 * forward real changes to the groups.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVKDynamicsLogoV2 implements ITVKLogoBase
{
    private static final String TAG = "TVKDynamicsLogo";

    private Context                                    mCtx;
    private String                                     mVid;               // 视频id
    private String                                     mDef;               // 分辨率
    private int                                        mScene;             // 场景
    private String                                     mActionUrl;
    private String                                     mAudioTrack;
    private ViewGroup                                  mViewGroup;
    private int                                        mViewW = 0;
    private int                                        mViewH = 0;
    private int                                        mVideoW = 0;
    private int                                        mVideoH = 0;
    /**
     * Keys are vid+def+actionUrl joined with no separator, e.g. "a"+"hd"+"x" gives "ahdx"; the map
     * is created on the first write.
     */
    private Map<String, TVKLogoCommonDefine.DynamicLogoInfo> mLogoInfoCache            = null;             // 缓存
    private List<TVKDynamicLogoSceneGroup>             mGroups             = new ArrayList<>();   // 动态logo序列
    private int                                        mPlayerSurfaceScaleMode = 0;            // 视频播放窗口显示模式
    /**
     * Reports the parent's size as right-left by bottom-top, and only for the view currently held
     * in mViewGroup.
     */
    private View.OnLayoutChangeListener                mLogoParentLayoutChangeLis  = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            if (v == mViewGroup) {
                handleUpdateViewSizeEvent(right - left, bottom - top);
            }
        }
    };
    /**
     * Raised by a cache hit, a finished download or a new video size; updatePlayerPosition
     * consumes it by rebuilding the groups once and clearing it.
     */
    private boolean mDynamicLogoInfoChange           = false;

    public TVKDynamicsLogoV2(Context context, ViewGroup viewGroup, int scene)
    {
        mCtx = context;
        mViewGroup = viewGroup;
        mScene = scene;
        if (mViewGroup != null) {
            mViewGroup.addOnLayoutChangeListener(mLogoParentLayoutChangeLis);
        }
    }

    private void dynamicLogoUpdateViewWH(int w, int h) {
        // 响应view大小变化事件, 通知各组更新view大小.
        for (TVKDynamicLogoSceneGroup group : mGroups) {
            group.updateViewWH(w, h);
        }
    }

    /**
     * Groups are told only when the size differs from the stored one, but the stored size is
     * always overwritten, because dynamicLogoInit hands it to groups it creates later.
     */
    private synchronized void handleUpdateViewSizeEvent(int w, int h) {
        if (w != mViewW || h != mViewH) {
            dynamicLogoUpdateViewWH(w, h);
        }

        mViewW = w;
        mViewH = h;

        return;
    }

    /**
     * Returns null when any key part is empty or nothing has been cached yet, so a logo with an
     * empty vid, definition or URL always goes to download.
     */
    private synchronized TVKLogoCommonDefine.DynamicLogoInfo findLogoInfoInCache(String vid, String def, String actionUrl)
    {
        if (  TextUtils.isEmpty(vid)
                || TextUtils.isEmpty(actionUrl)
                || TextUtils.isEmpty(def))
        {
            return null;
        }
        if (mLogoInfoCache == null) {
            return null;
        }

        TVKLogoCommonDefine.DynamicLogoInfo mem = mLogoInfoCache.get(vid+def+actionUrl);
        if (mem != null) {
            return mem;
        }

        return null;
    }

    /**
     * Entries with an empty key part are dropped, matching the lookup, which would never find
     * them.
     */
    private synchronized void logoInfoWriteCache(String vid, String def, String actionUrl, TVKLogoCommonDefine.DynamicLogoInfo logoInfo)
    {
        if (  TextUtils.isEmpty(vid)
                || TextUtils.isEmpty(actionUrl)
                || TextUtils.isEmpty(def)) {
            return;
        }

        if (mLogoInfoCache == null) {
            mLogoInfoCache = new HashMap<>();
        }
        mLogoInfoCache.put(vid+def+actionUrl, logoInfo);
    }

    /**
     * Caches the description and records its key as current; dynamicLogoInit later reads it back
     * through mVid, mDef and mActionUrl.
     */
    private void handleDownloadResponse(String vid, String def, String actionUrl, TVKLogoCommonDefine.DynamicLogoInfo logo) {
        TVKLogUtil.i(TAG, "handleDownloadResponse, vid:"+vid + ", def:"+def + ", url:"+actionUrl);

        logoInfoWriteCache(vid, def, actionUrl, logo);

        mVid = vid;
        mDef = def;
        mActionUrl = actionUrl;
        mDynamicLogoInfoChange = true;
    }

    /**
     * A failed download is only logged: the flag stays unset, so the groups already running keep
     * playing.
     */
    private void downloadDynamicLogoInfo(final String vid, final String def, final String actionUrl) throws IllegalArgumentException {

        TVKDynamicLogoInfoDownload download = new TVKDynamicLogoInfoDownload(actionUrl);
        download.request(new TVKDynamicLogoInfoDownload.IDownloadListener() {

            @Override
            public void onResponse(TVKLogoCommonDefine.DynamicLogoInfo logo)
            {
                handleDownloadResponse(vid, def, actionUrl, logo);
            }

            @Override
            public void onError(Exception e)
            {
                TVKLogUtil.i(TAG, "downloadDynamicLogoInfo onError, vid:"+vid + ", def:"+def + ", url:"+actionUrl);
            }
        });
    }

    @Override
    public void init()
    {
        // NO-OPERATION
    }

    @Override
    public void updateLogoInfo(final TVKLogoCommonDefine.TVKLogo logo) {
        TVKLogUtil.i(TAG, "updateLogoInfo， vid:"+logo.vid+", def:"+logo.defn+", actionUrl:"+logo.actionUrl);
        // 检查view是否变化
        ViewGroup vg = mViewGroup;
        // The size read is posted to the main thread and skipped while a layout is pending, since
        // that layout will report the size through the listener; vg is captured so a later
        // updateView does not change which view is read.
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (vg == null) {
                    return;
                }
                if (!vg.isLayoutRequested()) {
                    handleUpdateViewSizeEvent(vg.getWidth(), vg.getHeight());
                }
            }
        });

        TVKLogoCommonDefine.DynamicLogoInfo logoInfo = findLogoInfoInCache(logo.vid, logo.defn, logo.actionUrl);

        TVKLogUtil.i(TAG, "handleDynamicLogoEvent, findLogoInfoInCache, logoInfo:" + logoInfo);

        // On a miss the flag is raised later by the download response; on a hit it is raised at
        // once.
        if (logoInfo == null) {
            try
            {
                TVKLogUtil.i(TAG, "handleDynamicLogoEvent, downloadDynamicLogoInfo, action url:"+logo.actionUrl);
                downloadDynamicLogoInfo(logo.vid, logo.defn, logo.actionUrl);
            }
            catch (Exception e)
            {
                TVKLogUtil.i(TAG, "handleDynamicLogoEvent, downloadDynamicLogoInfo exception.");
                TVKLogUtil.e(TAG, e);
            }
        }
        else
        {
            // 已有缓存, 直接更新信息
            mVid = logo.vid;
            mDef = logo.defn;
            mActionUrl = logo.actionUrl;
            mDynamicLogoInfoChange = true;
        }
    }

    @Override
    public void updateAudioTrack(String audioTrack)
    {
        mAudioTrack = audioTrack;
    }

    @Override
    public void reset()
    {
        // NO-OPERATION
    }

    /**
     * Moves the layout listener from the old parent to the new one; passing null just detaches it.
     * Existing groups are re-parented to the same view.
     */
    @Override
    public void updateView(ViewGroup view)
    {
        if (mViewGroup != null) {
            mViewGroup.removeOnLayoutChangeListener(mLogoParentLayoutChangeLis);
        }

        mViewGroup = view;

        if (mViewGroup != null) {
            mViewGroup.addOnLayoutChangeListener(mLogoParentLayoutChangeLis);
        }

        for (TVKDynamicLogoSceneGroup group : mGroups) {
            TVKLogUtil.i(TAG, "updateView, group:" + group);
            group.updateView(view);
        }
    }

    @Override
    public void onVideoSizeChange(int width, int height)
    {
        TVKLogUtil.i(TAG, "onVideoSizeChange, width:"+width + ", height:" + height + ", mVideoW:"+mVideoW + ", mVideoH:"+mVideoH);

        // An unchanged size returns early so the groups are not rebuilt; otherwise the flag forces
        // a full rebuild, since groups only receive the video size when created.
        if (mVideoW == width && mVideoH == height) {
            return;
        }

        mVideoW = width;
        mVideoH = height;

        mDynamicLogoInfoChange = true;
    }

    @Override
    public void setDisplayMode(int mode)
    {
        // 更新视频播放模式
        if (mPlayerSurfaceScaleMode == mode) {
            return;
        }

        mPlayerSurfaceScaleMode = mode;

        // The mode is pushed to existing groups only; groups built later in dynamicLogoInit are
        // not given it there.
        for (TVKDynamicLogoSceneGroup group : mGroups) {
            group.updatePlayerSurfaceScaleMode(mode);
        }
    }

    @Override
    public void resetStartTime() {
        // 更新组内动画start时间
        for (TVKDynamicLogoSceneGroup group : mGroups) {
            TVKLogUtil.i(TAG, "resetStartTime.");
            group.resetStartTime();
        }
    }

    @Override
    public boolean draw()
    {
        return true;
    }

    /**
     * Detaches the listener and the groups and empties the list; the description cache is kept.
     */
    @Override
    public void release()
    {
        updateView(null);

        mGroups.clear();
    }

    private void lastDynamicLogoDestroy() {
        updateView(null);
        mGroups.clear();
    }

    /**
     * Reads the cache through the last recorded key; if nothing usable is found, the current
     * groups are left running. Otherwise the old groups are detached and dropped, and each new
     * group is prepared, sized, attached and started at the current elapsed time.
     */
    private void dynamicLogoInit() {
        TVKLogoCommonDefine.DynamicLogoInfo info = findLogoInfoInCache(mVid, mDef, mActionUrl);

        if (info == null || info.groups == null || info.groups.length <= 0) {
            TVKLogUtil.w(TAG, "initDynamicLogoInit, not found logo info.");
            return;
        }

        // 销毁上一次的动画
        lastDynamicLogoDestroy();

        // 写入新的动画
        for (int index = 0; index < info.groups.length; ++index) {
            try {
                TVKDynamicLogoSceneGroup group = new TVKDynamicLogoSceneGroup(mCtx, info.groups[index], mScene);
                group.prepare();
                group.updateViewWH(mViewW, mViewH);
                group.updateVideoWH(mVideoW, mVideoH);
                group.updateView(mViewGroup);
                group.start(SystemClock.elapsedRealtime());
                mGroups.add(group);

                TVKLogUtil.i(TAG, "dynamicLogoRun start, group:" + group);
            }
            catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void updatePlayerPosition(long position)
    {
        if (mDynamicLogoInfoChange) {

            dynamicLogoInit();

            // Cleared even when init found no description, so that case is not retried until
            // another change raises the flag.
            mDynamicLogoInfoChange = false;
        }

        // 动画刷新
        long curTime = SystemClock.elapsedRealtime();
        for (TVKDynamicLogoSceneGroup group : mGroups) {
            group.flush(position, curTime, mDef, mAudioTrack);
        }
    }
}
