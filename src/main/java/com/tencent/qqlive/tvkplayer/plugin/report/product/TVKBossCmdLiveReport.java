/*
 * Builds the live boss command report from player events. onEvent reads the play type from each
 * open-media event and lets only live playback reach the shared handling in the base class.
 * msgLoad then adds a fixed report type of 0 and the programme id taken from the opened video's
 * vid.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.product;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

/**
 * 直播质量上报service
 */
public final class TVKBossCmdLiveReport extends TVKBossCmdReportBase {
    private static final String TAG = "TVKReport-live" + "[TVKBossCmdLiveReport.java]";
    private static final String CMD = "boss_cmd_live";
    // 首屏，url
    private static final String KEY_FIRST_FRAME_OR_URL = "report_type";
    // 直播节目id
    private static final String KEY_LIVE_PROGID = "prog";
    /**
     * Filled from the video info's vid at open, and sent by msgLoad as the prog key.
     */
    private String mProgId;

    // 播放类型，默认点播
    private int mPlayType = 0;

    /**
     * Constructor
     *
     * @param context 上下文
     */
    public TVKBossCmdLiveReport(Context context) {
        super(context, CMD);
        // Assigned after super, so it is true once construction is done, whatever the base
        // constructor set.
        mIsNeedSaveReport = true;
    }

    @Override
    protected synchronized void msgLoad(TVKProperties msg) {
        super.msgLoad(msg);
        msg.put(KEY_FIRST_FRAME_OR_URL, 0);
        // 节目id
        msg.put(KEY_LIVE_PROGID, mProgId);
    }

    @Override
    public synchronized void onEvent(int eventId, int arg1, int arg2, String detailInfo, Object object) {

        // 打开媒体文件事件
        if (eventId == 10005) {
            TVKPlayerVideoInfo playerVideoInfo = ((TVKEventParams.OpenMediaParam) object).mPlayerVideoInfo;
            // When an open carries no video info, mPlayType keeps the value from the previous
            // open. Starting at 0, no event is handled until an open with play type 1 arrives.
            if (playerVideoInfo != null) {
                mPlayType = playerVideoInfo.getPlayType();
            }
        }

        // 不是直播,不处理
        if (mPlayType != 1) {
            // Every event, the open event included, is dropped while the play type is not live.
            return;
        }


        // 打开媒体文件事件
        if (eventId == 10005) {

            openMediaPlayer((TVKEventParams.OpenMediaParam) object);
        }


        // Errors from the base handling are logged and swallowed, so reporting never throws into
        // the caller.
        try {
            // 公共上报处理
            super.onEvent(eventId, arg1, arg2, detailInfo, object);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }


    /**
     * 打开媒体文件
     *
     * @param openMediaParam 打开媒体文件的参数
     */
    private void openMediaPlayer(TVKEventParams.OpenMediaParam openMediaParam) {
        // With no video info the previous programme id stays in place.
        if (null != openMediaParam.mPlayerVideoInfo) {
            mProgId = openMediaParam.mPlayerVideoInfo.getVid();

        }

    }
}
