/*
 * Static factory methods that build the ad engines and ad adapters used by the player. Each one
 * returns null instead of throwing when a required argument is missing. The three AdEngine
 * builders need both a context and a container view, and the pre-roll and ad-manager builders
 * check only the context. The mid-roll and post-roll builders need the context and the display
 * view, and log an error when either is absent. Callers have to check each result for null.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.utils.Logger2;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.a.AdEngine;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adplayer.FrameAd;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adplayer.OverlayAd;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adplayer.PluginAd;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.TVKVideoPostRollAdImpl;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.TVKVideoPreAdImpl;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoPostRollAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoPreAdBase;

/**
 * 创建广告引擎对象
 */
public class AdFactory {

    /**
     * 创建覆盖层广告
     * @param context Context
     * @param adView 广告容器
     * @return 广告对象
     */
    public static AdEngine createOverlayAd(final Context context, final ViewGroup adView) {
        // A null result here is silent: unlike the video adapters below, nothing is logged when
        // context or adView is missing.
        AdEngine adBase = null;
        if (context != null && adView != null) {
            adBase = new OverlayAd(context, adView);
        }
        return adBase;
    }

    /**
     * 创建帧广告
     * @param context Context
     * @param adView 广告容器
     * @return 广告对象
     */
    public static AdEngine createFrameAd(final Context context, final ViewGroup adView) {
        // Same rule as createOverlayAd: both arguments are required, and otherwise null is
        // returned without logging.
        AdEngine adBase = null;
        if (context != null && adView != null) {
            adBase = new FrameAd(context, adView);
        }
        return adBase;
    }

    /**
     * 创建插件广告
     * @param context Context
     * @param adView 广告容器
     * @return 广告对象
     */
    public static AdEngine createPluginAd(final Context context, final ViewGroup adView) {
        // Same rule again: FrameAd, OverlayAd and PluginAd all share the same null handling and
        // differ only in the class built.
        AdEngine adBase = null;
        if (context != null && adView != null) {
            adBase = new PluginAd(context, adView);
        }
        return adBase;
    }

    /**
     * 创建前贴片广告
     *
     * @param context      Context
     * @param videoView    videoView
     * @param pid          未使用
     * @return adapter
     */
    public static VideoPreAdBase createVideoPreAd(final Context context,
                                                  final ITVKVideoViewBase videoView,
                                                  final int pid) {
        // Only the context is checked, so a null videoView is handed to TVKVideoPreAdImpl as is.
        // The pid argument is not read.
        TVKVideoPreAdImpl videoPreAd = null;
        if (context == null) {
            Logger2.error("TVKVideoNewAdFactory", "CreateVideoPreAdBase, context is null ");
        } else {
            videoPreAd = new TVKVideoPreAdImpl(context, videoView);
        }
        return videoPreAd;
    }

    /**
     * 创建中贴片适配
     *
     * @param context Context
     * @param dispView videoView
     * @param isOnlyUsePlayer 未使用
     * @param playerType 为 0 时使用默认中贴片
     * @return adapter
     */
    public static VideoMidAdBase createVideoMidAd(
            final Context context, final ITVKVideoViewBase dispView, final boolean isOnlyUsePlayer, final int playerType) {
        VideoMidAdBase videoMidAd = null;
        if (context != null && dispView != null) {
            // playerType 0 selects VideoMidAdFactory.createDefaultMidAd; any other value, such as
            // 1 or -1, goes to createMidAd. The isOnlyUsePlayer argument is not read.
            if (playerType == 0) {
                videoMidAd = VideoMidAdFactory.createDefaultMidAd(context, dispView);
            } else {
                videoMidAd = VideoMidAdFactory.createMidAd(context, dispView);
            }
        } else {
            Logger2.error("TVKVideoNewAdFactory", "CreateVideoMidAdBase, context or dispView is null ");
        }

        return videoMidAd;
    }

    /**
     * 创建后贴片广告
     *
     * @param context  Context
     * @param dispView videoView
     * @return adapter
     */
    public static VideoPostRollAdBase createVideoPostRollAd(
            final Context context, final ITVKVideoViewBase dispView) {
        VideoPostRollAdBase videoPostRollAdImpl = null;
        if (context != null && dispView != null) {
            videoPostRollAdImpl = new TVKVideoPostRollAdImpl(context, dispView);
        } else {
            // This branch covers a null dispView as well as a null context.
            Logger2.error("TVKVideoNewAdFactory", "CreateVideoPostrollAdBase, context is null ");
        }
        return videoPostRollAdImpl;
    }

    /**
     * 创建新的广告管理类
     * @param context Context
     * @param videoView videoView
     * @return 广告管理类
     */
    public static ITVKAdMgr createAdMgr(final Context context, final ITVKVideoViewBase videoView) {
        // Only the context is checked. videoView goes to AdManagerImpl as given, and a non-null
        // view can be supplied later through setVideoView.
        ITVKAdMgr videoAdApi = null;
        if (context == null) {
            Logger2.error("TVKVideoNewAdFactory", "createAdMgr, context is null ");
        } else {
            videoAdApi = new AdManagerImpl(context, videoView);
        }
        return videoAdApi;
    }
}
