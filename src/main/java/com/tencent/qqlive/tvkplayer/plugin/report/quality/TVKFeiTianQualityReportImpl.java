/*
 * Collects playback quality events from a video player plugin, turns each stage into a report with
 * a shared device and video header, and either sends it through TVKReportOptions or keeps it on
 * disk. onEvent maps incoming plugin codes through mEventMaps to internal message ids, stamps them
 * with the wall-clock time and the last known position, and posts them to a HandlerThread. There
 * _handleMessage dispatches each one to the MessageExecutor registered in msgFunctionInit. Start
 * handlers store timestamps in per-stage parameter objects; end handlers build a JSON body, add
 * the header from msgHeaderLoading, send it and reset that stage. When the app goes to the
 * background, a snapshot of the pending stages is written to disk under the flow id and deleted on
 * return or on a normal finish; leftover files are replayed by the first init in the process. init
 * must run before any event, and release stops the thread.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerCommonEnum;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.plugin.report.options.TVKReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKDiskReadWrite;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogReporter;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKPlayerUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 飞天质量上报
 */
public class TVKFeiTianQualityReportImpl implements ITVKPluginBase, ITVKFeiTianQualityReport {

    public static final String TAG = "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]";
    // 用于缓存和读取上报数据
    private static TVKDiskReadWrite mCache = null;
    /**
     * Event ids for the tracking call. Live reports and the replay of cached reports both go out
     * under EVENT_ID_SDK.
     */
    private static final String EVENT_ID = "boss_cmd_player_quality_feitian";
    private static final String EVENT_ID_SDK = "boss_cmd_player_quality_feitian_sdk";
    private static final String EVENT_ID_TEST = "boss_cmd_player_quality_feitian_test";
    /**
     * Step values passed to msgHeaderLoading and sent as the "step" field, one per report kind, so
     * a receiver can tell the stages of one flow apart. The numeric gaps between them are not read
     * anywhere in this class.
     */
    private static final int ENTER_DETAIL_PAGE_EVENT = 0;
    private static final int PLAYER_CREATE_EVENT = 5;
    private static final int AD_CGI_EVENT = 10;
    private static final int GETVINFO_EVENT = 15;
    private static final int GETVKEY_EVENT = 20;
    private static final int AD_LOADING_EVENT = 25;
    private static final int VIDEO_LOADING_EVENT = 30;
    private static final int SWITCH_DEF_LOADING_EVENT = 31;
    private static final int VIDEO_FIRST_FRAME_EVENT = 32;
    private static final int LOAD_SUBTITLE_EVENT = 33;
    private static final int SECOND_BUFFERING_EVENT = 35;
    private static final int SEEK_EVENT = 40;
    private static final int SWITCH_DEF_EVENT = 45;
    private static final int SWITCH_AUDIO_EVENT = 46;
    private static final int SWITCH_CDN = 47;
    private static final int ENTER_BACKGROUND_EVENT = 48;
    private static final int ENTER_FOREGROUND_EVENT = 49;
    private static final int PLAY_FIN_EVENT = 50;
    private static final int REPORT_PLATFORM_TV = 50;
    private static final int REPORT_PLATFORM_ANDROID = 10;
    /**
     * Values stored in mUserDev.mPlayerType and sent as "playertype". playerCreateReport maps
     * created-player type 1 to PLAYER_TYPE_SYSTEM and 2 to PLAYER_TYPE_SELF, and playerInfoReset
     * returns the field to -1. bufferingRecordStart compares against PLAYER_TYPE_SYSTEM to decide
     * whether stalls near the end are ignored.
     */
    private static final int PLAYER_TYPE_UNKONW = -1;
    private static final int PLAYER_TYPE_SYSTEM = 0;
    private static final int PLAYER_TYPE_SELF = 1;
    /**
     * Results of updateNetworkType, sent as "network" in every header. Connection class 4, 3 and 2
     * map to the cellular values; otherwise the network type picks WIFI or LINE, and anything else
     * stays UNKNOW.
     */
    private static final int NETWORK_TYPE_UNKNOW = 0;
    private static final int NETWORK_TYPE_WIFI = 1;
    private static final int NETWORK_TYPE_2G = 2;
    private static final int NETWORK_TYPE_3G = 3;
    private static final int NETWORK_TYPE_4G = 4;
    private static final int NETWORK_TYPE_LINE = 10;
    // 播放结束原因类型
    private static final int QUIT_REASON_TYPE_UNKONW = 0;
    /**
     * Reasons written by playVideoFinishReport: CLOSE_APP when the finish reports are being saved
     * to disk for a background snapshot, CLOSE_PLAYER when they are sent live. UNKONW is the value
     * after finishPlayParamsReset.
     */
    private static final int QUIT_REASON_TYPE_CLOSE_PLAYER = 1;
    private static final int QUIT_REASON_TYPE_CLOSE_APP = 2;
    private static final boolean BACKROUND = true;
    private static final boolean FRONTGROUND = !BACKROUND;

    /**
     * Free-flow kinds returned by freeTypeConvert and freeTypeParse, stored in mUserDev.mFreeType
     * and sent as "freetype".
     */
    public static final int REPORT_FREE_TYPE_NONE = 0;
    public static final int REPORT_FREE_TYPE_UNICOM_MONTHLY_PAYMENT = 10;
    public static final int REPORT_FREE_TYPE_UNICOM_XIAOWANG = 11;
    public static final int REPORT_FREE_TYPE_UNICOM_DAWANG = 12;
    public static final int REPORT_FREE_TYPE_TELECOM = 20;
    public static final int REPORT_FREE_TYPE_CHINA_MOBILE = 30;

    // 上报线程内部消息
    private static final int FIRST_ENTER = 0x7FFFFFFC;
    /**
     * FIRST_ENTER and EXIT_THR are handler message ids near Integer.MAX_VALUE, far above every
     * report id in mEventMaps and mMessageHandler. EvHandler checks for them before the normal
     * dispatch.
     */
    private static final int EXIT_THR = 0x7FFFFFFD;

    /**
     * Keys of the ext object built by privateDataLoading for the finish report.
     */
    private static final String DECODE_MODE = "decode_mode";
    private static final String FAST_OPEN = "fastopen";

    /**
     * Named boolean stage states. firstLoadingParamsReset and switchDefLoadingParamsReset use the
     * START values, which are false, to mark their stage as closed, so the next start call is
     * accepted.
     */
    private static final boolean STATE_LOAD_SUBTITLE_START = false;
    private static final boolean STATE_LOAD_SUBTITLE_END = !STATE_LOAD_SUBTITLE_START;
    private static final boolean STATE_SWITCH_AUDIO_START = false;
    private static final boolean STATE_SWITCH_AUDIO_END = !STATE_SWITCH_AUDIO_START;
    private static final boolean STATE_VIDEO_FIRST_FRAME_START = false;
    private static final boolean STATE_VIDEO_FIRST_FRAME_END = !STATE_VIDEO_FIRST_FRAME_START;
    private static final boolean SWITCHDEFLOADING_STATUS_START = false;
    private static final boolean SWITCHDEFLOADING_STATUS_END = true;
    private static final boolean SWITCHDEF_STATUS_START = false;
    private static final boolean SWITCHDEF_STATUS_END = true;
    private static final boolean VIDEOFIRST_STATUS_START = false;
    private static final boolean VIDEOFIRST_STATUS_END = true;

    /**
     * Static, so only the first instance whose init runs in the process posts FIRST_ENTER and
     * replays cached reports. It is read and written only under the class lock.
     */
    private static boolean mInit = false;

    /**
     * Translates plugin event codes received in onEvent into the message ids keyed in
     * mMessageHandler; a code with no entry is dropped there, except 11000, which onEvent handles
     * itself. Several codes share one id, e.g. 10107 and 10108 both lead to 5196, the finish
     * handler, and 10102 and 10601 both lead to 5147, the end of video loading.
     */
    private static Map<Integer, Integer> mEventMaps = new HashMap<Integer, Integer>();

    // player相关共有数据
    private static class VideoParam {
        /**
         * 视频唯一标识，播放中保存不改变
         */
        private String mFlowID = "";
        /**
         * 视频vid
         */
        private String mVid = "";
        /**
         * 码率档位
         */
        private int mFormat;
        /**
         * 视频码率
         */
        private int mRate;
        /**
         * 播放分片编号
         */
        private int mClip;
        /**
         * vst字段，视频状态，1 正常；其它异常
         */
        private int mStatus;
        /**
         * 视频类型
         */
        private int mType;
        /**
         * 下载类型
         */
        private int mDltype;
        /**
         * 视频时长
         */
        private float mDuration;
        /**
         * 增效类型 0:非增效，1:超分，4:HDR10
         */
        private int mEffectType;
        /**
         * 多音轨 （多音轨时上报1）
         */
        private int mMultiTrack = 0;
    }

    // 视频播放扩展参数
    private static class ExParam {
        /**
         * 视频URL
         */
        private String mUrl = "";
        /**
         * HTTP refer上报
         */
        private String mRefer = "";
        /**
         * user-agent上报
         */
        private String mUa = "";
        /**
         * iframe 播放器上报
         */
        private String mPtag = "";
        /**
         * 影片标识
         */
        private String mCid = "";
        /**
         * 是否离线播放；0：不是；1：jce离线存储；2：本地文件；3：weex
         */
        private int mOffline = 0;
        /**
         * 字幕数目
         */
        private int mSubtitleCount = 0;
        /**
         * 选中字幕在字幕列表中的位置 从0开始
         */
        private int mSelSubtitle = 0;
    }

    // 进入详情页，秒开使用
    private static class EnterDetailPageParam {
        /**
         * 进入详情页时间
         */
        private long mStime;
        /**
         * 错误码
         * 格式为 错误点.错误码
         */
        private String mCode;
    }

    // 创建播放器
    private static class PlayerCreateParam {
        /**
         * 创建播放器开始
         */
        private long mStime;
        /**
         * 创建播放器结束
         */
        private long mEtime;
        /**
         * 错误码
         * 错误点.HTTP错误码
         */
        private String mCode;
    }

    /**
     * 广告cgi
     */
    private static class AdCgiParam {
        // 广告cgi开始
        private long mStime;
        // 广告cgi结束
        private long mEtime;
        /**
         * IP地址
         */
        private String mIp = "";
        /**
         * 错误码
         * 错误点.HTTP错误码
         */
        private String mCode;
    }

    /**
     * getvinfo
     */
    private static class GetvinfoParam {
        // 获取vinfo开始
        private long mStime;
        // 请求vinfo结束
        private long mEtime;
        /**
         * IP地址
         */
        private String mIp = "";
        /**
         * 错误码
         * 错误点.HTTP错误码
         */
        private String mCode;
    }

    /**
     * getvkey
     */
    private static class GetvkeyParam {
        // 获取vkey开始
        private long mStime;
        // 获取vkey结束
        private long mEtime;
        /**
         * IP地址
         */
        private String mIp = "";
        /**
         * 错误码
         * 错误点.HTTP错误码
         */
        private String mCode;
    }

    /**
     * 片头广告
     */
    private static class AdLoadingParam {
        /**
         * 片头广告开始
         */
        private long mStime;
        /**
         * 片头广告视频开始
         */
        private long mPStime;
        /**
         * 片头广告视频结束
         */
        private long mPEtime;
        /**
         * 片头广告实际播放时长
         */
        private float mPlayDuration;
        /**
         * 错误码,格式为 错误点.HTTP错误码
         */
        private String mCode;
        /**
         * vid
         */
        private String mVid = "";
        /**
         * 码率格式
         */
        private int mFormat;
        /**
         * 视频时长
         */
        private float mDuration;

        // 广告loading结束点
        private long mLEtime;
    }

    /**
     * Tracks the preroll ad timeline as a small state machine. A reset sets AD_LOADING_START;
     * adLoadingStart appends an entry and moves to AD_LOADING_END, meaning it waits for loading to
     * end; adLoadingEnd moves to AD_PLAY_START and adPlayStart to AD_PLAY_END. A step is refused
     * when the status does not match or when its time is earlier than mLastTime.
     */
    private static class AdLoadingParamRecord {
        static final int AD_LOADING_START = 2;
        static final int AD_LOADING_END = 3;
        static final int AD_PLAY_START = 4;
        static final int AD_PLAY_END = 5;

        private int mCurStatus; // 记录当前广告状态
        private long mLastTime; // 记录最后一次调用的时间
        private int mCount;
        /**
         * Keyed by insertion order, since each put uses the current size as key, so the latest
         * entry sits at size()-1. Every ad step and the ad report act only on that latest entry.
         */
        private SparseArray<AdLoadingParam> mAdLoadingArray; // 存录广告每段的参数
    }

    /**
     * Timing of the first video loading stage, filled by videoLoadingStart and videoLoadingReport.
     * The report sets mBufferDuration to a fixed 800 instead of measuring it; the real span goes
     * to the local log reporter as etime minus stime.
     */
    private static class VideoFirstLoadingParam {
        private long mStime;
        private long mEtime;
        private int mBufferDuration;
        /**
         * 错误码,格式为 错误点.HTTP错误码
         */
        private String mCode;
        /**
         * 当前cdn网络
         */
        private String mUrl = "";
        private int mVt;
        /**
         * 当前第几次重试，用于确定当前是第几个网络，0为主网络，-1表示未使用cdn
         */
        private int mUrlIndex;
    }

    // 记录首帧
    private static class VideoFirstFrameParam {
        private long mStime; // 首帧解码器初始化开始
        private long mEtime; // 首帧解码完成结束
        /**
         * 错误码,格式为 错误点.HTTP错误码
         */
        private String mCode = "";
    }

    // 记录卡顿次数和时间
    private static class SecodBufferingParam {
        /**
         * One stall entry created by bufferingRecordStart. mEtime, mFormat, mUrl and mCode are
         * filled only when bufferingRecordEnd accepts the stall, so an entry whose mCode stays
         * empty is reported with code "0" and an empty url.
         */
        private String mCode; // 错误码,0表示成功，格式为 错误点.HTTP错误码或mpp错误码
        private long mStime; // Buffering发生时间
        private long mEtime; // Buffering结束时间
        private long mPtime; // 当前播放时间
        private String mUrl = ""; // 播放器当前下载或播放URL
        private int mFormat; // 当前下载或播放码率
        private int mScene; // buffer发生的场景 0:正常缓冲；1:快进卡顿；2:变速卡顿
        private int mLevent; // buffer发生前最近一次事件 1.快进 2.后台切换 3.断网
        private int mReason; // 卡顿原因，下载状态码
    }

    /**
     * Totals and per-stall entries for rebuffering outside seeks; mCurStatus true means a stall is
     * open. Entries are capped by MAX_BUFFERING_CNT: once mTcount reaches 20, further stalls are
     * still timed into mTduration and counted in mTcount, but bufferingRecordStart adds no new
     * entry for them.
     */
    private static class SecodeBufferingTotalParam {
        private static final int MAX_BUFFERING_CNT = 20;
        private static final boolean BUFFERING_START = false;
        private static final boolean BUFFERING_END = !BUFFERING_START;

        private long mLastTime; // 记录上一次buffering开始的时间
        private int mTcount; // 总计卡顿时次数
        private long mTduration; // 总计卡顿时长，单位ms
        private SparseArray<SecodBufferingParam> mBuffings; // 记录所有的卡顿信息
        private boolean mCurStatus; // 标记当前卡顿状态
    }

    // seek
    private static class SeekRecordParam {
        /**
         * mCurStatus is true while no seek is open (SEEK_END) and false while one is open
         * (SEEK_START), and it starts at SEEK_END. mTcount counts every finished seek, but only
         * the first MAX_SEEK_CNT of them get an entry in mSeeks.
         */
        private static final boolean SEEK_START = false;
        private static final boolean SEEK_END = true;
        private static final int MAX_SEEK_CNT = 20;

        private int mTcount; // 表示seek总计调用次数
        private int mTbcount; // 总缓冲次数
        private long mTbDuration; // 总缓冲时长
        private boolean mCurStatus = SEEK_END; // 当前seek的状态,seek_start seek_end
        private long mSeekStartTime; // seek开始时间
        private long mPstime; // 用户的seek开始播放点
        private long mPetime; // 用户的seek结束播放点
        private long mBuffStime; // seek缓冲开始时间
        private long mBuffEtime; // seek缓冲结束时间
        private SparseArray<SeekParam> mSeeks; // 记录一次seek中所有的参数
    }

    /**
     * One finished seek as stored by seekRecordEnd. Positions are the from and to points divided
     * by 1000. mLstime and mLetime are both 0 when no buffering start was seen during the seek.
     */
    private static class SeekParam {
        private int mFormat; //码率格式
        private long mPstime = 0; // 用户的seek开始播放点
        private long mPetime = 0; // 用户的seek结束播放点
        private long mLstime = 0; // 实际seek的buffering开始时间,没有缓冲则是0
        private long mLetime = 0; // 实际seek的buffering结束时间
        private String mCode; // 错误码
    }

    /**
     * 清晰度切换
     */
    private static class SwitchDefParam {
        private int mReason; // 切换原因
        private int mAuto; // 是否自动切换
        private int mFormat; //码率格式
        private long mPstime; // 切换发生时的播放时间，毫秒
        private long mPetime; // 切换完成时的播放时间，毫秒;如果未完成播放时的结束播放时间
        private long mLstime; // 实际切换的buffering开始时间 ；如果未buffering 上报为0
        private long mLetime; // 实际切换的buffering结束时间 ；如果未buffering 上报为0
        private String mUrl = ""; // 播放URL
        private int mVt; // cdn id
        private int mUrlIndex; //当前第几次重试，用于确定当前是第几个网络，0为主网络，-1表示未使用cdn。
        private String mCode;
    }

    /**
     * Timing of the buffering that follows a definition switch. mType is set by switchDefStart
     * from the switch request (0, 1 or 2) and sent as "type"; switchDefLoadingReport sends
     * mBufferDuration as 0 every time.
     */
    private static class SwitchDefLoadingParam {
        // 切换类型；0：手动;1：自动
        private int mType;
        // 切流开始时间
        private long mStime;
        // 切流完成
        private long mEtime;
        // 切流持续时间
        private int mBufferDuration;
        // 错误码
        private String mCode;
        // 当前cdn地址
        private String mUrl = "";
        // cdn id
        private int mVt;
        // 当前第几次重试，用于确定当前是第几个网络，0为主网络，-1表示未使用cdn。
        private int mUrlIndex;
    }

    /**
     * 播放结束
     */
    private static class PlayFinParam {
        /**
         * 播放器退出原因 1：关闭播放器；2：关闭应用
         */
        private int mReason;
        /**
         * 播放总时长
         */
        private float mPlayDuration;
        /**
         * 时间戳 播放结束时间时间戳 ， 毫秒单位
         */
        private long mEtime;
        /**
         * 错误码
         */
        private String mCode;
        /**
         * 跳帧次数
         */
        private int mVideoJump;
        /**
         * 跳音频次数
         */
        private int mAudioJump;
    }

    /**
     * 退入后台
     */
    private static class EnterBackground {
        /**
         * 退后台原因
         */
        private int mReason;
        /**
         * 后台调用时间时间戳，毫秒单位
         */
        private long mOptime;
        /**
         * 退后台播放位点
         */
        private long mPtime;
    }

    /**
     * 返回前台
     */
    private static class ReturnForeground {
        /**
         * 返回前台原因
         */
        private int mReason;
        /**
         * 前台调用时间时间戳，毫秒单位
         */
        private long mOptime;
        /**
         * 返回前台播放位点
         */
        private long mPtime;
    }

    // cdn信息
    private static class cdnInfo {
        /**
         * 当前播放cdn地址 点播
         */
        private String mUrl;
        /**
         * vt值
         */
        private int mVt;
    }

    /**
     * 隐私和拓展字段
     */
    private static class PrivateData {
        private TVKProperties mSdkUpperParams;
        /**
         * 视频解码方式
         */
        private String mDecMode = "";
        /**
         * 是否快速启播 0：普通；1：秒开
         */
        private int mFastOpen = 0;
    }

    /**
     * 切换音轨
     */
    private static class SwitchAudioTrackParam {
        /**
         * 是否自动切换
         * 0:手动切
         * 1:自动切
         */
        private int mAuto = 0;
        /**
         * 切换后的音轨格式
         */
        private int mFormat = 0;
        /**
         * 切换发生时的播放时间 单位毫秒
         */
        private long mPstime = 0;
        /**
         *切换完成时的播放时间 单位毫秒
         */
        private long mPetime = 0;
        /**
         * 实际切换音轨的buffering开始时间 如果未buffering 上报为0
         */
        private long mLstime = 0;
        /**
         * 实际切换音轨的buffering结束时间 如果未buffering 上报为0
         */
        private long mLetime = 0;
        /**
         * 播放URL
         */
        private String mUrl = "";
        /**
         * cdn id
         */
        private int mVt = 0;
        /**
         * 当前第几次重试，用于确定当前是第几个网络，0为主网络，-1表示未使用cdn
         */
        private int mUrlIndex = 0;
        /**
         * 错误码
         * 0表示成功，格式为 错误点.HTTP错误码或mpp错误码
         */
        private String mCode = "";
    }

    /**
     * 拉取字幕
     */
    private static class LoadSubtitleParam {
        /**
         * 开始下载字幕的开始时间时间戳,毫秒单位
         */
        private long mStime = 0;
        /**
         * 字幕完成下载的时间时间戳,毫秒单位
         */
        private long mEtime = 0;
        /**
         * 字幕下载耗时
         */
        private long mBufferDuration = 0;
        /**
         * 字幕下载地址
         */
        private String mUrl = "";
        private int mVt;
        /**
         * 当前第几次重试，用于确定当前是第几个网络
         */
        private int mUrlIndex = 0;
        /**
         * 错误码
         * 0表示成功，格式为 错误点.HTTP错误码或mpp错误码
         */
        private String mCode = "";
    }

    /**
     * Device, user, network and CDN fields copied into every report header by msgHeaderLoading.
     * mSeq is post-incremented by each header, so report sequence numbers rise by one per report
     * within a playback and restart at 0 when allPramsReset runs on open.
     */
    private static class UserDeviceParam {
        /**
         * 事件序号，各个事件一条只增的序号标识
         */
        private int mSeq = 0;
        /**
         * 登录标识
         */
        private String mLoginId = "";
        /**
         * 登陆平台：1.QQ; 3.WX; 5:OTHERS
         */
        private int mLoginType;
        /**
         * 扩展字段：
         * 1) 如果mLoginType为1, mLoginEx为wx的openid,
         * 2) 如果mLoginType为3, mLoginEx为qq的userid
         */
        private String mLoginEx = "";
        /**
         * 是否在线视频播放
         */
        private int mOnline;
        /**
         * 设备ip
         */
        private String mUip = "";
        /**
         * CDN LOG ID
         */
        private int mTestId;
        /**
         * cdn节点ip
         */
        private String mCdnIp = "";
        /**
         * cdn内网ip
         */
        private String mCdnUip = "";
        /**
         * p2p资源：1.p2p 0.not p2p
         */
        private int mP2p = -1;
        /**
         * 设备名称
         */
        private String mDeviceName = "";
        /**
         * 分辨率
         */
        private String mResolution = "";
        /**
         * 操作系统版本
         */
        private String mOsVer = "";
        /**
         * P2P engine version
         */
        private String mP2pVer = "";
        /**
         * 播放器类型
         */
        private int mPlayerType = -1;
        /**
         * 选播号
         */
        private int mConfid;
        /**
         * 播放器版本
         */
        private String mPlayerVer = "";
        /**
         * 版本号
         */
        private String mAppVer = "";
        /**
         * Guid
         */
        private String mGuid = "";
        /**
         * 网络情况
         */
        private int mNetwork;
        /**
         * VIP频道 0：普通；1：VIP
         */
        private int mVip;
        /**
         * 是否使用缓存工具 0：普通；1：CacheTool
         */
        private int mDownloadkit = -1;
        /**
         * 免流类型；0：无；10：包月缓存；11：小王卡；12：大王卡；20：电信；30：移动
         */
        private int mFreeType;
        /**
         * 当前点播播放cdnid
         */
        private int mCdnid = -1;
        /**
         * 当前网速
         */
        private int mSpeed;
        /**
         * 信号强度
         */
        private int mSStrength;
        /**
         * Hevc Decoder Level
         */
        private int mHevcLv = 0;
        /**
         * bizid
         */
        private int mBizId = 0;
        /**
         * 下载协议号
         */
        private String mProto = "";
        /**
         * 下载协议版本
         */
        private String mProtoVer = "";
        private float mLongitude;
        private float mLatitude;
    }

    // 存放数据结构
    private static class ReportMessage {
        /**
         * Envelope built by onEvent for each mapped event: the wall-clock time on arrival, the
         * position known at that moment, the raw int and string arguments, and the event object,
         * which each handler casts to the type it expects.
         */
        long mCurrentTime;
        long mCurrentPosition;
        int eventArg1;
        int eventArg2;
        String eventArg3;

        Object eventObject;
    }

    /**
     * Created in init on mSyncThread's looper. Every report step runs on that thread, one message
     * at a time and in posting order, so the stage handlers never run at the same time as each
     * other.
     */
    private EvHandler mEvHandler;
    private HandlerThread mSyncThread;
    private Context mCtx;
    private TVKPlayerVideoInfo mPlayerVideoInfo;
    private TVKUserInfo mUserInfo;
    private TVKVideoInfo mVideoInfo;
    private TVKLogReporter mLocalLogReporter;
    /**
     * Monitor used by release only below API level 18: release waits on it until the handler
     * thread processes EXIT_THR and sets mQuit.
     */
    private final Object mExitThread = new Object();
    private boolean mQuit;
    /**
     * Set by release. From then on inform drops every event instead of posting it to the stopping
     * thread.
     */
    private boolean mRelease;
    /**
     * Play type of the current TVKPlayerVideoInfo. When it is 1, _handleMessage returns before
     * dispatching any message, so nothing is tracked or reported for that playback; the open
     * message re-reads it, which lets a later open lift the block.
     */
    private int mPlayType = -1;
    /**
     * Copy of mUserDev.mSeq taken just before a background snapshot is saved. The foreground
     * handler restores it, so the sequence numbers used up by the discarded snapshot are handed
     * out again.
     */
    private int mSeq;
    /**
     * Context copied onto each new stall entry as scene and levent. mLastScene becomes 2 on any
     * speed other than 1.0 and 1 on real-time info type 2 with value 1. mLastEvent is 1 after a
     * seek start or a positive start position, 2 after a background or foreground change, and 3 on
     * real-time info type 2 with value 2 or 3. Both go back to 0 on open.
     */
    private int mLastScene;
    private int mLastEvent;

    /**
     * Message id to executor table, filled once by the constructor. _handleMessage looks up
     * msg.what here and ignores ids with no executor.
     */
    private Map<Integer, MessageExecutor> mMessageHandler;

    /**
     * Last playback position stored by updatePosition. onEvent copies it into each ReportMessage,
     * and allPramsReset sets it back to 0 on open.
     */
    private long mCurrentPosition = 0;

    // 各参数结构体声明
    private UserDeviceParam mUserDev = new UserDeviceParam();
    private VideoParam mVideoParam = new VideoParam();
    private ExParam mExParam = new ExParam();
    private EnterDetailPageParam mEnterDetailPageParam = new EnterDetailPageParam();
    private PlayerCreateParam mPlayerCreateParam = new PlayerCreateParam();
    private AdCgiParam mAdCgiParam = new AdCgiParam();
    private GetvinfoParam mGetvinfoParam = new GetvinfoParam();
    private GetvkeyParam mGetvkeyParam = new GetvkeyParam();
    private AdLoadingParamRecord mAdLoadingParamRecord = new AdLoadingParamRecord();
    /**
     * Per-ad metadata from the ad CGI response, keyed by each ad's index in that response.
     * adLoadingReport walks keys 0 to size()-1 and skips keys with no entry. It is cleared at ad
     * CGI start and on open.
     */
    private SparseArray<AdLoadingParam> mAdLoadingInfo = new SparseArray<AdLoadingParam>();
    private VideoFirstLoadingParam mVideoFirstLoadingParam = new VideoFirstLoadingParam();
    private VideoFirstFrameParam mVideoFirstFrameParam = new VideoFirstFrameParam();
    private SecodeBufferingTotalParam mSecodeBufferingTotalParam = new SecodeBufferingTotalParam();
    private SeekRecordParam mSeekRecordParam = new SeekRecordParam();
    private PlayFinParam mPlayFinParam = new PlayFinParam();
    private EnterBackground mEnterBackground = new EnterBackground();
    private ReturnForeground mReturnForeground = new ReturnForeground();
    private PrivateData mPrivData = new PrivateData();
    private SwitchDefParam mSwitchDefParam = new SwitchDefParam();
    private SwitchDefLoadingParam mSwitchDefLoadingParam = new SwitchDefLoadingParam();
    private LoadSubtitleParam mLoadSubtitleParam = new LoadSubtitleParam();
    private SwitchAudioTrackParam mSwitchAudioParam = new SwitchAudioTrackParam();
    // cdn
    private int mCurrentUrlIndex = -1;
    /**
     * Together with mCurrentUrlIndex and mCurrentCdnUrl this tracks the playing CDN: the URL, its
     * position in the vinfo URL list and its vt id. updateGetvinfoResponse sets index 0 and the
     * first CDN id; updateUrlIndexAndVt sets both to -1 for a URL that is not in the list. The
     * reports treat an index below 0 as "no matching CDN".
     */
    private int mCurrentCDNId = -1;
    private String mCurrentCdnUrl = null;
    /**
     * Set when the playing URL changes to one that differs, ignoring case, from the previous one.
     * switchCdnReport sends only while it is true, and only updateGetvinfoResponse sets it back to
     * false.
     */
    private boolean mIsSwitchCdnUrl = false;

    // 一些变量
    private boolean mVideoFirstStatus = false; // 是否需要上报videofirst loading
    private boolean mSwitchLoadingStatus = false; // 是否需要上报switchdefloading
    private boolean mSwitchStatus = false; // 切换开始为true,切换上报为false
    /**
     * True while the app is in the background. The background handler (14106) sets it and the
     * foreground handler (14107) clears it, and both check it first, so only the first background
     * or foreground event of a run sends a report.
     */
    private boolean mAppState = false;
    /**
     * True between the decoder-start event and videoFirstFrameReport; a frame report without it is
     * logged and skipped.
     */
    private boolean mVideoFirstFrameState = false;
    private boolean mLoadSubtitleState = false; // 是否正在拉取字幕
    private boolean mSwitchAudioStatus = false; // 是否正在切换音轨

    /**
     * Latest value computed by mylistener. msgHeaderLoading sends it as a string in the header.
     */
    private int mSignalStrength = 0;  // 信号强度记录

    /**
     * Last download status from message 14299. Each new stall entry copies it as its reason.
     */
    private int mDownLoadStatus = 0;
    /**
     * Set by signalStrengthRegister. While it is null, no signal listener is registered and
     * getPhoneInfo returns an empty string.
     */
    private TelephonyManager mTelMgr = null;
    // 信号强度监听器
    private PhoneStateListener mylistener = new PhoneStateListener() {
        // Turns each callback into one dBm value. For LTE it parses the tenth space-separated
        // token of SignalStrength.toString(); for the four listed 3G types the result depends on
        // the network operator code, with 0 for the first group of codes and for codes not listed;
        // for every other type it is 2 * asu - 113, so asu 20 gives -73. An exception is logged
        // and leaves the previous value in place.
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                String result = signalStrength.toString();
                String[] tmp = result.split(" ");
                int networkType = mTelMgr.getNetworkType();
                int dbm;
                // LTE取信号字符串中的第10项
                // 3G按运营商取cdma或evdo值
                // 其余为2 * asu-113
                if (TelephonyManager.NETWORK_TYPE_LTE == networkType && tmp.length > 9) {
                    dbm = TVKUtils.optInt(tmp[9], 0);
                } else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
                    TelephonyManager tm = (TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE);
                    // A missing telephony service ends the callback early, leaving mSignalStrength
                    // unchanged.
                    if (tm == null) {
                        return;
                    }
                    String operator = tm.getNetworkOperator();
                    if (operator == null || operator.startsWith("46000") || operator.startsWith("46002")
                            || operator.startsWith("46007")) {
                        dbm = 0;
                    } else if ("46001".equals(operator)) {
                        dbm = signalStrength.getCdmaDbm();
                    } else if ("46003".equals(operator)) {
                        dbm = signalStrength.getEvdoDbm();
                    } else {
                        dbm = 0;
                    }
                } else {
                    dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
                }
                mSignalStrength = dbm;
            } catch (Throwable t) {
                TVKLogUtil.w(TAG, "onSignalStrengthsChanged," + t.toString());
            }
        }
    };

    /**
     * Coarse player state kept in mPlayStatue. playVideoFinish reads it to skip the
     * subtitle-cancel report while the state is still PREPARING or PREPARED.
     */
    enum PLAYER_STATUS {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP
    }

    /**
     * Guards the background save (14116), so only one snapshot is written per background period;
     * the foreground handler clears it.
     */
    private boolean mSaveFin = false;
    private PLAYER_STATUS mPlayStatue = PLAYER_STATUS.PREPARING;
    /**
     * Buffer of report Properties collected by sendEvent while a snapshot is being saved.
     * saveMessage writes it to mCache under the flow id and then sets it back to null.
     */
    private ArrayList<Properties> mSaveMsg = null;
    /**
     * While true, buffering start and end go to the seek-buffering methods instead of the stall
     * record.
     */
    private boolean mIsSeeking = false;  // 当前时刻是否点击了seek动作

    /**
     * Set by the first finish message after an open, so later finish messages are ignored;
     * allPramsReset clears it.
     */
    private boolean mHasSendFinshPlay = false;

    static {
        mEventMaps.put(10005, 4104);
        mEventMaps.put(10201, 4097);
        mEventMaps.put(10100, 5097);
        mEventMaps.put(10101, 5098);
        mEventMaps.put(10102, 5147);
        mEventMaps.put(10103, 14100);
        mEventMaps.put(10104, 14098);
        mEventMaps.put(10107, 5196);
        mEventMaps.put(10108, 5196);
        mEventMaps.put(10109, 5176);
        mEventMaps.put(10110, 5177);
        mEventMaps.put(14000, 14101);
        mEventMaps.put(10111, 5166);
        mEventMaps.put(10112, 5167);
        mEventMaps.put(10200, 5116);
        mEventMaps.put(10300, 5106);
        mEventMaps.put(10302, 5108);
        mEventMaps.put(10400, 5126);
        mEventMaps.put(10401, 5127);
        mEventMaps.put(10500, 5137);
        mEventMaps.put(10501, 5138);
        mEventMaps.put(10502, 5139);
        mEventMaps.put(10503, 5140);
        mEventMaps.put(10600, 5146);
        mEventMaps.put(10601, 5147);
        mEventMaps.put(10700, 5156);
        mEventMaps.put(10701, 5157);
        mEventMaps.put(10800, 5186);
        mEventMaps.put(10802, 5187);
        mEventMaps.put(10900, 14106);
        mEventMaps.put(10901, 14107);
        mEventMaps.put(10016, 14116);
        mEventMaps.put(16550, 14117);
        mEventMaps.put(15300, 14196);
        mEventMaps.put(15302, 14197);
        mEventMaps.put(15501, 14296);
        mEventMaps.put(15502, 14297);
        mEventMaps.put(15504, 14298);
        mEventMaps.put(15503, 14299);
        mEventMaps.put(16200, 14396);
        mEventMaps.put(16201, 14397);
        mEventMaps.put(16500, 14496);
        mEventMaps.put(16501, 14597);
        mEventMaps.put(16700, 14696);
        mEventMaps.put(16701, 14697);
        mEventMaps.put(15800, 14796);
        mEventMaps.put(15801, 14797);
        mEventMaps.put(15802, 14798);
        mEventMaps.put(15803, 14799);
        mEventMaps.put(15505, 4101);
        mEventMaps.put(16000, 4102);
        mEventMaps.put(13004, 4103);
    }

    /**
     * Builds the handler table but no thread. init must be called before any event is delivered,
     * since inform posts to mEvHandler, which init creates.
     */
    public TVKFeiTianQualityReportImpl(Context ctx) {
        mCtx = ctx;
        mLocalLogReporter = new TVKLogReporter();
        msgFunctionInit();
    }

    /**
     * Creates the shared disk cache once per process, takes a named HandlerThread from the pool,
     * starts it, attaches an EvHandler and registers the signal listener. FIRST_ENTER is posted to
     * this instance's handler only when the static mInit is still false, so only the first
     * instance to run init replays reports left on disk.
     */
    public void init() {
        synchronized (TVKFeiTianQualityReportImpl.class) {
            if (mCache == null) {
                mCache = new TVKDiskReadWrite(mCtx, "TVKFeiTianQualityReportImpl");
            }
        }

        mSyncThread = TVKHandlerThreadPool.getInstance().obtain(
                "TVK-ReportsyncThread");
        mSyncThread.start();
        mEvHandler = new EvHandler(mSyncThread.getLooper());
        signalStrengthRegister(mCtx);

        synchronized (TVKFeiTianQualityReportImpl.class) {
            if (!mInit) {
                mInit = true;
                inform(FIRST_ENTER, null);
            }
        }
    }

    /**
     * Records a change of the playing URL and looks it up in the vinfo URL list; an empty URL, or
     * one equal to the current URL ignoring case, does nothing. The loop does not stop at a match,
     * so with duplicates the last match wins. For a list [u0, u1] and a new URL equal to u1
     * ignoring case, the index becomes 1 and the CDN id u1's vt; an unknown URL leaves both at -1.
     */
    private void updateUrlIndexAndVt(String newPlayUrl) {
        if (TextUtils.isEmpty(newPlayUrl)) {
            TVKLogUtil.w(TAG, "updateUrlIndexAndVt, url is null ,return");
            return;
        }

        if (!newPlayUrl.equalsIgnoreCase(mCurrentCdnUrl)) {
            mIsSwitchCdnUrl = true;
            mCurrentCdnUrl = newPlayUrl;
            mCurrentUrlIndex = -1;
            mCurrentCDNId = -1;
            if (null != mVideoInfo && null != mVideoInfo.getUrlList()) {
                for (int i = 0; i < mVideoInfo.getUrlList().size(); i++) {
                    TVKVideoInfo.ReferUrl rurl = mVideoInfo.getUrlList().get(i);
                    if (newPlayUrl.equalsIgnoreCase(rurl.getUrl())) {
                        mCurrentUrlIndex = i;
                        mCurrentCDNId = rurl.getVt();
                    }
                }
            }

            // The header CDN id is filled here only while it is negative, i.e. after allPramsReset
            // set it to -2 on open or after an earlier lookup left -1. videoLoadingReport
            // overwrites it again when it reports.
            if (mUserDev.mCdnid < 0) {
                mUserDev.mCdnid = mCurrentCDNId;
            }
        }
    }

    /**
     * Reports that the app entered the background. The event object is unboxed as the int reason,
     * and the position and time come from the envelope; all three are sent as strings, and the
     * stage is cleared after sending.
     */
    private void exitBackgroundReport(Context ctx, ReportMessage msg) {
        mEnterBackground.mReason = (int) msg.eventObject;
        mEnterBackground.mPtime = msg.mCurrentPosition;
        mEnterBackground.mOptime = msg.mCurrentTime;

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, ENTER_BACKGROUND_EVENT);

        JSONObject obj = new JSONObject();
        try {
            obj.put("reason", String.valueOf(mEnterBackground.mReason));
            obj.put("ptime", String.valueOf(mEnterBackground.mPtime));
            obj.put("optime", String.valueOf(mEnterBackground.mOptime));
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, obj, false);
        enterBackgroundReset();
    }

    /**
     * Mirror of exitBackgroundReport for the return to the foreground, sent with step
     * ENTER_FOREGROUND_EVENT and cleared afterwards.
     */
    private void enterForegoundReport(Context ctx, ReportMessage msg) {
        mReturnForeground.mReason = (int) msg.eventObject;
        mReturnForeground.mPtime = msg.mCurrentPosition;
        mReturnForeground.mOptime = msg.mCurrentTime;

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, ENTER_FOREGROUND_EVENT);

        JSONObject obj = new JSONObject();
        try {
            obj.put("reason", String.valueOf(mReturnForeground.mReason));
            obj.put("ptime", String.valueOf(mReturnForeground.mPtime));
            obj.put("optime", String.valueOf(mReturnForeground.mOptime));
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, obj, false);
        returnForegroundReset();
    }

    /**
     * One handler per internal message id. execute receives the Message whose obj is the
     * ReportMessage built by onEvent.
     */
    interface MessageExecutor {
        void execute(Message msg);
    }

    /**
     * Registers the handler for each message id. Start ids only store a time or a state; end ids
     * build and send a report. Ids 4099, 14099 and 5168 have handlers but no entry in mEventMaps,
     * so they run only when inform is called with those ids directly.
     */
    private void msgFunctionInit() {
        mMessageHandler = new HashMap<Integer, MessageExecutor>();

        // Open media. All stages were already reset in _handleMessage, so this only refills
        // device, version, user and video data for the new playback and may send the
        // enter-detail-page report.
        mMessageHandler.put(4104,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        openMediaPlayer((TVKEventParams.OpenMediaParam) obj.eventObject);
                    }
                }
        );

        // vinfo response. The response is stored and the version fields filled before
        // getvinfoReport builds its header, so that report already carries the new vid, format and
        // CDN values.
        mMessageHandler.put(4097,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        updateGetvinfoResponse((TVKEventParams.GetVInfoResponseParam) obj.eventObject);
                        updateVersionInfo();
                        getvinfoReport(mCtx, obj);
                    }
                }
        );

        mMessageHandler.put(4099,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        updateDevInfo();
                    }
                }
        );

        mMessageHandler.put(4101,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        updateDownloadProgress(obj);
                    }
                }
        );

        mMessageHandler.put(4102,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        updatePosition(obj);
                    }
                }
        );

        mMessageHandler.put(4103,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        setIsUseProxy(obj.eventArg1);
                    }
                }
        );

        // Player creation start stores only the time; the 5098 handler sends the report using it.
        mMessageHandler.put(5097,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        mPlayerCreateParam.mStime = obj.mCurrentTime;
                    }
                }
        );

        mMessageHandler.put(5098,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        playerCreateReport(mCtx, obj);
                    }
                }
        );

        // Ad CGI start also clears mAdLoadingInfo, so ads from an earlier request are not reported
        // with the new ones.
        mMessageHandler.put(5106,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        mAdCgiParam.mStime = obj.mCurrentTime;
                        mAdLoadingInfo.clear();
                    }
                }
        );

        mMessageHandler.put(5108,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        adCgiReport(mCtx, obj);
                    }
                }
        );

        mMessageHandler.put(5116,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        getvinfoStart(obj);
                    }
                }
        );

        // getvkey timing uses the clock at handling time, not the envelope time, for both start
        // and end, so the measured span is between the two handler runs.
        mMessageHandler.put(5126,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mGetvkeyParam.mStime = System.currentTimeMillis();
                    }
                }
        );

        mMessageHandler.put(5127,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        getvkeyReport(mCtx);
                    }
                }
        );

        // Ad loading start resets the ad record first, so each start begins a fresh timeline whose
        // single entry sits at key 0.
        mMessageHandler.put(5137,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        _adLoadingReset();
                        adLoadingStart(obj.mCurrentTime);
                    }
                }
        );

        mMessageHandler.put(5138,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        adLoadingEnd(obj.mCurrentTime);
                    }
                }
        );

        mMessageHandler.put(5139,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        adPlayStart(obj.mCurrentTime);
                    }
                }
        );


        // Ad finish sends the ad report from whatever step the record reached, then resets. The
        // report is skipped when no ad loading start was seen or the CGI response gave no ads.
        mMessageHandler.put(5140,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        adLoadingReport(mCtx, obj, null, false);
                        _adLoadingReset();
                    }
                }
        );


        mMessageHandler.put(5146,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        videoLoadingStart(obj);
                    }
                }
        );

        // Video loading end reports the first loading stage and marks the player PREPARED.
        mMessageHandler.put(5147,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        videoLoadingReport(mCtx, obj, null, false);
                        mPlayStatue = PLAYER_STATUS.PREPARED;
                    }
                }
        );

        // Play and pause only move mPlayStatue; no report is sent for them.
        mMessageHandler.put(14100,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayStatue = PLAYER_STATUS.PLAYING;
                    }
                }
        );

        mMessageHandler.put(14098,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayStatue = PLAYER_STATUS.PAUSE;
                    }
                }
        );

        mMessageHandler.put(14099,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayStatue = PLAYER_STATUS.PLAYING;
                    }
                }
        );

        // Buffering start. During a seek it only marks the seek's buffering start; otherwise it
        // opens a stall record and, if that is accepted, sets BUFFERING. A refused start, such as
        // a stall already open or the system player close to the end, leaves the state unchanged.
        mMessageHandler.put(5166,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (mIsSeeking) {
                            seekStartBuffing(obj);
                        } else {
                            if (bufferingRecordStart(obj) < 0) {
                                return;
                            }
                            mPlayStatue = PLAYER_STATUS.BUFFERING;
                        }
                    }
                }
        );

        // Buffering end mirrors the start: it closes the seek buffering while seeking, otherwise
        // it returns to PLAYING and closes the stall with no error code.
        mMessageHandler.put(5167,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (mIsSeeking) {
                            seekEndofBuffing(obj);
                        } else {
                            mPlayStatue = PLAYER_STATUS.PLAYING;
                            bufferingRecordEnd(obj.mCurrentTime, "");
                        }
                    }
                }
        );

        mMessageHandler.put(5168,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        bufferingRecordReport(mCtx, obj, false);
                    }
                }
        );
        // Seek start. A stall still open when the seek begins is closed at the seek time and
        // reopened as seek buffering, so its remainder counts toward the seek and not the stall
        // totals. mLastEvent 1 marks later stalls as following a seek.
        mMessageHandler.put(5176,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        mLastEvent = 1;
                        if (mSecodeBufferingTotalParam.mCurStatus) {
                            // seek过程中的缓冲卡顿
                            bufferingRecordEnd(obj.mCurrentTime, "");
                            seekStartBuffing(obj);
                        }
                        seekRecordStart(obj);
                    }
                }
        );

        mMessageHandler.put(5177,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        seekRecordEnd(obj, null);
                    }
                }
        );

        // The event object is unboxed as the new speed ratio.
        mMessageHandler.put(14101,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        handleSpeedRatioChanged((float) obj.eventObject);
                    }
                }
        );

        // Start of the loading after a definition switch. A loading still open is reported first,
        // which closes it; switchDefLoadingStart refuses while one is open, so without this the
        // new start would be lost.
        mMessageHandler.put(5156,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (mSwitchLoadingStatus) {
                            switchDefLoadingReport(mCtx, obj, null, false);
                        }
                        switchDefLoadingStart(obj);
                    }
                }
        );

        mMessageHandler.put(5157,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        switchDefLoadingReport(mCtx, obj, null, false);
                    }
                }
        );

        // Definition switch start. A switch still open is reported first, which clears
        // mSwitchStatus, so switchDefStart can open the new one.
        mMessageHandler.put(5186,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (mSwitchStatus) {
                            switchDefReport(mCtx, obj, null, false);
                        }
                        switchDefStart(obj);
                    }
                }
        );

        // Definition switch end closes the open seek and stall and sends their reports before the
        // switch report. bufferingRecordEnd writes the stall end into mSwitchDefParam.mLetime only
        // while mSwitchStatus is true, and switchDefReport clears that flag, so this order puts
        // the buffering end into the switch report.
        mMessageHandler.put(5187,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        seekRecordEnd(obj, null);
                        seekRecordReport(mCtx, obj, false);
                        bufferingRecordEnd(obj.mCurrentTime, null);
                        bufferingRecordReport(mCtx, obj, false);
                        switchDefReport(mCtx, obj, null, false);
                    }
                }
        );

        // Finish runs once per open. The disk snapshot for this flow id is deleted first, since
        // the live reports sent now cover the same stages.
        mMessageHandler.put(5196,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (!mHasSendFinshPlay) {
                            mHasSendFinshPlay = true;
                            delMessage(mVideoParam.mFlowID);
                            playVideoFinish(obj, false);
                        }
                    }
                }
        );

        // Background. Only the first event after a foreground sends a report; later ones only
        // update mLastEvent.
        mMessageHandler.put(14106,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (!mAppState) {
                            exitBackgroundReport(mCtx, obj);
                        }
                        mAppState = true;
                        mLastEvent = 2;
                    }
                }
        );

        // Foreground. If a background was seen, the snapshot saved for this flow id is deleted and
        // the sequence counter rolled back to its value before the save, then the foreground
        // report is sent. mSaveFin is cleared so the next background can save again.
        mMessageHandler.put(14107,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (mAppState) {
                            delMessage(mVideoParam.mFlowID);
                            mUserDev.mSeq = mSeq;
                            enterForegoundReport(mCtx, obj);
                        }
                        mSaveFin = false;
                        mAppState = false;
                        mLastEvent = 2;
                    }
                }
        );
        // Saves a snapshot of the finish-time reports once per background period, first
        // remembering mUserDev.mSeq so the foreground handler can roll it back.
        mMessageHandler.put(14116,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (!mSaveFin) {
                            mSeq = mUserDev.mSeq;
                            saveMessage(obj, mVideoParam.mFlowID);
                            mSaveFin = true;
                        }
                    }
                }
        );

        mMessageHandler.put(14117,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        handleOnRealTimeInfoChanged(obj.eventArg1, obj.eventObject);
                    }
                }
        );
        // The video decoder value is appended to mDecMode with a dot separator, so decoders 5 and
        // then 3 give "5.3". Either of the two named decoder constants switches the local log
        // reporter to player type 2.
        mMessageHandler.put(14196,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (!TextUtils.isEmpty(mPrivData.mDecMode)) {
                            mPrivData.mDecMode += ".";
                        }
                        int decoder = (int) obj.eventObject;
                        mPrivData.mDecMode += decoder;

                        if (decoder == TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_FFMPEG) {
                            mLocalLogReporter.setCurrentPlayerType(2);
                        } else {
                            if (decoder == TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_MEDIACODEC) {
                                mLocalLogReporter.setCurrentPlayerType(2);
                            }
                        }
                    }
                }
        );
        // Audio decoder values go into the same dot-separated mDecMode string, without touching
        // the local log reporter.
        mMessageHandler.put(14197,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (!TextUtils.isEmpty(mPrivData.mDecMode)) {
                            mPrivData.mDecMode += ".";
                        }
                        int decoder = (int) obj.eventObject;
                        mPrivData.mDecMode += decoder;
                    }
                }
        );

        // A new playing URL updates the CDN index and vt; non-String payloads are ignored.
        mMessageHandler.put(14296,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        if (obj.eventObject instanceof String) {
                            updateUrlIndexAndVt((String) obj.eventObject);
                        }
                    }
                }
        );

        // CDN switch. The header CDN addresses are updated first, so the switch report carries the
        // new cdnip.
        mMessageHandler.put(14297,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        updateCDNInfo(obj);
                        switchCdnReport(obj, "");
                    }
                }
        );
        mMessageHandler.put(14298, // 记录协议号&协议名
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        //更新下载协议相关参数
                        if (obj.eventObject instanceof TVKEventParams.DownLoadProtocolInfo) {
                            mUserDev.mProto = ((TVKEventParams.DownLoadProtocolInfo) obj.eventObject).protocolName;
                            mUserDev.mProtoVer = ((TVKEventParams.DownLoadProtocolInfo) obj.eventObject).protocolVersion;
                        }
                    }
                }
        );
        mMessageHandler.put(14299, // 记录下载状态
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        mDownLoadStatus = obj.eventArg1;
                    }
                }
        );
        // Decoder start opens the first-frame stage; 14397 closes and reports it.
        mMessageHandler.put(14396,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        videoFirstVideoDecoderStart(obj.mCurrentTime);
                    }
                }
        );
        mMessageHandler.put(14397,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        videoFirstFrameReport(mCtx, obj, null, false);
                    }
                }
        );
        // The jump counters only grow here. playVideoFinishReport sends and logs them, and
        // finishPlayParamsReset sets them to zero.
        mMessageHandler.put(14496,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayFinParam.mVideoJump++;
                    }
                }
        );
        mMessageHandler.put(14597,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPlayFinParam.mAudioJump++;
                    }
                }
        );
        mMessageHandler.put(14696,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        loadSubtitleStart(obj);
                    }
                }
        );
        mMessageHandler.put(14697,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        loadSubtitleReport(obj, "");
                    }
                }
        );
        // Automatic audio track switch: stores the start position and marks the switch as
        // automatic. The 14797 handler does not touch mAuto, so it keeps the value set here or 0
        // from the last reset.
        mMessageHandler.put(14796,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        mSwitchAudioParam.mPstime = obj.mCurrentPosition;
                        mSwitchAudioParam.mAuto = 1;
                    }
                }
        );
        mMessageHandler.put(14797,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        switchAudioStart(obj);
                    }
                }
        );
        // Buffering start during an audio switch. The end time is taken later by switchAudioReport
        // from its own envelope.
        mMessageHandler.put(14798,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        mSwitchAudioParam.mLstime = obj.mCurrentTime;
                    }
                }
        );
        mMessageHandler.put(14799,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        ReportMessage obj = (ReportMessage) msg.obj;
                        switchAudioReport(obj, "");
                    }
                }
        );
    }

    /**
     * Dispatches one message on the handler thread. For 4104 (open), every stage is reset and the
     * play type read from the new video info before the play-type check, so a new open can lift
     * the block set by a previous one. Play type 1 blocks every handler, including the open
     * handler itself.
     */
    private void _handleMessage(Message msg) {
        if (msg.what == 4104) {
            allPramsReset();
            TVKPlayerVideoInfo tvkPlayerVideoInfo = ((TVKEventParams.OpenMediaParam) ((ReportMessage) msg.obj).eventObject).mPlayerVideoInfo;
            if (null != tvkPlayerVideoInfo) {
                mPlayType = tvkPlayerVideoInfo.getPlayType();
            }
        }

        if (mPlayType == 1) {
            return;
        }

        MessageExecutor msgExcutor = mMessageHandler.get(msg.what);
        if (null != msgExcutor) {
            msgExcutor.execute(msg);
        }
    }

    /**
     * Opens the first-frame stage at the decoder start time.
     */
    private void videoFirstVideoDecoderStart(long time) {
        mVideoFirstFrameParam.mStime = time;
        mVideoFirstFrameState = true;
    }

    /**
     * Reports first-frame decoding from the decoder start to this envelope's time, with code
     * errFormat(param), or "0" when param is empty. The state flag is cleared whether or not
     * saveFlag is set, so a later call reports only after a new decoder start; with saveFlag the
     * timing fields are kept instead of reset.
     */
    private void videoFirstFrameReport(final Context ctx, ReportMessage ev, String param, boolean saveFlag) {
        if (!mVideoFirstFrameState) {
            TVKLogUtil.w(TAG, "video first frame state err.");
            return;
        }

        mVideoFirstFrameParam.mEtime = ev.mCurrentTime;
        mVideoFirstFrameParam.mCode = param;
        if (!TextUtils.isEmpty(mVideoFirstFrameParam.mCode)) {
            mVideoFirstFrameParam.mCode = errFormat(mVideoFirstFrameParam.mCode);
        } else {
            mVideoFirstFrameParam.mCode = "0";
        }
        mVideoFirstFrameState = false;
        // 组装数据格式
        JSONObject json = new JSONObject();
        try {
            json.put("stime", mVideoFirstFrameParam.mStime);
            json.put("etime", mVideoFirstFrameParam.mEtime);
            json.put("code", TextUtils.isEmpty(mVideoFirstFrameParam.mCode) ? "0" : mVideoFirstFrameParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, VIDEO_FIRST_FRAME_EVENT);
        sendEvent(props, ctx, json, saveFlag);
        if (!saveFlag) {
            VideoFirstFrameParamsReset();
        }
    }

    /**
     * Builds the cancel code as two integers joined by a dot. playVideoFinish passes it as the
     * subtitle report's code when it cancels a pending load.
     */
    private String getSubtitleCancelCode() {
        return String.valueOf(10204).
                concat(".").concat(String.valueOf(115004));
    }

    /**
     * Starts timing a subtitle download. When the event carries a SubTitle with URLs, the first
     * URL is kept; vt is set to 0.
     */
    private void loadSubtitleStart(ReportMessage ev) {
        mLoadSubtitleParam.mStime = ev.mCurrentTime;
        mLoadSubtitleParam.mVt = 0;
        if (ev.eventObject instanceof TVKNetVideoInfo.SubTitle) {
            TVKNetVideoInfo.SubTitle subTitle = (TVKNetVideoInfo.SubTitle) (ev.eventObject);
            if (subTitle.getUrlList() != null && subTitle.getUrlList().size() > 0) {
                mLoadSubtitleParam.mUrl = (subTitle.getUrlList().get(0));
            }
        }
        mLoadSubtitleState = true;
    }

    /**
     * Ends the subtitle stage; an end without a start is logged and dropped. The code comes from a
     * SubtitleLoadEndParam when the event carries one, else from param, and urlindex is set to 1.
     * A start at 2000 and an end at 2600 give bufferduration 600.
     */
    private void loadSubtitleReport(ReportMessage ev, String param) {
        if (!mLoadSubtitleState) {
            TVKLogUtil.w(TAG, "loadSubtitleReport state err.");
            return;
        }
        mLoadSubtitleParam.mEtime = ev.mCurrentTime;
        mLoadSubtitleParam.mBufferDuration = mLoadSubtitleParam.mEtime - mLoadSubtitleParam.mStime;
        if (ev.eventObject != null && ev.eventObject instanceof TVKEventParams.SubtitleLoadEndParam) {
            mLoadSubtitleParam.mCode = ((TVKEventParams.SubtitleLoadEndParam) ev.eventObject).errorCode;
        } else {
            mLoadSubtitleParam.mCode = param;
        }
        mLoadSubtitleParam.mUrlIndex = 1;
        mLoadSubtitleState = false;

        // 组装数据格式
        JSONObject json = new JSONObject();
        try {
            json.put("stime", mLoadSubtitleParam.mStime);
            json.put("etime", mLoadSubtitleParam.mEtime);
            json.put("bufferduration", mLoadSubtitleParam.mBufferDuration);
            json.put("url", mLoadSubtitleParam.mUrl);
            json.put("vt", mLoadSubtitleParam.mVt);
            json.put("urlindex", mLoadSubtitleParam.mUrlIndex);
            json.put("code", TextUtils.isEmpty(mLoadSubtitleParam.mCode) ? "0" : mLoadSubtitleParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, LOAD_SUBTITLE_EVENT);

        sendEvent(props, mCtx, json, false);
        subtitleParamReset();
    }

    /**
     * Marks an audio switch as open and, when vinfo has a current audio track, takes that track's
     * URL and sets the format to 0.
     */
    private void switchAudioStart(ReportMessage ev) {
        if (null != mVideoInfo && null != mVideoInfo.getCurAudioTrack()) {
            mSwitchAudioParam.mUrl = mVideoInfo.getCurAudioTrack().getAudioPlayUrl();
            mSwitchAudioParam.mFormat = 0;
        }
        mSwitchAudioStatus = true;
    }

    /**
     * Closes an open audio switch and sends it; a report without an open switch is logged and
     * dropped. An empty code with a format other than 1 sets the video's multitrack flag to 1,
     * otherwise it is cleared. A non-empty code is rewritten as 10200, a dot and the code held in
     * mLoadSubtitleParam. For format 1 the URL falls back to the current CDN URL and the CDN index
     * is used; vt is the CDN id only while the index is known, else 0.
     */
    private void switchAudioReport(ReportMessage ev, String param) {

        if (!mSwitchAudioStatus) {
            TVKLogUtil.w(TAG, "switchAudioReport state err.");
            return;
        }
        mSwitchAudioParam.mPetime = ev.mCurrentPosition;
        mSwitchAudioParam.mLetime = ev.mCurrentTime;

        mSwitchAudioParam.mCode = param;
        if ((mSwitchAudioParam.mFormat == 1) || !TextUtils.isEmpty(mSwitchAudioParam.mCode)) {
            mVideoParam.mMultiTrack = 0;
        } else {
            mVideoParam.mMultiTrack = 1;
        }

        if (!TextUtils.isEmpty(mSwitchAudioParam.mCode)) {
            mSwitchAudioParam.mCode = String.valueOf(10200) + "." + mLoadSubtitleParam.mCode;
        }

        if (TextUtils.isEmpty(mSwitchAudioParam.mUrl) && (mSwitchAudioParam.mFormat == 1)) {
            mSwitchAudioParam.mUrl = TextUtils.isEmpty(mCurrentCdnUrl) ? "" : mCurrentCdnUrl;
        }

        if (mSwitchAudioParam.mFormat == 1) {
            mSwitchAudioParam.mUrlIndex = mCurrentUrlIndex;
        } else {
            mSwitchAudioParam.mUrlIndex = 0;
        }

        if (mCurrentUrlIndex >= 0) {
            mSwitchAudioParam.mVt = mCurrentCDNId;
        } else {
            mSwitchAudioParam.mVt = 0;
        }
        mSwitchAudioStatus = false;

        // 组装数据格式
        JSONObject json = new JSONObject();
        try {
            json.put("auto", mSwitchAudioParam.mAuto);
            json.put("format", mSwitchAudioParam.mFormat);
            json.put("pstime", mSwitchAudioParam.mPstime);
            json.put("petime", mSwitchAudioParam.mPetime);
            json.put("lstime", mSwitchAudioParam.mLstime);
            json.put("letime", mSwitchAudioParam.mLetime);
            json.put("url", mSwitchAudioParam.mUrl);
            json.put("vt", mSwitchAudioParam.mVt);
            json.put("urlindex", mSwitchAudioParam.mUrlIndex);
            json.put("code", TextUtils.isEmpty(mSwitchAudioParam.mCode) ? "0" : mSwitchAudioParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        TVKLogUtil.i(TAG, "switchAudioReport, resultJson:" + json.toString());
        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, SWITCH_AUDIO_EVENT);

        sendEvent(props, mCtx, json, false);
        switchAudioParamReset();
    }


    /**
     * Copies the CDN IP and user IP from a switchCDNEventParam into the header fields, using ""
     * for null. Other event objects leave them unchanged.
     */
    private void updateCDNInfo(ReportMessage ev) {

        if (ev.eventObject instanceof TVKEventParams.switchCDNEventParam) {
            TVKEventParams.switchCDNEventParam cdnInfo = (TVKEventParams.switchCDNEventParam) ev.eventObject;
            TVKLogUtil.i(TAG, "cdnInfo:" + cdnInfo);
            mUserDev.mCdnIp = cdnInfo.cdnIp != null ? cdnInfo.cdnIp : "";
            mUserDev.mUip = cdnInfo.uIp != null ? cdnInfo.uIp : "";
        }
    }

    /**
     * Sends a CDN switch report only after the playing URL has changed since the last vinfo
     * response. Start and end times are both the envelope time. A non-empty errorStr in the event
     * overrides param; semicolons become dots before errFormat, so "104;7" becomes "104.7" and
     * then "10104.7".
     */
    private void switchCdnReport(ReportMessage ev, String param) {
        if (!mIsSwitchCdnUrl) {
            return;
        }

        String stime = String.valueOf(ev.mCurrentTime);
        String etime = String.valueOf(ev.mCurrentTime);

        if (ev.eventObject instanceof TVKEventParams.switchCDNEventParam) {
            TVKEventParams.switchCDNEventParam info = (TVKEventParams.switchCDNEventParam) ev.eventObject;
            if (!TextUtils.isEmpty(info.errorStr)) {
                param = info.errorStr;
            }
        }
        String code = param;

        try {
            if (null != code) {
                code = errFormat(code.replace(";", "."));
            }
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "switchCdnReport:" + e.toString());
        }

        // 组装数据格式
        JSONObject json = new JSONObject();
        try {
            json.put("stime", stime);
            json.put("etime", etime);
            json.put("url", mCurrentCdnUrl);
            json.put("vt", mCurrentCDNId);
            json.put("urlindex", mCurrentUrlIndex);
            json.put("cdnip", mUserDev.mCdnIp);
            json.put("code", code);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, SWITCH_CDN);
        sendEvent(props, mCtx, json, false);
    }

    /**
     * Any speed that differs from 1.0 by more than 0.0001, e.g. 1.25, marks later stalls as scene
     * 2. Returning to 1.0 does not reset the scene.
     */
    private void handleSpeedRatioChanged(float speedRatio) {
        final float FLOAT_COMPARE_THRESHOLD = 0.0001f;
        if (Math.abs(speedRatio - 1.0f) > FLOAT_COMPARE_THRESHOLD) {
            mLastScene = 2;
        }
    }

    /**
     * Only real-time info type 2 is used: an Integer value 1 sets scene 1, values 2 or 3 set the
     * last event to 3. Other types and non-Integer values are ignored.
     */
    private void handleOnRealTimeInfoChanged(int type, Object value) {
        if (type == 2) {
            if (value != null && value instanceof Integer) {
                int real = (Integer) value;
                if (real == 1) {
                    mLastScene = 1;
                } else {
                    if (real == 2 || real == 3) {
                        mLastEvent = 3;
                    }
                }
            }
        }
    }

    /**
     * Posts the code and payload to the handler thread, which keeps all report state on one
     * thread; after release it drops everything.
     */
    @Override
    public void inform(int code, Object st) {
        if (mRelease) {
            return;
        }

        mEvHandler.obtainMessage(code, st).sendToTarget();
    }

    // 将当前上报数据保存到disk
    private void saveMessage(ReportMessage ev, String vid) {
        // Builds the finish-time reports with saveFlag set, which sends nothing and instead
        // collects each report's Properties in mSaveMsg, then writes them to the cache file named
        // by the flow id. An empty flow id skips the save; sendEvent also skips collecting in that
        // case.
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        playVideoFinish(ev, true);

        if (null != mSaveMsg && mSaveMsg.size() > 0) {
            mCache.writeFile(vid, mSaveMsg);
        }
        mSaveMsg = null;
    }

    /**
     * Deletes the cache file of one flow id. An empty id does nothing, and a failure is logged.
     */
    private void delMessage(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        try {
            mCache.rmFile(vid);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Replays cached reports. Each cached file holds a list of Properties whose data and ext were
     * stored as JSON strings; they are parsed back into JSON objects, matching the shape of live
     * reports, before sending. An entry whose JSON does not parse is skipped, and a failed cache
     * read ends the replay.
     */
    private void handleLastMsg(Context ctx, String urlString) {
        ArrayList<Object> strReadArr = null;
        try {
            strReadArr = (ArrayList<Object>) mCache.readAllFile();
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
            return;
        }

        if (null == strReadArr) {
            return;
        }
        for (int i = 0; i < strReadArr.size(); i++) {
            ArrayList<Object> strReadList = (ArrayList<Object>) strReadArr.get(i);
            if (null == strReadList) {
                continue;
            }

            for (int j = 0; j < strReadList.size(); j++) {
                Properties prop = (Properties) strReadList.get(j);
                if (null == prop) {
                    continue;
                }

                JSONObject jdata;
                JSONObject jext = null;
                String data = null;
                String ext = null;
                TVKProperties tprop = null;
                try {
                    data = (String) (prop.remove("data"));
                    jdata = new JSONObject(data);
                    prop.put("data", jdata);

                    ext = (String) (prop.remove("ext"));
                    if (!TextUtils.isEmpty(ext)) {
                        jext = new JSONObject(ext);
                        prop.put("ext", jext);
                    }
                } catch (JSONException e) {
                    TVKLogUtil.e(TAG, e);
                    continue;
                }
                tprop = new TVKProperties(prop);
                _sendEvent(ctx, urlString, tprop);
            }
        }
    }

    /**
     * Runs every report step in posting order. FIRST_ENTER triggers the replay only the first time
     * this handler sees it; a later FIRST_ENTER falls through to _handleMessage, which has no
     * handler for it. EXIT_THR wakes release on old API levels.
     */
    private class EvHandler extends Handler {
        private boolean mFirst = true;

        EvHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            if ((msg.what == FIRST_ENTER) && mFirst) {
                // 首次进入时补发上次缓存的上报数据
                handleLastMsg(mCtx, EVENT_ID_SDK);
                mFirst = false;
                return;
            }

            if (msg.what == EXIT_THR) {
                // notify is called under the monitor release waits on, and mQuit is set before the
                // lock is released, so release's wait loop sees the flag when it wakes.
                synchronized (mExitThread) {
                    mExitThread.notify();
                    mQuit = true;
                }
                return;
            }

            _handleMessage(msg);
        }
    }

    /**
     * Closes every open stage and sends its report, ending with the finish report. Only a
     * PlayErrorParam supplies an error code, which the stages pass through errFormat. Stall ends
     * are recorded before the switch report reads mLetime, and each report takes the next header
     * sequence number, so the stages arrive numbered in this order. With saveFlag the reports are
     * collected for disk, and most stages keep their data for a later live finish.
     */
    private void playVideoFinish(ReportMessage ev, boolean saveFlag) {
        String param = null;
        Object obj = ev.eventObject;
        if (null != obj && obj instanceof TVKEventParams.PlayErrorParam) {
            TVKEventParams.PlayErrorParam fp = (TVKEventParams.PlayErrorParam) obj;
            param = fp.errorCode;
        }

        final long currTime = ev.mCurrentTime;

        adLoadingReport(mCtx, ev, param, saveFlag);
        if (!saveFlag) {
            _adLoadingReset();
        }
        videoLoadingReport(mCtx, ev, param, saveFlag);
        videoFirstFrameReport(mCtx, ev, param, saveFlag);
        // 播放初始化 或 播放初始化完成 阶段，不处理字幕上报
        if (mPlayStatue != PLAYER_STATUS.PREPARING && mPlayStatue != PLAYER_STATUS.PREPARED) {
            // The subtitle load is cancelled only once playback has left the preparing states and
            // the load has been pending for at least 3000 ms; a start at 10000 and a finish at
            // 13500 give 3500, so it is reported with the cancel code.
            if (mLoadSubtitleState && currTime - mLoadSubtitleParam.mStime >= 3000) {
                TVKLogUtil.i(TAG, "playVideoFinish , cancel load subtitle and report");
                loadSubtitleReport(ev, getSubtitleCancelCode());
            }
        }
        seekRecordEnd(ev, param);
        seekRecordReport(mCtx, ev, saveFlag);
        bufferingRecordEnd(currTime, param);
        bufferingRecordReport(mCtx, ev, saveFlag);
        switchDefLoadingReport(mCtx, ev, param, saveFlag);
        switchDefReport(mCtx, ev, param, saveFlag);
        playVideoFinishReport(mCtx, ev, saveFlag);
    }

    /**
     * Clears the finish stage, including the jump counters and the play duration that
     * updatePosition accumulates.
     */
    private void finishPlayParamsReset() {
        mPlayFinParam.mReason = QUIT_REASON_TYPE_UNKONW;
        mPlayFinParam.mPlayDuration = 0;
        mPlayFinParam.mCode = "";
        mPlayFinParam.mEtime = 0;
        mPlayFinParam.mVideoJump = 0;
        mPlayFinParam.mAudioJump = 0;
    }

    private void switchDefParamsReset() {
        mSwitchDefParam.mReason = 0;
        mSwitchDefParam.mAuto = 0;
        mSwitchDefParam.mFormat = 0;
        mSwitchDefParam.mPstime = 0;
        mSwitchDefParam.mPetime = 0;
        mSwitchDefParam.mCode = "";
        mSwitchDefParam.mLstime = 0;
        mSwitchDefParam.mLetime = 0;
        mSwitchDefParam.mUrl = "";
        mSwitchDefParam.mVt = 0;
        mSwitchDefParam.mUrlIndex = 0;
        mSwitchStatus = false;
    }

    private void switchDefLoadingParamsReset() {
        mSwitchDefLoadingParam.mType = 0;
        mSwitchDefLoadingParam.mStime = 0;
        mSwitchDefLoadingParam.mEtime = 0;
        mSwitchDefLoadingParam.mBufferDuration = 0;
        mSwitchDefLoadingParam.mCode = "";
        mSwitchDefLoadingParam.mUrl = "";
        mSwitchDefLoadingParam.mVt = 0;
        mSwitchDefLoadingParam.mUrlIndex = 0;
        mSwitchLoadingStatus = SWITCHDEF_STATUS_START;
    }

    /**
     * The stall array is dropped, not just emptied, so bufferingRecordStart recreates it and zeros
     * the totals at the next stall.
     */
    private void secodeBufferingParamsReset() {
        if (null != mSecodeBufferingTotalParam.mBuffings) {
            mSecodeBufferingTotalParam.mBuffings.clear();
            mSecodeBufferingTotalParam.mBuffings = null;
        }
        mSecodeBufferingTotalParam.mTcount = 0;
        mSecodeBufferingTotalParam.mTduration = 0;
        mSecodeBufferingTotalParam.mLastTime = 0;
        mSecodeBufferingTotalParam.mCurStatus = SecodeBufferingTotalParam.BUFFERING_START;
    }

    /**
     * The seek array is dropped as well, so seekRecordStart recreates it and zeros the counters at
     * the next seek; mPetime is left as is and is overwritten by the next seek start.
     */
    private void seekRecordParamsReset() {
        if (null != mSeekRecordParam.mSeeks) {
            mSeekRecordParam.mSeeks.clear();
            mSeekRecordParam.mSeeks = null;
        }
        mSeekRecordParam.mTcount = 0;
        mSeekRecordParam.mTbcount = 0;
        mSeekRecordParam.mTbDuration = 0;
        mSeekRecordParam.mCurStatus = SeekRecordParam.SEEK_END;
        mSeekRecordParam.mSeekStartTime = 0;
        mSeekRecordParam.mPstime = 0;
        mSeekRecordParam.mBuffStime = 0;
        mSeekRecordParam.mBuffEtime = 0;
    }

    private void firstLoadingParamsReset() {
        mVideoFirstLoadingParam.mStime = 0;
        mVideoFirstLoadingParam.mEtime = 0;
        mVideoFirstLoadingParam.mBufferDuration = 0;
        mVideoFirstLoadingParam.mCode = "";
        mVideoFirstLoadingParam.mUrl = "";
        mVideoFirstLoadingParam.mVt = 0;
        mVideoFirstLoadingParam.mUrlIndex = 0;
        mVideoFirstStatus = VIDEOFIRST_STATUS_START;
    }

    private void VideoFirstFrameParamsReset() {
        mVideoFirstFrameState = false;
        mVideoFirstFrameParam.mStime = 0;
        mVideoFirstFrameParam.mEtime = 0;
        mVideoFirstFrameParam.mCode = "";
    }

    private void getvkeyParamsReset() {
        mGetvkeyParam.mStime = 0;
        mGetvkeyParam.mEtime = 0;
        mGetvkeyParam.mIp = "";
        mGetvkeyParam.mCode = "";
    }

    private void getVinfoParamsReset() {
        mGetvinfoParam.mStime = 0;
        mGetvinfoParam.mEtime = 0;
        mGetvinfoParam.mIp = "";
        mGetvinfoParam.mCode = "";
    }

    private void adCgiParamsReset() {
        mAdCgiParam.mStime = 0;
        mAdCgiParam.mEtime = 0;
        mAdCgiParam.mIp = "";
        mAdCgiParam.mCode = "";
    }

    private void playerCreateParamsReset() {
        mPlayerCreateParam.mStime = 0;
        mPlayerCreateParam.mEtime = 0;
        mPlayerCreateParam.mCode = "";
    }

    private void enterDetailPageParamsReset() {
        mEnterDetailPageParam.mStime = 0;
        mEnterDetailPageParam.mCode = "";
    }

    private void subtitleParamReset() {
        mLoadSubtitleParam.mStime = 0;
        mLoadSubtitleParam.mEtime = 0;
        mLoadSubtitleParam.mBufferDuration = 0;
        mLoadSubtitleParam.mUrl = "";
        mLoadSubtitleParam.mVt = 0;
        mLoadSubtitleParam.mUrlIndex = 0;
        mLoadSubtitleParam.mCode = "";
        mLoadSubtitleState = false;
    }

    private void switchAudioParamReset() {
        mSwitchAudioParam.mAuto = 0;
        mSwitchAudioParam.mFormat = 0;
        mSwitchAudioParam.mPstime = 0;
        mSwitchAudioParam.mPetime = 0;
        mSwitchAudioParam.mLstime = 0;
        mSwitchAudioParam.mLetime = 0;
        mSwitchAudioParam.mUrl = "";
        mSwitchAudioParam.mVt = 0;
        mSwitchAudioParam.mUrlIndex = 0;
        mSwitchAudioParam.mCode = "";
        mSwitchAudioStatus = false;
    }

    /**
     * Resets every stage and all per-playback header data when a new media is opened. mCdnid goes
     * to -2, so the first URL lookup after the open can fill it. Device and version fields are
     * kept, since updateDevInfo and updateVersionInfo fill them only when empty.
     */
    private void allPramsReset() {
        mHasSendFinshPlay = false;
        mLocalLogReporter.reset();
        mUserDev.mSeq = 0;
        mUserDev.mCdnid = -2;
        mLastScene = 0;
        mLastEvent = 0;

        finishPlayParamsReset();
        switchDefParamsReset();
        switchDefLoadingParamsReset();
        secodeBufferingParamsReset();
        seekRecordParamsReset();
        firstLoadingParamsReset();
        VideoFirstFrameParamsReset();
        _adLoadingReset();
        getvkeyParamsReset();
        getVinfoParamsReset();
        subtitleParamReset();
        switchAudioParamReset();
        adCgiParamsReset();
        playerCreateParamsReset();
        enterDetailPageParamsReset();

        getvinfoRepReset();
        playerInfoReset();
        videoInfoReset();
        userInfoReset();
        downloadKitInfoReset();
        returnForegroundReset();
        enterBackgroundReset();
        privateParamReset();
        mCurrentPosition = 0;
        mAdLoadingInfo.clear();
        extraInfoReset();
    }

    /**
     * Stops reporting: new informs are dropped, the signal listener is removed and the handler
     * thread ends. From API 18, quitSafely lets messages already due run first. Below that,
     * EXIT_THR is queued and this thread waits in 5-second slices until the handler acknowledges
     * it, which also drains earlier messages. join then waits for the thread to finish.
     */
    @Override
    public void release() {
        mRelease = true;
        signalStrengthUnRegister();
        if (null != mSyncThread) {
            if (Build.VERSION.SDK_INT >= 18) { // JELLY_BEAN_MR2
                mSyncThread.quitSafely();
            } else {
                synchronized (mExitThread) {
                    mQuit = false;
                    Message m = Message.obtain();
                    m.what = EXIT_THR;
                    mEvHandler.sendMessage(m);
                    while (!mQuit) {
                        try {
                            mExitThread.wait(5000, 0);
                        } catch (InterruptedException e) {
                            TVKLogUtil.e(TAG, e);
                        }
                    }
                }

                mSyncThread.quit();
            }

            try {
                mSyncThread.join();
            } catch (InterruptedException e) {
                TVKLogUtil.e(TAG, e);
            }
            mSyncThread = null;
        }
    }

    /**
     * Writes the common header into props for one report. seq is post-incremented, so the first
     * report after an open carries 0. network and baseid are queried live on each call; every
     * other value comes from the stored fields, so those must be updated before the header is
     * built.
     */
    private void msgHeaderLoading(TVKProperties props, int step) {
        props.put("seq", mUserDev.mSeq++);
        props.put("step", step);
        props.put("loginid", mUserDev.mLoginId);
        props.put("loginex", mUserDev.mLoginEx);
        props.put("logintype", mUserDev.mLoginType);
        props.put("guid", mUserDev.mGuid);
        props.put("uip", mUserDev.mUip);
        props.put("cdnuip", mUserDev.mCdnUip);
        props.put("cdnip", mUserDev.mCdnIp);
        props.put("longitude", String.valueOf(mUserDev.mLongitude));
        props.put("latitude", String.valueOf(mUserDev.mLatitude));
        props.put("vip", mUserDev.mVip);
        props.put("downloadkit", mUserDev.mDownloadkit);
        props.put("online", mUserDev.mOnline);
        props.put("p2p", mUserDev.mP2p);
        props.put("freetype", mUserDev.mFreeType);
        props.put("sstrength", mUserDev.mSStrength);
        props.put("network", updateNetworkType(mCtx));
        props.put("speed", mUserDev.mSpeed);
        props.put("device", mUserDev.mDeviceName);
        props.put("resolution", mUserDev.mResolution);
        props.put("osver", mUserDev.mOsVer);
        props.put("testid", mUserDev.mTestId);
        props.put("p2pver", mUserDev.mP2pVer);
        props.put("appver", mUserDev.mAppVer);
        props.put("playerver", mUserDev.mPlayerVer);
        props.put("playertype", mUserDev.mPlayerType);
        props.put("confid", mUserDev.mConfid);
        props.put("cdnid", mUserDev.mCdnid);
        props.put("proto", mUserDev.mProto);
        props.put("protover", mUserDev.mProtoVer);
        props.put("bizid", mUserDev.mBizId);
        props.put("hevclv", mUserDev.mHevcLv);
        props.put("flowid", mVideoParam.mFlowID);
        props.put("platform", TVKVersion.getPlatform());
        props.put("dltype", mVideoParam.mDltype);
        props.put("vid", mVideoParam.mVid);
        props.put("fmt", mVideoParam.mFormat);
        props.put("rate", mVideoParam.mRate);
        props.put("clip", mVideoParam.mClip);
        props.put("status", mVideoParam.mStatus);
        props.put("type", mVideoParam.mType);
        props.put("duration", String.valueOf(mVideoParam.mDuration));
        props.put("effecttype", String.valueOf(mVideoParam.mEffectType));
        props.put("multitrack", mVideoParam.mMultiTrack);
        props.put("cid", mExParam.mCid);
        props.put("subtitles", mExParam.mSubtitleCount);
        props.put("selsubtitles", mExParam.mSelSubtitle);
        props.put("baseid", getPhoneInfo(mCtx));
        props.put("sstrength", String.valueOf(mSignalStrength));
    }

    /**
     * Builds the ext object of the finish report: the fast-open flag, the decoder list, omgid from
     * the caller's report properties when they were given, and the offline kind. An empty decoder
     * list becomes "0" and that value is stored back, so a later decoder event appends to it.
     */
    private JSONObject privateDataLoading() {
        JSONObject json = new JSONObject();

        try {
            json.put(FAST_OPEN, String.valueOf(mPrivData.mFastOpen));
            if (TextUtils.isEmpty(mPrivData.mDecMode)) {
                mPrivData.mDecMode = "0";
            }
            json.put(DECODE_MODE, String.valueOf(mPrivData.mDecMode));
            if (null != mPrivData.mSdkUpperParams) {
                json.put("omgid", mPrivData.mSdkUpperParams.getProperties().get("omgid"));
            }

            json.put("offline", String.valueOf(mExParam.mOffline));

            TVKLogUtil.i(TAG, "privateDataLoading ==> " + json.toString());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        return json;
    }

    /**
     * Hands the properties to the tracking call and then logs them. A failure in either step is
     * logged and not rethrown, so one bad report does not stop later ones.
     */
    private void _sendEvent(Context ctx, String evID, TVKProperties prop) {

        try {
            TVKReportOptions.trackCustomKVEvent(ctx, evID, prop.getProperties());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        try {
            TVKLogUtil.i(TAG, "Cmd:" + evID
                    + ", Msg Content =>" + prop.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With flag set the report is not sent: data is stored as a JSON string so it can be written
     * along with the Properties, and it is queued in mSaveMsg only when the flow id is set.
     * Otherwise data is attached as a JSONObject and sent at once under EVENT_ID_SDK.
     */
    private void sendEvent(TVKProperties prop,
                           Context ctx,
                           JSONObject json,
                           boolean flag) {
        if (flag) {
            prop.put("data", json.toString());
            if (null == mSaveMsg) {
                mSaveMsg = new ArrayList<Properties>();
            }
            if (!TextUtils.isEmpty(mVideoParam.mFlowID)) {
                mSaveMsg.add(prop.getProperties());

                TVKLogUtil.i(TAG, "Write Disk Event Msg ==> (" + prop.toString() + ")");
            }
        } else {
            prop.put("data", json);
            _sendEvent(mCtx, EVENT_ID_SDK, prop);
        }
    }

    //报错信息格式化
    private String errFormat(String err) {
        // Prefixes "10" when the first dot is at index 3, turning a three-digit leading part into
        // five digits: "104.13" becomes "10104.13". "10104.13", codes without a dot and empty
        // strings come back unchanged.
        if (!TextUtils.isEmpty(err) && (err.indexOf(".") == 3)) {
            return String.format("%d%s", 10, err);
        }
        return err;
    }

    /**
     * Fills the header data for a new playback and stores its flow id. A start position above 0
     * marks the next stall as following a seek. When the config map holds an
     * enter_detail_page_timestamp that parses to a positive number, the enter-detail report is
     * sent at once with that time.
     */
    private void openMediaPlayer(TVKEventParams.OpenMediaParam param) {
        updateDevInfo();
        updateVersionInfo();
        updateUserInfo(param.mUserInfo);
        updateVideoInfo(param.mPlayerVideoInfo);
        mVideoParam.mFlowID = param.mFlowId;
        if (param.mStartPosition > 0) {
            mLastEvent = 1;
        }
        String timsestamp = mPlayerVideoInfo.getConfigMapValue("enter_detail_page_timestamp", "");
        if (!TextUtils.isEmpty(timsestamp)) {
            if (TVKUtils.optLong(timsestamp, 0) > 0) {
                enterDetailParamReport(mCtx, TVKUtils.optLong(timsestamp, 0));
            }
        }
    }

    /**
     * Sends the enter-detail stage with the caller's timestamp as stime and code "0".
     */
    private void enterDetailParamReport(Context ctx, long time) {
        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, ENTER_DETAIL_PAGE_EVENT);
        JSONObject obj = new JSONObject();
        try {
            obj.put("stime", time);
            obj.put("code", "0");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, obj, false);
        enterDetailPageParamsReset();
    }

    /**
     * Ends the player creation stage at the envelope time. Created player type 1 maps to
     * PLAYER_TYPE_SYSTEM and also sets the local log reporter's type, 2 maps to PLAYER_TYPE_SELF,
     * and other values leave the field unchanged. The header is built afterwards, so this report
     * already carries the new player type.
     */
    private void playerCreateReport(Context ctx, ReportMessage ev) {
        mPlayerCreateParam.mEtime = ev.mCurrentTime;
        if (ev.eventObject instanceof TVKEventParams.CreatePlayerDoneParam) {
            TVKEventParams.CreatePlayerDoneParam param = (TVKEventParams.CreatePlayerDoneParam) ev.eventObject;
            mPlayerCreateParam.mCode = param.mErrorCode;
            if (!TextUtils.isEmpty(mPlayerCreateParam.mCode)) {
                mPlayerCreateParam.mCode = errFormat(mPlayerCreateParam.mCode);
            }

            if (param.mPlayerType == 1) {
                mUserDev.mPlayerType = PLAYER_TYPE_SYSTEM;
                mLocalLogReporter.setCurrentPlayerType(1);
            } else {
                if (param.mPlayerType == 2) {
                    mUserDev.mPlayerType = PLAYER_TYPE_SELF;
                }
            }
        }

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, PLAYER_CREATE_EVENT);

        JSONObject obj = new JSONObject();
        try {
            obj.put("stime", mPlayerCreateParam.mStime);
            obj.put("etime", mPlayerCreateParam.mEtime);
            obj.put("code", TextUtils.isEmpty(mPlayerCreateParam.mCode) ? "0" : mPlayerCreateParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, obj, false);
        playerCreateParamsReset();
    }

    /**
     * The event object is cast to AdCgiResponseParam; its per-ad entries are stored for the later
     * ad loading report before this report is sent. Empty IP and code are sent as "" and "0".
     */
    private void adCgiReport(Context ctx, ReportMessage ev) {
        mAdCgiParam.mIp = ((TVKEventParams.AdCgiResponseParam) ev.eventObject).mIp;
        mAdCgiParam.mCode = ((TVKEventParams.AdCgiResponseParam) ev.eventObject).mErrorCode;
        mAdCgiParam.mEtime = ev.mCurrentTime;
        adLoadingUpdateInfo(ctx, ev);

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, AD_CGI_EVENT);

        JSONObject obj = new JSONObject();
        try {
            obj.put("stime", mAdCgiParam.mStime);
            obj.put("etime", mAdCgiParam.mEtime);
            obj.put("ip", TextUtils.isEmpty(mAdCgiParam.mIp) ? "" : mAdCgiParam.mIp);
            obj.put("code", TextUtils.isEmpty(mAdCgiParam.mCode) ? "0" : mAdCgiParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, obj, false);
        adCgiParamsReset();
    }

    /**
     * Stores the vinfo request start; getvinfoReport takes the end from its own envelope.
     */
    private void getvinfoStart(ReportMessage ev) {
        mGetvinfoParam.mStime = ev.mCurrentTime;
    }

    /**
     * The code comes from the response when one is present and is passed through errFormat; the
     * end time is the envelope time.
     */
    private void getvinfoReport(Context ctx, ReportMessage ev) {
        TVKEventParams.GetVInfoResponseParam param = (TVKEventParams.GetVInfoResponseParam) ev.eventObject;
        if (null != param) {
            mGetvinfoParam.mCode = param.errorCode;
        }

        if (!TextUtils.isEmpty(mGetvinfoParam.mCode)) {
            mGetvinfoParam.mCode = errFormat(mGetvinfoParam.mCode);
        }
        mGetvinfoParam.mEtime = ev.mCurrentTime;

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, GETVINFO_EVENT);

        JSONObject obj = new JSONObject();
        try {
            obj.put("stime", mGetvinfoParam.mStime);
            obj.put("etime", mGetvinfoParam.mEtime);
            obj.put("ip", TextUtils.isEmpty(mGetvinfoParam.mIp) ? "" : mGetvinfoParam.mIp);
            obj.put("code", TextUtils.isEmpty(mGetvinfoParam.mCode) ? "0" : mGetvinfoParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, obj, false);
        getVinfoParamsReset();
    }

    /**
     * The end time is the clock at handling time, matching the start stored by the 5126 handler.
     */
    private void getvkeyReport(Context ctx) {
        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, GETVKEY_EVENT);

        JSONObject obj = new JSONObject();
        try {
            obj.put("stime", mGetvkeyParam.mStime);
            obj.put("etime", System.currentTimeMillis());
            obj.put("ip", TextUtils.isEmpty(mGetvkeyParam.mIp) ? "" : mGetvkeyParam.mIp);
            obj.put("code", TextUtils.isEmpty(mGetvkeyParam.mCode) ? "0" : mGetvkeyParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, obj, false);
        getvkeyParamsReset();
    }

    /**
     * Each ad with a non-negative index gets an entry keyed by that index, and a later ad with the
     * same index replaces the earlier one. Only vid, format and duration are set, so the timing
     * fields of these entries stay 0.
     */
    private void adLoadingUpdateInfo(Context ctx, ReportMessage ev) {
        if (ev.eventObject instanceof TVKEventParams.AdCgiResponseParam) {
            TVKEventParams.AdCgiResponseParam param = (TVKEventParams.AdCgiResponseParam) ev.eventObject;
            if (null != param.adCgiResponseInfos) {
                for (TVKEventParams.AdCgiResponseInfo info : param.adCgiResponseInfos) {
                    AdLoadingParam adParam = new AdLoadingParam();
                    adParam.mFormat = TVKUtils.optInt(info.mFormat, 0);
                    adParam.mDuration = info.mDuration;
                    adParam.mVid = info.mVid;
                    if (info.mIndex >= 0) {
                        mAdLoadingInfo.put(info.mIndex, adParam);
                    }
                }
            }
        }
    }

    /**
     * Appends a new entry at key size(), which after the reset in the 5137 handler is key 0, and
     * waits for the loading end.
     */
    private void adLoadingStart(long param) {
        // 设置广告开始时间
        AdLoadingParam adParam = new AdLoadingParam();
        adParam.mStime = param;
        mAdLoadingParamRecord.mLastTime = adParam.mStime;
        mAdLoadingParamRecord.mAdLoadingArray.put(mAdLoadingParamRecord.mAdLoadingArray.size(), adParam);
        mAdLoadingParamRecord.mCurStatus = AdLoadingParamRecord.AD_LOADING_END;
    }

    /**
     * Moves from loading to waiting for play. Returns -1 without a change when the step is out of
     * order, e.g. an end with no start, or when the time is earlier than the previous step.
     */
    private int adLoadingEnd(long param) {
        if ((null == mAdLoadingParamRecord.mAdLoadingArray) || (mAdLoadingParamRecord.mCurStatus != AdLoadingParamRecord.AD_LOADING_END)) {
            return -1;
        }
        if (param < mAdLoadingParamRecord.mLastTime) {
            return -1;
        }
        AdLoadingParam adParam = mAdLoadingParamRecord.mAdLoadingArray.get(mAdLoadingParamRecord.mAdLoadingArray.size() - 1);
        if (adParam == null) {
            return -1;
        }
        adParam.mLEtime = param;
        mAdLoadingParamRecord.mLastTime = param;
        mAdLoadingParamRecord.mCurStatus = AdLoadingParamRecord.AD_PLAY_START;
        return 0;
    }

    /**
     * Marks the ad video start. Same ordering and time checks as adLoadingEnd; returns -1 without
     * a change when they fail.
     */
    private int adPlayStart(long param) {
        if ((null == mAdLoadingParamRecord.mAdLoadingArray) || (mAdLoadingParamRecord.mCurStatus != AdLoadingParamRecord.AD_PLAY_START)) {
            return -1;
        }
        if (param < mAdLoadingParamRecord.mLastTime) {
            return -1;
        }
        AdLoadingParam adParam = mAdLoadingParamRecord.mAdLoadingArray.get(mAdLoadingParamRecord.mAdLoadingArray.size() - 1);
        if (adParam == null) {
            return -1;
        }
        mAdLoadingParamRecord.mCurStatus = AdLoadingParamRecord.AD_PLAY_END;
        adParam.mPStime = param;
        mAdLoadingParamRecord.mLastTime = param;
        return 0;
    }

    /**
     * Fills the latest record entry's play end time, code and played time, then sends one array
     * item per ad from the CGI response. The played time comes from the StopPlayParam,
     * PlayErrorParam or AdPlayFinishParam in the event, and the last also supplies the code. Item
     * 0 takes its timing from the record entry, later items their own timing fields. Returns -1
     * without sending when no loading started, no ads were returned or time went backwards.
     */
    private int adLoadingReport(Context ctx, ReportMessage ev, String param, boolean saveFlag) {
        if ((null == mAdLoadingParamRecord.mAdLoadingArray) || (mAdLoadingParamRecord.mCurStatus == AdLoadingParamRecord.AD_LOADING_START)) {
            return -1;
        }

        if (mAdLoadingInfo.size() <= 0) {
            return -1;
        }

        float playDuration = 0;
        if (ev.eventObject instanceof TVKEventParams.StopPlayParam) {
            TVKEventParams.AdPlayFinishParam adPlayFinishParam = ((TVKEventParams.StopPlayParam) ev.eventObject).adPlayFinishParam;
            if (adPlayFinishParam != null) {
                playDuration = adPlayFinishParam.mPlayedTime;
            }
        } else if (ev.eventObject instanceof TVKEventParams.PlayErrorParam) {
            TVKEventParams.AdPlayFinishParam adPlayFinishParam = ((TVKEventParams.PlayErrorParam) ev.eventObject).adPlayFinishParam;
            if (adPlayFinishParam != null) {
                playDuration = adPlayFinishParam.mPlayedTime;
            }
        } else if (ev.eventObject instanceof TVKEventParams.AdPlayFinishParam) {
            playDuration = ((TVKEventParams.AdPlayFinishParam) ev.eventObject).mPlayedTime;
            param = ((TVKEventParams.AdPlayFinishParam) ev.eventObject).errorCode;
        }

        if (!TextUtils.isEmpty(param)) {
            param = errFormat(param);
        }

        final long param1 = ev.mCurrentTime;

        if (param1 < mAdLoadingParamRecord.mLastTime) {
            return -1;
        }

        AdLoadingParam adParam = mAdLoadingParamRecord.mAdLoadingArray.get(mAdLoadingParamRecord.mAdLoadingArray.size() - 1);
        if (adParam == null) {
            return -1;
        }
        adParam.mPEtime = param1;
        adParam.mCode = param;
        adParam.mPlayDuration = playDuration;

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, AD_LOADING_EVENT);

        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int index = 0; index < mAdLoadingInfo.size(); index++) {
                JSONObject item = new JSONObject();
                AdLoadingParam info = mAdLoadingInfo.get(index);
                if (info == null) {
                    continue;
                }
                item.put("vid", info.mVid);
                item.put("format", info.mFormat);
                item.put("duration", info.mDuration);
                if (index == 0) {
                    item.put("stime", adParam.mStime);
                    item.put("letime", adParam.mLEtime);
                    item.put("pstime", adParam.mPStime);
                    item.put("petime", adParam.mPEtime);
                    item.put("playduration", adParam.mPlayDuration);
                    item.put("code", TextUtils.isEmpty(adParam.mCode) ? "0" : adParam.mCode);
                } else {
                    item.put("stime", info.mStime);
                    item.put("letime", info.mLEtime);
                    item.put("pstime", info.mPStime);
                    item.put("petime", info.mPEtime);
                    item.put("playduration", info.mPlayDuration);
                    item.put("code", TextUtils.isEmpty(info.mCode) ? "0" : info.mCode);
                }
                array.put(item);
            }
            json.put("val", array);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, json, saveFlag);
        return 0;
    }

    /**
     * Replaces the array with a fresh empty one and returns to AD_LOADING_START. Before the first
     * reset the array is null, which the null checks in the ad steps handle.
     */
    private void _adLoadingReset() {
        if (null != mAdLoadingParamRecord.mAdLoadingArray) {
            mAdLoadingParamRecord.mAdLoadingArray.clear();
            mAdLoadingParamRecord.mAdLoadingArray = null;
        }
        mAdLoadingParamRecord.mCurStatus = AdLoadingParamRecord.AD_LOADING_START;
        mAdLoadingParamRecord.mLastTime = 0;
        mAdLoadingParamRecord.mCount = 0;
        mAdLoadingParamRecord.mAdLoadingArray = new SparseArray<AdLoadingParam>();
    }

    /**
     * Only the first start is timed; repeated starts before the report keep the original time.
     */
    private void videoLoadingStart(ReportMessage ev) {
        if (mVideoFirstStatus) {
            return;
        }
        mVideoFirstLoadingParam.mStime = ev.mCurrentTime;

        mVideoFirstStatus = true;
    }

    /**
     * Reports the first loading stage from its start to this envelope's time. With a known CDN
     * index, vt0 up to vtN hold the vt of each list URL up to that index, so index 2 gives vt0,
     * vt1 and vt2. With saveFlag the stage stays open so a later live finish can report it again.
     */
    private void videoLoadingReport(Context ctx, ReportMessage ev, String param, boolean saveFlag) {
        if (!mVideoFirstStatus) {
            return;
        }

        mVideoFirstLoadingParam.mBufferDuration = 800;
        mVideoFirstLoadingParam.mEtime = ev.mCurrentTime;
        mVideoFirstLoadingParam.mCode = param;
        if (!TextUtils.isEmpty(mVideoFirstLoadingParam.mCode)) {
            mVideoFirstLoadingParam.mCode = errFormat(mVideoFirstLoadingParam.mCode);
        }

        if (mCurrentUrlIndex >= 0) {
            mVideoFirstLoadingParam.mUrlIndex = mCurrentUrlIndex;
            mUserDev.mCdnid = mCurrentCDNId;
        } else {
            mVideoFirstLoadingParam.mUrlIndex = 0;
            if (null != mVideoInfo && null != mVideoInfo.getUrlList()) {
                // With no known CDN index, the header CDN id falls back to the vt of the first URL
                // in the vinfo list.
                mUserDev.mCdnid = mVideoInfo.getUrlList().get(0).getVt();
            }
        }

        // 组装数据格式
        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, VIDEO_LOADING_EVENT);

        JSONObject json = new JSONObject();
        try {
            json.put("stime", mVideoFirstLoadingParam.mStime);
            json.put("etime", mVideoFirstLoadingParam.mEtime);
            json.put("bufferduration", mVideoFirstLoadingParam.mBufferDuration);
            json.put("url", TextUtils.isEmpty(mCurrentCdnUrl) ? "" : mCurrentCdnUrl);
            json.put("urlindex", mVideoFirstLoadingParam.mUrlIndex);
            json.put("vt", mUserDev.mCdnid);
            if (mVideoFirstLoadingParam.mUrlIndex >= 0) {
                if (null != mVideoInfo) {
                    for (int i = 0; i <= mVideoFirstLoadingParam.mUrlIndex; i++) {
                        json.put("vt" + String.valueOf(i),
                                mVideoInfo.getUrlList().get(i).getVt());
                    }
                }
            } else {
                json.put("vt" + String.valueOf(0), -1);
            }

            json.put("code", TextUtils.isEmpty(mVideoFirstLoadingParam.mCode) ? "0" : mVideoFirstLoadingParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, json, saveFlag);
        // The local log reporter gets the real span, e.g. 1800 - 1000 = 800 for a start at 1000
        // and an end at 1800.
        mLocalLogReporter.firstBufferReport(mVideoFirstLoadingParam.mEtime - mVideoFirstLoadingParam.mStime);
        if (!saveFlag) {
            firstLoadingParamsReset();
        }
    }

    /**
     * Only the first start is timed; later starts are ignored until the stage is reported.
     */
    private void switchDefLoadingStart(ReportMessage ev) {
        if (mSwitchLoadingStatus) {
            return;
        }
        mSwitchLoadingStatus = true;
        mSwitchDefLoadingParam.mStime = ev.mCurrentTime;
    }

    /**
     * Reports the loading after a definition switch. param replaces an earlier code only when it
     * is non-empty. vt and urlindex are -1 while the CDN index is unknown. With saveFlag the stage
     * stays open for a later live report.
     */
    private void switchDefLoadingReport(Context ctx, ReportMessage ev, String param, boolean saveFlag) {
        if (!mSwitchLoadingStatus) {
            return;
        }

        mSwitchDefLoadingParam.mBufferDuration = 0;
        mSwitchDefLoadingParam.mEtime = ev.mCurrentTime;
        if (!TextUtils.isEmpty(param)) {
            mSwitchDefLoadingParam.mCode = param;
        }
        if (!TextUtils.isEmpty(mSwitchDefLoadingParam.mCode)) {
            mSwitchDefLoadingParam.mCode = errFormat(mSwitchDefLoadingParam.mCode);
        }

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, SWITCH_DEF_LOADING_EVENT);

        if (mCurrentUrlIndex >= 0) {
            mSwitchDefLoadingParam.mVt = mCurrentCDNId;
            mSwitchDefLoadingParam.mUrlIndex = mCurrentUrlIndex;
        } else {
            mSwitchDefLoadingParam.mVt = -1;
            mSwitchDefLoadingParam.mUrlIndex = -1;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("type", mSwitchDefLoadingParam.mType);
            json.put("stime", mSwitchDefLoadingParam.mStime);
            json.put("etime", mSwitchDefLoadingParam.mEtime);
            json.put("bufferduration", mSwitchDefLoadingParam.mBufferDuration);
            json.put("url", TextUtils.isEmpty(mCurrentCdnUrl) ? "" : mCurrentCdnUrl);
            json.put("vt", mSwitchDefLoadingParam.mVt);
            json.put("urlindex", mSwitchDefLoadingParam.mUrlIndex);
            json.put("code", TextUtils.isEmpty(mSwitchDefLoadingParam.mCode) ? "0" : mSwitchDefLoadingParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, json, saveFlag);
        if (!saveFlag) {
            switchDefLoadingParamsReset();
        }
    }

    /**
     * Opens a stall. Returns -1 when ev is null, when a stall is already open, or, with the
     * compact option on for the system player, when duration minus position is at most the
     * configured no-buffering interval. A definition switch in progress takes this time as its
     * buffering start. The scene, last event and download status at this moment are copied into
     * the entry, and the position is divided by 1000.
     */
    private int bufferingRecordStart(ReportMessage ev) {
        if (null == ev) {
            return -1;
        }

        long currentPos = ev.mCurrentPosition;
        long totalPos = (long) mVideoParam.mDuration;

        if (TVKMediaPlayerConfig.PlayerConfig.buffer_report_compact_enable.getValue()) {
            int playerType = mUserDev.mPlayerType;
            if (playerType == PLAYER_TYPE_SYSTEM) {
                if ((totalPos - currentPos)
                        <= TVKMediaPlayerConfig.PlayerConfig.no_buffering_interval_to_end.getValue()) {
                    return -1;
                }
            }
        }

        if (mSecodeBufferingTotalParam.mCurStatus) {
            return -1;
        }
        mSecodeBufferingTotalParam.mCurStatus = true;
        if (null == mSecodeBufferingTotalParam.mBuffings) {
            mSecodeBufferingTotalParam.mBuffings = new SparseArray<SecodBufferingParam>();
            mSecodeBufferingTotalParam.mTcount = 0;
            mSecodeBufferingTotalParam.mTduration = 0;
        }

        if (mSwitchStatus) {
            mSwitchDefParam.mLstime = ev.mCurrentTime;
        }
        mSecodeBufferingTotalParam.mLastTime = ev.mCurrentTime;
        if (mSecodeBufferingTotalParam.mTcount >= SecodeBufferingTotalParam.MAX_BUFFERING_CNT) {
            return 0;
        }

        SecodBufferingParam sParam = new SecodBufferingParam();
        sParam.mStime = ev.mCurrentTime;
        sParam.mScene = mLastScene;
        sParam.mLevent = mLastEvent;
        sParam.mReason = mDownLoadStatus;
        sParam.mPtime = currentPos / 1000;
        mSecodeBufferingTotalParam.mBuffings.put(mSecodeBufferingTotalParam.mBuffings.size(), sParam);
        return 0;
    }

    /**
     * Closes the open stall at sysTime. The open flag is cleared first, so a dropped stall, with
     * time going backwards or a span shorter than report_second_buffer_min_interval_ms, still ends
     * but adds nothing to the totals, and its entry keeps an empty code. For a stall from 10000 to
     * 12500 and a lower threshold, 2500 is added to tduration and tcount grows by one.
     */
    private void bufferingRecordEnd(long sysTime, String param) {
        if ((null == mSecodeBufferingTotalParam.mBuffings) ||
                !mSecodeBufferingTotalParam.mCurStatus) {
            return;
        }
        mSecodeBufferingTotalParam.mCurStatus = false;
        if (!TextUtils.isEmpty(param)) {
            param = errFormat(param);
        }

        if (sysTime < mSecodeBufferingTotalParam.mLastTime) {
            return;
        }

        if ((sysTime - mSecodeBufferingTotalParam.mLastTime)
                < TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue()) {
            TVKLogUtil.i(TAG,
                    "return ,coz buffer time: " + (sysTime - mSecodeBufferingTotalParam.mLastTime)
                            + " less than " + TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue());
            return;
        }

        final int idx = mSecodeBufferingTotalParam.mBuffings.size() - 1;
        SecodBufferingParam sParam = mSecodeBufferingTotalParam.mBuffings.get(idx);
        if (sParam == null) {
            return;
        }

        mSecodeBufferingTotalParam.mTduration += (sysTime - mSecodeBufferingTotalParam.mLastTime);
        mSecodeBufferingTotalParam.mCurStatus = false;
        if (mSwitchStatus) {
            mSwitchDefParam.mLetime = sysTime;
        }

        mSecodeBufferingTotalParam.mTcount++;
        if (mSecodeBufferingTotalParam.mTcount > SecodeBufferingTotalParam.MAX_BUFFERING_CNT) {
            return;
        }

        sParam.mEtime = sysTime;
        sParam.mFormat = mVideoParam.mFormat;
        sParam.mUrl = mSwitchDefParam.mUrl;
        sParam.mCode = TextUtils.isEmpty(param) ? "0" : param;
        mLocalLogReporter.secondBufferTimeReport(sysTime - mSecodeBufferingTotalParam.mLastTime);
    }

    /**
     * Sends the stall totals and entries; nothing is sent when no stall was counted. Totals go out
     * as strings, and entries never completed by bufferingRecordEnd appear with code "0" and an
     * empty url. With saveFlag the record is kept for a later live report.
     */
    private void bufferingRecordReport(Context ctx, ReportMessage ev, boolean saveFlag) {
        if ((0 == mSecodeBufferingTotalParam.mTcount) ||
                (null == mSecodeBufferingTotalParam.mBuffings)) {
            return;
        }

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, SECOND_BUFFERING_EVENT);

        JSONObject json = new JSONObject();
        try {
            json.put("tcount", String.valueOf(mSecodeBufferingTotalParam.mTcount));
            json.put("tduration", String.valueOf(mSecodeBufferingTotalParam.mTduration));
            JSONArray array = new JSONArray();
            for (int i = 0; i < mSecodeBufferingTotalParam.mBuffings.size(); i++) {
                JSONObject itemObj = new JSONObject();
                SecodBufferingParam param = mSecodeBufferingTotalParam.mBuffings.get(i);
                if (null == param) {
                    continue;
                }
                itemObj.put("reason", param.mReason);
                itemObj.put("format", param.mFormat);
                itemObj.put("ptime", param.mPtime);
                itemObj.put("stime", param.mStime);
                itemObj.put("etime", param.mEtime);
                itemObj.put("scene", param.mScene);
                itemObj.put("levent", param.mLevent);
                if (TextUtils.isEmpty(param.mCode)) {
                    itemObj.put("url", "");
                    itemObj.put("code", "0");
                } else {
                    itemObj.put("url", TextUtils.isEmpty(param.mUrl) ? "" : param.mUrl);
                    itemObj.put("code", param.mCode);
                }
                array.put(itemObj);
            }
            json.put("val", array);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        mLocalLogReporter.secondBufferTimesReport(mSecodeBufferingTotalParam.mTcount);
        sendEvent(props, ctx, json, saveFlag);

        if (!saveFlag) {
            secodeBufferingParamsReset();
        }
    }

    // 记录seek过程中的卡顿
    private void seekStartBuffing(ReportMessage ev) {
        // Only the latest buffering start is kept; a second start before an end overwrites it.
        mSeekRecordParam.mBuffStime = ev.mCurrentTime;
    }

    /**
     * Closes seek buffering. With no start the end is 0; an end earlier than the start, or a span
     * below report_second_buffer_min_interval_ms, records an end equal to the start, which counts
     * nothing. Otherwise the buffering count grows by one and its span, e.g. 4000 - 3000 = 1000,
     * is added to the total.
     */
    private void seekEndofBuffing(ReportMessage ev) {
        if (0 == mSeekRecordParam.mBuffStime) {
            mSeekRecordParam.mBuffEtime = 0;
            return;
        }

        if (mSeekRecordParam.mBuffStime > ev.mCurrentTime) {
            mSeekRecordParam.mBuffEtime = mSeekRecordParam.mBuffStime;
            return;
        }

        if ((ev.mCurrentTime - mSeekRecordParam.mBuffStime)
                < TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue()) {
            TVKLogUtil.i(TAG,
                    "return ,coz buffer time: " + (ev.mCurrentTime - mSeekRecordParam.mBuffStime)
                            + " less than " + TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue());
            mSeekRecordParam.mBuffEtime = mSeekRecordParam.mBuffStime;
            return;
        }

        mSeekRecordParam.mBuffEtime = ev.mCurrentTime;
        mSeekRecordParam.mTbcount++;
        mSeekRecordParam.mTbDuration += (ev.mCurrentTime - mSeekRecordParam.mBuffStime);
    }

    /**
     * mIsSeeking is set even when a seek is already open, so buffering keeps going to the seek
     * record. A second start while a seek is open is ignored, keeping the first seek's positions.
     * Positions are divided by 1000, and the counters are zeroed only when the array is created.
     */
    private void seekRecordStart(ReportMessage ev) {
        mIsSeeking = true;
        if (!mSeekRecordParam.mCurStatus) {
            return;
        }

        mSeekRecordParam.mPstime = ((TVKEventParams.StartSeekParam) ev.eventObject).mSeekFromPosition / 1000;
        mSeekRecordParam.mPetime = ((TVKEventParams.StartSeekParam) ev.eventObject).mSeekToPosition / 1000;
        mSeekRecordParam.mSeekStartTime = ev.mCurrentTime;
        mSeekRecordParam.mCurStatus = SeekRecordParam.SEEK_START;

        if (null == mSeekRecordParam.mSeeks) {
            mSeekRecordParam.mSeeks = new SparseArray<SeekParam>();
            mSeekRecordParam.mTcount = 0;
            mSeekRecordParam.mTbcount = 0;
            mSeekRecordParam.mTbDuration = 0;
        }
        mSeekRecordParam.mSeekStartTime = ev.mCurrentTime;

        if (mSeekRecordParam.mTcount >= SeekRecordParam.MAX_SEEK_CNT) {
            return;
        }
    }

    /**
     * Closes the open seek and stores an entry; a call with no open seek only clears mIsSeeking.
     * The count grows for every closed seek, but past MAX_SEEK_CNT the seek's values are discarded
     * without an entry.
     */
    private void seekRecordEnd(ReportMessage ev, String param) {
        mIsSeeking = false;
        if ((null == mSeekRecordParam.mSeeks) ||
                (mSeekRecordParam.mCurStatus == SeekRecordParam.SEEK_END)) {
            return;
        }
        if (!TextUtils.isEmpty(param)) {
            param = errFormat(param);
        }

        mSeekRecordParam.mCurStatus = SeekRecordParam.SEEK_END;

        // 如果seek的过程播放不缓冲
        if (mSeekRecordParam.mBuffEtime == 0) {
            // A seek that saw a buffering start but no end is closed at this time; with no start,
            // seekEndofBuffing records an end of 0.
            seekEndofBuffing(ev);
        }
        mSeekRecordParam.mTcount++;
        if (mSeekRecordParam.mTcount > SeekRecordParam.MAX_SEEK_CNT) {
            mSeekRecordParam.mSeekStartTime = 0;
            mSeekRecordParam.mPstime = 0;
            mSeekRecordParam.mBuffStime = 0;
            mSeekRecordParam.mBuffEtime = 0;
            return;
        }

        SeekParam sParam = new SeekParam();
        sParam.mFormat = mVideoParam.mFormat;
        sParam.mCode = TextUtils.isEmpty(param) ? "0" : param;

        sParam.mPstime = mSeekRecordParam.mPstime;
        sParam.mPetime = mSeekRecordParam.mPetime;
        sParam.mLstime = mSeekRecordParam.mBuffStime;
        sParam.mLetime = mSeekRecordParam.mBuffEtime;
        if (mSeekRecordParam.mBuffStime == 0) {//未buffering letime为0
            sParam.mLetime = 0;
        }
        mSeekRecordParam.mSeeks.put(mSeekRecordParam.mSeeks.size(), sParam);
        mSeekRecordParam.mSeekStartTime = 0;
        mSeekRecordParam.mPstime = 0;
        mSeekRecordParam.mBuffStime = 0;
        mSeekRecordParam.mBuffEtime = 0;
    }

    /**
     * Sends the seek totals and entries; nothing is sent when no seek was counted. tcount can
     * exceed the number of entries, since seeks past MAX_SEEK_CNT are counted but not stored. With
     * saveFlag the record is kept for a later live report.
     */
    private void seekRecordReport(Context ctx, ReportMessage ev, boolean saveFlag) {
        if ((0 == mSeekRecordParam.mTcount) || (null == mSeekRecordParam.mSeeks)) {
            return;
        }

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, SEEK_EVENT);

        JSONObject json = new JSONObject();
        try {
            json.put("tcount", String.valueOf(mSeekRecordParam.mTcount));
            json.put("tbcount", String.valueOf(mSeekRecordParam.mTbcount));
            json.put("tbduration", String.valueOf(mSeekRecordParam.mTbDuration));
            JSONArray array = new JSONArray();
            for (int i = 0; i < mSeekRecordParam.mSeeks.size(); i++) {
                JSONObject itemObj = new JSONObject();
                SeekParam param = mSeekRecordParam.mSeeks.get(i);
                if (null == param) {
                    continue;
                }
                itemObj.put("format", param.mFormat);
                itemObj.put("pstime", param.mPstime);
                itemObj.put("petime", param.mPetime);
                itemObj.put("lstime", param.mLstime);
                itemObj.put("letime", param.mLetime);
                itemObj.put("code", TextUtils.isEmpty(param.mCode) ? "0" : param.mCode);
                array.put(itemObj);
            }
            json.put("val", array);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, json, saveFlag);
        if (!saveFlag) {
            seekRecordParamsReset();
        }
    }

    /**
     * Opens a definition switch unless one is already open, storing the start position. The
     * loading type is 0 for switchDefinitionType 2; otherwise it is 2 when the vinfo download type
     * is 8 and 1 in every other case.
     */
    private void switchDefStart(ReportMessage ev) {
        if (mSwitchStatus) {
            return;
        }
        mSwitchStatus = true;
        mSwitchDefParam.mAuto = ((TVKEventParams.SwitchDefinitionParam) ev.eventObject).isAuto ? 0 : 1;
        mSwitchDefParam.mPstime = ev.mCurrentPosition;
        if (((TVKEventParams.SwitchDefinitionParam) ev.eventObject).switchDefinitionType == 2) {
            mSwitchDefLoadingParam.mType = 0;
        } else {
            if (null != mVideoInfo && mVideoInfo.getDownloadType() == 8) {
                mSwitchDefLoadingParam.mType = 2;
            } else {
                mSwitchDefLoadingParam.mType = 1;
            }
        }
    }


    /**
     * Reports an open definition switch, with the end position from the envelope and the format
     * current at report time. vt and urlindex are -1 while the CDN index is unknown. Buffering
     * times come from bufferingRecordStart and bufferingRecordEnd during the switch; with saveFlag
     * the switch stays open.
     */
    private void switchDefReport(Context ctx, ReportMessage ev, String param, boolean saveFlag) {
        if (!mSwitchStatus) {
            return;
        }
        mSwitchDefParam.mPetime = ev.mCurrentPosition;
        mSwitchDefParam.mCode = param;
        if (!TextUtils.isEmpty(mSwitchDefParam.mCode)) {
            mSwitchDefParam.mCode = errFormat(mSwitchDefParam.mCode);
        }

        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, SWITCH_DEF_EVENT);

        mSwitchDefParam.mFormat = mVideoParam.mFormat;

        if (mCurrentUrlIndex >= 0) {
            mSwitchDefParam.mVt = mCurrentCDNId;
            mSwitchDefParam.mUrlIndex = mCurrentUrlIndex;
        } else {
            mSwitchDefParam.mVt = -1;
            mSwitchDefParam.mUrlIndex = -1;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("reason", mSwitchDefParam.mReason);
            json.put("auto", mSwitchDefParam.mAuto);
            json.put("format", mSwitchDefParam.mFormat);
            json.put("pstime", mSwitchDefParam.mPstime);
            json.put("petime", mSwitchDefParam.mPetime);
            json.put("lstime", mSwitchDefParam.mLstime);
            json.put("letime", mSwitchDefParam.mLetime);
            json.put("url", TextUtils.isEmpty(mCurrentCdnUrl) ? "" : mCurrentCdnUrl);
            json.put("vt", mSwitchDefParam.mVt);
            json.put("urlindex", mSwitchDefParam.mUrlIndex);
            json.put("code", TextUtils.isEmpty(mSwitchDefParam.mCode) ? "0" : mSwitchDefParam.mCode);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        sendEvent(props, ctx, json, saveFlag);
        if (!saveFlag) {
            switchDefParamsReset();
        }
    }

    /**
     * Sends the finish report. A PlayErrorParam gives the code module.errorCode through errFormat,
     * so module "104" and error "12" give "10104.12". etime is the clock at handling time, and
     * playduration is the accumulated milliseconds divided by 1000. ext is a string when saving,
     * so it can be stored in Properties, and a JSONObject otherwise. The local log gets the part
     * of the error code before its first dot, e.g. "1300.2" gives "1300".
     */
    private void playVideoFinishReport(Context ctx, ReportMessage ev, boolean saveFlag) {
        TVKProperties props = new TVKProperties();
        msgHeaderLoading(props, PLAY_FIN_EVENT);

        if (saveFlag) {
            mPlayFinParam.mReason = QUIT_REASON_TYPE_CLOSE_APP;
        } else {
            mPlayFinParam.mReason = QUIT_REASON_TYPE_CLOSE_PLAYER;
        }

        TVKEventParams.PlayErrorParam plParam = null;
        Object obj = ev.eventObject;

        if (null != obj && obj instanceof TVKEventParams.PlayErrorParam) {
            plParam = (TVKEventParams.PlayErrorParam) obj;
            mPlayFinParam.mCode = plParam.module + "." + plParam.errorCode;
            if (!TextUtils.isEmpty(mPlayFinParam.mCode)) {
                mPlayFinParam.mCode = errFormat(mPlayFinParam.mCode);
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("reason", mPlayFinParam.mReason);
            json.put("etime", System.currentTimeMillis());
            json.put("playduration", String.valueOf(mPlayFinParam.mPlayDuration / 1000.00f));
            json.put("code", TextUtils.isEmpty(mPlayFinParam.mCode) ? "0" : mPlayFinParam.mCode);
            json.put("videojump", String.valueOf(mPlayFinParam.mVideoJump));
            json.put("audiojump", String.valueOf(mPlayFinParam.mAudioJump));
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        if (saveFlag) {
            props.put("ext", privateDataLoading().toString());
        } else {
            props.put("ext", privateDataLoading());
        }

        sendEvent(props, ctx, json, saveFlag);

        mLocalLogReporter.videoJumpTimesReport(mPlayFinParam.mVideoJump);
        mLocalLogReporter.audioJumpTimesReport(mPlayFinParam.mAudioJump);
        if (plParam != null && !TextUtils.isEmpty(plParam.errorCode)) {
            String errCode = plParam.errorCode;
            int pos = errCode.indexOf(".");
            if (pos >= 0) {
                errCode = errCode.substring(0, pos);
            }
            if (!TextUtils.isEmpty(errCode)) {
                mLocalLogReporter.logReport(errCode, "hd");
            } else {
                TVKLogUtil.w(TAG, "log report error code:" + plParam.errorCode + "is invalid");
            }
        }
        if (!saveFlag) {
            finishPlayParamsReset();
        }
    }

    /**
     * Sets every slot of the given array to null; a null array does nothing.
     */
    private void cdnInfoReset(cdnInfo[] cInfo) {
        if (null != cInfo) {
            for (int i = 0; i < cInfo.length; i++) {
                cInfo[i] = null;
            }
        }
    }

    /**
     * Clears the extra fields filled by updateVideoInfo before the next open fills them again.
     */
    private void extraInfoReset() {
        mExParam.mCid = "";
        mExParam.mOffline = 0;
        mExParam.mSelSubtitle = 0;
        mExParam.mSubtitleCount = 0;
    }

    private void privateParamReset() {
        mPrivData.mSdkUpperParams = null;
        mPrivData.mDecMode = "";
        mPrivData.mFastOpen = 0;
    }

    /**
     * Clears the fields filled from the vinfo response. mFormat and mRate go to 0, so
     * updateGetvinfoResponse refills them from the next response; the effect type becomes -1 until
     * a response sets it.
     */
    private void getvinfoRepReset() {
        mUserDev.mUip = "";
        mUserDev.mTestId = 0;

        mVideoParam.mFormat = 0;
        mVideoParam.mRate = 0;
        mVideoParam.mDltype = 0;
        mVideoParam.mDuration = 0;
        mVideoParam.mEffectType = -1;
        mVideoParam.mType = 0;
        mVideoParam.mStatus = 0;
        mVideoParam.mClip = 0;

        mSwitchDefParam.mFormat = 0;
        mSwitchDefLoadingParam.mVt = 0;
        mSwitchDefLoadingParam.mUrlIndex = 0;
        mSwitchDefParam.mVt = 0;
        mSwitchDefParam.mUrlIndex = 0;
        mVideoFirstLoadingParam.mVt = 0;
        mVideoFirstLoadingParam.mUrlIndex = 0;
        mUserDev.mConfid = 0;
        mUserDev.mDownloadkit = -1;
        mUserDev.mHevcLv = 0;
        mVideoParam.mMultiTrack = 0;
    }

    private void userInfoReset() {
        mUserDev.mLoginType = 0;
        mUserDev.mLoginId = "";
        mUserDev.mLoginEx = "";
        mUserDev.mVip = 0;
        mUserDev.mFreeType = 0;
    }

    private void videoInfoReset() {
        mVideoParam.mVid = "";
        mUserDev.mOnline = 0;
        mUserDev.mProto = "";
        mUserDev.mProtoVer = "";
        mUserDev.mBizId = 0;
        mPlayType = -1;
    }

    private void playerInfoReset() {
        mUserDev.mPlayerType = -1;
    }

    private void downloadKitInfoReset() {
        mUserDev.mCdnUip = "";
        mUserDev.mCdnIp = "";
        mUserDev.mP2p = -1;
        mUserDev.mSpeed = 0;
        mDownLoadStatus = 0;
    }

    /**
     * Copies vinfo data into the header fields and resets CDN tracking to the first URL, index 0
     * and no pending switch. Format and bitrate are taken only while not already positive, so only
     * the first response after an open sets them. Payloads that are not a TVKVideoInfo are
     * ignored, and any exception is logged with the response.
     */
    private void updateGetvinfoResponse(TVKEventParams.GetVInfoResponseParam param) {
        try {
            if (param.videoInfo instanceof TVKVideoInfo) {
                mVideoInfo = (TVKVideoInfo) param.videoInfo;
                TVKVideoInfo vInfo = (TVKVideoInfo) param.videoInfo;

                mVideoParam.mStatus = vInfo.getVst();
                mVideoParam.mType = vInfo.getType();

                mVideoParam.mDuration = vInfo.getDuration();
                mVideoParam.mClip = vInfo.getSectionNum();
                mVideoParam.mDltype = vInfo.getDownloadType();
                mUserDev.mTestId = vInfo.getTestId();
                mUserDev.mP2p = (vInfo.getFp2p() > 0) ? 1 : 0;

                if (!TextUtils.isEmpty(vInfo.getVid())) {
                    mVideoParam.mVid = vInfo.getVid();
                }

                // Effect type 4 needs the "hdr10" definition with a codec other than 3 and the
                // enhance flag 1; otherwise super resolution gives 1 and anything else 0.
                if (vInfo.getCurDefinition() != null
                        && vInfo.getCurDefinition().getDefn().equals("hdr10")
                        && vInfo.getCurDefinition().getVideoCodec() != 3
                        && vInfo.getCurDefinition().getHdr10EnHance() == 1) {
                    mVideoParam.mEffectType = 4;
                } else if (TVKPlayerUtils.needSuperResolution(vInfo)) {
                    mVideoParam.mEffectType = 1;
                } else {
                    mVideoParam.mEffectType = 0;
                }

                if (mVideoParam.mFormat <= 0 && vInfo.getCurDefinition() != null) {
                    mVideoParam.mFormat = vInfo.getCurDefinition().getDefnId();
                }

                if (mVideoParam.mRate <= 0) {
                    mVideoParam.mRate = TVKUtils.optInt(vInfo.getBitrate(), 0);
                }

                mCurrentCdnUrl = vInfo.getPlayUrl();
                mCurrentCDNId = vInfo.getFirstCdnId();
                mCurrentUrlIndex = 0;
                mIsSwitchCdnUrl = false;

                mLocalLogReporter.setTestId(vInfo.getTestId());

                if (vInfo.getCurDefinition() != null) {
                    mLocalLogReporter.setVideoFmt(vInfo.getCurDefinition().getDefnId());
                }

                int encodeType = 1;
                if (vInfo.isHevc()) {
                    encodeType = 2;
                }
                mLocalLogReporter.setVideoEncodeType(encodeType);
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "getvinfo response ==> (" + param + ")");
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Sets the login fields from the login type. For the second and third types the id is taken
     * from the login cookie: pairs are split on ";" and "=", and the last pair whose key equals
     * "vuserid" ignoring case wins, so "a=1;vuserid=77" gives "77". Keys are not trimmed, so "
     * vuserid" does not match; no match leaves an empty id.
     */
    private void handleLoginInfoWithTV(TVKUserInfo userinfo) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == userinfo.getLoginType()) {
            mUserDev.mLoginType = 1;
            mUserDev.mLoginId = userinfo.getOpenId();
            mUserDev.mLoginEx = "";
        } else if (TVKUserInfo.LoginType.LOGIN_WX == userinfo.getLoginType() ||
                TVKUserInfo.LoginType.OTHERS == userinfo.getLoginType()) {
            mUserDev.mLoginType = (TVKUserInfo.LoginType.OTHERS == userinfo.getLoginType()) ? 5 : 3;
            String cookies = userinfo.getLoginCookie();
            String userId = null;
            if (cookies != null) {
                try {
                    String[] tmp = cookies.split(";");
                    for (int i = 0; i < tmp.length; i++) {
                        String[] firstTmp = tmp[i].split("=");
                        if ((firstTmp.length >= 2) && firstTmp[0].equalsIgnoreCase("vuserid")) {
                            userId = firstTmp[1];
                        }
                    }
                } catch (Exception e) {
                    TVKLogUtil.e(TAG, e);
                }
            }
            String defaultId = "";
            mUserDev.mLoginId = TextUtils.isEmpty(userId) ? defaultId : userId;
            mUserDev.mLoginEx = "";
        }
    }

    /**
     * Sets the login fields from the login type. For types other than the two checked, the type
     * becomes 0, the id is left as it was, and the ext field joins the open id and uin with ";",
     * e.g. "o1;123", or holds whichever one is present.
     */
    private void handleLoginInfoWithAphone(TVKUserInfo userinfo) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == userinfo.getLoginType()) {
            mUserDev.mLoginType = 1;
            mUserDev.mLoginId = userinfo.getUin();
            mUserDev.mLoginEx = userinfo.getWxOpenID();
        } else if (TVKUserInfo.LoginType.LOGIN_WX == userinfo.getLoginType()) {
            mUserDev.mLoginType = 3;
            mUserDev.mLoginId = userinfo.getWxOpenID();
            mUserDev.mLoginEx = userinfo.getUin();
        } else {
            StringBuffer mTmp = new StringBuffer();
            if (!TextUtils.isEmpty(userinfo.getWxOpenID())) {
                mTmp.append(userinfo.getWxOpenID());
            }
            if (!TextUtils.isEmpty(mTmp)) {
                mTmp.append(";");
            }
            if (!TextUtils.isEmpty(userinfo.getUin())) {
                mTmp.append(userinfo.getUin());
            }

            mUserDev.mLoginType = 0;
            mUserDev.mLoginEx = mTmp.toString();
        }
    }

    /**
     * Maps the unicomtype value: 0 and 3 give the monthly-payment kind, 1 and 2 the two card
     * kinds, and any other value or an unparsable string gives NONE.
     */
    private int freeTypeConvert(String unicomtype) {
        int freetype = REPORT_FREE_TYPE_NONE;
        switch (TVKUtils.optInt(unicomtype, -1)) {
            case 0:
            case 3:
                freetype = REPORT_FREE_TYPE_UNICOM_MONTHLY_PAYMENT;
                break;
            case 1:
                freetype = REPORT_FREE_TYPE_UNICOM_XIAOWANG;
                break;
            case 2:
                freetype = REPORT_FREE_TYPE_UNICOM_DAWANG;

            default:
                break;
        }

        return freetype;
    }

    /**
     * Checks the free-flow request map in a fixed order: a non-empty unicomtype decides alone,
     * then telcom, then cmcc. A missing map or all-empty values give NONE.
     */
    private int freeTypeParse() {
        String unicomType;
        String telcomType;
        String cmccType;
        if (null != TVKCommParams.mFreeNetFlowRequestMap) {
            unicomType = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
            if ((null != unicomType) && !TextUtils.isEmpty(unicomType)) {

                return freeTypeConvert(unicomType);
            }
            telcomType = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");
            if ((null != telcomType) && !TextUtils.isEmpty(telcomType)) {
                return REPORT_FREE_TYPE_TELECOM;
            }
            cmccType = TVKCommParams.mFreeNetFlowRequestMap.get("cmcc");
            if ((null != cmccType) && !TextUtils.isEmpty(cmccType)) {
                return REPORT_FREE_TYPE_CHINA_MOBILE;
            }
        }
        return REPORT_FREE_TYPE_NONE;
    }

    /**
     * Stores the user info and fills login, VIP and free-flow fields. Null user info keeps the
     * values from the last reset.
     */
    private void updateUserInfo(TVKUserInfo userinfo) {
        if (null == userinfo) {
            return;
        }
        mUserInfo = userinfo;
        handleLoginInfoWithAphone(userinfo);

        mUserDev.mVip = (userinfo.isVip()) ? 1 : 0;
        mUserDev.mFreeType = freeTypeParse();
    }

    /**
     * Stores the video info and fills vid, cid, biz id and report properties. Fast open is set
     * when the vid is empty and the play type is 2. The offline kind needs a matching pair of play
     * type and file_type: 2 with 1 gives 2, 3 with 2 gives 1, 4 with 3 gives 3. Online stays 1
     * only for play types 2 and 8; an unparsable file_type counts as 0.
     */
    private void updateVideoInfo(TVKPlayerVideoInfo playerVideoInfo) {
        if (null == playerVideoInfo) {
            return;
        }
        mPlayerVideoInfo = playerVideoInfo;
        mVideoParam.mVid = playerVideoInfo.getVid();
        mPlayType = playerVideoInfo.getPlayType();
        mExParam.mCid = playerVideoInfo.getCid();
        mUserDev.mBizId = playerVideoInfo.getBizId();

        mPrivData.mSdkUpperParams = playerVideoInfo.getReportInfoProperties();

        int offline = 0;
        int fileType;
        try {
            fileType = Integer.parseInt(playerVideoInfo.getConfigMapValue("file_type", "0"));
        } catch (Exception e) {
            TVKLogUtil.w(TAG, e.toString());
            fileType = 0;
        }

        int online = 1;
        int playtype = playerVideoInfo.getPlayType();
        if (TextUtils.isEmpty(playerVideoInfo.getVid()) && playtype == 2) {
            mPrivData.mFastOpen = 1;
        }

        switch (playtype) {
            case 2:
                if (fileType == 1) {
                    offline = 2;
                }
                break;
            case 3:
                if (fileType == 2) {
                    offline = 1;
                }
                online = 0;
                break;
            case 4:
                if (fileType == 3) {
                    offline = 3;
                }
                online = 0;
                break;
            case 8:
                break;
            default:
                online = 0;
                break;
        }
        mExParam.mOffline = offline;

        mUserDev.mOnline = online;
    }

    /**
     * Maps the connection class and type to the reported value: class 4, 3 and 2 give the cellular
     * values; otherwise type 1 gives WIFI and type 5 gives LINE, and anything else gives UNKNOW.
     */
    private int updateNetworkType(Context ctx) {
        int netWorkClass = TVKVcSystemInfo.getNetworkClass(ctx);
        int netWorkType = TVKVcSystemInfo.getNetWorkType(ctx);
        int netWorkStatus = NETWORK_TYPE_UNKNOW;

        if (4 == netWorkClass) {
            netWorkStatus = NETWORK_TYPE_4G;
        } else {
            if (3 == netWorkClass) {
                netWorkStatus = NETWORK_TYPE_3G;
            } else {
                if (2 == netWorkClass) {
                    netWorkStatus = NETWORK_TYPE_2G;
                } else {
                    if (netWorkType == 1) {
                        netWorkStatus = NETWORK_TYPE_WIFI;
                    } else {
                        if (netWorkType == 5) {
                            netWorkStatus = NETWORK_TYPE_LINE;
                        }
                    }
                }
            }
        }
        return netWorkStatus;
    }

    /**
     * Fills device name, OS version, resolution and guid only while empty, so they are read once
     * per instance. Resolution is height then width, e.g. "1920*1080". The config id and HEVC
     * level are refreshed on every call, the level being the larger of the two queried values.
     */
    private void updateDevInfo() {
        if (TextUtils.isEmpty(mUserDev.mDeviceName)) {
            mUserDev.mDeviceName = Build.MODEL;
        }

        if (TextUtils.isEmpty(mUserDev.mOsVer)) {
            mUserDev.mOsVer = String.format("android %s", Build.VERSION.RELEASE);
        }

        if (TextUtils.isEmpty(mUserDev.mResolution)) {
            mUserDev.mResolution = String.valueOf(TVKVcSystemInfo.getScreenHeight(mCtx)) + "*" +
                    TVKVcSystemInfo.getScreenWidth(mCtx);
        }

        if (TextUtils.isEmpty(mUserDev.mGuid)) {
            mUserDev.mGuid = TVKCommParams.getStaGuid();
        }

        mUserDev.mConfid = TVKCommParams.getConfid();

        // 取两种解码能力等级中的较大值
        int hLv_8 = TVKCodecUtils.getHevcDecLevel(102);
        int hLv_7 = TVKCodecUtils.getHevcDecLevel(101);
        mUserDev.mHevcLv = (hLv_8 > hLv_7) ? hLv_8 : hLv_7;
    }

    /**
     * Fills the player and app versions only while empty and removes every "V" from them, so
     * "V8.9" becomes "8.9". The download proxy version is read on each call and becomes "" on
     * failure.
     */
    private void updateVersionInfo() {
        if (TextUtils.isEmpty(mUserDev.mPlayerVer)) {
            mUserDev.mPlayerVer = TVKVersion.getPlayerVersion();
            // 规范版本号,去V
            if (!TextUtils.isEmpty(mUserDev.mPlayerVer)) {
                if (mUserDev.mPlayerVer.contains("V")) {
                    mUserDev.mPlayerVer = mUserDev.mPlayerVer.replace("V", "");
                }
            }
        }
        if (TextUtils.isEmpty(mUserDev.mAppVer)) {
            mUserDev.mAppVer = TVKVcSystemInfo.getAppVersionName(mCtx);
            if (!TextUtils.isEmpty(mUserDev.mAppVer)) {
                if (mUserDev.mAppVer.contains("V")) {
                    mUserDev.mAppVer = mUserDev.mAppVer.replace("V", "");
                }
            }
        }

        try {
            mUserDev.mP2pVer = TPPlayerMgr.getLibVersion("DownloadProxy");
        } catch (Exception ex) {
            mUserDev.mP2pVer = "";
            TVKLogUtil.e(TAG, ex);
        }
    }

    /**
     * Entry point for plugin events. Code 11000 starts release on a pool thread; any code found in
     * mEventMaps is wrapped in a ReportMessage stamped with the current time and last known
     * position and posted through inform. Other codes are ignored.
     */
    @Override
    public void onEvent(int event, int arg1, int arg2, String arg3, Object obj) {
        int rpID = -1;

        if (event == 11000) {
            reportRelease();
        } else {
            Integer integer = mEventMaps.get(event);
            if (integer != null) {
                rpID = integer;
            }
        }

        if (rpID > 0) {
            ReportMessage evMsg = new ReportMessage();
            evMsg.mCurrentTime = System.currentTimeMillis();
            evMsg.mCurrentPosition = mCurrentPosition;
            evMsg.eventArg1 = arg1;
            evMsg.eventArg2 = arg2;
            evMsg.eventArg3 = arg3;
            evMsg.eventObject = obj;
            inform(rpID, evMsg);
        }
    }

    //在子线程中释放
    private void reportRelease() {
        // release joins the handler thread, so it runs on a pool thread instead of the caller's.
        // An OutOfMemoryError while submitting is logged, and release then does not run.
        try {
            TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            });
        } catch (OutOfMemoryError e) {
            TVKLogUtil.w(TAG, "reportRelease:" + e.toString());
        }
    }

    /**
     * Only a DownLoadProgressInfo payload updates the header speed.
     */
    private void updateDownloadProgress(ReportMessage msg) {
        if (msg.eventObject instanceof TVKEventParams.DownLoadProgressInfo) {
            TVKEventParams.DownLoadProgressInfo info = (TVKEventParams.DownLoadProgressInfo) msg.eventObject;
            mUserDev.mSpeed = info.downloadSpeedKBps;
        }
    }

    /**
     * Adds eventArg1 to the play duration only when the position moved, so updates while paused
     * add nothing: 5000 then 5000 adds nothing, 5000 then 5500 with arg1 500 adds 500.
     */
    private void updatePosition(ReportMessage msg) {
        if (msg.eventObject instanceof Long) {
            final long pos = (Long) msg.eventObject;
            if (pos != mCurrentPosition) {
                mPlayFinParam.mPlayDuration += msg.eventArg1;
            }
            mCurrentPosition = pos;
        }
    }

    private void enterBackgroundReset() {
        mEnterBackground.mReason = 0;
        mEnterBackground.mOptime = 0;
        mEnterBackground.mPtime = 0;
    }

    private void returnForegroundReset() {
        mReturnForeground.mReason = 0;
        mReturnForeground.mOptime = 0;
        mReturnForeground.mPtime = 0;
    }

    /**
     * Any positive value means the download proxy is used and is reported as 1; 0 or negative
     * values give 0.
     */
    private void setIsUseProxy(int proxy) {
        mUserDev.mDownloadkit = (proxy > 0) ? 1 : 0;
    }

    //注册信号强度监听器
    private void signalStrengthRegister(Context ctx) {
        // Registers mylistener for signal strength changes. When the telephony service is missing,
        // it logs an error and leaves mTelMgr null.
        mTelMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == mTelMgr) {
            TVKLogUtil.e(TAG, "getSystemService TELEPHONY_SERVICE err.");
            return;
        }

        mTelMgr.listen(mylistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    //注销信号强度监听器
    private void signalStrengthUnRegister() {
        // Unregisters mylistener; does nothing when registration never succeeded.
        if (null == mTelMgr) {
            return;
        }
        mTelMgr.listen(mylistener, PhoneStateListener.LISTEN_NONE);
    }

    private String getPhoneInfo(Context ctx) {
        try {
            String mcc = "";
            String mnc = "";
            if (null == mTelMgr) {
                return "";
            }

            String networkOperator = mTelMgr.getNetworkOperator();
            if (!TextUtils.isEmpty(networkOperator)) {
                mcc = networkOperator.substring(0, 3);
                mnc = networkOperator.substring(3);
            }

            CellLocation location = mTelMgr.getCellLocation();
            if (location instanceof GsmCellLocation) {
                int lac = ((GsmCellLocation) location).getLac();
                int cid = ((GsmCellLocation) location).getCid();
                return String.format("%s.%s.%d.%d", mcc, mnc, lac, cid);
            } else {
                if (location instanceof CdmaCellLocation) {
                    int stationid = ((CdmaCellLocation) location).getBaseStationId();
                    int systemId = ((CdmaCellLocation) location).getSystemId();
                    int networkId = ((CdmaCellLocation) location).getNetworkId();
                    return String.format("%s.%s.%d.%d.%d", mcc, mnc, stationid, systemId, networkId);
                } else {
                    TVKLogUtil.e(TAG, "getPhoneInfo, unknown celllocation.");
                    return String.format("%s.%s.%d.%d", mcc, mnc, 0, 0);
                }
            }
        } catch (Exception e) {
            TVKLogUtil.w(TAG, "getPhoneInfo exception, unknown celllocation.");
            return "0.0.0.0";
        }
    }
}
