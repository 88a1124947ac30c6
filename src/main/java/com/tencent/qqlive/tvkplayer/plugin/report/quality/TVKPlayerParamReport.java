/*
 * Collects player start-up and decoding metrics from player events and sends them as one custom
 * key-value report. onEvent runs on the caller's thread and looks up each raw event code in the
 * EventConverter table. A converter either records a value itself and returns -1, or returns an
 * internal code that inform posts, with the event's params, to an EvHandler on a pooled
 * HandlerThread. On that thread the MessageExecutor for the code records timestamps and metrics,
 * measuring each stage from mLastStateTime and then moving that mark forward. RESET and
 * CHANGE_DECODE fill the header with initHeaderParam and send with dealReport, and RESET then
 * clears the metrics; OPEN_MEDIA must arrive first, since it sets the flow id and the start times
 * the later stages use.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerCommonEnum;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.plugin.report.options.TVKReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKPlayerUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.api.capability.TPCapability;

import java.util.HashMap;
import java.util.Map;

/**
 * Player Param Report 指标上报
 *
 */
public class TVKPlayerParamReport implements ITVKPluginBase, ITVKFeiTianQualityReport {
    /**
     * Log tag passed to every TVKLogUtil call in this class.
     */
    public static final String TAG = "TVKReport-playerParam[TVKPlayerParamReport.java]";
    /**
     * One lock object shared by all instances and used only by eventConvertInit.
     */
    private static final Object mEvConvertInitLock = new Object();

    /**
     * Used to read network class, screen size and app version, and passed as the reporting context
     * in _sendEvent.
     */
    private Context mCtx;
    /**
     * Set to true by release under the instance lock and never cleared, so after release inform
     * drops every event for good.
     */
    private boolean mRelease = false;

    /**
     * This map belongs to each instance, and its converters are anonymous inner classes bound to
     * that instance, so fields such as mDecMode and mHasPlayAd set by converters land on it.
     */
    private Map<Integer, EventConverter> mEventConverter = new HashMap<>();
    /**
     * Maps internal message codes to executors; filled once by the constructor and read only by
     * EvHandler on the handler thread.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();

    /**
     * Taken from TVKHandlerThreadPool on the first inform and given back by release, which sets it
     * to null.
     */
    private HandlerThread mSyncThread;
    /**
     * Every executor runs on this handler's looper, but the 15300, 15302 and 10502 converters
     * write mDecMode, mSubDecMode and mHasPlayAd on the thread that calls onEvent.
     */
    private EvHandler mEvHandler;


    // 用户环境信息字段
    private UserDeviceParam mUserDev = new UserDeviceParam();
    // 获取vinfo耗时
    private long mGetVinfoRespTimeMs = 0;
    // start到首帧耗时
    private long mStartToFirstPicTimeMs = 0;
    // onPrepared回调耗时
    private long mOnPreParedTimeMs = 0;
    // 读头耗时
    private long mOpenFileIntervalMs = 0;
    // vinfo到创建播放器耗时
    private long mGetVinfoToCreatePlayerMs = 0;
    // 创建播放器耗时
    private long mCreatePlayerTimeMs = 0;
    // 请求广告耗时
    private long mGetAdTimeMs = 0;
    // mediaplayer onprepared到start的耗时
    private long mPreparedToStartMs = 0;
    // cgi是否有广告
    private boolean mHasPlayAd = false;
    // 获取广告错误码
    private int mGetAdErrCode = 0;
    // 播广告错误码
    private int mPlayAdErrCode = 0;
    // 请求码率
    private String mCurrentDefn = "";
    // 播放器类型
    private int mPlayerType = -1;
    // 系统播放器原因
    private String mUseSysReason = "";
    // 编码类型
    private int mEncType = -1;
    // 音频不同步次数
    private int mAudioNotSyncCount = 0;
    // 视频不同步次数
    private int mVideoNotSyncCount = 0;
    // 跳帧次数
    private int mSkipFramesCount = 0;
    // 播放器解码模式
    private int mDecMode = -1;
    // 子解码模式
    private int mSubDecMode = -1;
    // 渲染方式
    private int mVideoRenderMode = -1;
    // 流id
    private String mFlowID = "";
    // 角标类型
    private int mLogoType = -1;

    /**
     * dealReport sets this to 1 or 0 from TPCapability.isHDRsupport just before sending it as
     * "downloadkit", so the copy that initHeaderParam made beforehand holds the value from the
     * previous report.
     */
    private int mDownloadKit = -1;
    // 播放业务类型
    private int mPlayType = -1;
    // vid
    private String mVid = "";
    // 视频类型
    private int mVideoType = -1;
    // open开始时间
    private long mOpenMediaTime = -1;
    /**
     * System.nanoTime mark of the last start-up stage; GETVINFO, CREATE_PLAYER, CREATE_DONE and
     * START_PLAY each measure their interval from it and then move it forward.
     */
    private long mLastStateTime = -1;
    // 从 openmedia 到 onPrepared 的总耗时
    private long mTotalTime = -1;

    /**
     * Reason code for not using HEVC, set by the GETVINFO executor and sent under "nohevcrea"; -1
     * until vinfo arrives.
     */
    private long mNoHevcRea = -1;
    /**
     * Read by the GETVINFO executor to choose reason 3, and set back to false by reset.
     */
    private boolean mHevcToH264 = false;

    /**
     * Sequence number for the next report: initHeaderParam copies it into the header and then
     * increments it, so the first report after a reset carries seq 0.
     */
    private int mSeq = 0;
    /**
     * Incremented on every initHeaderParam and sent as "step", so the first report after a reset
     * has step 1 while its seq is 0.
     */
    private int mStep = 0;
    /**
     * Definition asked for at OPEN_MEDIA; GETVINFO looks up its HEVC level to choose the no-HEVC
     * reason.
     */
    private String mReqDefn = "";
    /**
     * Set by SWITCH_DEFN; the next RESET sees it, skips the report and clears it, so the stop
     * inside a definition switch does not end the metric session.
     */
    private boolean mIsSwitchDefn = false;
    /**
     * Sent by dealReport as 1 or 0 under the key held in SKIP_FRAMES; reset sets it back to false.
     */
    private boolean mIsDrmError = false;
    /**
     * Sent by dealReport under the key held in CUR_DEFN; reset empties it.
     */
    private String mDrmErrCode = "";

    /**
     * Internal message codes start above 4096, so they sit apart from the raw event codes that
     * converters receive; onEvent forwards only positive results, which leaves -1 free to mean
     * "nothing to post".
     */
    public static final int INDEX_BASE = 4096;
    public static final int GETVINFO_REP = INDEX_BASE + 1;
    public static final int CHANGE_DECODE = INDEX_BASE + 2;
    public static final int OPEN_MEDIA = INDEX_BASE + 3;
    public static final int PREPARE_DONE = INDEX_BASE + 6;
    public static final int GETVINFO = INDEX_BASE + 8;
    public static final int CREATE_DONE = INDEX_BASE + 9;
    public static final int CREATE_PLAYER = INDEX_BASE + 10;
    public static final int SWITCH_DEFN = INDEX_BASE + 11;
    public static final int START_PLAY = INDEX_BASE + 12;
    public static final int AD_CGI = INDEX_BASE + 13;
    public static final int AD_LOADING = INDEX_BASE + 14;
    public static final int SKIP_FRAMS = INDEX_BASE + 15;
    public static final int SET_DECODE = INDEX_BASE + 16;
    public static final int NATIVE_CODEC = INDEX_BASE + 17;
    public static final int VINFO_REQ = INDEX_BASE + 18;
    public static final int VIDEO_INFO = INDEX_BASE + 19;
    public static final int AD_START = INDEX_BASE + 20;
    public static final int RESET = INDEX_BASE + 21;
    public static final int RELEASE = INDEX_BASE + 22;
    public static final int STOP = INDEX_BASE + 23;

    /**
     * Report keys used in dealReport; each constant's string, not its name, is what goes into the
     * report.
     */
    private static final String FLOWID = "flowid";
    private static final String ONPREPARED_TIME = "openurltoprems";
    private static final String READ_HEAD_TIME = "readheadtms";
    private static final String GET_VINFO_RES_TIME = "getvinforesms";
    private static final String START_TO_FIRST_RENDER = "starttofirstpic";
    private static final String CREATE_PLAYER_TIME = "createplayerms";
    private static final String RES_TO_CREAT_PLAYER = "vinfotoplayer";
    private static final String AD_CGI_TIME = "adcgims";
    private static final String AD_ERR_CODE = "aderrcode";
    private static final String AD_PLAY_ERR_CODE = "adplayerr";
    private static final String HAS_PLAY_AD = "isplayad";
    private static final String PREPARED_TO_START = "preparetostart";
    private static final String CUR_DEFN = "defn";
    private static final String SOFT_HEVC_LEVEL = "softhevclv";
    private static final String HW_HEVC_LEVEL = "hwhevclv";
    private static final String PLAY_TYPE = "playtype";
    private static final String SYS_REASON = "sysrea";
    private static final String ENC_TYPE = "venctype";
    private static final String AUDIO_NO_SYNC = "audionosync";
    private static final String VIDEO_NO_SYNC = "videonosync";
    private static final String SKIP_FRAMES = "skipframe";
    private static final String DEC_MODE = "decmode";
    private static final String SUB_DEC_MODE = "subdecmode";
    private static final String DEC_MODE_REA = "decmoderea";
    private static final String RENDER_MODE = "rendermode";
    private static final String DOBLY = "dobly";
    private static final String USE_LOGO = "logotype";
    private static final String H264REA = "nohevcrea";
    private static final String TOTLE = "totle";


    /**
     * Both lookup tables are built here. No thread exists until the first inform call.
     */
    public TVKPlayerParamReport(Context context) {
        mCtx = context;
        mSeq = 0;
        mStep = 0;

        msgFunctionInit();
        eventConvertInit();
    }

    /**
     * Copies the session identifiers and device details into mUserDev just before a report and
     * advances mSeq and mStep.
     */
    private void initHeaderParam() {
        mUserDev.mSeq = mSeq++;
        mStep++;
        mUserDev.mGuid = TVKCommParams.getStaGuid();
        mUserDev.mUip = "";
        mUserDev.mDownloadKit = mDownloadKit;

        // Free-traffic type: a unicom type of 0, 1 or 2 maps to 10, 11 or 12, and any other value
        // maps to 0. For example "1" gives 11, and "abc" parses to -1 through optInt and gives 0.
        if (TVKCommParams.mFreeNetFlowRequestMap != null) {
            // 流量参数存在
            String unicomType = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
            if (unicomType != null && !TextUtils.isEmpty(unicomType)) {
                int unicomTypeInt = TVKUtils.optInt(unicomType, -1);
                switch (unicomTypeInt) {
                    case 0:
                        mUserDev.mFreeType = 10;
                        break;
                    case 1:
                        mUserDev.mFreeType = 11;
                        break;
                    case 2:
                        mUserDev.mFreeType = 12;
                        break;
                    default:
                        mUserDev.mFreeType = 0;
                        break;
                }

            } else {
                // 电信
                String ctcCellid = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");

                if (ctcCellid != null && !TextUtils.isEmpty(ctcCellid)) {
                    mUserDev.mFreeType = 20;
                }
            }
        } else {
            mUserDev.mFreeType = 0;
        }


        mUserDev.mNetwork = TVKVcSystemInfo.getNetworkClass(mCtx);
        mUserDev.mDeviceName = android.os.Build.MODEL;
        // Formatted as height*width, so a 2340-high by 1080-wide screen gives "2340*1080".
        mUserDev.mResolution = String.valueOf(TVKVcSystemInfo.getScreenHeight(mCtx)) + "*" +
                String.valueOf(TVKVcSystemInfo.getScreenWidth(mCtx));
        mUserDev.mOsVer = android.os.Build.VERSION.RELEASE;
        mUserDev.mAppVer = TVKVcSystemInfo.getAppVersionName(mCtx);
        // Fixed string kept in the header; dealReport builds its "playerver" value from the CPU
        // ABIs, not from this field.
        mUserDev.mPlayerVer = "V8.4.000.1023";
        mUserDev.mPlayType = mPlayType;
        mUserDev.mConfid = TVKCommParams.getConfid();
        // Platform string parsed as an int, falling back to 0 when it is not numeric.
        mUserDev.mPlatform = TVKUtils.optInt(TVKVersion.getPlatform(), 0);
        mUserDev.mVid = mVid;
        mUserDev.mType = mVideoType;
    }

    @Override
    public void inform(int tag, Object params) {
        // Holding the instance lock here and in release means a message is never posted while the
        // thread is being handed back, and never after mRelease is set.
        synchronized (this) {
            if (mRelease) {
                return;
            }

            // The thread and handler are created on first use; if the pool throws, this one event
            // is logged and dropped, and the next inform tries again.
            if (mSyncThread == null) {
                try {
                    mSyncThread = TVKHandlerThreadPool.getInstance().obtain("TVK-PRSync");
                    mEvHandler = new EvHandler(mSyncThread.getLooper());
                } catch (Exception e) {
                    TVKLogUtil.e(TAG, e);
                    return;
                }
            }

            // The internal code becomes msg.what, and the original event params are passed
            // unchanged as msg.obj for the executor to cast.
            Message msg = Message.obtain();
            msg.what = tag;
            msg.obj = params;

            mEvHandler.sendMessage(msg);
        }
    }

    @Override
    public void release() {
        // Also runs on the handler thread itself when a RELEASE message is handled; setting
        // mRelease first stops any later inform from recreating the thread.
        synchronized (this) {
            mRelease = true;
            if (mSyncThread != null) {
                TVKHandlerThreadPool.getInstance().recycle(mSyncThread, mEvHandler);
                mSyncThread = null;
            }
        }
    }

    /**
     * Turns a raw player event into an internal message code, or into a non-positive value when
     * the event is fully handled inside convert.
     */
    interface EventConverter {
        int convert(int what, int arg1, int arg2, String extra, Object params);
    }

    private void eventConvertInit() {
        // The static lock guards the check-then-fill, so the map is filled only once.
        synchronized (mEvConvertInitLock) {
            // A non-empty map means the table is already built, so a second call adds nothing.
            if (!mEventConverter.isEmpty()) {
                return;
            }

            // 底层打开文件
            mEventConverter.put(10005,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return OPEN_MEDIA;
                        }

                    });

            // 底层OnPrepared回调
            mEventConverter.put(10102,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return PREPARE_DONE;
                        }
                    });

            // 请求Vinfo
            mEventConverter.put(10201,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return GETVINFO;
                        }
                    });

            // 创播放器
            mEventConverter.put(10101,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return CREATE_DONE;
                        }
                    });

            // 请求参数
            mEventConverter.put(10100,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return CREATE_PLAYER;
                        }
                    });


            mEventConverter.put(10800,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return SWITCH_DEFN;
                        }

                    });

            // 开始播放
            mEventConverter.put(10103,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return START_PLAY;
                        }
                    });

            // 请求片头广告url
            mEventConverter.put(10302,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return AD_CGI;
                        }
                    });

            // 片头广告播放完毕
            mEventConverter.put(10503,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return AD_LOADING;
                        }
                    });

            // 跳帧
            mEventConverter.put(15301,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return SKIP_FRAMS;
                        }
                    });

            // 设置视频解码模式
            mEventConverter.put(15300,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            // cbParam must be an Integer: a null param fails on unboxing and
                            // another type fails the cast, and either error is thrown out of
                            // onEvent to its caller. Any mode other than MediaCodec posts
                            // CHANGE_DECODE, which sends a mid-session report; MediaCodec returns
                            // -1, so the mode is only stored.
                            mDecMode = (Integer) cbParam;

                            if (mDecMode != TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_MEDIACODEC) {
                                TVKLogUtil.i(TAG, "TVKPlayerParamReport:report115300");
                                return CHANGE_DECODE;
                            }

                            return -1;
                        }
                    });

            // 设置真实的解码类型
            mEventConverter.put(15302,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            // The real sub decode mode comes in arg1, and a CHANGE_DECODE report
                            // follows whatever the value is.
                            mSubDecMode = arg1;

                            if (mSubDecMode != 1) {
                            }

                            TVKLogUtil.i(TAG, "TVKPlayerParamReport:report215302");

                            return CHANGE_DECODE;
                        }
                    });

            // 收到cgi广告信息
            mEventConverter.put(10502,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            // The flag is set on the calling thread and -1 is returned, so no
                            // message is posted for this event.
                            mHasPlayAd = true;
                            return -1;
                        }
                    });

            // 底层停机
            mEventConverter.put(12001,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            // Raw 12001 becomes RESET, which sends the session report and clears
                            // the metrics unless a definition switch is in progress.
                            return RESET;
                        }

                    });

            // 释放
            mEventConverter.put(11000,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return RELEASE;
                        }

                    });

            // 停机
            mEventConverter.put(10107,
                    new EventConverter() {
                        @Override
                        public int convert(int what, int arg1, int arg2, String extra, Object cbParam) {
                            return STOP;
                        }

                    });
        }
    }

    @Override
    public void onEvent(int what, int arg1, int arg2, String extra, Object cbParam) {
        // Codes with no converter are ignored; the map is only read here after the constructor has
        // filled it.
        EventConverter converter = mEventConverter.get(what);
        if (converter == null) {
            return;
        }

        int outMsg = converter.convert(what, arg1, arg2, extra, cbParam);
        // Converters return -1 when they have already stored what they need, and that result is
        // not posted.
        if (outMsg > 0) {
            inform(outMsg, cbParam);
        }
    }

    /**
     * 指标全部重置
     */
    private void reset() {
        // Restores the start values for the next session. Some differ from the field initializers:
        // mGetAdErrCode and both sync counts become -1 instead of 0, and mTotalTime becomes 0
        // instead of -1. mSkipFramesCount, mDecMode, mSubDecMode, mPlayAdErrCode, mLogoType,
        // mVideoRenderMode, mPlayType and mIsSwitchDefn are left as they are.
        mUserDev.mSeq = 0;
        mUserDev.mGuid = "";
        mUserDev.mUip = "";
        mUserDev.mDownloadKit = -1;
        mUserDev.mFreeType = -1;
        mUserDev.mNetwork = -1;
        mUserDev.mDeviceName = "";
        mUserDev.mResolution = "";
        mUserDev.mOsVer = "";
        mUserDev.mAppVer = "";
        mUserDev.mPlayerVer = "";
        mUserDev.mPlayType = -1;
        mUserDev.mConfid = -1;
        mUserDev.mPlatform = 0;
        mUserDev.mVid = "";
        mUserDev.mType = -1;

        mGetVinfoRespTimeMs = 0;
        mStartToFirstPicTimeMs = 0;
        mOnPreParedTimeMs = 0;
        mOpenFileIntervalMs = 0;
        mGetVinfoToCreatePlayerMs = 0;
        mCreatePlayerTimeMs = 0;
        mGetAdTimeMs = 0;
        mPreparedToStartMs = 0;
        mHasPlayAd = false;
        mGetAdErrCode = -1;
        mCurrentDefn = "";
        mPlayerType = -1;
        mUseSysReason = "";
        mEncType = -1;
        mAudioNotSyncCount = -1;
        mVideoNotSyncCount = -1;

        mDownloadKit = -1;
        mPlayerType = -1;
        mVid = "";
        mVideoType = -1;
        mOpenMediaTime = -1;
        mLastStateTime = -1;
        // With both counters at zero, the next report again carries seq 0 and step 1.
        mStep = 0;
        mSeq = 0;
        mTotalTime = 0;
        mFlowID = "";

        mReqDefn = "";
        mHevcToH264 = false;
        mNoHevcRea = -1;
        mIsDrmError = false;
        mDrmErrCode = "";
    }

    /**
     * Registers one executor per internal message code; all of them run on the EvHandler thread,
     * in the order the events were posted.
     */
    private void msgFunctionInit() {

        // openmedia
        mMessageHandler.put(OPEN_MEDIA, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Without params the session is not started, so mFlowID stays empty and later
                // reports are skipped.
                if (msg.obj == null) {
                    TVKLogUtil.e(TAG, "OPEN_MEDIA, obj is null, return");
                    return;
                }

                TVKEventParams.OpenMediaParam info = (TVKEventParams.OpenMediaParam) msg.obj;
                mReqDefn = info.mDefinition;
                mFlowID = info.mFlowId;
                // The session start and the stage mark get the same moment, so the first stage
                // interval and the total are both measured from here.
                mOpenMediaTime = Long.valueOf(System.nanoTime());
                mLastStateTime = Long.valueOf(System.nanoTime());

                TVKPlayerVideoInfo playerVideoInfo = info.mPlayerVideoInfo;
                if (playerVideoInfo != null) {
                    mPlayType = playerVideoInfo.getPlayType();
                    mVid = playerVideoInfo.getVid();
                }

            }
        });

        // onPrepared耗时
        mMessageHandler.put(PREPARE_DONE,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // Intervals are System.nanoTime differences and so are in nanoseconds; for
                        // example, 0.25 s between stages is stored as 250000000.
                        mOpenFileIntervalMs = 0;
                        // PREPARE_DONE does not move mLastStateTime, so START_PLAY's later
                        // interval also covers the time spent preparing.
                        mOnPreParedTimeMs = Long.valueOf(System.nanoTime()) - mLastStateTime;
                        mTotalTime = Long.valueOf(System.nanoTime()) - mOpenMediaTime;
                    }
                });

        // getvinfo
        mMessageHandler.put(GETVINFO,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // Time since the previous stage is recorded, and then the mark moves to
                        // now, whether or not the params below can be read.
                        mGetVinfoRespTimeMs = Long.valueOf(System.nanoTime()) - mLastStateTime;
                        mLastStateTime = Long.valueOf(System.nanoTime());

                        TVKVideoInfo info = null;

                        // If the cast fails, info stays null and the executor returns with only
                        // the timing recorded.
                        try {
                            info = (TVKVideoInfo) msg.obj;
                        } catch (Exception e) {
                        }

                        if (info == null) {
                            return;
                        }

                        // Logo type is 2 when there is an action URL, 1 when the logo list is
                        // non-empty, and 0 otherwise.
                        if (!TextUtils.isEmpty(info.getActionUrl())) {
                            // 有角标
                            mLogoType = 2;
                        } else if (info.getLogoList() != null && info.getLogoList().size() > 0) {
                            mLogoType = 1;
                        } else {
                            mLogoType = 0;
                        }

                        if (null != info.getCurDefinition()) {
                            // 请求码率
                            mCurrentDefn = info.getCurDefinition().getDefn();

                            // 渲染模式
                            try {
                                // Render mode changes only for "hdr10": video codec 3 gives 1,
                                // otherwise an HDR10 enhance flag of 1 gives 2 and anything else
                                // gives 1. Other definitions keep the earlier value, and any
                                // Throwable here is logged without stopping the rest of the
                                // executor.
                                if (info.getCurDefinition().getDefn().equals("hdr10")) {
                                    if (info.getCurDefinition().getVideoCodec() == 3) {
                                        mVideoRenderMode = 1;
                                    } else {
                                        if (info.getCurDefinition().getHdr10EnHance() == 1) {
                                            mVideoRenderMode = 2;
                                        } else {
                                            mVideoRenderMode = 1;
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                TVKLogUtil.e(TAG, e);
                            }
                        }

                        // 编码类型
                        if (info.isHevc()) {
                            // hevc encode
                            mEncType = 2;
                            // An HEVC stream gives encode type 2 and no-HEVC reason 0.
                            mNoHevcRea = 0;
                        } else {
                            // avc encode
                            mEncType = 1;

                            // For AVC the reason is 3 if mHevcToH264 is set, 2 if the requested
                            // definition has an HEVC level above 0, and 1 otherwise.
                            if (mHevcToH264) {
                                mNoHevcRea = 3;
                            } else if (TVKPlayerUtils.getDefnHevcLevel(mReqDefn, 0) > 0) {
                                mNoHevcRea = 2;
                            } else {
                                mNoHevcRea = 1;
                            }
                        }


                        // The download type becomes the video type, which initHeaderParam copies
                        // into the header and dealReport sends as "type".
                        mVideoType = info.getDownloadType();
                    }
                });

        // 播放器创建成功
        mMessageHandler.put(CREATE_DONE,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mCreatePlayerTimeMs = Long.valueOf(System.nanoTime()) - mLastStateTime;
                        mLastStateTime = Long.valueOf(System.nanoTime());

                        // msg.obj is cast with no null check, so this event needs a
                        // CreatePlayerDoneParam.
                        mPlayerType = ((TVKEventParams.CreatePlayerDoneParam) msg.obj).mPlayerType;

                        // 系统播放器
                        if (mPlayerType == 1) {
                            // The reason is stored only for player type 1; other types keep
                            // whatever reason was there before.
                            mUseSysReason = ((TVKEventParams.CreatePlayerDoneParam) msg.obj).mReason;
                        }
                    }
                });

        // 请求参数
        mMessageHandler.put(CREATE_PLAYER,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mGetVinfoToCreatePlayerMs = Long.valueOf(System.nanoTime()) - mLastStateTime;
                        mLastStateTime = Long.valueOf(System.nanoTime());
                    }
                });

        // 切换码率
        mMessageHandler.put(SWITCH_DEFN,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // Only the session start moves here, not mLastStateTime, so AD_CGI and the
                        // PREPARE_DONE total that follow a switch are measured from the switch.
                        mOpenMediaTime = Long.valueOf(System.nanoTime());
                        mIsSwitchDefn = true;
                    }
                });

        // 开始播放
        mMessageHandler.put(START_PLAY,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        mPreparedToStartMs = Long.valueOf(System.nanoTime()) - mLastStateTime;
                        mLastStateTime = Long.valueOf(System.nanoTime());
                    }
                });

        // 获取广告url信息
        mMessageHandler.put(AD_CGI,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // Ad request time is measured from the session start, not from the last
                        // stage, and it does not move mLastStateTime.
                        mGetAdTimeMs = Long.valueOf(System.nanoTime()) - mOpenMediaTime;
                        String errCode = ((TVKEventParams.AdCgiResponseParam) msg.obj).mErrorCode;
                        // An error code that is not numeric is stored as 0.
                        mGetAdErrCode = TVKUtils.optInt(errCode, 0);
                    }
                });

        // 广告播放完毕
        mMessageHandler.put(AD_LOADING,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // A failed cast or a null param is logged, and the earlier play error code
                        // is kept.
                        try {
                            String errCode = ((TVKEventParams.AdPlayFinishParam) msg.obj).errorCode;
                            mPlayAdErrCode = TVKUtils.optInt(errCode, 0);
                        } catch (Exception e) {
                            TVKLogUtil.e(TAG, e);
                        }
                    }
                });

        // 跳帧
        mMessageHandler.put(SKIP_FRAMS,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // Counts skip events for the whole session.
                        mSkipFramesCount += 1;
                    }
                });

        // reset
        mMessageHandler.put(RESET,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // A report is sent only when a session was opened (a flow id is set) and
                        // no definition switch is pending; header fill, send and clear must run in
                        // that order, because reset wipes the values dealReport reads.
                        if (!mIsSwitchDefn && !TextUtils.isEmpty(mFlowID)) {
                            initHeaderParam();
                            dealReport();
                            reset();
                        }
                        // Cleared in every case, so one definition switch suppresses only one
                        // RESET.
                        mIsSwitchDefn = false;
                    }
                });

        // release
        mMessageHandler.put(RELEASE,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // Releasing from inside a handled message hands the handler's own thread
                        // back to the pool.
                        release();
                    }
                });

        // change decode
        mMessageHandler.put(CHANGE_DECODE,
                new MessageExecutor() {
                    @Override
                    public void execute(Message msg) {
                        // The report is sent without reset, so the session goes on, and seq and
                        // step keep rising for the final RESET report.
                        if (!TextUtils.isEmpty(mFlowID)) {
                            initHeaderParam();
                            dealReport();
                        }
                    }
                });

    }

    /**
     * Builds the property map from the header snapshot and the metric fields, then sends it; it
     * must follow initHeaderParam, since mSeq, mVid, mType and the device fields are read from
     * mUserDev.
     */
    private void dealReport() {
        if (TextUtils.isEmpty(mFlowID)) {
            // 没有流id，不上报
            return;
        }

        TVKProperties props = new TVKProperties();
        props.put("vid", mUserDev.mVid);

        // 当前播放参数序列
        props.put("seq", mUserDev.mSeq);
        // 设备唯一标示
        props.put("guid", TVKCommParams.getStaGuid());

        // The ABI value joins the supported ABIs, then "**", then the two legacy ABI fields; for
        // example, arm64-v8a and armeabi-v7a give "arm64-v8a|armeabi-v7a|**" followed by CPU_ABI,
        // "|" and CPU_ABI2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] abis = Build.SUPPORTED_ABIS;
                StringBuffer stringBuffer = new StringBuffer();

                for (String abi : abis) {
                    stringBuffer.append(abi).append("|");
                }

                props.put("playerver", stringBuffer.append("**")
                        .append(Build.CPU_ABI).append("|")
                        .append(Build.CPU_ABI2).toString());
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        } else {
            try {
                props.put("playerver", new StringBuffer().append("**")
                        .append(Build.CPU_ABI).append("|")
                        .append(Build.CPU_ABI2).toString());
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
        }

        // 用户出口ip
        props.put("uip", mUserDev.mUip);

        // HDR support is queried with all-zero arguments; if the call throws, mDownloadKit keeps
        // its earlier value.
        try {
            if (TPCapability.isHDRsupport(0, 0, 0)) {
                mDownloadKit = 1;
            } else {
                mDownloadKit = 0;
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        // 是否支持HDR
        props.put("downloadkit", mDownloadKit);

        // 产品id
        props.put("confid", mUserDev.mConfid);

        // app版本
        props.put("appver", mUserDev.mAppVer);

        // 机型
        props.put("device", mUserDev.mDeviceName);

        // 免流类型
        props.put("freetype", mUserDev.mFreeType);

        // 平台
        props.put("platform", mUserDev.mPlatform);

        // 业务播放类型
        props.put("playtype", mUserDev.mPlayType);
        // 播放器内核版本号
        String osVer = "";
        // The TPCore library version is sent as "osver", or an empty string if the lookup throws.
        try {
            osVer = TPPlayerMgr.getLibVersion("TPCore");
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        props.put("osver", osVer);

        // 用户终端分辨率
        props.put("resolution", mUserDev.mResolution);

        // 用户网络状态
        props.put("network", mUserDev.mNetwork);

        // 视频类型
        props.put("type", mUserDev.mType);

        // 获取vinfo耗时
        props.put(GET_VINFO_RES_TIME, mGetVinfoRespTimeMs);

        // start到首帧的时间
        props.put(START_TO_FIRST_RENDER, mStartToFirstPicTimeMs);

        // ONPREPARE的时间
        props.put(ONPREPARED_TIME, mOnPreParedTimeMs);

        // 打开文件耗时
        props.put(READ_HEAD_TIME, mOpenFileIntervalMs);

        // 从vinfo返回到创建播放器的耗时
        props.put(RES_TO_CREAT_PLAYER, mGetVinfoToCreatePlayerMs);

        // 创建播放器的耗时
        props.put(CREATE_PLAYER_TIME, mCreatePlayerTimeMs);

        // 广告cgi耗时
        props.put(AD_CGI_TIME, mGetAdTimeMs);

        // preparedToStart
        props.put(PREPARED_TO_START, mPreparedToStartMs);

        // 是否有广告
        props.put(HAS_PLAY_AD, String.valueOf(mHasPlayAd));

        // 广告返回errcode
        props.put(AD_ERR_CODE, mGetAdErrCode);

        // 广告播放errcode
        props.put(AD_PLAY_ERR_CODE, mPlayAdErrCode);

        // drm错误码
        props.put(CUR_DEFN, mDrmErrCode);

        // 软解能力
        props.put(SOFT_HEVC_LEVEL, TVKCodecUtils.getHevcDecLevel(101));

        // 硬解能力
        props.put(HW_HEVC_LEVEL, TVKCodecUtils.getHevcDecLevel(102));

        // 播放器类型
        props.put("playertype", mPlayerType);

        // 使用系统播放器的原因
        props.put(SYS_REASON, mUseSysReason);

        // 1 avc 2 hevc
        props.put(ENC_TYPE, mEncType);

        // 音频不同步次数
        props.put(AUDIO_NO_SYNC, mAudioNotSyncCount);

        // 视频不同步次数
        props.put(VIDEO_NO_SYNC, mVideoNotSyncCount);

        // 是否drm错误
        props.put(SKIP_FRAMES, mIsDrmError ? 1 : 0);

        // 播放器解码模式
        props.put(DEC_MODE, mDecMode);

        // 子解码模式
        props.put(SUB_DEC_MODE, mSubDecMode);


        // This key is always sent with -1.
        props.put(DEC_MODE_REA, -1);

        // 渲染方式
        props.put(RENDER_MODE, mVideoRenderMode);

        // 本机是否支持杜比音效
        props.put(DOBLY, String.valueOf(TPCapability.isDDPlusSupported()));

        // 码流角标
        props.put(USE_LOGO, mLogoType);

        // 流id
        props.put(FLOWID, mFlowID);

        // 步骤
        props.put("step", mStep);

        // 起播总耗时
        props.put(TOTLE, mTotalTime);

        props.put(H264REA, mNoHevcRea);

        // Sent on the handler thread; _sendEvent catches and logs any failure.
        _sendEvent(mCtx, props);
    }

    /**
     * Sends the map under one fixed event name and logs its content. Exceptions are caught, so a
     * failed send cannot stop the handler thread.
     */
    private void _sendEvent(Context context, TVKProperties properties) {
        try {
            if (null != properties && null != properties.getProperties()) {
                String eventName = "boss_cmd_player_quality_feitian_player";
                TVKReportOptions.trackCustomKVEvent(context, eventName, properties.getProperties());
                TVKLogUtil.i(TAG, "Cmd:" + eventName + ", Msg Content =>" + properties.toString());
            } else {
                TVKLogUtil.i(TAG, "TVKPlayerParamReport:report params is null");
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Runs the executor registered for msg.what on the pooled thread's looper; codes with no
     * executor are dropped.
     */
    private class EvHandler extends Handler {
        EvHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageExecutor executor = mMessageHandler.get(msg.what);
            if (executor != null) {
                executor.execute(msg);
            }
        }
    }

    interface MessageExecutor {
        void execute(Message msg);
    }

    /**
     * Header values copied by initHeaderParam just before each report and cleared by reset;
     * dealReport reads most of them but fetches the guid again rather than using mGuid.
     */
    private static class UserDeviceParam {
        private int mSeq = 0;
        private String mGuid = "";
        private String mUip = "";
        private int mDownloadKit = -1;
        private int mFreeType = -1;
        private int mNetwork = -1;
        private String mDeviceName = "";
        private String mResolution = "";
        private String mOsVer = "";
        private String mAppVer = "";
        private String mPlayerVer = "";
        private int mPlayType = -1;
        private int mConfid;
        private int mPlatform = 0;
        private String mVid = "";
        private int mType = 0;

    }
}
