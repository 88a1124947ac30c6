/*
 * Builds the on-demand playback statistics report, keeping state only for play types 2 and 3.
 * onEvent records the play type on each open-media event, filters on it, and sends each event
 * through handleVodAction. handleVodAction updates two holders: VodParameters (duration,
 * definition, seek history, exit point, speed, render effect) and DolbyAudioParam (codec changes
 * over time). The event is then forwarded to the base class. msgLoad copies both holders into the
 * outgoing TVKProperties. All per-video state except the play type is rebuilt on each open-media
 * event, so that event must come before the others for a new video.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.product;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogReporter;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKPlayerUtils;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

/**
 * boss[点播服务统计CMD]
 */
public final class TVKBossCmdVodReport extends TVKBossCmdReportBase {

    private static final String TAG = "TVKReport-vod[TVKBossCmdVodReport.java]";
    /**
     * Command name handed to the base constructor; the report is built under this name.
     */
    private static final String CMD = "boss_cmd_vod";

    private static final String KEY_PLAYER_ID = "vid";

    private static final String KEY_PLAY_MODE = "play_source";
    private static final String KEY_VIDEO_FORMAT = "vodf";
    private static final String KEY_MEDIA_DURATION = "vtime";
    private static final String KEY_USING_DLNA = "use_dlna";


    private static final String KEY_SEEK_RECORD = "seek_record";
    private static final String KEY_LAST_PREVIEW_SPAN = "last_preview_span";
    private static final String KEY_EXIT_TIME = "exit_time";
    private static final String KEY_SPEED_RATIO = "speed_ratio";

    private static final String KEY_EFFECT_TYPE = "effecttype";
    private static final String KEY_JOINT_VIDEO_TYPE = "joint_video_type";
    private static final String KEY_JOINT_AUDIO_TYPE = "joint_audio_type";
    private static final String KEY_JOINT_AUDIO_DECODER_TYPE = "joint_audio_decode_type";
    private static final String KEY_JOINT_DURATION = "joint_duration";

    private static final String KEY_VID_NUM = "playno";


    /**
     * server_mode
     */
    private static final int SERVER_MODE_VOD = 1;
    private static final int SERVER_MODE_OFFLINE = 2;
    private static final int SERVER_MODE_LIVE = 3;
    private static final int SERVER_MODE_LOCAL = 4;
    private static final int SERVER_MODE_BUSWIFI = 5;
    private static final int SERVER_MODE_EXTRA_URL = 6;
    private static final int SERVER_MODE_LOOP_VOD = 7;
    private static final int SERVER_MODE_LOOP_LIVE = 8;

    /**
     * 渲染算法分类
     */
    private static final int PLAYER_RENDER_EFFECT_UNKNOWN           = 0;    //未知(不展示)
    private static final int PLAYER_RENDER_EFFECT_SUPER_RESOLUTION  = 1;    //AI超分算法打标
    private static final int PLAYER_RENDER_EFFECT_HDR10_ENHANCE     = 4;    //HDR10增强

    /**
     * Report fields for the current video; replaced with a fresh instance by initParams on every
     * open-media event.
     */
    private VodParameters mVodParams = new VodParameters();
    private TVKVideoInfo mVideoInfo;
    /**
     * Play type from the latest open-media event whose player info was non-null. initParams does
     * not reset it, so it keeps gating onEvent until the next open changes it.
     */
    private int mPlayType = 0;
    /**
     * Accumulates codec history as underscore-joined strings, one entry per detected codec change.
     */
    private DolbyAudioParam mDolbyAudioParam = new DolbyAudioParam();
    /**
     * Starts at -1 so the first codec sample normally differs and is recorded; the audio field
     * below works the same way.
     */
    private int mCurVideoCodec = -1;
    private int mCurAudioCodec = -1;
    /**
     * Play time at the last recorded codec change; segment durations are measured from it.
     */
    private long mCurPlayTime = 0;
    
    // 拖动时候的结束位置
    private long mLastSeekEndPos = -1;
    /**
     * Start position from the open-media event. It is the fallback for last_preview_span and
     * exit_time and the origin of the first seek entry.
     */
    private long mStartPosition = 0;

    public TVKBossCmdVodReport(Context context) {
        super(context, CMD);
        mIsNeedSaveReport = true;
    }

    /**
     * Resets every per-video field except mPlayType, so values from the previous video cannot leak
     * into the next report.
     */
    private void initParams() {
        mVodParams = new VodParameters();
        mDolbyAudioParam = new DolbyAudioParam();
        mVideoInfo = null;
        mCurVideoCodec = -1;
        mCurAudioCodec = -1;
        mCurPlayTime = 0;
        mLastSeekEndPos = -1;
        mStartPosition = 0;
    }

    @Override
    protected synchronized void msgLoad(TVKProperties reportMsg) {
        super.msgLoad(reportMsg);
        // 播放序号默认值为0
        reportMsg.put(KEY_VID_NUM, 0);
        reportMsg.put(KEY_VIDEO_FORMAT, mVodParams.mVodf);
        // Integer division, so a duration of 125400 is reported as 125.
        reportMsg.put(KEY_MEDIA_DURATION, mVodParams.mVtime / 1000L);
        reportMsg.put(KEY_USING_DLNA, mVodParams.mUseDlna ? 1 : 0);
        reportMsg.put(KEY_PLAYER_ID, mVodParams.mVid);
        reportMsg.put(KEY_PLAY_MODE, mVodParams.mPlaySource);
        reportMsg.put(KEY_SEEK_RECORD, mVodParams.mSeekRecord);
        // Uses the last seek target (in seconds) only when at least one seek was recorded;
        // otherwise it reports the start position.
        if (!TextUtils.isEmpty(mVodParams.mSeekRecord) && mLastSeekEndPos >= 0) {
            reportMsg.put(KEY_LAST_PREVIEW_SPAN, mLastSeekEndPos);
        } else {
            reportMsg.put(KEY_LAST_PREVIEW_SPAN, mStartPosition);
        }

        // An exit time of 0 means none was captured, so the start position is reported instead.
        if (mVodParams.mExitTime > 0) {
            reportMsg.put(KEY_EXIT_TIME, mVodParams.mExitTime);
        } else {
            reportMsg.put(KEY_EXIT_TIME, mStartPosition);
        }
        reportMsg.put(KEY_SPEED_RATIO, mVodParams.mSpeedRatio);
        reportMsg.put(KEY_EFFECT_TYPE, mVodParams.mEffectType);
        // Codec strings stay null until the first codec sample, so empty strings are sent in that
        // case.
        reportMsg.put(KEY_JOINT_VIDEO_TYPE, mDolbyAudioParam.mVideoType == null ? "" : mDolbyAudioParam.mVideoType);
        reportMsg.put(KEY_JOINT_AUDIO_TYPE, mDolbyAudioParam.mAudioType == null ? "" : mDolbyAudioParam.mAudioType);
        reportMsg.put(KEY_JOINT_AUDIO_DECODER_TYPE, mDolbyAudioParam.mAudioDecoderType == null ? "" : mDolbyAudioParam.mAudioDecoderType);
        reportMsg.put(KEY_JOINT_DURATION, mDolbyAudioParam.mJointTime);
        TVKLogUtil.i(TAG, "DolbyAudioParam--->videoType:" + mDolbyAudioParam.mVideoType + ", audioType:"
                + mDolbyAudioParam.mAudioType + ", AudioDecoderType:" + mDolbyAudioParam.mAudioDecoderType
                + ", jointTime:" + mDolbyAudioParam.mJointTime + "，playTime:" + getPlayTime());
        // Matches only when the whole string is exactly "0", meaning a single recorded segment
        // with codec 0. Joined strings such as "2_0" do not match.
        if ("0".equals(mDolbyAudioParam.mVideoType) || "0".equals(mDolbyAudioParam.mAudioType)) {
            new TVKLogReporter().videoOrAudioCodecErrorReport();
        }
    }

    /**
     * Accepts only TVKVideoInfo responses and keeps that object for later codec sampling. A wrong
     * extraInfo type throws, and onEvent catches it.
     */
    private void handleGetVinfoResponse(int event, int arg1, int arg2, String platForm, Object extraInfo) {
        TVKEventParams.GetVInfoResponseParam getVInfoResponseParam = (TVKEventParams.GetVInfoResponseParam) extraInfo;
        TVKNetVideoInfo videoInfo = getVInfoResponseParam.videoInfo;
        if (videoInfo instanceof TVKVideoInfo) {
            // The definition id is updated only when a current definition exists; otherwise the
            // previous value stays.
            if (videoInfo.getCurDefinition() != null) {
                mVodParams.mVodf = videoInfo.getCurDefinition().getDefnId();
            }
            mVideoInfo = (TVKVideoInfo) videoInfo;
            mVodParams.mVid = videoInfo.getVid();

            // If either check throws, mEffectType keeps its previous value.
            try {
                int effectType = PLAYER_RENDER_EFFECT_UNKNOWN;
                if (TVKPlayerUtils.needSuperResolution((TVKVideoInfo) videoInfo)) {
                    effectType = PLAYER_RENDER_EFFECT_SUPER_RESOLUTION;
                }

                // HDR10增强优先于超分
                if (TVKPlayerUtils.needHdr10Enhance((TVKVideoInfo) videoInfo)) {
                    effectType = PLAYER_RENDER_EFFECT_HDR10_ENHANCE;
                }

                // Stored as text; when both checks pass it becomes "4".
                mVodParams.mEffectType = String.valueOf(effectType);
            } catch (Exception ex) {
                TVKLogUtil.i(TAG, "onEvent:" + ex.toString());
            }
        }
    }

    private synchronized void handleOpenMedia(int event, int arg1, int arg2, String platForm, Object extraInfo) {
        //点播每次打开都要初始化参数,否则错乱
        initParams();
        // Set after initParams, because initParams zeroes the start position.
        mStartPosition = ((TVKEventParams.OpenMediaParam) extraInfo).mStartPosition;
        TVKPlayerVideoInfo playerVideoInfo = ((TVKEventParams.OpenMediaParam) extraInfo).mPlayerVideoInfo;
        if (playerVideoInfo != null) {
            // Play types without a case, for example 6, leave the reported source at 0.
            int playSource = 0;
            // 播放类型映射为上报的server_mode
            switch (playerVideoInfo.getPlayType()) {
                case 1:
                    playSource = SERVER_MODE_LIVE;
                    break;
                case 2:
                    playSource = SERVER_MODE_VOD;
                    break;
                case 3:
                    playSource = SERVER_MODE_OFFLINE;
                    break;
                case 4:
                    playSource = SERVER_MODE_LOCAL;
                    break;
                case 5:
                    playSource = SERVER_MODE_EXTRA_URL;
                    break;
                case 7:
                    playSource = SERVER_MODE_LOOP_VOD;
                    break;
                case 8:
                    playSource = SERVER_MODE_LOOP_LIVE;
                    break;
                default:
                    break;
            }
            mVodParams.mPlaySource = playSource;
        }
    }

    private void handleVodAction(int event, int arg1, int arg2, String platForm, Object extraInfo) {
        switch (event) {
            case 10107:
            case 10108:
                // Records the exit point from the base-class position and closes the final codec
                // segment's duration.
                mVodParams.mExitTime = mCurrentPosition;
                dealDolbyAudioFinishTime();
                break;
            case 10005://打开媒体
                handleOpenMedia(event, arg1, arg2, platForm, extraInfo);
                break;
            case 10201://获取视频信息返回
                handleGetVinfoResponse(event, arg1, arg2, platForm, extraInfo);
                break;
            case 10102:
                // Takes the duration from the prepared parameters, then samples the initial
                // codecs.
                mVodParams.mVtime = ((TVKEventParams.OnPreapredParam) extraInfo).duration;
                dealDolbyAudioParam();
                break;
            // This event only re-samples codecs; a change appends a new segment.
            case 10802:
                dealDolbyAudioParam();
                break;
            // Records the exit point but, unlike 10107/10108, does not close the codec segment.
            case 10016:
                mVodParams.mExitTime = mCurrentPosition;
                break;
            case 10109://拖动
                TVKEventParams.StartSeekParam param = (TVKEventParams.StartSeekParam) extraInfo;
                // Each entry is "previousEnd-from-to" in seconds, with entries joined by "|".
                // Starting at 0, a seek from 30000 to 90000 gives "0-30-90". A second seek from
                // 120000 to 60000 then makes "0-30-90|90-120-60".
                long seekFromSec = param.mSeekFromPosition / 1000L;
                long seekToSec = (param.mSeekToPosition / 1000L);
                if (!TextUtils.isEmpty(mVodParams.mSeekRecord)) {
                    mVodParams.mSeekRecord += "|";
                }

                mVodParams.mSeekRecord += (mLastSeekEndPos == -1 ? mStartPosition : mLastSeekEndPos) + "-" + seekFromSec + "-" + seekToSec;
                mLastSeekEndPos = seekToSec;
                break;
            // Stores the text form of whatever object the event carries; null leaves the previous
            // speed.
            case 14000:// 设置播放倍速
                if (extraInfo != null) {
                    mVodParams.mSpeedRatio = String.valueOf(extraInfo);
                }
                break;
            // Another codec re-sample point, handled the same way as 10802.
            case 15803:
                dealDolbyAudioParam();
                break;
            default:
                break;
        }
    }

    /**
     * The play type is captured before the filter, so opening a video of any other type makes
     * every later event return early until the next open. Types 2 and 3 map to VOD and OFFLINE in
     * handleOpenMedia. If handleVodAction throws, the exception is logged and super.onEvent is
     * skipped for that event.
     */
    @Override
    public synchronized void onEvent(int event, int arg1, int arg2, String platForm, Object extraInfo) {
        // 打开媒体时记录播放类型
        if (event == 10005) {
            TVKPlayerVideoInfo playerVideoInfo = ((TVKEventParams.OpenMediaParam) extraInfo).mPlayerVideoInfo;
            if (playerVideoInfo != null) {
                mPlayType = playerVideoInfo.getPlayType();
            }
        }

        // 只处理点播和离线播放类型
        if (mPlayType != 2 && mPlayType != 3) {
            return;
        }

        try {
            handleVodAction(event, arg1, arg2, platForm, extraInfo);
            super.onEvent(event, arg1, arg2, platForm, extraInfo);
        } catch (Exception ex) {
            TVKLogUtil.e(TAG, ex);
        }
    }

    /**
     * Plain holder for the report fields. The seek record starts as an empty string so appending
     * with += never yields "null" text.
     */
    private static class VodParameters {
        private int mPlayno;

        //[boss_cmd_vod] player_id
        private String mVid;

        //[boss_cmd_vod] 主动跳转统计
        private String mSeekRecord = "";

        //[boss_cmd_vod] 最终预览gap
        private String mLastPreviewSpan;

        //[boss_cmd_vod] 退出播放时间点
        private long mExitTime;

        //[boss_cmd_vod] 是否使用dlan投屏
        private boolean mUseDlna;

        //[boss_cmd_vod] 播放来源
        private int mPlaySource;

        //[boss_cmd_vod] 清晰度id
        private int mVodf;

        //[boss_cmd_vod] video播放片长
        private long mVtime;

        // [boss_cmd_vod] 当前播放速度
        private String mSpeedRatio;

        // [boss_cmd_vod] 渲染效果
        private String mEffectType;
    }

    /**
     * Records a segment whenever the video or audio codec differs from the last sample. Example:
     * the first call with codecs 2/1 sets types "2", "1" and decoder "0", and stores the play
     * time. A later change to audio 3 at play time 5000 makes "2_2", "1_3", "0_1" and joint time
     * "5000". A finish at 8000 then appends "_3000".
     */
    private void dealDolbyAudioParam() {
        if (mVideoInfo == null || (mVideoInfo != null && mVideoInfo.getCurDefinition() == null)) {
            TVKLogUtil.w(TAG, "dealDolbyAudioParam. videoInfo or videoInfo.getCurDefinition() is null");
            return;
        }

        int videoCodec = mVideoInfo.getCurDefinition().getVideoCodec();   //视频编码格式
        // A selected audio track's type takes precedence over the definition's audio codec.
        int audioCodec = mVideoInfo.getCurAudioTrack() == null ? mVideoInfo.getCurDefinition().getAudioCodec() : mVideoInfo.getCurAudioTrack().getAudioType(); //音频编码类型
        long playTime = getPlayTime();
        TVKLogUtil.i(TAG, "dealDolbyAudioParam. videoCodec:" + videoCodec + ", audioCodec:" + audioCodec
                + ", playTime:" + playTime + ", curVideoCodec:" + mCurVideoCodec + ", CurAudioCodec" + mCurAudioCodec);
        //如果视频或者音频编码变了, 就要记录下来
        if (videoCodec != mCurVideoCodec || audioCodec != mCurAudioCodec) {
            if (TextUtils.isEmpty(mDolbyAudioParam.mVideoType)) {
                mDolbyAudioParam.mVideoType = String.valueOf(videoCodec);
                mDolbyAudioParam.mAudioType = String.valueOf(audioCodec);
                mDolbyAudioParam.mAudioDecoderType = getAudioDecoderType(audioCodec);
            } else {
                mDolbyAudioParam.mVideoType += ("_" + String.valueOf(videoCodec));
                mDolbyAudioParam.mAudioType += ("_" + String.valueOf(audioCodec));
                mDolbyAudioParam.mAudioDecoderType += ("_" + getAudioDecoderType(audioCodec));
                // The first joint-time entry is the absolute play time, not a difference from
                // mCurPlayTime.
                if (TextUtils.isEmpty(mDolbyAudioParam.mJointTime)) {
                    mDolbyAudioParam.mJointTime = String.valueOf(playTime);
                } else {
                    mDolbyAudioParam.mJointTime += ("_" + String.valueOf(playTime - mCurPlayTime));
                }
            }
            mCurVideoCodec = videoCodec;
            mCurAudioCodec = audioCodec;
            mCurPlayTime = playTime;
        }
        TVKLogUtil.i(TAG, "dealDolbyAudioParam. mDolbyAudioParam:" + mDolbyAudioParam);
    }

    /**
     * Closes the last codec segment. If no codec change was ever recorded, the joint time becomes
     * the total play time.
     */
    private void dealDolbyAudioFinishTime() {
        if (TextUtils.isEmpty(mDolbyAudioParam.mJointTime)) {
            mDolbyAudioParam.mJointTime = String.valueOf(getPlayTime());
        } else {
            mDolbyAudioParam.mJointTime += ("_" + (getPlayTime() - mCurPlayTime));
        }
    }

    /**
     * Audio codes 2, 3 and 4 map to "1"; every other code, including -1, maps to "0".
     */
    private String getAudioDecoderType(int audioCode) {
        // 上报相应的解码格式 0:软解; 1:硬解
        switch(audioCode) {
            case 2:
            case 3:
            case 4:
                return "1";
            default:
                return "0";
        }
    }

    /**
     * All four fields stay null until the first codec sample. Joint time can remain null even
     * after a sample, until a change or finish fills it.
     */
    private static class DolbyAudioParam {
        private String mVideoType;
        private String mAudioType;
        private String mAudioDecoderType;
        private String mJointTime;

        @Override
        public String toString() {
            return String.format("videoType:%s, audioType:%s, audioDecoderType:%s, jonitTime:%s",
                    mVideoType, mAudioType, mAudioDecoderType, mJointTime);
        }
    }
}
