package com.tencent.qqlive.multimedia.tvkplayer.newlogic;

import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.EntertainmentRoomManager;

import java.util.Map;

/**
 * 播放器内核抽象层。
 */
public interface PlayerCore {

    /**
     * 播放器核心事件回调。
     */
    interface PlayerEventListener {
        /**
         * @param core 事件来源内核
         * @param eventId 事件 ID
         * @param obj 事件附带对象
         */
        boolean onEvent(PlayerCore core, int eventId, Object obj);
    }

    /**
     * 播放器核心信息回调。
     */
    interface PlayerInfoListener {
        /**
         * @param core 来源内核
         * @param infoId 信息 ID
         * @param obj 附带对象
         */
        boolean onInfo(PlayerCore core, int infoId, Object obj);
    }

    /**
     * 播放完成回调。
     */
    interface CompletionListener {
        /**
         * Called once the core reports playback completion. Only the originating core is passed,
         * so a listener shared by several cores tells them apart by this argument.
         */
        void onComplete(PlayerCore core);
    }

    /**
     * 错误回调。
     */
    interface ErrorListener {
        /**
         * Carries no error code. Read any detail from the core itself.
         */
        void onError(PlayerCore core);
    }

    /**
     * 播放进度回调。
     */
    interface ProgressListener {
        /**
         * @param current 当前播放位置
         * @param duration 总时长
         */
        void onProgress(PlayerCore core, int current, int duration);
    }

    /**
     * 内核对外输出的数据回调。
     */
    interface DataCallback {
        /**
         * @param key 数据通道 Key
         * @param data 数据内容
         * @param size 数据大小
         * @param param1 扩展参数1
         */
        long sendBytes(String key, byte[] data, int size, long param1);

        /**
         * Returns a single value for the given channel key. The meaning of the value is up to the
         * key.
         */
        long queryLong(String key);

        /**
         * Same key scheme as sendBytes. It returns a count rather than a value.
         */
        long queryCount(String key);
    }

    /**
     * 帧截图回调。
     */
    interface FrameCallback {
        /**
         * Reports a captured frame. The bitmap comes with its presentation timestamp, its size in
         * pixels and a running frame count. The state argument tells how the capture went.
         */
        void onFrameCaptured(int state, long pts, int width, int height, Bitmap bitmap, long frameCount);
        /**
         * Can arrive without any capture, so receivers cache the last size here rather than read
         * it from onFrameCaptured.
         */
        void onVideoSize(int width, int height);
    }

    /**
     * 数据缓冲回调。
     */
    interface BufferCallback {
        /**
         * Only data from index, for count bytes, is meaningful. The array may be longer.
         */
        void onBuffer(byte[] data, int index, int count, int clearPosition, long param4);
        /**
         * Segment variant of onBuffer. The same index and count slicing applies.
         */
        void onBufferSegment(byte[] data, int index, int count, long type);
        /**
         * The three arrays come with one index/count pair. Receivers apply that range to the data
         * array only.
         */
        void onBufferTriple(byte[] data, byte[] programId, byte[] clientRsa, int index, int count, int type, long version);
    }

    /**
     * 状态变化回调。
     */
    interface StateListener {
        /**
         * Carries no state value. Call getState on the passed core to read the new state.
         */
        void onStateChanged(PlayerCore core);
    }

    /**
     * 错误事件监听器。
     */
    void setErrorListener(ErrorListener listener);

    /**
     * 播放完成事件监听器。
     */
    void setCompletionListener(CompletionListener listener);

    /**
     * 播放进度事件监听器。
     */
    void setProgressListener(ProgressListener listener);

    /**
     * 信息事件监听器。
     */
    void setInfoListener(PlayerInfoListener listener);

    /**
     * 状态变化回调。
     */
    void setStateListener(StateListener listener);

    /**
     * 事件监听器。
     */
    void setEventListener(PlayerEventListener listener);

    /**
     * 数据事件监听器。
     */
    void setDataListener(DataCallback listener);

    /**
     * 帧截图监听器。
     */
    void setFrameCallback(FrameCallback listener);

    /**
     * 设置房间管理对象。
     */
    void setRoomManager(EntertainmentRoomManager manager);

    /**
     * 获取当前内核状态。
     */
    int getState();

    /**
     * 打开播放源。
     *
     * @param url 输入地址
     * @param playType 播放类型
     * @param priority 优先级
     * @param preTime 预加载时间
     * @param preSize 预加载大小
     * @param startPos 起播位置
     * @param bufferPercent 缓存百分比
     */
    int openSource(String url, int playType, int priority, int preTime, int preSize, int startPos, long bufferPercent)
            throws TVKPlayerException;

    /**
     * 设置渲染窗口尺寸。
     */
    void setViewSize(int width, int height) throws TVKPlayerException;

    /**
     * 解析并返回最终播放地址。
     */
    String resolveUrl(String url) throws TVKPlayerException;

    /**
     * 启动播放。
     */
    void start() throws TVKPlayerException;

    /**
     * 设置倍速。
     */
    void setSpeed(float speed);

    /**
     * 打开视频播放。
     */
    void openVideo(TVKPlayerVideoInfo playerInfo, TVKNetVideoInfo netVideoInfo, int vtype, String reserveDownloadFlag,
                   Map<String, String> reserveMap, boolean isNeedProxyCache) throws TVKPlayerException;

    /**
     * 设置选项参数。
     *
     * @param optId 选项 Key
     * @param value 选项值
     */
    void setOption(String optId, String value);

    /**
     * 设置选项数组参数。
     *
     * @param optId 选项 Key
     * @param key  array key
     * @param array 值数组
     */
    void setOptionArray(String optId, String key, String[] array);

    /**
     * 下发可用播放地址。
     *
     * @param id 地址 ID
     * @param urls 地址列表
     */
    void addUrls(String id, String[] urls) throws TVKPlayerException;

    /**
     * 下发带区间的地址列表。
     */
    void addUrlsWithRange(String id, String[] urls, long start, long end) throws TVKPlayerException;

    /**
     * 设置循环播放与区间循环。
     */
    void setLoop(boolean enable, long start, long end);

    /**
     * 设置区间循环。
     */
    void setLoopRange(long start, long end);

    /**
     * 设置静音状态。
     *
     * @param isMuted 是否静音
     */
    boolean setMuted(boolean isMuted);

    /**
     * 暂停播放。
     */
    void pause() throws TVKPlayerException;

    /**
     * 设置音量。
     */
    void setVolume(float volume);

    /**
     * 设置是否自动播放。
     */
    void setAutoPlay(boolean autoPlay) throws TVKPlayerException;

    /**
     * 停止播放。
     */
    void stop();

    /**
     * 释放内核资源。
     */
    void release() throws TVKPlayerException;

    /**
     * 获取当前播放位置。
     */
    long getCurrentPosition() throws TVKPlayerException;

    /**
     * 获取已缓冲时长。
     */
    long getBufferedTime();

    /**
     * 获取视频宽度。
     */
    int getVideoWidth();

    /**
     * 获取视频高度。
     */
    int getVideoHeight();

    /**
     * 获取当前码率。
     */
    int getBitrate() throws TVKPlayerException;

    /**
     * 是否处于播放状态。
     */
    boolean isPlaying() throws TVKPlayerException;

    /**
     * 是否处于暂停状态。
     */
    boolean isPaused() throws TVKPlayerException;

    /**
     * 获取缓冲百分比。
     */
    int getBufferPercent() throws TVKPlayerException;

    /**
     * 获取总时长。
     */
    long getDurationMs() throws TVKPlayerException;

    /**
     * 获取当前 URL。
     */
    String getCurrentUrl() throws TVKPlayerException;

    /**
     * 获取当前解码模式。
     */
    int getDecodeMode() throws TVKPlayerException;

    /**
     * 获取媒体文件大小。
     */
    long getFileSize() throws TVKPlayerException;

    /**
     * 是否已释放。
     */
    boolean isReleased();

    /**
     * 获取底层播放核进程对象。
     */
    ITVKPlayerProcess getPlayerProcess();
}
