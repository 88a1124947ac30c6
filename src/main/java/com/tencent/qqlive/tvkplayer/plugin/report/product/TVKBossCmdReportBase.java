/*
 * Builds one key/value playback report per opened media and sends it through
 * TVKReportOptions.trackCustomKVEvent under the event name passed to the constructor. onEvent
 * looks up a handler registered in msgFunctionInit by message code, and the handlers update a
 * per-playback CommonParameters holder plus timing and state flags. The handler that receives an
 * OpenMediaParam resets that state and derives the disk-cache key from the flow id and event name.
 * When a subclass sets mIsNeedSaveReport, a snapshot can be written to a disk cache shared by all
 * instances and is deleted when playback ends; leftover snapshots are resent by the first
 * constructor that runs while the static Init flag is false. Sending and cache I/O run on
 * TVKThreadUtil.THREAD_POOL_EXECUTOR, while snapshots of the report state are taken on the calling
 * thread.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.product;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.plugin.report.options.TVKReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKDiskReadWrite;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * BOSS自定义上报
 */
public abstract class TVKBossCmdReportBase implements ITVKPluginBase {

    /**
     * 调试用TAG
     */
    private static final String TAG = "TVKPlayer[TVKBossCmdReportBase.java]";

    /**
     * msgLoad sends this as the string "2" under the devtype key.
     */
    private static final int ANDROID_PHONE_APP = 2;

    /**
     * Pay-type values stored in mPayType: processVideoInfo and processLiveVideoInfo pick one, and
     * only processVideoInfo can produce PAY_TYPE_NO_DEFI.
     */
    private static final int PAY_TYPE_PAYED = 2;
    private static final int PAY_TYPE_UNPAYED = 1;
    private static final int PAY_TYPE_NO_NEED_PAY = 0;
    private static final int PAY_TYPE_NO_DEFI = 9; // 表示当前用户未知

    private static final int REPORT_TYPE_STATUS_SMALLWINDOW_STARTPLAY = 2;

    private static final String KEY_OPENID = "openid";
    private static final String KEY_WX_OPENID = "wx_openid";
    private static final String KEY_QQ_OPENID = "qq_openid";
    private static final String KEY_QQ = "qq";
    private static final String KEY_GUID = "guid";
    private static final String KEY_STA_GUID = "sta_guid";
    private static final String KEY_BIZ_TYPE = "biz_type";
    private static final String KEY_APP_VERSION = "app_ver";
    private static final String KEY_THRID_PARTY_APP_VERSION = "th3_app";
    private static final String KEY_PLAYER_VER = "player_ver";
    private static final String KEY_PLAY_VER = "play_ver";
    private static final String KEY_MARKET_ID = "market_id";
    private static final String KEY_IS_HOT_PLAY = "hot_play_flag";
    /**
     * Carries mAlbum, which openMediaPlayer fills only when the cid is non-empty and differs from
     * the vid.
     */
    private static final String KEY_CURRENT_PLAY_COVER_ID = "ablum";
    /**
     * Protected, so subclasses can refer to the same key that msgLoad writes the accumulated play
     * duration under.
     */
    protected static final String KEY_PLAY_DURATION = "play";
    private static final String KEY_PLAY_STATUS = "play_status";
    private static final String KEY_AD_CALL = "adcall";
    private static final String KEY_AD_TIME = "ad_time";
    private static final String KEY_AD_PLAY_TIME = "ad_play_time";
    private static final String KEY_AD_COMPLETE = "ad_play_step";
    private static final String KEY_NETWORK_TYPE = "net_type";
    private static final String KEY_MOBLIE_NETWORK_TYPE = "network_type";
    private static final String KEY_OS_VERSION = "os_ver";
    private static final String KEY_DEVMODEL = "dev_model";
    private static final String KEY_DEVID = "devid";
    private static final String KEY_VUSER_ID = "vuserid";
    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_PAY_TYPE = "pay_type";

    /**
     * This key and the next ones through KEY_MAC are added only by constructCommParams, and only
     * when the device value is non-empty.
     */
    private static final String KEY_IMEI = "imei";

    private static final String KEY_IMSI = "imsi";

    private static final String KEY_MCC = "mcc";

    private static final String KEY_MNC = "mnc";

    private static final String KEY_MAC = "mac";

    private static final String KEY_DEVTYPE = "devtype";


    private static final String KEY_CURRENT_TIME = "current_time";
    private static final String KEY_MAIN_LOGIN = "main_login";
    /**
     * Stored only inside cached snapshots, so that handleLastMsg knows which event name to resend
     * a record under; it is stripped before sending.
     */
    private static final String REPORT_EVENT_ID = "report_event_id";
    private static final String KEY_REAL_EVENT_TIME = "realEventTime";

    /**
     * Maps a player message code to its handler; filled once per instance by msgFunctionInit
     * during construction and read by onEvent.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();

    /**
     * The signature mirrors onEvent, so each handler receives the event arguments unchanged.
     */
    interface MessageExecutor {

        void execute(int playerMsg, int param1, int param2, String param3, Object param4);

    }

    /**
     * Last playback position seen by the 16000 handler, seeded from the open parameters; for play
     * types other than 1 and 8, a change in position is what counts as playing time.
     */
    protected long mCurrentPosition = 0;

    // 子类决定是否需要缓存上报
    protected boolean mIsNeedSaveReport = false;

    private Context mCtx = null;

    /**
     * Guard that lets playVideoFinish send only once per opened media; init clears it.
     */
    private boolean mSendEnable = false;

    /**
     * Static, so every instance reads and writes the same disk cache; the constructor creates it
     * lazily under the class lock.
     */
    private static TVKDiskReadWrite mCache;

    /**
     * Replaced wholesale by init on each open, keeping only mFlowId from the previous holder.
     */
    private CommonParameters mCommonParams = new CommonParameters();

    /**
     * Plain holder of per-playback report values with no behaviour; fields default to zero, null
     * or false, except mAdPlayStep.
     */
    private static class CommonParameters {
        private String mVuserId;
        private String mOpenId;
        private String mWXOpenId;
        private String mQQOpenId;
        private String mQQ;
        private String mFlowId;
        private int mLoginType;
        private int mFrom;
        private String mPlaySource;
        private int mCallType;
        private String mPlayStep;
        private String mSeekRecord;
        private String mTh3App;
        private String mPlayerVer;
        private String mAppId;
        private String mOmgid;
        private int mVodf;
        private int mVtime;
        private String mAppVer;
        private String mMarketId;
        private String mOsVer;
        private String mVodAddr;
        private String mNetType;
        private long mAdTime;
        private String mExtraInfo;
        private String mGuid;
        private String mVid;
        private long mRealEventTime;
        // 0: 未登录,1:QQ,2:WX
        private int mMainLogin;
        private String mIdfa;
        private String mBizType;
        private boolean mIsVip;
        private int mPayType;
        private int mHotPlayFlag;
        private String mAlbum;
        // play duration
        private long mPlay;
        private int mPlayStatus;
        private String mDevMoel;
        private boolean mAdcall;
        private long mAdPlayTime;
        /**
         * Starts at 50 and is raised to 60 by the 10503 handler; it is reported under
         * ad_play_step.
         */
        private int mAdPlayStep = 50;
        private String mStaGuid;
        private int mReportType;

        private long mAppStartTime;
        private long mPageStep;
        private String mReportParams;

        private String mReportKey;

        private int mPlayno;
        private boolean mUseDlna;
        private long mExitTime;
        private String mPageId;
        private String mRefPageId;
        private String mLastPreviewSpan;

    }

    /**
     * Guarded by the class lock in the constructor's background task, so the cached-message replay
     * runs at most once while this class stays loaded.
     */
    private static boolean Init;
    /**
     * Reads every cached record, each a Properties written by saveMessage, and resends it with the
     * event name stored inside it; a read failure is logged and aborts the replay.
     */
    private void handleLastMsg(final Context context) {
        ArrayList<Properties> result;
        try{
            result = (ArrayList<Properties>)mCache.readAllFile();
        }catch (Exception e) {
            TVKLogUtil.e(TAG, e);
            return;
        }
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.size(); ++i) {
            Properties p = result.get(i);
            if (p == null) {
                continue;
            }

            final String eventId = p.getProperty(REPORT_EVENT_ID);
            // The event id is removed before wrapping, so it is not sent as a report parameter.
            p.remove(REPORT_EVENT_ID);
            if (TextUtils.isEmpty(eventId)) {
                TVKLogUtil.e(TAG, "report saved report message, event name is empty, return");
                // This returns rather than skipping, so a record with an empty event id ends the
                // loop and later records are not sent in this pass.
                return;
            }

            final TVKProperties properties = new TVKProperties(p);

            TVKLogUtil.i(TAG, "report saved report message, eventId:" + eventId
                    + ", params:" + properties);
            _sendEvent(context, eventId, properties);
        }

    }

    /**
     * Shares the disk cache across instances, registers the handlers before any event can arrive,
     * and schedules the replay of cached messages off the caller's thread.
     */
    public TVKBossCmdReportBase(final Context context, String eventName) {
        mCtx = context;
        //cache message
        synchronized (TVKBossCmdReportBase.class){
            if(mCache == null){
                mCache = new TVKDiskReadWrite(context,
                        "TVKBossCmdReportBase");
            }
        }
        msgFunctionInit();
        mEventName = eventName;
        // Caching stays off by default; a subclass enables it by setting the flag after this
        // constructor returns.
        mIsNeedSaveReport = false;

        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Init is checked and set under the same lock, so only the first scheduled task
                // performs the replay.
                synchronized (TVKBossCmdReportBase.class) {
                    if (!Init) {
                        handleLastMsg(mCtx);
                        Init = true;
                    }
                }
            }
        });

    }

    /**
     * Set and cleared by the 10111 and 10112 handlers; while true, play types 1 and 8 accumulate
     * no play time.
     */
    private boolean mIsBuffering;

    private boolean isVideoPlaying;

    /**
     * Resets per-playback state before a new media is opened; mFlowId is copied into the fresh
     * holder, and openMediaPlayer overwrites it right after.
     */
    private void init() {
        final String flowId = mCommonParams.mFlowId;
        mCommonParams = new CommonParameters();
        mCommonParams.mFlowId = flowId;
        mCommonParams.mPlay = 0;
        mIsBuffering = false;
        isVideoPlaying = false;
        mSendEnable = false;
        mReportProperties = null;
        mPreAdStartTime = 0;
        mPlayStartTime = 0;
        mCurrentPosition = 0;
    }

    /**
     * Fills params on the calling thread from mCommonParams, version info and application info, so
     * the values reflect the state at the moment of the call; mReportProperties is added after the
     * fixed keys.
     */
    protected void msgLoad(TVKProperties params) {
        params.put(KEY_QQ, mCommonParams.mQQ);
        params.put(KEY_STA_GUID, TVKCommParams.getStaGuid());
        if (!TextUtils.isEmpty(TVKVersion.getPlayerChannelId())) {
        	params.put(KEY_BIZ_TYPE, TVKVersion.getPlayerChannelId());
        }
        params.put(KEY_APP_VERSION, TVKVersion.getPlayerVersion());
        params.put(KEY_THRID_PARTY_APP_VERSION, TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));
        params.put(KEY_PLAYER_VER, TVKVersion.getPlayerVersion());
        params.put(KEY_PLAY_VER, TVKVersion.getPlayerVersion());
        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())))) {
            params.put(KEY_MARKET_ID, String.valueOf(TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext())));
        }
        params.put(KEY_IS_HOT_PLAY, mCommonParams.mHotPlayFlag);
        if (!TextUtils.isEmpty(mCommonParams.mAlbum)) {
            params.put(KEY_CURRENT_PLAY_COVER_ID, mCommonParams.mAlbum);
        }
        params.put(KEY_OPENID, mCommonParams.mOpenId);

        // A zero play time leaves the play key out of the report entirely.
        if(mCommonParams.mPlay > 0) {
            params.put(KEY_PLAY_DURATION, mCommonParams.mPlay);
        }

        params.put(KEY_PLAY_STATUS, mCommonParams.mPlayStatus);

        params.put(KEY_AD_CALL, mCommonParams.mAdcall ? 1 : 0);
        params.put(KEY_AD_TIME, mCommonParams.mAdTime);
        params.put(KEY_AD_PLAY_TIME, mCommonParams.mAdPlayTime);
        params.put(KEY_AD_COMPLETE, mCommonParams.mAdPlayStep);
        params.put(KEY_VUSER_ID, mCommonParams.mVuserId);
        params.put(KEY_IS_VIP, mCommonParams.mIsVip ? 1 : 0);
        params.put(KEY_PAY_TYPE, mCommonParams.mPayType);

        // The same wall-clock time is written under both realEventTime and current_time.
        params.put(KEY_REAL_EVENT_TIME, System.currentTimeMillis());
        params.put(KEY_MAIN_LOGIN, mCommonParams.mMainLogin);
        params.put(KEY_QQ_OPENID, mCommonParams.mQQOpenId);
        params.put(KEY_WX_OPENID, mCommonParams.mWXOpenId);
        params.put(KEY_CURRENT_TIME, System.currentTimeMillis());
        params.put(KEY_DEVTYPE, Integer.toString(ANDROID_PHONE_APP));
        // 上报信息
        if(mReportProperties != null) {
            params.putAll(mReportProperties);
        }

    }

    /**
     * Package-private entry point shared by sendEvent and the replay path; a tracking exception is
     * logged, and the content log line is still written afterwards.
     */
    void _sendEvent(Context context, String eventName, TVKProperties eventMsg) {
        try {
            TVKReportOptions.trackCustomKVEvent(context, eventName, eventMsg.getProperties());
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        TVKLogUtil.i(TAG, "Cmd:" + eventName + ", Msg Content =>"
                + eventMsg.toString());
    }

    /**
     * Adds network and device fields; each device value is added only when it is non-null or
     * non-empty, so a report can lack guid, devid, imei, imsi or mac.
     */
    void constructCommParams(TVKProperties params) {
        params.put(TVKBossCmdReportBase.KEY_NETWORK_TYPE,
                TVKVcSystemInfo.getNetWorkType(TVKCommParams.getApplicationContext()));
        //2,3G 接入类型
        params.put(TVKBossCmdReportBase.KEY_MOBLIE_NETWORK_TYPE,TVKVcSystemInfo.getNetworkClass(TVKCommParams.getApplicationContext()));

        params.put(TVKBossCmdReportBase.KEY_OS_VERSION, Build.VERSION.RELEASE);
        params.put(TVKBossCmdReportBase.KEY_DEVMODEL, Build.MODEL);
        if (TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()) != null) {
            params.put(KEY_GUID, TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
            params.put(KEY_DEVID, TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceIMEI(TVKCommParams.getApplicationContext()))) {
            params.put(KEY_IMEI, TVKVcSystemInfo.getDeviceIMEI(TVKCommParams.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()))) {
            params.put(KEY_IMSI, TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()));

        }
        if (!TextUtils.isEmpty(TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()))) {
            params.put(KEY_MAC, TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMCC(TVKCommParams.getApplicationContext())))) {
            params.put(KEY_MCC, String.valueOf(TVKVcSystemInfo.getMCC(TVKCommParams.getApplicationContext())));

        }
        if (!TextUtils.isEmpty(String.valueOf(TVKVcSystemInfo.getMNC(TVKCommParams.getApplicationContext())))) {
            params.put(KEY_MNC, String.valueOf(TVKVcSystemInfo.getMNC(TVKCommParams.getApplicationContext())));
        }
    }

    /**
     * Device fields are added and the event is sent on the pool thread, so callers must hand over
     * a params object they no longer modify, as playVideoFinish does with a fresh one.
     */
    private void sendEvent(final Context ctx, final TVKProperties params, final String cmd){
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                constructCommParams(params);
                _sendEvent(ctx, cmd, params);
            }

        });
    }
    /**
     * Removes the cached snapshot asynchronously; a null or empty key, as before any media is
     * opened, is logged and skipped.
     */
    private void delMessage(final String savedkey){
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                TVKLogUtil.i(TAG, "remove saved report message, key:"
                        + savedkey);
                if(TextUtils.isEmpty(savedkey)){
                    TVKLogUtil.i(TAG, "savedkey is empty, return");
                    return;
                }
                mCache.rmFile(savedkey);
            }

        });

    }
    /**
     * The snapshot is loaded synchronously so it captures the current state; the background task
     * then adds a subset of device fields and the event id, and writes the result under mSavedKey.
     */
    private void saveMessage(){
        final TVKProperties params = new TVKProperties();
        msgLoad(params);
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                params.put(KEY_NETWORK_TYPE,
                        TVKVcSystemInfo.getNetWorkType(TVKCommParams.getApplicationContext()));
                params.put(KEY_MOBLIE_NETWORK_TYPE,TVKVcSystemInfo.getNetworkClass(TVKCommParams.getApplicationContext()));
                params.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
                params.put(KEY_DEVMODEL, Build.MODEL);
                // Lets handleLastMsg recover the event name when this snapshot is replayed.
                params.put(REPORT_EVENT_ID, mEventName);
                // save message
                TVKLogUtil.i(TAG, "save report message, key:" + mSavedKey
                        + ", event id:" + mEventName+ ", params:"
                        + String.valueOf(params));
                // The key is checked only after the params are built; with no key nothing is
                // written.
                if(TextUtils.isEmpty(mSavedKey)){
                    TVKLogUtil.i(TAG, "savedkey is empty, return");
                    return;
                }
                mCache.writeFile(mSavedKey, params.getProperties());
            }
        });

    }
    private String mEventName = null;

    /**
     * Extra report fields taken from the player video info in openMediaPlayer and cleared by init.
     */
    private TVKProperties mReportProperties = null;
    /**
     * Set by the 10016 handler and cleared by the 10901 handler.
     */
    private boolean mSaveFin = false;  // save message only once

    private long mPreAdStartTime = 0;  // used to calculate pre-ad's playtime
    /**
     * Set by the 10103 handler when playback starts and reset by init.
     */
    private long mPlayStartTime = 0;
    /**
     * Sends the final report at most once per open, because mSendEnable is set before sending and
     * only init clears it.
     */
    private void playVideoFinish() {
        if(!mSendEnable) {
            mSendEnable = true;
            final TVKProperties param = new TVKProperties();
            msgLoad(param);
            sendEvent(mCtx, param, mEventName);
        }
    }

    /**
     * 计算pre-ad播放时长
     */
    private void calPreAdPlayTime() {
        // No pre-ad timer is running, so there is nothing to add.
        if(mPreAdStartTime <= 0) {
            return;
        }
        // For example, a timer started at elapsed time 1000 ms and closed at 4500 ms adds 3500 ms;
        // resetting the start to 0 keeps a second call, such as 10503 followed by 10107, from
        // counting the same span twice.
        mCommonParams.mAdPlayTime += SystemClock.elapsedRealtime() - mPreAdStartTime;
        mPreAdStartTime = 0;
    }

    private void msgFunctionInit() {
        // 注册播放器事件处理器
        mMessageHandler.put(10005, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // Resets all per-playback state and loads the user and video info for the new
                // media.
                openMediaPlayer((TVKEventParams.OpenMediaParam) param4);
            }
        });

        mMessageHandler.put(10103, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // Marks playback as started: status 2, a start timestamp, and the playing flag
                // that the 16000 handler checks for play types 1 and 8.
                mCommonParams.mPlayStatus = 2;
                mPlayStartTime = SystemClock.elapsedRealtime();
                isVideoPlaying = true;
            }
        });

        mMessageHandler.put(10300, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                mCommonParams.mAdcall = true;
            }
        });
        mMessageHandler.put(10302, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // Stores the ad duration reported in the response as ad_time.
                TVKEventParams.AdCgiResponseParam params = (TVKEventParams.AdCgiResponseParam)param4;
                mCommonParams.mAdTime = params.mAdDuration;
            }
        });

        mMessageHandler.put(10502, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // for pre-ad
                mPreAdStartTime = SystemClock.elapsedRealtime();
            }
        });

        mMessageHandler.put(10107, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // The 10107, 10108 and 10113 handlers do the same: stop counting play, close the
                // pre-ad timer so its time is in the report, delete the cached snapshot, then send
                // the final report.
                isVideoPlaying = false;
                calPreAdPlayTime();
                delMessage(mSavedKey);
                playVideoFinish();
            }
        });

        mMessageHandler.put(10108, new MessageExecutor() {
            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                                Object param4) {
                isVideoPlaying = false;
                calPreAdPlayTime();
                delMessage(mSavedKey);
                playVideoFinish();
            }
        });

        mMessageHandler.put(10113, new MessageExecutor() {
            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                                Object param4) {
                isVideoPlaying = false;
                calPreAdPlayTime();
                delMessage(mSavedKey);
                playVideoFinish();
            }
        });


        mMessageHandler.put(10503, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                calPreAdPlayTime();

                // Closes the pre-ad timer, then records ad step 60 in place of the initial 50.
                mCommonParams.mAdPlayStep = 60;
            }
        });
        mMessageHandler.put(10104, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // Stops play-time counting for types 1 and 8 without sending anything.
                isVideoPlaying = false;
            }
        });

        mMessageHandler.put(10900, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                calPreAdPlayTime();
            }
        });

        mMessageHandler.put(10901, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // Allows the next 10016 event to write a new snapshot and drops the current one.
                mSaveFin = false;
                delMessage(mSavedKey);
            }
        });

        mMessageHandler.put(10016, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // A snapshot is written at most once until 10901 clears mSaveFin, and only when
                // the subclass enabled caching.
                if (mSaveFin || !mIsNeedSaveReport) {
                    return;
                }
                mSaveFin = true;
                saveMessage();
            }
        });

        mMessageHandler.put(10201, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // Dispatches on the runtime type of the video info; a null info or any other type
                // leaves the pay type unchanged.
                TVKEventParams.GetVInfoResponseParam vInfoParam = (TVKEventParams.GetVInfoResponseParam) param4;
                if (vInfoParam.videoInfo != null) {
                    if (vInfoParam.videoInfo instanceof TVKVideoInfo) {
                        processVideoInfo(vInfoParam);
                    } else if (vInfoParam.videoInfo instanceof TVKLiveVideoInfo) {
                        processLiveVideoInfo(vInfoParam);
                    }
                }
            }
        });

        mMessageHandler.put(16000, new MessageExecutor() {

            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                // param4 carries the current position and param1 the time to add; for example,
                // with play type 8, playing and not buffering, param1 is added, while for other
                // types a position of 5000 after 4000 adds it and an unchanged position adds
                // nothing.
                Long currentPosition = (Long)param4;
                if(mPlayerVideoInfo != null) {
                    // 播放类型1和8使用isVideoPlaying判断是否在播放
                    if(mPlayerVideoInfo.getPlayType() == 1 ||
                            mPlayerVideoInfo.getPlayType() == 8) {
                        if(isVideoPlaying && !mIsBuffering) {
                            addPlayTime(param1);
                        }
                    } else {
                        // The Long is unboxed here, so the comparison is numeric.
                        if(currentPosition != mCurrentPosition){
                            addPlayTime(param1);
                        }
                    }
                }
                // Updated on every tick, even when no video info is set and nothing is added.
                mCurrentPosition = currentPosition;
            }
        });

        mMessageHandler.put(10111, new MessageExecutor() {
            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                mIsBuffering = true;
            }
        });
        mMessageHandler.put(10112, new MessageExecutor() {
            @Override
            public void execute(int playerMsg, int param1, int param2, String param3,
                    Object param4) {
                mIsBuffering = false;
            }
        });
    }

    @Override
    public void onEvent(int playerMsg, int param1, int param2, String param3,
                        Object param4) {
        // Codes without a registered handler are ignored.
        MessageExecutor executor = mMessageHandler.get(playerMsg);
        if (executor != null) {
            executor.execute(playerMsg, param1, param2, param3, param4);
        }

    }


    /**
     * For example, isPay 0 with needPay 1 gives 1, isPay 1 with needPay 1 gives 2, and any needPay
     * other than 1 gives 0.
     */
    private void processLiveVideoInfo(TVKEventParams.GetVInfoResponseParam param) {
        if (!(param.videoInfo instanceof TVKLiveVideoInfo)) {
            return;
        }

        final TVKLiveVideoInfo vInfo = (TVKLiveVideoInfo) param.videoInfo;

        int payType = PAY_TYPE_NO_NEED_PAY;
        int livePayType = vInfo.getIsPay();
        int liveNeedPay = vInfo.getNeedPay();
        if (0 == livePayType && 1 == liveNeedPay) {
            payType = PAY_TYPE_UNPAYED;
        } else if (1 == livePayType && 1 == liveNeedPay) {
            payType = PAY_TYPE_PAYED;
        }
        mCommonParams.mPayType = payType;
    }

    /**
     * 支付类型 0 ： 无需付费 1：未付费 2：已付 9：未知
     *
     * @param param
     */
    private void processVideoInfo(TVKEventParams.GetVInfoResponseParam param) {
        if (!(param.videoInfo instanceof TVKVideoInfo)) {
            return;
        }
        final TVKVideoInfo vInfo = (TVKVideoInfo) param.videoInfo;
        
        // For example, st 8 gives 1 whatever payCh is, st 2 with payCh 3 gives 2, st 2 with payCh
        // 0 gives 0, and a negative payCh or any other st keeps 9.
        int payType = PAY_TYPE_NO_DEFI;
        int payCh = vInfo.getPayCh();
        int vst = vInfo.getSt();
        
        if( 8 == vst){
        	payType = PAY_TYPE_UNPAYED;
        }else if( payCh > 0 && 2 == vst){
        	payType = PAY_TYPE_PAYED;
        }else if( payCh == 0 && 2 == vst){
        	payType = PAY_TYPE_NO_NEED_PAY;        	
        }
        mCommonParams.mPayType = payType;
    }


    /**
     * A null parameter changes nothing; otherwise init runs first so that values from a previous
     * media cannot leak into the new report.
     */
    private void openMediaPlayer(TVKEventParams.OpenMediaParam param) {
        if (param != null) {
            // init player info, prepare for report
            init();
            mPlayerVideoInfo = param.mPlayerVideoInfo; // player's video info
            mCommonParams.mFlowId = param.mFlowId;
            mCurrentPosition = param.mStartPosition;
            // The key is the flow id and the event name joined by an underscore; a null flow id
            // becomes the text "null" through string concatenation.
            mSavedKey = param.mFlowId + "_" + mEventName;
            int hotPlayFlag = 0;
            if (mPlayerVideoInfo != null) {

                // obtain hotplay config from player's video info
                if ("hot_video".equalsIgnoreCase(mPlayerVideoInfo.getConfigMapValue("play_window", ""))) {
                    hotPlayFlag = 1;
                } else if ("mini_video".equalsIgnoreCase(mPlayerVideoInfo.getConfigMapValue("play_window", ""))) {
                    hotPlayFlag = 2;
                }

                // The album is set only when the cid is non-empty and differs from the vid.
                if(!TextUtils.isEmpty(mPlayerVideoInfo.getCid()) && !mPlayerVideoInfo.getCid().equals(mPlayerVideoInfo.getVid())) {
                    mCommonParams.mAlbum = mPlayerVideoInfo.getCid();
                }

                mReportProperties = mPlayerVideoInfo.getReportInfoProperties();
            }

            mCommonParams.mHotPlayFlag = hotPlayFlag;

            // obtain userid from player's user info
            if (param.mUserInfo != null) {
                mCommonParams.mQQ = param.mUserInfo.getUin();
                mCommonParams.mVuserId = param.mUserInfo.getVUserId();
                // The openid key carries the WX open id, the same value as wx_openid.
                mCommonParams.mOpenId = param.mUserInfo.getWxOpenID();
                mCommonParams.mIsVip = param.mUserInfo.isVip();
                mCommonParams.mQQOpenId = param.mUserInfo.getOpenId();
                mCommonParams.mWXOpenId = param.mUserInfo.getWxOpenID();
                // mMainLogin becomes 1 for QQ login, 2 for WX login and 0 otherwise; with no user
                // info it keeps the 0 that init left.
                if (TVKUserInfo.LoginType.LOGIN_QQ == param.mUserInfo.getLoginType()) {
                    mCommonParams.mMainLogin = 1;
                } else if (TVKUserInfo.LoginType.LOGIN_WX == param.mUserInfo.getLoginType()) {
                    mCommonParams.mMainLogin = 2;
                } else {
                    mCommonParams.mMainLogin = 0;
                }
            }
        }
    }

    /**
     * Adds the increment passed by the 16000 handler to the total reported under the play key.
     */
    private void addPlayTime(long time) {
        mCommonParams.mPlay += time;
    }

    /**
     * Returns the play time accumulated since the last open; init resets it to 0.
     */
    public long getPlayTime() {
        return mCommonParams.mPlay;
    }

    /**
     * Null until the first open, so delMessage and saveMessage skip the cache before then.
     */
    private String mSavedKey;

    /**
     * Null until a media is opened; while it is null, the 16000 handler adds no play time.
     */
    private TVKPlayerVideoInfo mPlayerVideoInfo;

}
