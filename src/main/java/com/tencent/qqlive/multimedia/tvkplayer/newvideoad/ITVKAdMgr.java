package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adbreak.AdBreakInfo;

import java.util.List;
import java.util.Map;

/**
 * 广告管理类接口
 */
public interface ITVKAdMgr {
    /**
     * 广告事件类型定义
     */
    enum AdEvent {
        /**
         * 收到广告数据事件
         */
        AD_EVENT_RECEIVE_AD,
        /**
         * 获取广告错误事件
         */
        AD_EVENT_GET_AD_ERROR,
        /**
         * 广告准备中
         */
        AD_EVENT_AD_PREPAREING,
        /**
         * 播放广告错误事件
         */
        AD_EVENT_PLAY_AD_ERROR,
        /**
         * 广告播放完成事件
         */
        AD_EVENT_AD_COMPLETE,
        /**
         * 广告下载完成事件
         */
        AD_EVENT_AD_DOWNLOAD_DONE,
    }

    /**
     * 广告展示场景类型
     */
    enum AdType {
        /**
         * 前贴片
         */
        VIDEO_AD_TYPE_PRE,
        /**
         * 中贴片
         */
        VIDEO_AD_TYPE_MID,
        /**
         * 中贴片（仅播放器）
         */
        VIDEO_AD_TYPE_MID_ONLY_PLAYER,
        /**
         * 后贴片
         */
        VIDEO_AD_TYPE_POSTROLL,

        /**
         * ivb 广告类型
         */
        VIDEO_AD_TYPE_IVB,

        /**
         * superivb 广告类型
         */
        VIDEO_AD_TYPE_SUPER_IVB,

        /**
         * 暂停广告类型
         */
        VIDEO_AD_TYPE_PAUSE,
    }

    /**
     * 播放状态定义
     */
    enum AdState {
        /**
         * 初始状态
         */
        AD_STATE_NONE,

        /**
         * 向广告后台发出请求
         */
        AD_STATE_CGING,

        /**
         * 准备中
         */
        AD_STATE_PREPARING,

        /**
         * 准备完成
         */
        AD_STATE_PREPARED,

        /**
         * 广告开始播放
         */
        AD_STATE_PLAYING,

        /**
         * 播放完成
         */
        AD_STATE_DONE,
    }

    /**
     * 广告管理类监听器
     */
    interface AdMgrListener {
        /**
         * 广告事件回调
         * @param event 事件类型
         * @param type 贴片类型
         * @param arg1 扩展参数 1
         * @param arg2 扩展参数 2
         * @param obj  数据对象
         */
        void onAdEvent(final AdEvent event, final AdType type, final int arg1, final int arg2, final Object obj);

        /**
         * 广告开始回调
         */
        void onAdStart(final AdType type);

        /**
         * 广告准备完成回调
         */
        void onAdPrepared(final AdType type);

        /**
         * 广告结束回调
         */
        void onAdEnd(final AdType type);

        /**
         * 广告跳过回调
         */
        void onAdSkipped(final AdType type);

        /**
         * 自定义拓展接口
         * @param type 广告类型
         * @param key 拓展数据key
         * @param inData 数据对象入参
         * @return 数据对象返回值
         */
        Object onAdCustomRequest(final AdType type, final String key, final Object inData);

        /**
         * 获取广告时长回调
         * @param type 广告展示场景类型
         * @return 广告时长
         */
        long getAdDuration(AdType type);

        /**
         * 广告时间点回调
         */
        void onAdBreaks(final List<AdBreakInfo> adBreakInfos);
    }

    /**
     * 设置监听器
     * @param listener 监听器
     */
    void setListener(AdMgrListener listener);

    /**
     * 设置视频view
     * @param view 视频view
     */
    void setVideoView(ITVKVideoViewBase view);

    /**
     * 视频信息对象
     * @param videoInfo 视频信息对象
     */
    void setVideoInfo(TVKPlayerVideoInfo videoInfo);

    /**
     * 设置CID
     * @param cid CID
     */
    void setCid(String cid);

    /**
     * 设置用户信息
     * @param userInfo 用户信息
     */
    void setUserInfo(TVKUserInfo userInfo);

    /**
     * 加载广告数据
     * @param videoInfo 视频信息
     * @param cid cid
     * @param userInfo 用户信息
     */
    void setVideoAndUser(TVKPlayerVideoInfo videoInfo, String cid, TVKUserInfo userInfo);

    /**
     * 启动广告播放
     */
    void start();

    /**
     * 暂停广告
     */
    void pause();

    /**
     * 释放广告资源
     */
    void release();

    /**
     * 设置额外参数
     * @param param 额外参数
     */
    void setExtraParams(Map<String, Object> param);

    /**
     * 处理点击事件
     * @param view 当前view
     * @param event 点击事件
     * @return true:consume event，false:not consumed
     */
    boolean onTouchEvent(final View view, final MotionEvent event);

    /**
     * 通知广告组件按键事件
     * @param event   Event : KeyEvent.KEYCODE_BACK ...
     * @return true:consume event，false:not consumed
     */
    boolean onKeyEvent(KeyEvent event);

    /**
     * 广告是否正在播放
     * @return true : is playing, false: not playing
     */
    boolean isAdPlaying();
}
