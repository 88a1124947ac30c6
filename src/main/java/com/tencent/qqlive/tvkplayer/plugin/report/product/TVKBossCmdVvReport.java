/*
 * Turns player events into "boss_cmd_vv" reports, each marking one stage of a playback session for
 * either the ad or the main content. onEvent passes each event code to a handler in
 * mMessageHandler. Some handlers copy data from the event payload into the shared VvParameters
 * object, and some call reportVV with a step constant. reportVV looks up a ReportExecutor for that
 * step, and the executor lets each step report at most once per session. reportEvent then builds
 * the properties from VvParameters on the caller's thread, and sendEvent adds device data and
 * sends on a pool thread. The three reset events clear all state through paramsCleanup.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.product;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A report plugin with per-session state: the collected parameters, the once-only flags and the
 * URL are replaced on reset, while mReportSerialNo keeps counting across sessions.
 */
public final class TVKBossCmdVvReport extends TVKBossCmdReportBase {
    /**
     * Written into every report under the "cmd" key.
     */
    private static final int CMD_VV = 13;

    private static final String TAG = "TVKReport-vv[TVKBossCmdVvReport.java]";
    /**
     * Passed to the base constructor and used as the report name for every event sent.
     */
    private static final String CMD = "boss_cmd_vv";

    private static final String KEY_SOURCE_TYPE = "source_type";
    private static final String KEY_BIZ_TYPE = "biz_type";
    private static final String KEY_APP_VERSION = "app_ver";
    private static final String KEY_OS_VERSION = "os_ver";
    private static final String KEY_PROGRAM_TYPE = "vod_type";
    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_PLAY_MODE = "play_source";
    private static final String KEY_MARKET_ID = "market_id";
    private static final String KEY_SERIAL_NUM = "serial_number";
    private static final String KEY_USING_DLNA = "use_dlna";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_BSSID = "bssid";
    private static final String KEY_RSLT = "rslt";
    private static final String KEY_GUID = "guid";
    private static final String KEY_PLAYER_TYPE = "player_type";
    private static final String KEY_IS_HOT_PLAY = "hot_play_flag";
    private static final String KEY_HAS_NETWORK = "net_ok";
    private static final String KEY_DEVMANUFACTURER = "dev_manufacturer";
    private static final String KEY_DEVMODEL = "dev_model";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_MAC = "mac";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_DEVID = "devid";
    private static final String KEY_VINFO_DRM = "drm";
    private static final String KEY_VINFO_ENC = "enc";
    private static final String KEY_BIZ_ID = "bizid";
    private static final String KEY_PLAY_STATUS = "play_status";

    private static final String KEY_CMD = "cmd";
    private static final String KEY_UPC = "upc";
    private static final String KEY_UPC_DESC = "upc_desc";
    private static final String KEY_REQUEST_ID = "requestid";
    private static final String KEY_DRM_VIDEO = "drm_video";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_EVENT_TIME = "realEventTime";
    private static final String KEY_VIDEO_FORMAT = "vodf";
    private static final String KEY_AUDIO_TYPE = "audioType";
    private static final String KEY_AUDIO_PREVIEW_TIME = "audioPreviewTime";
    private static final String KEY_VR_VIDEO = "vr_video";
    private static final String KEY_PLAYER_ID = "vid";
    private static final String KEY_CDN_ID = "cdnid";
    private static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";
    private static final String KEY_FIRST_FRAME_OR_URL = "report_type";
    private static final String KEY_GETVINFO_ERRCODE = "getvinfo_errcode";
    private static final String KEY_VIDEO_DLTYPE = "video_type";

    private static final String KEY_AD_REPORT_STATUS = "ad_report_status";
    private static final String KEY_PLAY_SERIAL_NUM = "play_serial_number";
    private static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
    private static final String KEY_NETWORK_TYPE = "net_type";
    private static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
    private static final String KEY_PLAY_URL = "play_url";
    private static final String KEY_MCC = "mcc";
    private static final String KEY_MNC = "mnc";
    private static final String KEY_EFFECT_TYPE = "effecttype";

    /**
     * Pay categories produced by payTypeConvert and handleGetLiveinfoResponse and sent under
     * "pay_type"; 9 is the fallback when no rule matches.
     */
    private static final int PAY_TYPE_UNPAYED = 1;
    private static final int PAY_TYPE_PAYED = 2;
    private static final int PAY_TYPE_NO_NEED_PAY = 0;
    private static final int PAY_TYPE_NO_DEFI = 9;

    /**
     * Values for "play_source", chosen by handleVideoInfo from the player video info's play type.
     */
    private static final int MODE_VOD = 1;
    private static final int MODE_OFFLINE = 2;
    private static final int MODE_LIVE = 3;
    private static final int MODE_LOCAL = 4;
    private static final int MODE_BUSWIFI = 5;
    private static final int MODE_EXTRA_URL = 6;
    private static final int MODE_LOOP_VOD = 7;
    private static final int MODE_LOOP_LIVE = 8;

    /**
     * Values for "video_type"; handleGetVinfoResponse sets only HLS, 5MINMP4 and 20MINMP4 and maps
     * every other download type to 0.
     */
    private static final int DLTYPE_UNKNOW = 0;
    private static final int DLTYPE_MP4 = 1;
    private static final int DLTYPE_P2P = 2;
    private static final int DLTYPE_HLS = 3;
    private static final int DLTYPE_OFFLINE = 4;
    private static final int DLTYPE_5MINMP4 = 5;
    private static final int DLTYPE_20MINMP4 = 6;
    private static final int DLTYPE_AD = -1;

    private static final int UPC_UNICOM = 1;
    private static final Object mReportExecInitLock = new Object();

    /**
     * mPlayerType starts at DEFAULT_PLAYER and changes only when the create-player payload carries
     * SYSTEM_PLAYER or TENCENT_PLAYER.
     */
    private static final int DEFAULT_PLAYER = -1;
    private static final int SYSTEM_PLAYER = 1;
    private static final int TENCENT_PLAYER = 2;

    private static final int REPORT_TYPE_STATUS_INIT = 0;
    private static final int REPORT_TYPE_STATUS_STARTPLAY = 2;
    /**
     * Step codes serve both as keys of mReportExectorMaps and as the "report_type" value of the
     * report; ad steps are odd and the matching main-content steps are the next even number.
     */
    private static final int STEP_AD_GETVINFO_START = 5;
    private static final int STEP_AD_GETVINFO_COMPLETE = 7;
    private static final int STEP_AD_LOOP_START_PLAY = 13;
    private static final int STEP_AD_ONPREPARE = 9;
    private static final int STEP_AD_ONPREPARE_START_PLAY = 11;
    private static final int STEP_GETVINFO_START = 6;
    private static final int STEP_GETVINFO_COMPLETE = 8;
    private static final int STEP_ONPREPARE = 10;
    private static final int STEP_ONPREPARE_START_PLAY = 12;
    private static final int STEP_LOOP_START_PLAY = 14;

    /**
     * Values written as strings into mEffectType by handleGetVinfoResponse.
     */
    private static final int PLAYER_RENDER_EFFECT_UNKNOWN = 0;
    private static final int PLAYER_RENDER_EFFECT_HDR10_ENHANCE = 4;

    /**
     * Maps a step code to the executor that sends that step's report once per session; it is
     * filled once by reportExecutorInit.
     */
    private Map<Integer, ReportExecutor> mReportExectorMaps = new HashMap();

    /**
     * Called by reportVV with the step code as reportMode and the error code to send as
     * "getvinfo_errcode".
     */
    interface ReportExecutor {
        void execute(int reportMode, int errorCode);
    }

    /**
     * Maps an event code to its handler; onEvent looks up every code except the three reset codes.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap();

    interface MessageExecutor {
        void execute(int arg1, int arg2, int arg3, String str, Object obj);
    }

    /**
     * Context handed to sendEvent for each report.
     */
    private Context mCtx = null;
    /**
     * Data gathered from events for the current session and read by msgLoad for every report;
     * paramsCleanup replaces it with a fresh instance.
     */
    private VvParameters mVvParams = new VvParameters();
    /**
     * Raised by one for each open-media event and sent as "serial_number"; no reset clears it.
     */
    private int mReportSerialNo = 0;
    /**
     * Source URL from the open-media payload; handleVideoInfo tests it when the play type matches
     * no known value.
     */
    private String mPlayUrl = "";

    /**
     * Once-only flags, one pair per stage: the first report of a step sets its flag, later calls
     * of that step are ignored until paramsCleanup clears all ten.
     */
    private boolean mAdPlayReqStartReported = false;
    private boolean mPlayReqStartReported = false;
    private boolean mAdPlayReqFinishReported = false;
    private boolean mPlayReqFinishReported = false;
    private boolean mAdPlayReadyReported = false;
    private boolean mPlayReadyReported = false;
    private boolean mAdPlayStartReported = false;
    private boolean mPlayStartReported = false;
    private boolean mLoopAdPlayStartReported = false;
    private boolean mLoopPlayStartReported = false;

    /**
     * All fields start at 0 or empty, except mPlayerType at DEFAULT_PLAYER and mAudioPreViewTime
     * at -1, so a report sent before the related event arrives carries these defaults.
     */
    private static class VvParameters {
        private String mUpc = "";
        private String mSsid = "";
        private String mBSsid = "";
        private String mRequestId = "";
        private String mPlaySerialNum = "";
        private String mVid = "";
        private String mCid = "";
        /**
         * Overwritten by reportEvent before every report, so steps other than the two completion
         * steps send 0.
         */
        private int mGetVinfoStatusCode = 0;
        /**
         * Set to 2 by the main start-play handler, so that report and every later one in the
         * session carry play_status 2.
         */
        private int mPlayState = 0;
        private int mProgType = 0;
        private int mCdnId = 0;
        private int mIsDrmVideo = 0;
        private int mPayType = 0;
        private int mVideoFormat = 0;
        private int mAudioType = 0;
        private int mPlayType = 0;
        private int mVrMode = 0;
        private int mHotPlayFlag = 0;
        private int mIsVip = 0;
        private int mPlayerType = DEFAULT_PLAYER;
        private int mNetworkType = 0;
        private int mDlType = 0;
        /**
         * Sent as "-1" until a response with a current audio track sets it.
         */
        private long mAudioPreViewTime = -1;
        private int mDrm = 0;
        private int mEnc = 0;
        private String mEffectType = "";
        private int mBizId = 0;
    }

    /**
     * Fills the event-handler map and the report-executor map; neither handler runs until onEvent
     * is called, so the order of the two init calls does not matter.
     */
    public TVKBossCmdVvReport(Context context) {
        super(context,CMD);
        mCtx = context;
        msgFunctionInit();
        reportExecutorInit();
    }

    /**
     * Fills a fresh property set from mVvParams and the given step; reportEvent is its only
     * caller, so every value comes from state at the moment of the report.
     */
    private void msgLoad(TVKProperties property, int reportMode, boolean isAdReport) {
        super.msgLoad(property);

        // The property set starts empty, so any "play" entry here came from super.msgLoad and is
        // removed before the vv fields are added.
        if (property.has("play")) {
            property.remove("play");
        }

        // A non-empty mOriginalUpc gives upc=1 with that text as upc_desc; otherwise upc=0 with an
        // empty description.
        if (!TextUtils.isEmpty(TVKCommParams.mOriginalUpc)) {
            property.put(KEY_UPC, UPC_UNICOM);
            property.put(KEY_UPC_DESC, TVKCommParams.mOriginalUpc);
        } else {
            property.put(KEY_UPC, 0);
            property.put(KEY_UPC_DESC, "");
        }

        property.put(KEY_SOURCE_TYPE, "-1");

        if (!TextUtils.isEmpty(TVKVersion.getPlayerChannelId())) {
            property.put(KEY_BIZ_TYPE, TVKVersion.getPlayerChannelId());
        }
        if (!TextUtils.isEmpty(mVvParams.mRequestId)) {
            property.put(KEY_REQUEST_ID, mVvParams.mRequestId);
        }
        if (!TextUtils.isEmpty(mVvParams.mPlaySerialNum)) {
            property.put(KEY_PLAY_SERIAL_NUM, mVvParams.mPlaySerialNum);
        }

        // The event time is taken here on the calling thread, not when the pool thread sends the
        // report.
        property.put(KEY_DRM_VIDEO, String.valueOf(mVvParams.mIsDrmVideo));
        property.put(KEY_PAY_TYPE, String.valueOf(mVvParams.mPayType));
        property.put(KEY_EVENT_TIME, String.valueOf(System.currentTimeMillis()));
        property.put(KEY_VIDEO_FORMAT, String.valueOf(mVvParams.mVideoFormat));
        property.put(KEY_AUDIO_TYPE, String.valueOf(mVvParams.mAudioType));
        property.put(KEY_AUDIO_PREVIEW_TIME, String.valueOf(mVvParams.mAudioPreViewTime));
        property.put(KEY_VR_VIDEO, String.valueOf(mVvParams.mVrMode));
        property.put(KEY_VIDEO_DLTYPE, Integer.toString(mVvParams.mDlType));
        property.put(KEY_PLAY_MODE, Integer.toString(mVvParams.mPlayType));
        TVKLogUtil.i(TAG, "reportvv,播放类型(1：在线,2:离线)=" + mVvParams.mPlayType);

        if (!TextUtils.isEmpty(mVvParams.mVid)) {
            property.put(KEY_PLAYER_ID, mVvParams.mVid);
        }

        // A cdn id or program type of 0 or less is left out of the report rather than sent.
        if (mVvParams.mCdnId > 0) {
            property.put(KEY_CDN_ID, String.valueOf(mVvParams.mCdnId));
        }
        if (mVvParams.mProgType > 0) {
            property.put(KEY_PROGRAM_TYPE, String.valueOf(mVvParams.mProgType));
        }
        if (!TextUtils.isEmpty(mVvParams.mCid)) {
            property.put(KEY_CURRENT_PLAY_COVER_ID, mVvParams.mCid);
        }

        // The step code itself is the report type, for example 12 for the main start-play report.
        property.put(KEY_FIRST_FRAME_OR_URL, String.valueOf(reportMode));
        property.put(KEY_GETVINFO_ERRCODE, String.valueOf(mVvParams.mGetVinfoStatusCode));
        // True only for main-content steps whose ad counterpart has already reported in this
        // session.
        property.put(KEY_AD_REPORT_STATUS, String.valueOf(isAdReport ? 1 : 0));
        property.put(KEY_PLAY_STATUS, String.valueOf(mVvParams.mPlayState));

        property.put(KEY_IS_VIP, String.valueOf(mVvParams.mIsVip));
        property.put(KEY_PLAYER_TYPE, String.valueOf(mVvParams.mPlayerType));
        property.put(KEY_SERIAL_NUM, String.valueOf(mReportSerialNo));
        property.put(KEY_USING_DLNA, String.valueOf(0));
        property.put(KEY_IS_HOT_PLAY, Integer.toString(mVvParams.mHotPlayFlag));

        property.put(KEY_CMD, Integer.toString(CMD_VV));

        property.put(KEY_DEVMANUFACTURER, Build.MANUFACTURER);

        // These four values are put as numbers and strings as they are, unlike most fields above,
        // which are converted to strings.
        property.put(KEY_VINFO_DRM, mVvParams.mDrm);
        property.put(KEY_VINFO_ENC, mVvParams.mEnc);
        property.put(KEY_EFFECT_TYPE, mVvParams.mEffectType);
        property.put(KEY_BIZ_ID, mVvParams.mBizId);
    }

    /**
     * Completes and sends the report on TVKThreadUtil.THREAD_POOL_EXECUTOR, so the device lookups
     * below run off the calling thread and the caller returns at once.
     */
    private void sendEvent(final Context context, final TVKProperties property,final String reportName) {
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Base common fields go in first, and the device fields after them overwrite any
                // entry with the same key.
                TVKBossCmdVvReport.this.constructCommParams(property);

                property.put(KEY_SSID, TVKVcSystemInfo.getSSID(TVKCommParams.getApplicationContext()));
                property.put(KEY_BSSID, TVKVcSystemInfo.getBSSID(TVKCommParams.getApplicationContext()));
                // Screen size as width*height, for example "1080*1920".
                String rslt = TVKVcSystemInfo.getScreenWidth(TVKCommParams.getApplicationContext()) + "*" + TVKVcSystemInfo.getScreenHeight(TVKCommParams.getApplicationContext());
                property.put(KEY_RSLT, rslt);

                boolean netOk = TVKVcSystemInfo.isNetworkAvailable(TVKCommParams.getApplicationContext());
                // net_ok is 1 when a network is available and 2 when none is; 0 is never sent.
                property.put(KEY_HAS_NETWORK, String.valueOf(netOk ? 1 : 2));

                if( !TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())))) {
                    property.put(KEY_MARKET_ID, String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())));
                }
                property.put(KEY_APP_VERSION, TVKVersion.getPlayerVersion());
                property.put(KEY_THRID_PARTY_APP_VERSION, TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));

                // The property object is filled on two threads: msgLoad on the caller's and the
                // code above on the pool thread.
                TVKBossCmdVvReport.this._sendEvent(context, reportName, property);
            }
        });
    }

    /**
     * Records errorCode first so msgLoad writes it as "getvinfo_errcode"; each call builds a new
     * property set, so reports never share maps.
     */
    private void reportEvent(int reportMode, int errorCode, boolean isAdReport) {
        mVvParams.mGetVinfoStatusCode = errorCode;

        TVKProperties property = new TVKProperties();
        msgLoad(property, reportMode, isAdReport);
        sendEvent(mCtx, property, CMD);
    }

    /**
     * Registers one executor per step code; ad executors always send ad_report_status 0, and main
     * executors send 1 when the matching ad step already reported.
     */
    private void reportExecutorInit() {
        synchronized (mReportExecInitLock) {
            // An already filled map is left as it is, so a second call cannot replace the
            // executors.
            if (!mReportExectorMaps.isEmpty()) {
                return;
            }

            // The ad request-start report is sent once; later calls return early until
            // paramsCleanup clears the flag.
            mReportExectorMaps.put(STEP_AD_GETVINFO_START, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    if (mAdPlayReqStartReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mAdPlayReqStartReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, false);
                }
            });
            mReportExectorMaps.put(STEP_GETVINFO_START, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    // The ad flag is read before the once-only check, so the report states whether
                    // the ad request start was seen earlier in this session.
                    boolean isAdReport = TVKBossCmdVvReport.this.mAdPlayReqStartReported;
                    if (TVKBossCmdVvReport.this.mPlayReqStartReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mPlayReqStartReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, isAdReport);
                }
            });
            mReportExectorMaps.put(STEP_AD_GETVINFO_COMPLETE, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    if (TVKBossCmdVvReport.this.mAdPlayReqFinishReported) {
                        return;
                    }
                    // This handler sets mAdPlayReqFinishReported, so the ad-finish report is
                    // limited to one per session by this check, and the main finish report
                    // below reads that flag.
                    TVKBossCmdVvReport.this.mAdPlayReqFinishReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, false);
                }
            });
            mReportExectorMaps.put(STEP_GETVINFO_COMPLETE, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    // Reads the flag set by the ad-finish handler above to fill ad_report_status.
                    boolean isAdReport = TVKBossCmdVvReport.this.mAdPlayReqFinishReported;
                    if (TVKBossCmdVvReport.this.mPlayReqFinishReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mPlayReqFinishReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, isAdReport);
                }
            });
            // The ad prepared report is sent once per session.
            mReportExectorMaps.put(STEP_AD_ONPREPARE, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    if (TVKBossCmdVvReport.this.mAdPlayReadyReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mAdPlayReadyReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, false);
                }
            });
            mReportExectorMaps.put(STEP_ONPREPARE, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    // ad_report_status comes from whether the ad prepared step has already
                    // reported.
                    boolean isAdReport = TVKBossCmdVvReport.this.mAdPlayReadyReported;
                    if (TVKBossCmdVvReport.this.mPlayReadyReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mPlayReadyReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, isAdReport);
                }
            });
            // The ad start-play report is sent once per session.
            mReportExectorMaps.put(STEP_AD_ONPREPARE_START_PLAY, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    if (TVKBossCmdVvReport.this.mAdPlayStartReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mAdPlayStartReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, false);
                }
            });
            mReportExectorMaps.put(STEP_ONPREPARE_START_PLAY, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    // ad_report_status comes from whether the ad start-play step has already
                    // reported.
                    boolean isAdReport = TVKBossCmdVvReport.this.mAdPlayStartReported;
                    if (TVKBossCmdVvReport.this.mPlayStartReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mPlayStartReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, isAdReport);
                }
            });
            // The loop ad start report is sent once per session; the loop handlers can set the vid
            // before calling it.
            mReportExectorMaps.put(STEP_AD_LOOP_START_PLAY, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    if (TVKBossCmdVvReport.this.mLoopAdPlayStartReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mLoopAdPlayStartReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, false);
                }
            });
            mReportExectorMaps.put(STEP_LOOP_START_PLAY, new ReportExecutor() {
                @Override
                public void execute(int reportMode, int errorCode) {
                    // ad_report_status comes from whether the loop ad start has already reported.
                    boolean isAdReport = TVKBossCmdVvReport.this.mLoopAdPlayStartReported;
                    if (TVKBossCmdVvReport.this.mLoopPlayStartReported) {
                        return;
                    }
                    TVKBossCmdVvReport.this.mLoopPlayStartReported = true;
                    TVKBossCmdVvReport.this.reportEvent(reportMode, errorCode, isAdReport);
                }
            });
        }
    }

    /**
     * Runs the executor registered for the step; a code with no executor sends nothing, and
     * errorCode is passed on as the error code to report.
     */
    private void reportVV(int reportMode, int errorCode) {
        ReportExecutor reportExecutor = mReportExectorMaps.get(reportMode);
        if (reportExecutor != null) {
            reportExecutor.execute(reportMode, errorCode);
        }
    }

    /**
     * Any payload that is not a TVKUserInfo, null included, leaves mIsVip at its earlier value.
     */
    private void handleUserInfo(Object info) {
        if (info instanceof TVKUserInfo) {
            TVKUserInfo userInfo = (TVKUserInfo) info;
            mVvParams.mIsVip = userInfo.isVip() ? 1 : 0;
        }
    }

    /**
     * Pulls the play mode, vid, cid, window flag, VR flag and biz id from the open-media video
     * info; any other payload type changes nothing.
     */
    private void handleVideoInfo(Object info) {
        if (info instanceof TVKPlayerVideoInfo) {
            TVKPlayerVideoInfo videoInfo = (TVKPlayerVideoInfo) info;
            // Maps the player play type to a report mode, for example 2 gives MODE_VOD (1) and 8
            // gives MODE_LOOP_VOD (7).
            if (1 == videoInfo.getPlayType()) {
                mVvParams.mPlayType = MODE_LIVE;
            } else if (2 == videoInfo.getPlayType()) {
                mVvParams.mPlayType = MODE_VOD;
            } else if (3 == videoInfo.getPlayType()) {
                mVvParams.mPlayType = MODE_OFFLINE;
            } else if (4 == videoInfo.getPlayType()) {
                mVvParams.mPlayType = MODE_LOCAL;
            } else if (8 == videoInfo.getPlayType()) {
                mVvParams.mPlayType = MODE_LOOP_VOD;
            } else if (TVKUtils.isUrl(mPlayUrl)) {
                mVvParams.mPlayType = MODE_EXTRA_URL;
            } else {
                mVvParams.mPlayType = MODE_LOCAL;
            }
            mVvParams.mVid = videoInfo.getVid();
            // The cid is kept only when it is non-empty and differs from the vid; otherwise the
            // earlier mCid stays.
            if (!TextUtils.isEmpty(videoInfo.getCid()) && !videoInfo.getCid().equals(videoInfo.getVid())) {
                mVvParams.mCid = videoInfo.getCid();
            }
            // hot_video gives 1 and mini_video gives 2, ignoring case; any other window value
            // leaves the flag unchanged.
            if ("hot_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                mVvParams.mHotPlayFlag = 1;
            } else if ("mini_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                mVvParams.mHotPlayFlag = 2;
            }
            // Only "1" sets VR mode; nothing here sets it back to 0, which only a reset does.
            if ("1".equals(videoInfo.getConfigMapValue("vr_video", ""))) {
                mVvParams.mVrMode = 1;
            }
            mVvParams.mBizId = videoInfo.getBizId();
        }
    }

    /**
     * Maps a video info response to a pay category, using the limit fields when a jce response is
     * present and the pay channel and st fields otherwise.
     */
    private int payTypeConvert(TVKVideoInfo info) {
        // With a jce response: status 8 and limit 1 gives 1, status 8 and limit 0 gives 2, status
        // 8 with any other limit gives 9, and any status other than 8 gives 0.
        if (info.getJceResponse() != null) {
            if (info.getStatus() == 8) {
                if (info.getLimit() == 1) {
                    return PAY_TYPE_UNPAYED;
                }
                if (info.getLimit() == 0) {
                    return PAY_TYPE_PAYED;
                }
                return PAY_TYPE_NO_DEFI;
            }
            return PAY_TYPE_NO_NEED_PAY;
        }
        // Without one: st 8 gives 1; st 2 gives 2 when paych is positive (for example 3) and 0
        // when paych is 0; anything else, such as st 2 with paych -1, gives 9.
        int paych = info.getPayCh();
        int status = info.getSt();
        if (8 == status) {
            return PAY_TYPE_UNPAYED;
        }
        if (paych > 0 && 2 == status) {
            return PAY_TYPE_PAYED;
        }
        if (paych == 0 && 2 == status) {
            return PAY_TYPE_NO_NEED_PAY;
        }
        return PAY_TYPE_NO_DEFI;
    }

    /**
     * Casts without a check; handleCGIInfoResponse calls it only after its instanceof test.
     */
    private void handleGetVinfoResponse(Object info) {
        TVKVideoInfo videoInfo = (TVKVideoInfo) info;
        TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = videoInfo.getCurAudioTrack();
        // Without a current audio track the audio type and preview time keep their earlier values.
        if (audioTrackInfo != null) {
            mVvParams.mAudioPreViewTime = audioTrackInfo.getAudioPrePlayTime();
            mVvParams.mAudioType = audioTrackInfo.getAudioType();
        }

        mVvParams.mVid = videoInfo.getVid();

        mVvParams.mProgType = videoInfo.getType();
        mVvParams.mCdnId = videoInfo.getFirstCdnId();

        // A drm value of exactly 2 marks the video as DRM for "drm_video"; the raw value is also
        // kept below for "drm".
        if (videoInfo.getDrm() == 2) {
            mVvParams.mIsDrmVideo = 1;
        } else {
            mVvParams.mIsDrmVideo = 0;
        }

        mVvParams.mPayType = payTypeConvert(videoInfo);

        TVKNetVideoInfo.DefnInfo defnInfo = videoInfo.getCurDefinition();
        if (null != defnInfo) {
            mVvParams.mVideoFormat = defnInfo.getDefnId();
        }

        // Download types 3, 4 and 5 map to 3, 5 and 6; every other value gives 0.
        switch (videoInfo.getDownloadType()) {
            case 3:
                mVvParams.mDlType = DLTYPE_HLS;
                break;
            case 4:
                mVvParams.mDlType = DLTYPE_5MINMP4;
                break;
            case 5:
                mVvParams.mDlType = DLTYPE_20MINMP4;
                break;
            default:
                mVvParams.mDlType = DLTYPE_UNKNOW;
                break;
        }

        mVvParams.mDrm = videoInfo.getDrm();
        mVvParams.mEnc = videoInfo.getEnc();

        // Effect 4 needs the current definition to be "hdr10", a video codec other than 3 and an
        // enhance flag of 1; every other case that completes gives 0.
        try {
            if (videoInfo.getCurDefinition() != null && videoInfo.getCurDefinition().getDefn().equals("hdr10") && videoInfo.getCurDefinition().getVideoCodec() != 3) {
                if (videoInfo.getCurDefinition().getHdr10EnHance() == 1) {
                    mVvParams.mEffectType = String.valueOf(PLAYER_RENDER_EFFECT_HDR10_ENHANCE);
                } else {
                    mVvParams.mEffectType = String.valueOf(PLAYER_RENDER_EFFECT_UNKNOWN);
                }
            } else {
                mVvParams.mEffectType = String.valueOf(PLAYER_RENDER_EFFECT_UNKNOWN);
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "bosscmd ,get effect tyep failed!");
        }
    }

    /**
     * The live check comes first, so a live info object goes to the live handler even if it would
     * also pass the second test; null or other types change nothing.
     */
    private void handleCGIInfoResponse(Object info) {
        if (info instanceof TVKLiveVideoInfo) {
            handleGetLiveinfoResponse(info);
        } else if (info instanceof TVKVideoInfo) {
            handleGetVinfoResponse(info);
        }
    }

    /**
     * Updates only the cdn id, pay type and video format; the vid and program type keep their
     * earlier values.
     */
    private void handleGetLiveinfoResponse(Object info) {
        TVKLiveVideoInfo videoInfo = (TVKLiveVideoInfo) info;

        mVvParams.mCdnId = videoInfo.getCdnId();

        int isPay = videoInfo.getIsPay();
        int needPay = videoInfo.getNeedPay();
        // isPay 0 with needPay 1 gives 1, isPay 1 with needPay 1 gives 2, and every other pair
        // gives 0.
        if (0 == isPay && 1 == needPay) {
            mVvParams.mPayType = PAY_TYPE_UNPAYED;
        } else if (1 == isPay && 1 == needPay) {
            mVvParams.mPayType = PAY_TYPE_PAYED;
        } else {
            mVvParams.mPayType = PAY_TYPE_NO_NEED_PAY;
        }

        TVKNetVideoInfo.DefnInfo defnInfo = videoInfo.getCurDefinition();
        if (null != defnInfo) {
            mVvParams.mVideoFormat = defnInfo.getDefnId();
        }
    }

    /**
     * Starts a new session: new parameters, empty URL and all once-only flags cleared, so every
     * step can report again; mReportSerialNo and both maps are kept.
     */
    private void paramsCleanup() {
        mVvParams = new VvParameters();
        mPlayUrl = "";
        mAdPlayReqStartReported = false;
        mPlayReqStartReported = false;
        mAdPlayReqFinishReported = false;
        mPlayReqFinishReported = false;
        mAdPlayReadyReported = false;
        mPlayReadyReported = false;
        mAdPlayStartReported = false;
        mPlayStartReported = false;
        mLoopAdPlayStartReported = false;
        mLoopPlayStartReported = false;
    }

    /**
     * Registers the event-code handlers; each one either stores payload data in mVvParams or calls
     * reportVV with a step, and some do both.
     */
    private void msgFunctionInit() {
        // The open-media handler casts its payload to OpenMediaParam and sets up the per-session
        // identifiers.
        mMessageHandler.put(10005, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                TVKEventParams.OpenMediaParam openMediaParam = (TVKEventParams.OpenMediaParam) obj;
                TVKBossCmdVvReport.this.mPlayUrl = openMediaParam.mSourceUrl;
                // Each open raises the serial number and makes a new random play serial number, so
                // reports from one open share the same play_serial_number.
                mReportSerialNo++;
                mVvParams.mPlaySerialNum = UUID.randomUUID().toString();
                handleUserInfo(openMediaParam.mUserInfo);
                // The URL must be set above before this call, since handleVideoInfo reads mPlayUrl
                // to pick the play mode.
                handleVideoInfo(openMediaParam.mPlayerVideoInfo);
            }
        });

        mMessageHandler.put(10200, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                TVKBossCmdVvReport.this.reportVV(STEP_GETVINFO_START, 0);
            }
        });
        mMessageHandler.put(10300, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                // The payload is cast to a String and stored as the request id before the ad
                // request-start report, so that report already carries "requestid".
                TVKBossCmdVvReport.this.mVvParams.mRequestId = (String) obj;
                TVKBossCmdVvReport.this.reportVV(STEP_AD_GETVINFO_START, 0);
            }
        });
        mMessageHandler.put(10502, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                TVKBossCmdVvReport.this.reportVV(STEP_AD_ONPREPARE_START_PLAY, 0);
            }
        });
        mMessageHandler.put(10103, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                // The play state is set before reporting so the main start-play report already
                // shows 2.
                mVvParams.mPlayState = 2;
                reportVV(STEP_ONPREPARE_START_PLAY, 0);
            }
        });
        mMessageHandler.put(10201, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                TVKEventParams.GetVInfoResponseParam getVInfoResponseParam = (TVKEventParams.GetVInfoResponseParam) obj;
                handleCGIInfoResponse(getVInfoResponseParam.videoInfo);
                // Response data is stored before the report so it carries the new vid, cdn and pay
                // fields; an error code that optInt cannot read becomes 0.
                int errcode = TVKUtils.optInt(getVInfoResponseParam.errorCode, 0);
                reportVV(STEP_GETVINFO_COMPLETE, errcode);
            }
        });
        mMessageHandler.put(16401, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                // A String payload replaces the vid before the loop report; any other payload
                // keeps the current vid.
                if (obj != null && (obj instanceof String)) {
                    mVvParams.mVid = (String) obj;
                }
                reportVV(STEP_LOOP_START_PLAY, 0);
            }
        });
        mMessageHandler.put(10102, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                TVKBossCmdVvReport.this.reportVV(STEP_ONPREPARE, 0);
            }
        });
        mMessageHandler.put(10302, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                // The ad response error code goes through the same optInt conversion, with 0 as
                // the fallback.
                int errcode = TVKUtils.optInt(((TVKEventParams.AdCgiResponseParam) obj).mErrorCode, 0);
                reportVV(STEP_AD_GETVINFO_COMPLETE, errcode);
            }
        });
        mMessageHandler.put(10501, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                reportVV(STEP_AD_ONPREPARE, 0);
            }
        });
        mMessageHandler.put(16400, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                if (obj != null && (obj instanceof String)) {
                    mVvParams.mVid = (String) obj;
                }
                reportVV(STEP_AD_LOOP_START_PLAY, 0);
            }
        });
        mMessageHandler.put(10101, new MessageExecutor() {
            @Override
            public void execute(int arg1, int arg2, int arg3, String detail, Object obj) {
                // Only player types 1 and 2 are stored; any other value leaves the current
                // mPlayerType unchanged.
                int playerType = ((TVKEventParams.CreatePlayerDoneParam) obj).mPlayerType;
                if (playerType == TENCENT_PLAYER) {
                    mVvParams.mPlayerType = TENCENT_PLAYER;
                } else if (playerType == SYSTEM_PLAYER) {
                    mVvParams.mPlayerType = SYSTEM_PLAYER;
                }
            }
        });
    }

    /**
     * The three reset codes only clear state; every other code goes to the base class first and
     * then to the matching handler, if one is registered.
     */
    @Override
    public void onEvent(int arg1, int arg2, int arg3, String detail, Object obj) {
        switch (arg1) {
            // These codes never reach super.onEvent or mMessageHandler; they only start a new
            // session.
            case 10107:
            case 10108:
            case 10113:
                // these events reset the collected vv data
                paramsCleanup();
                break;
            default:
                super.onEvent(arg1, arg2, arg3, detail, obj);
                MessageExecutor executor = mMessageHandler.get(arg1);
                if (executor != null) {
                    executor.execute(arg1, arg2, arg3, detail, obj);
                    break;
                }
                break;
        }
    }
}
