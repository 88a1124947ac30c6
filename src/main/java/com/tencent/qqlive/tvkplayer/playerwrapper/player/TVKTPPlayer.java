/*
 * Wraps one player built by TPPlayerFactory behind the ITVKTPPlayer interface, passing control,
 * data-source, track, seek and query calls straight to it. Callback wiring is split between two
 * objects: the caller's listeners are stored in a TVKTPPlayerListeners holder, while the inner
 * TPPlayerListeners forwarder is what the wrapped player actually calls. The forwarder is
 * registered on the wrapped player only in prepareAsync, and for captures in captureVideo, so
 * wrapped-player events reach the holder only from then on. Two private helpers turn a
 * TVKCGIVideoInfo into a file id string and a list of TPDownloadParamData records.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerFactory;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 基于TPPlayerFactory创建的ITPPlayer的封装, 将TP播放器回调转发给TVK监听器.
 */
public class TVKTPPlayer implements ITVKTPPlayer {
    /**
     * Log tag; init passes it to the listener holder.
     */
    private String TAG = "TVKPlayer[TVKTPPlayer]";
    /**
     * The wrapped player that every public call delegates to; set once in a constructor and never
     * reassigned.
     */
    private ITPPlayer mTPPlayer;
    /**
     * Holds the listeners registered through the setOn... methods; the forwarder calls into it for
     * each event.
     */
    private TVKTPPlayerListeners mListeners;
    /**
     * One forwarder instance serves as the wrapped player's listener for nine event types and also
     * as its capture callback.
     */
    private TPPlayerListeners mTPListeners;
    public TVKTPPlayer(Context context){
        mTPPlayer = TPPlayerFactory.createTPPlayer(context);
        init();
    }
    /**
     * When the callbackloop config flag is on, the same looper is passed twice to the
     * three-argument factory method; otherwise the two-argument form gets it once.
     */
    public TVKTPPlayer(Context context, Looper looper){
        if(TVKMediaPlayerConfig.PlayerConfig.is_support_tpplayer_callbackloop.getValue()){
            mTPPlayer = TPPlayerFactory.createTPPlayer(context, looper, looper);
        }else {
            mTPPlayer = TPPlayerFactory.createTPPlayer(context, looper);
        }
        init();
    }
    /**
     * Both constructors call this after creating the player, so the holder and forwarder exist
     * before any setter or prepareAsync can reach them.
     */
    private void init(){
        mListeners = new TVKTPPlayerListeners(TAG);
        mTPListeners = new TPPlayerListeners();
    }
    //可选参数
    public void setPlayerOptionalParam(TPOptionalParam param){
        mTPPlayer.setPlayerOptionalParam(param);
    }

    /**
     * 获取localProxy
     */
    public ITPPlayerProxy getPlayerProxy(){
        return mTPPlayer.getPlayerProxy();
    }

    //上报管理
    public ITPBusinessReportManager getReportManager(){
        return mTPPlayer.getReportManager();
    }
    /**
     * Like the other listener setters here, this only stores the listener in the holder; nothing
     * is registered on the wrapped player until prepareAsync.
     */
    public void setOnPreparedListener(IOnPreparedListener listener){
        mListeners.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IOnCompletionListener listener){
        mListeners.setOnCompletionListener(listener);
    }

    public void setOnInfoListener(IOnInfoListener listener){
        mListeners.setOnInfoListener(listener);
    }

    public void setOnErrorListener(IOnErrorListener listener){
        mListeners.setOnErrorListener(listener);
    }

    public void setOnSeekCompleteListener(IOnSeekCompleteListener listener){
        mListeners.setOnSeekCompleteListener(listener);
    }

    public void setOnVideoSizeChangedListener(IOnVideoSizeChangedListener listener){
        mListeners.setOnVideoSizeChangedListener(listener);
    }

    public void setOnSubtitleDataListener(IOnSubtitleDataListener listener){
        mListeners.setOnSubtitleDataListener(listener);
    }
    /**
     * 回调获取当前播放视频帧
     *
     */
    @Override
    public void setOnVideoFrameOutListener(IOnVideoFrameOutListener listener) throws IllegalStateException{
        mListeners.setOnVideoFrameOutListener(listener);
    }

    /**
     * 视频截图
     */
    @Override
    public void captureVideo(TPCaptureParams captureParams, IOnCaptureCallback captureCallback){
        // The callback is stored before the capture is requested so it is in place when the
        // wrapped player answers through onCaptureVideoSuccess or onCaptureVideoFailed on the
        // forwarder.
        mListeners.setOnCaptureListener(captureCallback);
        mTPPlayer.captureVideo(captureParams, mTPListeners);
    }
    /**
     * <p>设置音频pcm数据输出监听</p>
     *
     * @param listener 音频数据监听器
     */
    @Override
    public void setOnAudioPcmOutputListener(IOnAudioFrameOutListener listener) throws IllegalStateException{
        mListeners.setOnAudioPcmOutputListener(listener);
    }

    /**
     * 设置画面渲染
     */
    public void setSurface(Surface surface) {
        mTPPlayer.setSurface(surface);
    }
    /**
     * 设置播放本地文件或者http资源
     *
     * @param uri Uri of the URL to play.
     */
    public void setDataSource(String uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mTPPlayer.setDataSource(uri);
    }

    public void setDataSource(String url, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mTPPlayer.setDataSource(url, headers);
    }
    public void setDataSource(ParcelFileDescriptor fd)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mTPPlayer.setDataSource(fd);
    }
    /**
     * 设置播放媒体资源
     * @param mediaAsset ITPMediaAsset类的实例
     * @throws IOException IO错误
     * @throws IllegalArgumentException 非法参数
     * @throws SecurityException 安全错误
     * @throws IllegalStateException 状态错误
     */
    public void setDataSource(ITPMediaAsset mediaAsset)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mTPPlayer.setDataSource(mediaAsset);
    }

    @Override
    public void setTPVideoInfo(TPVideoInfo tpVideoInfo) {
        // Same call as updateTpVideoInfo; both hand the info to setVideoInfo unchanged.
        mTPPlayer.setVideoInfo(tpVideoInfo);
    }

    @Override
    public void updateTpVideoInfo(TPVideoInfo tpVideoInfo) {
        mTPPlayer.setVideoInfo(tpVideoInfo);
    }

    /**
     * 添加字幕源
     * @param url 字幕原文件路径
     * @param trackName  字幕语言名称
     * @param language   字幕语言类型
     */
    public void addSubtitleSource(String[] url, String trackName, String language){
        // Only the first URL is passed on and any later ones are ignored; the array must hold at
        // least one element, or indexing throws ArrayIndexOutOfBoundsException.
        mTPPlayer.addSubtitleSource(url[0], trackName, language);
    }

    /**
     * 添加音频轨道源文件
     * @param url 媒体资源url
     * @param language 媒体资源的语言
     * @param downloadParamData  额外参数集合
     */
    public void addAudioTrackSource(String[] url, String language, TPDownloadParamData downloadParamData){
        // As with subtitles, only url[0] reaches the wrapped player, so an empty array throws
        // before anything is added.
        mTPPlayer.addAudioTrackSource(url[0], language, downloadParamData);
    }

    /**
     * 选择轨道
     * @param trackID track的ID
     */
    public void selectTrack(int trackID, long accurateSeek){
        mTPPlayer.selectTrack(trackID, accurateSeek);
    }

    /**
     * 取消选择轨道
     * @param trackID track的ID
     */
    public void deselectTrack(int trackID, long accurateSeek){
        mTPPlayer.deselectTrack(trackID, accurateSeek);
    }
    /**
     * 缓冲下载暂停
     */
    public void pauseDownload(){
        mTPPlayer.pauseDownload();
    }

    /**
     * 缓冲下载恢复
     */
    public void resumeDownload(){
        mTPPlayer.resumeDownload();
    }
    /**
     * All nine forwarder registrations happen before prepareAsync so the prepared event from this
     * call, and every later event, lands on the forwarder; calling this again re-registers the
     * same object.
     */
    public void prepareAsync()
            throws IllegalStateException, IOException {
        // The capture callback is not among these; captureVideo supplies the forwarder per
        // request.
        mTPPlayer.setOnPreparedListener(mTPListeners);
        mTPPlayer.setOnCompletionListener(mTPListeners);
        mTPPlayer.setOnInfoListener(mTPListeners);
        mTPPlayer.setOnErrorListener(mTPListeners);
        mTPPlayer.setOnSeekCompleteListener(mTPListeners);
        mTPPlayer.setOnVideoSizeChangedListener(mTPListeners);
        mTPPlayer.setOnSubtitleDataListener(mTPListeners);
        mTPPlayer.setOnVideoFrameOutListener(mTPListeners);
        mTPPlayer.setOnAudioFrameOutputListener(mTPListeners);
        mTPPlayer.prepareAsync();
    }

    public void start() throws IllegalStateException {
        mTPPlayer.start();
    }
    public void pause() throws IllegalStateException {
        mTPPlayer.pause();
    }
    public void stop() throws IllegalStateException {
        mTPPlayer.stop();
    }

    /**
     * 重置
     * @throws IllegalStateException 状态错误
     */
    public void reset() throws IllegalStateException{
        mTPPlayer.reset();
    }
    public void release() {
        mTPPlayer.release();
    }

    /**
     * 跳转到指定位置
     * @param msec 单位毫秒
     * @throws IllegalStateException 状态错误
     */
    public void seekTo(int msec) throws IllegalStateException {
        // Position is an int in milliseconds, so this overload reaches only about 24.8 days; use
        // the wrapped player's seek mode form below when a mode is needed.
        mTPPlayer.seekTo(msec);
    }

    /**
     * 跳转到指定位置，并设置跳转模式
     * @param msec 单位毫秒
     * @param seekMode 模式
     * @throws IllegalStateException 状态错误
     */
    public void seekTo(int msec, int seekMode) throws IllegalStateException{
        mTPPlayer.seekTo(msec, seekMode);
    }

    /**
     * 设置静音播放
     * @param isMute  true为静音
     */
    public void setOutputMute(boolean isMute) {
        mTPPlayer.setOutputMute(isMute);
    }
    /**
     * Passed through unchanged; setOutputMute is a separate switch from this gain ratio.
     */
    public void setAudioGainRatio(float volumeRatio){
        mTPPlayer.setAudioGainRatio(volumeRatio);
    }
    public void setPlaySpeedRatio(float speedRatio){
        mTPPlayer.setPlaySpeedRatio(speedRatio);
    }

    /**
     * Sets the loop flag without a range; the three-argument overload below also passes a start
     * and end in milliseconds.
     */
    public void setLoopback(boolean isLoopback) {
        mTPPlayer.setLoopback(isLoopback);
    }
    /**
     * 设置循环播放
     *
     * @param isLoopback 是否循环播放，true为循环
     * @param startPositionMs 循环时开始位置，注意：单位为毫秒
     * @param endPositionMs 循环时结束位置，注意：单位为毫秒
     */
    public void setLoopback(boolean isLoopback, long startPositionMs, long endPositionMs) throws IllegalStateException, IllegalArgumentException{
        mTPPlayer.setLoopback(isLoopback, startPositionMs, endPositionMs);
    }

    /**
     * 切换清晰度
     *
     * @param directUrl 清晰度切换url
     */
    public void switchDefinition(String directUrl, long seekPosition, TPVideoInfo oriTPVideoInfo) throws IllegalStateException {
        // The position and the original video info go to the wrapped player unchanged; the
        // four-argument overloads also pass an audio track index.
        mTPPlayer.switchDefinition(directUrl, seekPosition, oriTPVideoInfo);
    }
    /**
     * 切换清晰度
     *
     * @param mediaAsset 清晰度切换的媒体资源
     */
    public void switchDefinition(@NonNull ITPMediaAsset mediaAsset, long seekPosition, TPVideoInfo oriTPVideoInfo) throws IllegalStateException{
        mTPPlayer.switchDefinition(mediaAsset, seekPosition, oriTPVideoInfo);
    }
    /**
     * 切换清晰度
     *
     * @param url 清晰度切换url
     */
    public void switchDefinition(String url, long seekPosition, TPVideoInfo oriTPVideoInfo, int audioTrackIndex) throws IllegalStateException{
        mTPPlayer.switchDefinition(url, seekPosition, oriTPVideoInfo, audioTrackIndex);
    }
    /**
     * 切换清晰度
     *
     * @param mediaAsset 清晰度切换的媒体资源
     * @param positionMs 清晰度切换后，起播位置
     * @param defaultTrackIndex 清晰度切换后，默认选择的音轨index
     */
    public void switchDefinition(@NonNull ITPMediaAsset mediaAsset, long positionMs, TPVideoInfo videoInfo, int defaultTrackIndex) throws IllegalStateException{
        mTPPlayer.switchDefinition(mediaAsset, positionMs, videoInfo, defaultTrackIndex);
    }
    /**
     * The key is forwarded unchanged; the wrapped player decides what it means and when it may
     * throw.
     */
    public long getPropertyLong(int key) throws IllegalStateException{
        return mTPPlayer.getPropertyLong(key);
    }
    public String getPropertyString(int key) throws IllegalStateException{
        return mTPPlayer.getPropertyString(key);
    }
    /**
     * These getters read live values from the wrapped player on each call; nothing is cached here.
     */
    public long getDurationMs() {
        return mTPPlayer.getDurationMs();
    }
    public long getCurrentPositionMs() {
        return mTPPlayer.getCurrentPositionMs();
    }
    public int getBufferPercent() {
        return mTPPlayer.getBufferPercent();
    }
    public int getVideoWidth() {
        return mTPPlayer.getVideoWidth();
    }
    public int getVideoHeight() {
        return mTPPlayer.getVideoHeight();
    }
    public TPTrackInfo[] getTrackInfo(){
        return mTPPlayer.getTrackInfo();
    }

    /**
     * Builds a file id from keyid, vid and selected format id. Null input gives "". With dltype 3
     * or 8 the result ends in ".hls": an empty keyid, vid "v1" and format id 2 give "v1.2.hls",
     * while keyid "k" gives "k.hls". Any other dltype drops the suffix, giving "v1.2" or "k".
     */
    private String buildVideoInfoFileID(TVKCGIVideoInfo cgiVideoInfo){
        if(cgiVideoInfo == null){
            return "";
        }
        StringBuffer fileID = new StringBuffer();
        // dltype is read twice here; both checks see the same getter result.
        if(cgiVideoInfo.getDltype() == 3 || cgiVideoInfo.getDltype() == 8){
            if(TextUtils.isEmpty(cgiVideoInfo.getKeyid())){
                fileID.append(cgiVideoInfo.getVid());
                fileID.append(".").append(cgiVideoInfo.getSelectedFormatID());
                fileID.append(".").append("hls");
            }else {
                fileID.append(cgiVideoInfo.getKeyid());
                fileID.append(".").append("hls");
            }
        }else {
            if(TextUtils.isEmpty(cgiVideoInfo.getKeyid())){
                fileID.append(cgiVideoInfo.getVid());
                fileID.append(".").append(cgiVideoInfo.getSelectedFormatID());
            }else {
                fileID.append(cgiVideoInfo.getKeyid());
            }
        }
        return fileID.toString();
    }
    /**
     * Returns null for null input, otherwise a non-empty list. dltype 3 or 8 gives one entry with
     * dlType 3; dltype 1 with at least one MP4 clip gives one entry per clip with dlType 2; every
     * other case, including dltype 1 with no clips, gives one entry with dlType 1.
     */
    private ArrayList<TPDownloadParamData> buildDownloadParamDataList(TVKCGIVideoInfo cgiVideoInfo){
        if(cgiVideoInfo == null){
            return null;
        }
        ArrayList<TPDownloadParamData> list = new ArrayList<>();
        if(cgiVideoInfo.getDltype() == 3 || cgiVideoInfo.getDltype() == 8){
            TPDownloadParamData paramData = buildCommonParamData(cgiVideoInfo);
            paramData.setDlType(3);
            list.add(paramData);
        }else if(cgiVideoInfo.getDltype() == 1 && cgiVideoInfo.getMp4ClipInfos().size() > 0){
            // The same total is set on every clip entry, so three clips each carry clipCount 3
            // beside their own clipNo.
            int clipCount = cgiVideoInfo.getMp4ClipInfos().size();
            for(TVKCGIVideoInfo.TVKCGIVideoMp4ClipInfo clipInfo:cgiVideoInfo.getMp4ClipInfos()){
                // Each clip starts from the common fields, then overrides size, duration and file
                // id with the clip's own values.
                TPDownloadParamData paramData = buildCommonParamData(cgiVideoInfo);
                paramData.setDlType(2);
                paramData.setFileSize(clipInfo.getSize());
                // Clip duration is multiplied by 1000 and truncated by the cast, e.g. 12.5 becomes
                // 12500 and 10.0005 becomes 10000.
                paramData.setFileDuration((long)(clipInfo.getDuration() * 1000.0));
                paramData.setClipNo(clipInfo.getIdx());
                paramData.setClipCount(clipCount);
                paramData.setFileMD5(clipInfo.getCmd5());
                // Replaces the keyid that buildCommonParamData set with the clip's own keyid.
                paramData.setDownloadFileID(clipInfo.getKeyid());
                list.add(paramData);
            }
        }else {
            TPDownloadParamData paramData = buildCommonParamData(cgiVideoInfo);
            paramData.setDlType(1);
            list.add(paramData);
        }
        return list;
    }
    /**
     * Fills the fields shared by every download entry; callers then set dlType and, for clips, the
     * per-clip values.
     */
    private TPDownloadParamData buildCommonParamData(TVKCGIVideoInfo cgiVideoInfo){
        TPDownloadParamData paramData = new TPDownloadParamData();
        paramData.setCurrentFormat(cgiVideoInfo.getSelectedFormat());
        paramData.setDownloadFileID(cgiVideoInfo.getKeyid());
        paramData.setFileSize(cgiVideoInfo.getSelectedFilesize());
        // td is multiplied as a float and truncated, so 95.25 becomes 95250; float precision can
        // shift long values by a few milliseconds.
        paramData.setFileDuration((long)(cgiVideoInfo.getTd() * 1000.0F));
        paramData.setUrlExpireTime(cgiVideoInfo.getCt());
        paramData.setBase(cgiVideoInfo.getBase());
        paramData.setM3u8(cgiVideoInfo.getM3u8());
        paramData.setLinkVid(cgiVideoInfo.getLnk());
        paramData.setFp2p(cgiVideoInfo.getFp2p());
        paramData.setTestid(cgiVideoInfo.getTstid());
        paramData.setTm(cgiVideoInfo.getTm());
        return paramData;
    }

    /**
     * Non-static inner class so each callback can reach the outer mListeners; callbacks ignore the
     * ITPPlayer argument and pass TVKTPPlayer.this, so listeners see the wrapper, not the wrapped
     * player.
     */
    public class TPPlayerListeners
            implements ITPPlayerListener.IOnAudioFrameOutputListener,
            ITPPlayerListener.IOnCompletionListener,
            ITPPlayerListener.IOnErrorListener,
            ITPPlayerListener.IOnInfoListener,
            ITPPlayerListener.IOnPreparedListener,
            ITPPlayerListener.IOnSeekCompleteListener,
            ITPPlayerListener.IOnSubtitleDataListener,
            ITPPlayerListener.IOnVideoFrameOutListener,
            ITPPlayerListener.IOnVideoSizeChangedListener,
            TPCaptureCallBack {

        @Override
        public void onPrepared(ITPPlayer iTPPlayer) {
            mListeners.onPrepared(TVKTPPlayer.this);
        }

        @Override
        public void onCompletion(ITPPlayer iTPPlayer) {
            mListeners.onCompletion(TVKTPPlayer.this);
        }

        @Override
        public void onInfo(ITPPlayer iTPPlayer, int i, long l, long l1, Object o) {
            // The info type and its three extra arguments are passed through untouched.
            mListeners.onInfo(TVKTPPlayer.this, i, l, l1, o);
        }

        @Override
        public void onError(ITPPlayer iTPPlayer, int i, int i1, long l, long l1) {
            // Both error codes and both long arguments reach the holder in the same order.
            mListeners.onError(TVKTPPlayer.this, i, i1, l, l1);
        }

        @Override
        public void onSeekComplete(ITPPlayer iTPPlayer) {
            mListeners.onSeekComplete(TVKTPPlayer.this);
        }

        @Override
        public void onVideoSizeChanged(ITPPlayer iTPPlayer, long width, long height) {
            // Width and height arrive as longs and are forwarded without narrowing.
            mListeners.onVideoSizeChanged(TVKTPPlayer.this, width, height);
        }

        @Override
        public void onVideoFrameOut(ITPPlayer iTPPlayer, TPVideoFrameBuffer tpVideoFrameBuffer) {
            mListeners.onVideoFrameOut(TVKTPPlayer.this, tpVideoFrameBuffer);
        }

        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            // Capture results carry no player argument, so the bitmap or error code is forwarded
            // on its own.
            mListeners.onCaptureVideoSuccess(bitmap);
        }

        @Override
        public void onCaptureVideoFailed(int i) {
            mListeners.onCaptureVideoFailed(i);
        }

        @Override
        public void onAudioFrameOut(ITPPlayer iTPPlayer, TPAudioFrameBuffer tpAudioFrameBuffer) {
            // The audio buffer is passed on as received; whichever listener the holder has for
            // audio frames gets it.
            mListeners.onAudioFrameOut(TVKTPPlayer.this, tpAudioFrameBuffer);
        }

        @Override
        public void onSubtitleData(ITPPlayer iTPPlayer, TPSubtitleData tpSubtitleData) {
            // Subtitle data from any added subtitle source arrives here and is forwarded with the
            // wrapper as source.
            mListeners.onSubtitleData(TVKTPPlayer.this, tpSubtitleData);
        }
    }
}
