/*
 * Implements ITVKAdMgr by handing playback, input and commands to a FrameAdMgr and fetching ad
 * break times through an AdBreakLoaderImpl. Two inner listeners connect these parts.
 * AdEventForwarder relays each ad playback callback to the external AdMgrListener. AdBreakListener
 * stores each kind of break data, sends mid breaks to that listener and sends ivb, super ivb and
 * live breaks back into the ad player. Video info, cid and user info are kept in fields because
 * the break loader needs all three, and setVideoAndUser is the call that starts both the ad load
 * and the break load.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkcommon.utils.Logger2;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adbreak.AdBreakInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adbreak.AdBreakLoader;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adbreak.AdBreakLoaderImpl;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adbreak.LiveBreakInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.a.AdApi;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.a.FrameAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.LogoManager;

import java.util.List;
import java.util.Map;

/**
 * 广告管理类
 */
public class AdManagerImpl implements ITVKAdMgr, LogoManager {

    private static final String TAG = "MediaPlayerMgr[Ad][TVKAdMgr.java]";

    /**
     * Written only by setListener, which ignores null, so once set it can be replaced but not
     * cleared. Until then forwarded callbacks are dropped and getAdDuration reports 0.
     */
    private ITVKAdMgr.AdMgrListener listener;

    /**
     * Assigned once in the constructor, before any other method can run.
     */
    private AdApi adPlayer;

    /**
     * These three fields are the inputs to loadAdBreaks, which does nothing until all of them are
     * non-null. They are filled by setVideoInfo, setCid, setUserInfo or setVideoAndUser.
     */
    private TVKPlayerVideoInfo videoInfo;
    private String cid;
    private TVKUserInfo userInfo;

    /**
     * These hold the latest break data from the loader; a null delivery leaves the previous value
     * in place.
     */
    private List<AdBreakInfo> midBreaks;
    private List<AdBreakInfo> ivbBreaks;
    private List<AdBreakInfo> superIvbBreaks;
    private LiveBreakInfo liveIvbBreak;

    /**
     * 广告时间点获取器
     */
    private AdBreakLoader breakLoader;

    /**
     * The listeners are wired here, so ad events and break times reach this object even before
     * setListener is called. Ad events arriving that early are dropped.
     */
    public AdManagerImpl(final Context context, final ITVKVideoViewBase videoView) {
        Logger2.info(TAG, "construct Ad manager");
        adPlayer = new FrameAdMgr(context, videoView);
        adPlayer.setAdListener(new AdEventForwarder());

        // 广告时间点获取器
        breakLoader = new AdBreakLoaderImpl(context);
        breakLoader.setListener(new AdBreakListener());
    }

    /**
     * 设置视频view
     * @param view 视频view
     */
    @Override
    public void setVideoView(ITVKVideoViewBase view) {
        if (adPlayer != null && view != null) {
            adPlayer.setVideoView(view);
        }
    }

    /**
     * 视频信息对象
     * @param videoInfo 视频信息对象
     */
    @Override
    public void setVideoInfo(TVKPlayerVideoInfo videoInfo) {
        // A null videoInfo is ignored, so both the stored info and the ad player keep the previous
        // value.
        if (adPlayer != null && videoInfo != null) {
            this.videoInfo = videoInfo;
            adPlayer.setVideoInfo(videoInfo);
        }
    }

    /**
     * 设置CID
     * @param cid CID
     */
    @Override
    public void setCid(String cid) {
        // Null is ignored. The stored cid is one of the three values loadAdBreaks requires; the
        // ad player gets it through the video info already set.
        if (adPlayer != null && cid != null) {
            this.cid = cid;
            // If no video info is stored yet, the cid is kept only for the break loader and the ad
            // player is not updated.
            if (videoInfo != null) {
                videoInfo.setCid(cid);
                adPlayer.setVideoInfo(videoInfo);
            }
        }
    }

    /**
     * 设置用户信息
     * @param userInfo 用户信息
     */
    @Override
    public void setUserInfo(TVKUserInfo userInfo) {
        if (adPlayer != null && userInfo != null) {
            this.userInfo = userInfo;
            adPlayer.setUserInfo(userInfo);
        }
    }

    /**
     * 加载广告数据
     *
     * @param videoInfo 视频信息
     * @param cid       cid
     * @param userInfo  用户信息
     */
    @Override
    public void setVideoAndUser(TVKPlayerVideoInfo videoInfo, String cid, TVKUserInfo userInfo) {
        // The ad load runs only when all four values are non-null, and otherwise no field is
        // updated. The break load after this block still runs on whatever earlier setters stored.
        // For example, after setVideoInfo, setCid and setUserInfo, a call with a null cid skips
        // loadAd but still loads break times from the earlier values.
        if (adPlayer != null && videoInfo != null && cid != null && userInfo != null) {
            this.videoInfo = videoInfo;
            this.cid = cid;
            this.userInfo = userInfo;
            adPlayer.loadAd(videoInfo, cid, userInfo);
        }

        // 获取广告时间点
        loadAdBreaks();
    }

    /**
     * 启动广告播放
     */
    @Override
    public void start() {
        if (adPlayer != null) {
            adPlayer.closeAd();
        }
    }

    /**
     * 暂停广告
     */
    @Override
    public void pause() {
        if (adPlayer != null) {
            adPlayer.release();
        }
    }

    @Override
    public void setExtraParams(Map<String, Object> param) {
        // A null map is ignored; a non-null one is passed to the ad player as its real-time
        // strategy.
        if (adPlayer != null && param != null) {
            adPlayer.setRealTimeStrategy(param);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    @Override
    public void setListener(ITVKAdMgr.AdMgrListener listener) {
        if (listener != null) {
            Logger2.warn(TAG, "ad api, update listener");
            this.listener = listener;
        }
    }

    /**
     * 处理点击事件
     *
     * @param view  当前view
     * @param event 点击事件
     * @return true:consume event，false:not consumed
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        boolean consume = false;
        // Returns false unless the ad player, view and event are all non-null, in which case the
        // ad player's answer decides whether the touch was consumed.
        if (adPlayer != null && view != null && event != null) {
            consume = adPlayer.onTouchEvent(view, event);
        }
        return consume;
    }

    /**
     * 按钮点击事件回调，事件交给广告组件后始终返回 false
     *
     * @param event Event : KeyEvent.KEYCODE_BACK ...
     * @return false
     */
    @Override
    public boolean onKeyEvent(final KeyEvent event) {
        // Because false is returned, the caller's own key handling always runs after the ad player
        // has seen the event.
        if (adPlayer != null && event != null) {
            adPlayer.onKeyEvent(event);
        }
        return false;
    }

    /**
     * 广告是否正在播放
     * @return true : is playing, false: not playing
     */
    @Override
    public boolean isAdPlaying() {
        boolean isPlaying = false;
        if (adPlayer != null) {
            isPlaying = adPlayer.isAdPlaying();
        }
        return isPlaying;
    }

    /**
     * 释放广告资源
     */
    @Override
    public void release() {
        // Removes the landing view first and then releases the ad player. The stored fields and
        // the listener are kept.
        if (adPlayer != null) {
            adPlayer.removeLandingView();
            adPlayer.release();
        }
    }

    /**
     * 转发给广告组件的事件
     *
     * @param code  事件 code
     * @param arg1  扩展参数 1
     * @param arg2  扩展参数 2
     * @param name  名字
     * @param value 携带对象
     */
    @Override
    public void onEvent(int code, int arg1, int arg2, String name, Object value) {
        // Passes the command through unchanged; this is the only path in this class by which
        // callers reach sendAdCommand.
        if (adPlayer != null) {
            adPlayer.sendAdCommand(code, arg1, arg2, name, value);
        }
    }

    /**
     * Called only from setVideoAndUser. Supplying a missing value later through an individual
     * setter does not retry the load; only another setVideoAndUser call does.
     */
    private void loadAdBreaks() {
        if (videoInfo != null && cid != null && userInfo != null) {
            Logger2.info(TAG, "break ad process , load ad break time");
            breakLoader.load(videoInfo, cid, userInfo);
        } else {
            Logger2.info(TAG, "break ad process , load ad break time failed , params null");
        }
    }

    /**
     * Receives break results from the loader. Each callback stores a non-null result before
     * forwarding it. Mid breaks go to the external listener, while ivb, super ivb and live breaks
     * go to the ad player.
     */
    private class AdBreakListener implements AdBreakLoader.BreakTimeListener {

        @Override
        public void onMidBreakTimes(List<AdBreakInfo> midBreakTimes) {
            if (midBreakTimes != null) {
                Logger2.info(TAG, "ad event , receive mid ad break time , send");
                midBreaks = midBreakTimes;
            } else {
                Logger2.warn(TAG, "ad event , receive mid ad break time , but null");
            }

            // 分发中贴片广告数据事件
            if (listener != null && midBreakTimes != null) {
                // Forwarding needs both a listener and data. If the listener is set after the mid
                // breaks arrive, the breaks are kept in midBreaks but are not sent again.
                listener.onAdBreaks(midBreakTimes);
            }
        }

        @Override
        public void onIvbBreakTimes(List<AdBreakInfo> ivbBreakTimes) {
            if (ivbBreakTimes != null) {
                Logger2.info(TAG, "ad event , receive ivb ad break time , send");
                ivbBreaks = ivbBreakTimes;
            } else {
                Logger2.info(TAG, "ad event , receive ivb ad break time , but null");
            }

            // 分发 IVB 广告数据事件
            if (ivbBreakTimes != null && adPlayer != null) {
                adPlayer.receiveIvbBreakTimes(ivbBreakTimes);
            }
        }

        @Override
        public void onSuperIvbBreakTimes(List<AdBreakInfo> superIvbBreakTimes) {
            if (superIvbBreakTimes != null) {
                Logger2.info(TAG, "ad event , receive super ivb ad break time , send");
                superIvbBreaks = superIvbBreakTimes;
            } else {
                Logger2.info(TAG, "ad event , receive super ivb ad break time , but null");
            }

            // 分发 SuperIvb 广告数据事件
            if (superIvbBreakTimes != null && adPlayer != null) {
                adPlayer.receiveSuperIvbBreakTimes(superIvbBreakTimes);
            }

        }

        @Override
        public void onLiveIvbBreakTime(LiveBreakInfo liveIvbBreakInfo) {
            if (liveIvbBreakInfo != null) {
                Logger2.info(TAG, "ad event , receive live ivb ad break time , send");
                liveIvbBreak = liveIvbBreakInfo;
            } else {
                Logger2.info(TAG, "ad event , receive live ivb ad break time , but null");
            }

            // 分发 LiveIvb 广告数据事件
            if (liveIvbBreakInfo != null && adPlayer != null) {
                adPlayer.receiveLiveBreakTime(liveIvbBreakInfo);
            }
        }

        @Override
        public void onError(int errorCode) {
            // Errors are only logged. The stored break data keeps its previous values and no
            // listener is told.
            Logger2.warn(TAG, "ad event , receive ad break time error : " + errorCode);
        }
    }

    /**
     * Reads the listener field at call time, so a listener replaced later receives all events that
     * follow.
     */
    private class AdEventForwarder implements AdApi.AdEventListener {
        @Override
        public void onAdEvent(AdEvent event, AdType type, int arg1, int arg2, Object obj) {
            if (listener != null) {
                listener.onAdEvent(event, type, arg1, arg2, obj);
            }
        }

        @Override
        public long getAdDuration(AdType type) {
            // Defaults to 0 when no listener is set.
            long duration = 0L;
            if (listener != null) {
                duration = listener.getAdDuration(type);
            }
            return duration;
        }

        @Override
        public void onAdStart(AdType type) {
            if (listener != null) {
                listener.onAdStart(type);
            }
        }

        @Override
        public void onAdPrepared(AdType type) {
            if (listener != null) {
                listener.onAdPrepared(type);
            }
        }

        @Override
        public void onAdEnd(AdType type) {
            if (listener != null) {
                listener.onAdEnd(type);
            }
        }

        @Override
        public void onAdSkipped(AdType type) {
            if (listener != null) {
                listener.onAdSkipped(type);
            }
        }

        @Override
        public Object onAdCustomRequest(AdType type, String key, Object inData) {
            // Returns null when no listener is set, the same result as a listener that returns
            // null.
            Object obj = null;
            if (listener != null) {
                obj = listener.onAdCustomRequest(type, key, inData);
            }
            return obj;
        }
    }

}
