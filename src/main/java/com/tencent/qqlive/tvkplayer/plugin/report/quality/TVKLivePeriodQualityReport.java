/*
 * Collects live-stream playback quality figures and sends them as key-value tracking events: one
 * when the first playback period starts, one every 60 seconds while playing, one when a definition
 * switch begins, and one when playback ends with a complete, error or user-stop event. Player
 * events enter through onEvent on the caller's thread, which drops non-live playback, stamps a few
 * timings directly and posts each event to a pooled handler thread with what set to BASE_ADDR plus
 * the event type. EventHandler looks that code up in mMessageHandler and runs the registered
 * executor, which updates the shared LiveParameters and the play, buffer and loading state fields.
 * msgLoad turns LiveParameters into one report; period fields are cleared after each report, while
 * session fields last until the next open-media event replaces them. Event 11000 triggers release,
 * which stops all further dispatch and returns the thread to the pool.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.plugin.report.common.TVKCommonReport;
import com.tencent.qqlive.tvkplayer.plugin.report.common.TVKReportUtils;
import com.tencent.qqlive.tvkplayer.plugin.report.options.TVKReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogReporter;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播周期内上报类
 * 当播放状态是完成或者错误事件时，进行上报
 * 播放周期的间隔1分钟上报一次
 */
public class TVKLivePeriodQualityReport implements ITVKPluginBase {

    // 基础地址
    private static final int BASE_ADDR = (1 << 28);
    // 直播上报事件名
    private static final String LIVE_REPORT_EVENT = "boss_cmd_player_hit_tap_process";
    // 直播上报时间间隔
    private static final int REPORT_INTERVAL = 60 * 1000;

    // 加载中开始
    private static final int VIDEOLOADING_START = 1;
    // 加载中结束
    private static final int VIDEOLOADING_END = 2;

    // 缓冲开始
    private static final int BUFFERING_START = 1;
    // 缓冲结束
    private static final int BUFFERING_END = 2;

    // 播放中
    private static final int STATE_PLAYING = 1;
    // 其他状态
    private static final int STATE_OTHER = 2;

    // 报告播放状态信息消息
    private static final int MSG_PERIOD = 3;

    // 定义直播报文上报中的常量值
    private static final int LIVE_CMD_PLAY = 263;
    /**
     * Command for a final report whose PlayErrorParam carries a non-empty error code; completion,
     * user stop and error events without a code use LIVE_CMD_PLAY instead.
     */
    private static final int LIVE_CMD_FAILED = 150;
    /**
     * Command for the single report sent when the first playback period of a session starts, just
     * before the 60-second timer is armed.
     */
    private static final int LIVE_CMD_LOADING_SUCC = 205;

    // 不使用P2P
    private static final int DOWNLOAD_TYPE_NO_USE_P2P = 0;
    // 使用P2P
    private static final int DOWNLOAD_TYPE_USE_P2P = 1;

    // 上报平台
    private static final int REPORT_PLATFORM_TV = 50;
    /**
     * Prefixed to kernel error codes by errFormat, so code "123" is reported as "10123".
     */
    private static final int REPORT_PLATFORM_ANDROID = 10;

    /****  视频编码格式  ****/
    private static final int VIDEO_ENCODE_TYPE_H264 = 0;
    /**
     * In msgLoad only this value sets bit 2 of live_type; any other encode value sets bit 3
     * instead.
     */
    private static final int VIDEO_ENCODE_TYPE_HEVC = 1;

    /* 网络类型 */
    // 未知
    private static final int NETWORK_TYPE_UNKNOW = 0;
    // WIFI
    private static final int NETWORK_TYPE_WIFI = 1;
    //   2G
    private static final int NETWORK_TYPE_2G = 2;
    //   3G
    private static final int NETWORK_TYPE_3G = 3;
    //   4G
    private static final int NETWORK_TYPE_4G = 4;
    //   5G
    private static final int NETWORK_TYPE_5G = 5;
    //   有线
    private static final int NETWORK_TYPE_LINE = 100;

    private static final String TAG = "TVKReport-hit_tap[TVKLivePeriodQualityReport.java]";

    /**
     * 公共上报区的参数
     */
    private static class LiveParameters {

        // QQ号
        private String mUin = "";
        // vid
        private String mVid = "";
        /**
         * Holds mVid as it was when a definition switch began; it is sent as the "switch" field of
         * every later report in the session.
         */
        private String mLastVid = "";
        // 转播id
        private String mLivePid = "";
        // 播放器id
        private String mMachineId = "";
        // 播放流水号
        private String mFlowID = "";
        // 播放器版本
        private String mPlayerVer = "";
        // 应用版本
        private String mAppVer = "";
        // 应用包名
        private String mPackName = "";
        // guid
        private String mGuid = "";
        // 微信用户id
        private String mWxOpenId = "";
        // 使用P2P
        private int mDownloadType = DOWNLOAD_TYPE_NO_USE_P2P;
        // 心跳序号
        private int mSeq = 0;
        // cdn域名
        private String mCdnIp = "";
        // 获取playurl耗时
        private long mFetchUrlCost = 0;
        // 重试次数
        private int mRetryConnectTimes = 0;
        // 错误码
        private String mLastErrCode = "0";
        // play url
        private String mLivePlayUrl = "";
        // 直播时长
        private long mPlayTime = 0;
        // 付费标记
        private int mIsPay = 0;
        //  CGI提供的付费标志
        private int mIsUserPay = 0;
        // 连接时长
        private int mTcpConnectTime = 0;
        // cdn
        private String mCdn = "";
        // sdtfrom
        private String mLiveSdtFrom = "";
        // 免流类型
        private int mFreeType = 0;
        // 获取数据流长度
        private int mGetStreamDataDuration = 0;
        // 获取I帧耗时
        private int mGetSyncFrameDuration = 0;
        // 重连类型
        private int mRetryType = 0;
        // 是否回看
        private boolean mLookback = false;
        // 直播格式,默认是2
        private int mLiveFortmat = 2;
        // 视频编解码格式
        private int mVideoEncodeType = VIDEO_ENCODE_TYPE_H264;

        //=== 本周期内的信息
        // 卡顿次数
        private int mPeriodBufferTimes = 0;
        // 卡顿总时长
        private int mPeriodBlockTimes = 0;
        // 播放周期内的时间段
        private long mPlayedTime = 0;
        // 平均下载速度
        private int mAverageSpeed = 0;
        // 最大下载速度
        private int mMaxDownloadSpeed = 0;
        // 广告播放时间
        private float mAdPlayTime = 0f;
        // videoloading耗时
        private long mVideoLoadingTime = 0;

        // 是否VR
        private boolean mVr = false;
        //  是否杜比
        private boolean mDolby = false;
        // 是否局域网
        private int mP2pPlay = 0;
        // p2p版本
        private String mP2pVer = "";

        // 播放器类型
        private int mPlayerType = -1;
        /**
         * Parsed from an HLS playlist tag on event 16100 and sent as live_delay; no period reset
         * clears it.
         */
        private long mLiveDelay = 0;
    }

    // 消息对象
    private static class ReportMessage {
        // 上报事件发生时间
        long mCurrentTime;
        // 上报事件参数1
        int eventArg1;
        // 上报事件参数2
        int eventArg2;
        // 上报事件参数3
        String eventArg3;
        // 其他参数对象
        Object eventObject;
    }

    // 消息回调Handler
    interface MessageExecutor {
        /**
         * Runs on the handler thread for one dispatched event; for the MSG_PERIOD timer the
         * message carries no object, so msg is null there.
         */
        void execute(final ReportMessage msg);
    }

    // 用来上报使用的logReporter
    private TVKLogReporter mlogReport;

    // 消息循环
    private Handler mEventHandler;
    /**
     * Borrowed from TVKHandlerThreadPool in initEventHandle and handed back in release; all
     * executors run on its looper, so they run one at a time.
     */
    private HandlerThread mInnerThread;

    // 注册消息回调函数
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();

    // 播放视频信息
    private TVKPlayerVideoInfo playerVideoInfo;

    // 直播资源
    private TVKLiveVideoInfo mLiveVideoInfo;

    //==== 以下变量不上报，仅供中间部分逻辑使用
    //  视频加载状态
    private int mVideoLoadingState = 2;
    //  开始加载视频的时间点
    private long mVideoLoadingStime = 0;
    //  缓冲状态
    private int mBufferState = 2;
    //  缓冲开始时间
    private long mBufferStime = 0;
    //  缓冲结束时间
    private long mBufferEtime = 0;
    //  播放状态
    private int mPlayState = 2;
    //  开始播放的时间点，需要在播放完事件的时候清零
    private long mPlayStime = 0;
    // 记录播放能力
    private int mPlayType = 0;
    // mTotalBufferCount mTotalBufferDuration mFirstVideoLoadingTime 为二次缓冲及首帧缓存时间
    // 二次缓存的总次数
    private int mTotalBufferCount = 0;
    // 二次缓存的总时长
    private int mTotalBufferDuration = 0;
    // 记录一次loading的时间
    private int mFirstVideoLoadingTime = 0;
    // 播放周期首次loading请求的开始时间
    private long mGetLiveInfoRequestStime = 0;
    // 上报参数
    private LiveParameters mParams = new LiveParameters();

    /**
     * Used for the app version, the network type and as the context of each tracked event.
     */
    private Context mCtx;

    /**
     * Set by release; once true, onEvent stops posting and EventHandler discards messages that
     * were already queued.
     */
    private boolean mRelease;

    /**
     * Lets only the first 10103 event of a session send the start report and arm the timer;
     * allPramsReset clears it for the next session.
     */
    private boolean isStartPeriod = false;

    /**
     * Registers the executors before creating the handler, so the dispatch map is complete before
     * any message can reach EventHandler.
     */
    public TVKLivePeriodQualityReport(Context context) {
        mCtx = context;
        mlogReport = new TVKLogReporter();
        mRelease = false;

        msgFunctionInit();
        initEventHandle();
    }

    /**
     * Takes a thread named TVK-LPQReport from the shared pool and binds EventHandler to its
     * looper; all report work and the period timer run there.
     */
    private void initEventHandle() {
        mInnerThread = TVKHandlerThreadPool.getInstance().obtain("TVK-LPQReport");

        Looper looper = mInnerThread.getLooper();
        mEventHandler = new EventHandler(looper);
    }

    // 初始化所有参数信息
    private void allPramsReset() {
        // 参数初始化
        mParams = new LiveParameters();

        // Clearing this allows the next first-period event to send a fresh start report.
        isStartPeriod = false;

        mlogReport.reset();

        // Session totals of buffering duration and count, passed to the log reporter on finish;
        // unlike the period counters they survive each 60-second reset.
        mTotalBufferDuration = 0;

        mTotalBufferCount = 0;

        // Cleared so setIsUseProxy cannot read hlsp2p from the previous stream before a new
        // getinfo response arrives.
        mLiveVideoInfo = null;
    }

    // 各周期内参数初始化
    private void peroidParamsReset() {
        // Clears only per-period figures after a report; vid, URL, speeds and ad time carry over.
        // Fetch cost, connect time and the stream timings are cleared too, so each shows up only
        // in the first report after it is measured.
        mParams.mPlayedTime = 0;
        mParams.mPeriodBlockTimes = 0;
        mParams.mPeriodBufferTimes = 0;
        mParams.mLastErrCode = "0";
        mParams.mVideoLoadingTime = 0;
        mParams.mFetchUrlCost = 0;
        mParams.mTcpConnectTime = 0;
        mParams.mGetStreamDataDuration = 0;
        mParams.mGetSyncFrameDuration = 0;
    }

    // 首周期各参数重置
    private void firstPeroidParamsReset() {
        // Runs right after the start report; beyond the period reset it clears the ad play time,
        // so ad time recorded before the first period goes out only in that start report.
        peroidParamsReset();
        mParams.mAdPlayTime = 0;
        mParams.mPeriodBlockTimes = 0;
        mParams.mPeriodBufferTimes = 0;
        mParams.mLastErrCode = "0";
    }

    // 更新设备信息
    private void updateDevInfo() {
        // Called only after allPramsReset has replaced mParams, so the guid is empty here and is
        // read again for each new session.
        if (TextUtils.isEmpty(mParams.mGuid)) {
            mParams.mGuid = TVKCommParams.getStaGuid();
        }
    }

    //更新版本信息
    private void updateVersionInfo() {
        // Same fill-if-empty pattern as the guid; each open-media event starts with empty version
        // fields and reads them again.
        if (TextUtils.isEmpty(mParams.mPlayerVer)) {
            mParams.mPlayerVer = TVKVersion.getPlayerVersion();
        }

        if (TextUtils.isEmpty(mParams.mAppVer)) {
            mParams.mAppVer = TVKVcSystemInfo.getAppVersionName(mCtx);
        }

        if (TextUtils.isEmpty(mParams.mPackName)) {
            mParams.mPackName = TVKVcSystemInfo.getPackageName();
        }

        // The P2P library version is read again on every call; if the lookup throws, an empty
        // string is reported.
        try {
            mParams.mP2pVer = TPPlayerMgr.getLibVersion("DownloadProxy");
        } catch (Exception e) {
            mParams.mP2pVer = "";
            TVKLogUtil.e(TAG, e);
        }
    }

    // 获取播放中的播放参数信息
    private void updateVideoInfo(final TVKPlayerVideoInfo videoInfo) {
        // 获取播放vid
        playerVideoInfo = videoInfo;

        // Initial vid; handleGetLiveInfoResponse may later replace it with the numeric id found in
        // the play URL.
        mParams.mVid = videoInfo.getVid();

        // 获取额外的播放参数
        if (videoInfo.getExtraRequestParamsMap() == null) {
            // Without extra params, livepid, viewid and lookback keep their reset defaults.
            return;
        }

        Map<String, String> paramsMap = videoInfo.getExtraRequestParamsMap();
        //转播id
        if (paramsMap.containsKey("livepid")) {
            mParams.mLivePid = paramsMap.get("livepid");
        }
        // 播放器id
        if (paramsMap.containsKey("viewid")) {
            mParams.mMachineId = paramsMap.get("viewid");
        }
        // 检查参数当中是否有区间回放
        if (paramsMap.containsKey("playbacktime")) {
            // Only the presence of the key matters; its value is not read.
            mParams.mLookback = true;
        }
    }

    /**
     * 从用户信息中获取登录信息
     *
     * @param userInfo
     */
    private void updateUserInfo(final TVKUserInfo userInfo) {
        // QQ login fills uin and WeChat login fills openid; other login types leave both empty.
        if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType()) {
            mParams.mUin = userInfo.getUin();
        } else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType()) {
            mParams.mWxOpenId = userInfo.getWxOpenID();
        }

        // Without the free-flow map, mFreeType keeps its reset value 0.
        if (null == TVKCommParams.mFreeNetFlowRequestMap) {
            return;
        }

        // 免流类型
        // 标准UA下的免流卡类型
        String freeType = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
        // unicomtype values "0", "1" and "2" map to 10, 11 and 12; any other or unparsable value
        // (optInt falls back to -1) gives 0. telcom is checked only when unicomtype is missing or
        // empty.
        if (freeType != null && !TextUtils.isEmpty(freeType)) {
            int type = 0;
            switch (TVKUtils.optInt(freeType, -1)) {
                case 0:
                    type = 10;
                    break;
                case 1:
                    type = 11;
                    break;
                case 2:
                    type = 12;
                    break;
                default:
                    break;
            }
            mParams.mFreeType = type;
        } else {
            // 电信特殊UA头里电信号码不为空就说明当前卡为电信卡
            String telcom = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");
            // Any non-empty telcom value gives free type 20.
            if (telcom != null && !TextUtils.isEmpty(telcom)) {
                // 免流类型
                mParams.mFreeType = 20;
            }
        }
    }

    /**
     * 获取指定key的value
     *
     * @param query 查询字段
     * @param key   需要找到的key
     * @return value 查到的value
     */
    private static String getHttpRequestParamValue(String query, String key) {
        // Walks the string in '&'-separated segments; a segment's key is its text before the first
        // '=', its value the text after it up to any next '=', URL-decoded as UTF-8. For
        // "a=1&cdn=x%20y" and key "cdn" the result is "x y"; null, empty input or a missing key
        // gives "".
        String value = "";
        if (query != null && query.length() > 0) {
            try {
                int start = 0;
                int ampersandIndex = 0;

                do {
                    String parameter = null;
                    // indexOf returns -1 when no '&' is left, so ampersandIndex becomes 0: the
                    // last segment runs to the end and the loop stops after it.
                    ampersandIndex = query.indexOf('&', start) + 1;
                    if (ampersandIndex > 0) {
                        parameter = query.substring(start, ampersandIndex - 1);
                        start = ampersandIndex;
                    } else {
                        parameter = query.substring(start);
                    }

                    String[] keyValuePair = parameter.split("=");
                    String sKey = keyValuePair[0];
                    // A segment without '=' yields an empty value instead of an index error.
                    String sValue = keyValuePair.length == 1 ? "" : keyValuePair[1];
                    String decodeSValue = "";
                    try {
                        // A malformed escape makes URLDecoder throw IllegalArgumentException,
                        // which this catch does not take; the outer catch logs it and the method
                        // returns "".
                        decodeSValue = URLDecoder.decode(sValue, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        decodeSValue = "";
                    }

                    // The first matching segment wins; later repeats of the key are ignored.
                    if (!TextUtils.isEmpty(sKey) && sKey.equals(key)) {
                        value = decodeSValue;
                        break;
                    }

                } while (ampersandIndex > 0);
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e, "ChangeDomain");
            }
        }
        return value;
    }

    // 处理 getinfo 命令字的返回体数据
    private void handleGetLiveInfoResponse(final TVKLiveVideoInfo liveVideoInfo) {
        // 记录播放中的直播视频信息
        mLiveVideoInfo = liveVideoInfo;

        // Copies the getinfo response fields into the session parameters; these are not reset per
        // period.
        mParams.mPlayTime = liveVideoInfo.getPlayTime();
        // play url
        mParams.mLivePlayUrl = liveVideoInfo.getOriginalPlayUrl();
        // 付费标记
        mParams.mIsPay = liveVideoInfo.getNeedPay();
        //  CGI提供的付费标志
        mParams.mIsUserPay = liveVideoInfo.getIsPay();
        // 直播格式
        mParams.mLiveFortmat = liveVideoInfo.getStream();

        // live360 of 1 marks VR and aCode of 2 marks Dolby; both feed the low bits of live_type in
        // msgLoad.
        if (liveVideoInfo.getLive360() == 1) {
            mParams.mVr = true;
        } else {
            mParams.mVr = false;
        }

        if (liveVideoInfo.getaCode() == 2) {
            mParams.mDolby = true;
        } else {
            mParams.mDolby = false;
        }

        // cdn and sdtfrom come from the play URL's parameters; with an empty URL they keep their
        // earlier values.
        if (!TextUtils.isEmpty(mParams.mLivePlayUrl)) {
            mParams.mCdn = getHttpRequestParamValue(mParams.mLivePlayUrl, "cdn");
            mParams.mLiveSdtFrom = getHttpRequestParamValue(mParams.mLivePlayUrl, "sdtfrom");
            try {
                // Captures the digits before ".m3u8?" as the vid, so ".../123.m3u8?x=1" gives
                // "123"; the unescaped dot matches any character.
                Pattern pw = Pattern.compile("/([0-9]+).m3u8\\?");
                Matcher m = pw.matcher(mParams.mLivePlayUrl);
                if (m.find()) {
                    mParams.mVid = m.group(1);
                }

                Matcher m2 = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+").matcher(mParams.mLivePlayUrl);
                if (m2.find()) {
                    mParams.mCdnIp = m2.group();
                }

            } catch (Exception e) {
                TVKLogUtil.e(TAG, "setLiveProgInfo" + e.toString());
            }
        }
    }

    /* 发送事件 */
    private void _sendEvent(Context context, String msgName, TVKProperties msgContent) {

        // A tracking failure is logged and does not prevent the info log below.
        try {
            TVKReportOptions.trackCustomKVEvent(context, msgName, msgContent.getProperties());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        try {
            TVKLogUtil.i(TAG, "Cmd:" + msgName + ", Msg Content =>" + msgContent.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every report uses the same event name; reports differ by their cmd field.
     */
    private void sendEvent(final TVKProperties properties, Context context) {
        _sendEvent(context, LIVE_REPORT_EVENT, properties);
    }

    private int updateNetworkType(Context context) {
        int netType = TVKVcSystemInfo.getNetworkClass(context);
        int subType = TVKVcSystemInfo.getNetWorkType(context);
        // Starts as WIFI and keeps it when the class is not 2G/3G/4G and the subtype equals
        // NETWORK_TYPE_WIFI (1). Classes 4, 3 and 2 pass through; any other subtype becomes
        // unknown (0), except subtype 5, which is reported as 100.
        int netWorkType = NETWORK_TYPE_WIFI;
        if (netType == NETWORK_TYPE_4G) {
            netWorkType = NETWORK_TYPE_4G;
        } else if (netType == NETWORK_TYPE_3G) {
            netWorkType = NETWORK_TYPE_3G;
        } else if (netType == NETWORK_TYPE_2G) {
            netWorkType = NETWORK_TYPE_2G;
        } else if (subType != NETWORK_TYPE_WIFI) {
            netWorkType = NETWORK_TYPE_UNKNOW;

            if (subType == NETWORK_TYPE_5G) {
                netWorkType = NETWORK_TYPE_LINE;
            }
        }
        return netWorkType;
    }

    /**
     * 内核错误码上报，上报错误码前拼接平台
     *
     * @param reportCode 错误码
     * @return
     */
    private String errFormat(String reportCode) {
        // Joins platform and code with no separator: "123" becomes "10123".
        return String.format("%s%s", REPORT_PLATFORM_ANDROID, reportCode);
    }

    // 生成发送的数据
    private TVKProperties msgLoad(int cmd, String uuid) {

        // 公共上报参数
        TVKProperties msgContent = new TVKProperties(TVKCommonReport.getRequiredReportValue().getProperties());
        // Starts from a copy of the common required report values, then adds this plugin's fields
        // on top.
        msgContent.put("cmd", cmd);
        // Post-increment, so the first report of a session carries seq 0 and the next 1;
        // allPramsReset starts the count again.
        msgContent.put("seq", mParams.mSeq++);
        msgContent.put("switch", mParams.mLastVid);
        msgContent.put("livepid", mParams.mLivePid);
        msgContent.put("viewid", mParams.mMachineId);
        msgContent.put("playtime", mParams.mPlayTime);
        msgContent.put("isuserpay", mParams.mIsUserPay);
        msgContent.put("ispay", mParams.mIsPay);
        msgContent.put("openid", mParams.mWxOpenId);
        msgContent.put("devtype", 2);
        msgContent.put("nettype", updateNetworkType(mCtx));
        msgContent.put("freetype", mParams.mFreeType);
        msgContent.put("fplayerver", mParams.mPlayerVer);
        msgContent.put("guid", mParams.mGuid);
        msgContent.put("playno", mParams.mFlowID);
        // progid
        msgContent.put("progid", mParams.mVid);
        // QQ号
        msgContent.put("iqq", mParams.mUin);
        // 微信openid
        msgContent.put("wx_openid", mParams.mWxOpenId);
        msgContent.put("sdtfrom", mParams.mLiveSdtFrom);
        msgContent.put("cdn", mParams.mCdn);
        msgContent.put("dsip", mParams.mCdnIp);
        msgContent.put("durl", mParams.mLivePlayUrl);
        msgContent.put("appver", mParams.mAppVer);
        msgContent.put("biz", TVKVersion.getPlayerChannelId());
        msgContent.put("use_p2p", mParams.mDownloadType);
        msgContent.put("blockcount", mParams.mPeriodBufferTimes);
        // 卡顿时长不超过一个上报周期
        msgContent.put("blocktime", mParams.mPeriodBlockTimes <= REPORT_INTERVAL ? mParams.mPeriodBlockTimes : REPORT_INTERVAL);
        msgContent.put("errorcode", mParams.mLastErrCode);
        msgContent.put("recnncount", 0);
        // Played time is kept in milliseconds and sent as whole seconds, truncated: 59999 gives
        // 59.
        msgContent.put("prdlength", mParams.mPlayedTime / 1000);
        msgContent.put("loadingtime", mParams.mVideoLoadingTime);
        // Ad time is multiplied by 1000 and truncated: 15.5 becomes 15500.
        msgContent.put("playad", (int) (mParams.mAdPlayTime * 1000));
        msgContent.put("geturltime", mParams.mFetchUrlCost);
        msgContent.put("lookback", mParams.mLookback ? 1 : 0);
        msgContent.put("app_package", mParams.mPackName);
        msgContent.put("retry_type", mParams.mRetryType);
        msgContent.put("p2p_play", mParams.mP2pPlay);
        msgContent.put("p2pver", mParams.mP2pVer);
        msgContent.put("playertype", mParams.mPlayerType);
        // 业务方附加的上报参数
        TVKProperties playerVideoInfoProperties = playerVideoInfo.getReportInfoProperties();
        if (playerVideoInfoProperties != null) {
            // Properties supplied by the caller are merged after the fixed fields; the speed and
            // timing fields below are written after them.
            msgContent.putAll(playerVideoInfoProperties);
        }
        // 下载速度
        msgContent.put("downspeed", mParams.mAverageSpeed);
        msgContent.put("maxspeed", mParams.mMaxDownloadSpeed);
        // 接收数据消耗的时间
        msgContent.put("get_stream_data_duration", mParams.mGetStreamDataDuration);
        // 等待I帧耗时
        msgContent.put("get_sync_frame_duration", mParams.mGetSyncFrameDuration);
        msgContent.put("cnntime", mParams.mTcpConnectTime);
        // 内核错误码
        if (TextUtils.isEmpty(uuid) || "0".equalsIgnoreCase(uuid)) {
            msgContent.put("fullecode", "0");
        } else {
            msgContent.put("fullecode", errFormat(uuid));
        }
        msgContent.put("xserverip", "");
        msgContent.put("clientip", "");
        // 直播类型位标记：格式、H264、HEVC、VR、杜比
        int live_type = (mParams.mLiveFortmat == 2 ? 1 : 0) << 4
                | ((mParams.mVideoEncodeType != VIDEO_ENCODE_TYPE_HEVC) ? 1 : 0) << 3
                | ((mParams.mVideoEncodeType == VIDEO_ENCODE_TYPE_HEVC) ? 1 : 0) << 2
                | (mParams.mVr ? 1 : 0) << 1
                | (mParams.mDolby ? 1 : 0);
        // The five live_type flags, from high to low, are: format 2, non-HEVC, HEVC, VR and Dolby.
        // Format 2 with H264 and no VR or Dolby gives 16+8 = 24, and HEVC with Dolby gives 16+4+1
        // = 21.
        msgContent.put("live_type", String.valueOf(live_type));
        msgContent.put("live_delay", mParams.mLiveDelay);
        return msgContent;
    }

    // 发送消息包
    private void reportEvent(int cmd, String uuid) {
        // 生成消息包
        TVKProperties msgContent = msgLoad(cmd, uuid);

        sendEvent(msgContent, mCtx);
    }

    /* 处理需要上报点的地方 */
    // 首次上报
    private void handleStartPlay() {
        // Sends the start report, then arms the first period tick 60 s later; removing any queued
        // tick first keeps two timers from running at once.
        reportEvent(LIVE_CMD_LOADING_SUCC, "0");

        // 启动定时器
        mEventHandler.removeMessages(MSG_PERIOD);
        mEventHandler.sendEmptyMessageDelayed(MSG_PERIOD, REPORT_INTERVAL);
    }

    // 周期上报
    private void handlePeriodReport() {
        // Each tick reports and schedules the next, so the chain runs until a finish, a definition
        // switch or release removes it.
        reportEvent(LIVE_CMD_PLAY, "0");

        // 启动下一次
        mEventHandler.sendEmptyMessageDelayed(MSG_PERIOD, REPORT_INTERVAL);
    }

    // 播放完成
    private void handlePlayFinish(Object objParam) {
        // Completion, user stop and error events with an empty code report LIVE_CMD_PLAY; only a
        // PlayErrorParam with a non-empty code switches to LIVE_CMD_FAILED.
        int cmd = LIVE_CMD_PLAY;
        // 播放完成时和错误上报使用不同的命令字，错误时需要解析内核给出的错误码
        String strErrCode = "0";
        if (objParam instanceof TVKEventParams.PlayErrorParam
                && !TextUtils.isEmpty(((TVKEventParams.PlayErrorParam) objParam).errorCode)) {
            strErrCode = ((TVKEventParams.PlayErrorParam) objParam).errorCode;
            cmd = LIVE_CMD_FAILED;
        }

        // A "0" code leaves mLastErrCode as it was.
        if (!"0".equalsIgnoreCase(strErrCode)) {
            mParams.mLastErrCode = strErrCode;
        }

        // 首帧及二次缓存的上报
        mlogReport.firstBufferReport(mFirstVideoLoadingTime);
        // Buffering duration and count here are session totals; the first-frame value is the
        // latest loading time recorded.
        mlogReport.secondBufferTimeReport(mTotalBufferDuration);
        mlogReport.secondBufferTimesReport(mTotalBufferCount);

        // 错误时上报日志
        if (cmd == LIVE_CMD_FAILED) {
            // On failure the prefixed code is also passed to the log reporter.
            mlogReport.logReport(errFormat(strErrCode), "hd");
        }

        // The final report carries the current period's figures; the timer is removed afterwards
        // so no period tick follows the end of playback.
        reportEvent(cmd, strErrCode);

        // 停止定时器
        mEventHandler.removeMessages(MSG_PERIOD);
    }

    /**
     * 广告播放时，记录广告时间
     *
     * @param obj 广告播放完成事件
     */
    private void handleAdPlayEnd(ReportMessage obj) {
        // Casts the event object to AdPlayFinishParam; the value stays until
        // firstPeroidParamsReset or a new session clears it.
        mParams.mAdPlayTime = ((TVKEventParams.AdPlayFinishParam) obj.eventObject).mPlayedTime;
    }

    // 视频加载开始
    private void handleVideoLoadingStart(ReportMessage obj) {
        // Repeated start events are ignored, so the first start time is kept until an end event
        // arrives.
        if (mVideoLoadingState == VIDEOLOADING_START) {
            return;
        }

        // 记录当前时间
        mVideoLoadingStime = obj.mCurrentTime;
        mVideoLoadingState = VIDEOLOADING_START;
    }

    private void handleVideoLoadingEnd(ReportMessage obj) {
        // The initial state is END, so an end event with no start before it is ignored.
        if (mVideoLoadingState == VIDEOLOADING_END) {
            return;
        }

        // 记录当前时间
        long tmpMsecond = obj.mCurrentTime;
        // Both times come from System.currentTimeMillis in onEvent: start 1000 and end 1800 give
        // 800 ms. Each completed loading overwrites mFirstVideoLoadingTime.
        mVideoLoadingState = VIDEOLOADING_END;

        // 计算VideoLoading的时间
        mParams.mVideoLoadingTime = tmpMsecond - mVideoLoadingStime;
        // 记录首帧时间
        mFirstVideoLoadingTime = (int) mParams.mVideoLoadingTime;
    }

    // 切换清晰度处理
    private void handleSwitchDefMsg(ReportMessage objParam) {
        // 记录化播放间隔
        playInterrupt();
        // Played time is accumulated before the report so it is included; the period figures are
        // reset only when the switch completes, and the timer stays stopped until then.
        reportEvent(LIVE_CMD_PLAY, "0");

        // 停止定时器
        mEventHandler.removeMessages(MSG_PERIOD);
    }

    // 切流结束重启参数计算
    private void handleSwitchDefDoneMsg(ReportMessage objParam) {
        // 参数重置并且重新启动播放
        peroidParamsReset();
        // The play clock restarts now and the next tick comes a full 60 s later.
        playStart();

        // 重启定时器
        mEventHandler.removeMessages(MSG_PERIOD);
        mEventHandler.sendEmptyMessageDelayed(MSG_PERIOD, REPORT_INTERVAL);
    }

    // 处理OpenMedia
    private void handleOpenMediaMsg(TVKEventParams.OpenMediaParam param) {
        // A null param leaves the previous session untouched; otherwise the reset runs before the
        // updates below so they fill a fresh LiveParameters. The play type was already taken in
        // onEvent.
        if (param == null) {
            return;
        }

        // 新播放开始参数重置
        // 重置上报参数
        allPramsReset();

        // 设备信息
        updateDevInfo();

        // 获取版本信息
        updateVersionInfo();

        // 更新视频信息
        updateVideoInfo(param.mPlayerVideoInfo);

        // 流id
        mParams.mFlowID = param.mFlowId;

        // 用户信息
        updateUserInfo(param.mUserInfo);
    }

    // 开始缓冲
    private void handleStartBuffer(TVKEventParams.StartBufferingParam objParam) {
        // 开始缓存
        if (mBufferState == BUFFERING_START) {
            return;
        }

        // Counted once per start, because a repeated start without an end returns above; the start
        // time itself is stamped in onEvent.
        mParams.mPeriodBufferTimes++;
        mTotalBufferCount++;
        mBufferState = BUFFERING_START;
    }

    // 缓冲结束处理
    private void handleEndOfBuffer() {
        if (mBufferState == BUFFERING_END) {
            return;
        }

        mBufferState = BUFFERING_END;
        // The end time is normally stamped on the caller thread in onEvent; the clock is read here
        // only while the field is still 0.
        if (mBufferEtime == 0) {
            mBufferEtime = SystemClock.elapsedRealtime();
        }

        // 上报的卡顿时间为buffer结束时间-开始时间
        mParams.mPeriodBlockTimes += mBufferEtime - mBufferStime;
        // With start 1000 and end 3500 (elapsedRealtime), 2500 ms is added to both the period
        // total and the session total.
        mTotalBufferDuration += mBufferEtime - mBufferStime;
    }

    private void changePlayState(int state) {
        int oldPlayState = mPlayState;
        mPlayState = state;
    }

    // 播放中断处理，或者周期上报时调用
    private void playInterrupt() {
        // Already stopped: returning here keeps repeated pauses from counting time twice.
        if (mPlayState == STATE_OTHER) {
            return;
        }

        // 计算当前的播放的时间信息
        long curTime = SystemClock.elapsedRealtime();
        long playInterval = curTime - mPlayStime;
        // Adds time only when a start was recorded: started at 5000 and interrupted at 65000 adds
        // 60000 ms.
        if (playInterval > 0 && mPlayStime > 0) {
            mParams.mPlayedTime += playInterval;
        }

        // 重置开始播放时间
        mPlayStime = 0;
        changePlayState(STATE_OTHER);
    }

    // 播放开始
    private void playStart() {
        // Already playing: the earlier start time is kept.
        if (mPlayState == STATE_PLAYING) {
            return;
        }

        mPlayStime = SystemClock.elapsedRealtime();
        changePlayState(STATE_PLAYING);
    }

    /**
     * 处理下载进度消息
     *
     * @param obj 下载进度消息对象
     */
    private void updateDownloadProgress(ReportMessage obj) {
        // Each progress event overwrites the current speed with downloadSpeedKBps and raises the
        // maximum; neither is reset per period, so maxspeed is the session peak.
        if (obj.eventObject instanceof TVKEventParams.DownLoadProgressInfo) {
            // 记录下载速度
            mParams.mAverageSpeed = ((TVKEventParams.DownLoadProgressInfo) obj.eventObject).downloadSpeedKBps;
            if (mParams.mAverageSpeed > mParams.mMaxDownloadSpeed) {
                mParams.mMaxDownloadSpeed = mParams.mAverageSpeed;
            }
        }
    }

    /**
     * 播放器是否使用了代理，使用了那么就是走了P2P
     *
     * @param proxy 是否使用代理
     */
    private void setIsUseProxy(final int proxy) {
        // Any positive flag marks P2P. The LAN flag also needs the live info to report hlsp2p 1,
        // and once set it stays until the next session.
        if (proxy > 0) {
            mParams.mDownloadType = DOWNLOAD_TYPE_USE_P2P;
            // 添加是否局域网平台
            if (mLiveVideoInfo != null && mLiveVideoInfo.getHlsp2p() == 1) {
                mParams.mP2pPlay = 1;
            }

        } else {
            mParams.mDownloadType = DOWNLOAD_TYPE_NO_USE_P2P;
        }
    }

    // 所有资源finalize
    private void release() {
        // Runs on the handler thread as the 11000 executor; the flag is set first so onEvent stops
        // posting and handleMessage ignores anything still queued.
        mRelease = true;

        if (mInnerThread != null) {
            // The pool takes back the thread together with its handler.
            TVKHandlerThreadPool.getInstance().recycle(mInnerThread, mEventHandler);
            mInnerThread = null;
        }

        if (mEventHandler != null) {
            // Drops pending events and the period timer.
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
    }

    // 处理消息回调初始化
    private void msgFunctionInit() {
        // 汇总一次周期
        mMessageHandler.put(
                MSG_PERIOD,
                new MessageExecutor() {
                    // Period tick: played time is closed before the report so it counts up to now,
                    // the period figures are cleared after it, and the clock restarts so the next
                    // period is measured from this tick.
                    @Override
                    public void execute(final ReportMessage msg) {
                        playInterrupt();
                        // 上报一次
                        handlePeriodReport();
                        peroidParamsReset();
                        // 继续播放
                        playStart();
                    }
                }
        );

        // 播放器创建完成
        mMessageHandler.put(
                BASE_ADDR + 10101,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // Player type 1 is sent as 0 and 2 as 1; any other value leaves the
                        // previous mPlayerType, which is -1 after a reset.
                        if (msg.eventObject instanceof TVKEventParams.CreatePlayerDoneParam) {
                            int playerType = ((TVKEventParams.CreatePlayerDoneParam) msg.eventObject).mPlayerType;

                            if (playerType == 1) {
                                mParams.mPlayerType = 0;
                            } else if (playerType == 2) {
                                mParams.mPlayerType = 1;
                            }
                        }
                    }
                }
        );

        // 开始第一个播放周期
        mMessageHandler.put(
                BASE_ADDR + 10103,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // Starts the clock on every such event; only the first one per session
                        // sends the start report, whose reset runs after it, so loading, URL and
                        // connect timings go out in that report.
                        playStart();
                        if (!isStartPeriod) {
                            isStartPeriod = true;
                            handleStartPlay();
                            firstPeroidParamsReset();
                        }
                    }
                }
        );

        // 直播信息响应
        mMessageHandler.put(BASE_ADDR + 10201,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // 添加vid
                        TVKEventParams.GetVInfoResponseParam param = (TVKEventParams.GetVInfoResponseParam) msg.eventObject;
                        // Casts the object to GetVInfoResponseParam and records only live video
                        // info; the fetch cost was already computed in onEvent before posting.
                        if (param.videoInfo instanceof TVKLiveVideoInfo) {
                            handleGetLiveInfoResponse((TVKLiveVideoInfo) param.videoInfo);
                        }
                    }
                }
        );

        // 播放结束类消息
        // COMPLETE事件
        mMessageHandler.put(
                BASE_ADDR + 10107,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // 10107, 10108 and 10113 share this path; a null event object means no
                        // final report is sent.
                        if (msg.eventObject != null) {
                            // 停止播放计时
                            playInterrupt();
                            // 播放结束
                            handlePlayFinish(msg.eventObject);
                        }
                    }
                }
        );

        // ERROR事件
        mMessageHandler.put(
                BASE_ADDR + 10108,
                new MessageExecutor() {
                    // Same path as completion; the error code inside the object selects
                    // LIVE_CMD_FAILED.
                    @Override
                    public void execute(final ReportMessage msg) {
                        if (msg.eventObject != null) {
                            // 停止播放计时
                            playInterrupt();
                            // 播放结束
                            handlePlayFinish(msg.eventObject);
                        }
                    }
                }
        );

        // USER_STOPPED
        mMessageHandler.put(
                BASE_ADDR + 10113,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        if (msg.eventObject != null) {
                            // 停止播放计时
                            playInterrupt();
                            // 播放结束
                            handlePlayFinish(msg.eventObject);
                        }
                    }
                }
        );

        // 缓冲开始
        mMessageHandler.put(
                BASE_ADDR + 10111,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // The cast requires a StartBufferingParam, although handleStartBuffer does
                        // not read it.
                        if (msg.eventObject != null) {
                            // 开始缓存事件
                            handleStartBuffer((TVKEventParams.StartBufferingParam) msg.eventObject);
                        }
                    }
                }
        );

        // 缓冲结束
        mMessageHandler.put(
                BASE_ADDR + 10112,
                new MessageExecutor() {
                    // No object check is needed: the end time was already stamped in onEvent.
                    @Override
                    public void execute(final ReportMessage msg) {
                        // 缓冲结束事件
                        handleEndOfBuffer();
                    }
                }
        );

        // This code and 10900, 15303, 15401 and 15308 only stop the played-time clock; 10901,
        // 15304 and 15402 restart it.
        mMessageHandler.put(
                BASE_ADDR + 10104,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        playInterrupt();
                    }
                }
        );

        mMessageHandler.put(
                BASE_ADDR + 10900,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        playInterrupt();
                    }
                }
        );

        // Restarts the clock; the call does nothing if the clock is already running.
        mMessageHandler.put(
                BASE_ADDR + 10901,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        playStart();
                    }
                }
        );

        mMessageHandler.put(
                BASE_ADDR + 15303,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        playInterrupt();
                    }
                }
        );

        mMessageHandler.put(
                BASE_ADDR + 15401,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        playInterrupt();
                    }
                }
        );

        mMessageHandler.put(
                BASE_ADDR + 15304,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        playStart();
                    }
                }
        );

        mMessageHandler.put(
                BASE_ADDR + 15402,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        playStart();
                    }
                }
        );

        mMessageHandler.put(
                BASE_ADDR + 15308,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        playInterrupt();
                    }
                }
        );

        mMessageHandler.put(
                BASE_ADDR + 10502,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {

                    }
                }
        );

        // 广告播放时记录广告播放时间
        mMessageHandler.put(
                BASE_ADDR + 10503,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        handleAdPlayEnd(msg);
                    }
                }
        );

        // start load video
        mMessageHandler.put(
                BASE_ADDR + 10600,
                new MessageExecutor() {
                    // 10600 and 10102 bracket one loading interval; the two handlers turn it into
                    // the videoloading duration.
                    @Override
                    public void execute(final ReportMessage msg) {
                        handleVideoLoadingStart(msg);
                    }
                }
        );

        // finish load video
        mMessageHandler.put(
                BASE_ADDR + 10102,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        handleVideoLoadingEnd(msg);
                    }
                }
        );

        // 切换清晰度
        mMessageHandler.put(
                BASE_ADDR + 10800,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // The vid is saved before the switch report so that report and later ones
                        // carry it as "switch".
                        mParams.mLastVid = mParams.mVid;
                        handleSwitchDefMsg(msg);
                    }
                }
        );

        // 切换清晰度结束
        mMessageHandler.put(
                BASE_ADDR + 10802,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        handleSwitchDefDoneMsg(msg);
                    }
                }
        );

        // 打开媒体文件
        mMessageHandler.put(
                BASE_ADDR + 10005,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // Casts to OpenMediaParam; a null object skips the whole session reset.
                        if (msg.eventObject != null) {
                            // 开始进行播放
                            handleOpenMediaMsg((TVKEventParams.OpenMediaParam) msg.eventObject);
                        }
                    }
                }
        );

        // 播放器销毁
        mMessageHandler.put(
                BASE_ADDR + 11000,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // Reached even for non-live playback, because onEvent lets 11000 past the
                        // play-type filter.
                        release();
                    }
                }
        );

        // 设置是否使用了代理
        mMessageHandler.put(
                BASE_ADDR + 13004,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        // arg1 is the proxy flag passed through from onEvent.
                        setIsUseProxy(msg.eventArg1);
                    }
                }
        );

        // 下载速度
        mMessageHandler.put(
                BASE_ADDR + 15505,
                new MessageExecutor() {
                    @Override
                    public void execute(final ReportMessage msg) {
                        updateDownloadProgress(msg);
                    }
                }
        );
    }

    /**
     * Called on the player's thread. Type 10005 refreshes mPlayType before the filter, and only
     * play type 1, plus 11000, goes on. Some types stamp timing fields here before queuing, so the
     * stamps reflect when the event arrived. Every event that passes is then copied into a
     * ReportMessage and posted as BASE_ADDR + type.
     */
    @Override
    public void onEvent(int type, int arg1, int arg2, String arg3, Object obj) {

        // 参数处理相关的东西不加锁
        if (type == 10005) {
            TVKPlayerVideoInfo videoInfo = ((TVKEventParams.OpenMediaParam) obj).mPlayerVideoInfo;
            if (videoInfo != null) {
                // A null video info keeps the previous play type.
                mPlayType = videoInfo.getPlayType();
            }
        }

        // 只有直播播放才统计数据
        if (mPlayType != 1 && type != 11000) {
            return;
        }

        switch (type) {
            case 10101:
                // 播放器类型在消息线程中记录
                break;
            case 10200:
                // 记录请求开始时间，不转发消息
                mGetLiveInfoRequestStime = SystemClock.elapsedRealtime();
                // 10200 only stamps the request start and is never queued.
                return;
            // Fetch cost is now minus the 10200 stamp: a request at 2000 and a response at 2350
            // give 350 ms.
            case 10201:
                // 计算获取playurl的耗时
                mParams.mFetchUrlCost = SystemClock.elapsedRealtime() - mGetLiveInfoRequestStime;
                break;
            case 10111:
                // 缓冲开始
                mBufferStime = SystemClock.elapsedRealtime();
                break;
            case 10112:
                //缓冲结束
                mBufferEtime = SystemClock.elapsedRealtime();
                break;
            case 15600:
                // Keeps only the first connect time in each period; peroidParamsReset sets it back
                // to 0.
                if (mParams.mTcpConnectTime <= 0) {
                    // 连接时长
                    mParams.mTcpConnectTime = arg1;
                }
                break;
            case 15601:
                // 获取I帧的时间
                mParams.mGetSyncFrameDuration = arg1;
                break;
            case 15602:
                // 获取流数据时间
                mParams.mGetStreamDataDuration = arg1;
                break;
            case 16100:
                // obj must be the playlist tag string.
                mParams.mLiveDelay = TVKReportUtils.getLiveDelayByHlsM3u8Tag((String) obj);
                break;
            default:
                break;
        }

        // After release the fields above are still written, but nothing is queued. 15600, 15601,
        // 15602 and 16100 are queued, but no executor is registered for them, so EventHandler
        // drops them.
        if (!mRelease) {
            // 封装传递的消息
            final ReportMessage msgObj = new ReportMessage();
            // Wall-clock time, used by the loading handlers; buffer and play durations use
            // elapsedRealtime instead.
            msgObj.mCurrentTime = System.currentTimeMillis();
            msgObj.eventArg1 = arg1;
            msgObj.eventArg2 = arg2;
            msgObj.eventArg3 = arg3;
            msgObj.eventObject = obj;

            // Adding BASE_ADDR (1 << 28) keeps event codes apart from MSG_PERIOD (3).
            mEventHandler.obtainMessage(BASE_ADDR + type, arg1, arg2, msgObj).sendToTarget();
        }
    }

    /**
     * Dispatches on the pooled looper: what selects the executor in mMessageHandler, and codes
     * with no executor are ignored.
     */
    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages queued before release are discarded.
            if (mRelease) {
                return;
            }

            // For MSG_PERIOD the message has no obj, so msgObj is null; the period executor does
            // not read it.
            final ReportMessage msgObj = (ReportMessage) msg.obj;
            MessageExecutor executor = mMessageHandler.get(msg.what);
            if (executor != null) {
                executor.execute(msgObj);
            }
        }
    }
}
