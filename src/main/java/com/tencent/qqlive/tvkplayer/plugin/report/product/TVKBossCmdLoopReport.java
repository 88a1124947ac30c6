/*
 * Builds the loop bitstream lookback report. onEvent takes the play type from each open-media
 * event and handles only play type 8. It clears the vid on open and sets it again from a
 * successful get-vinfo response. msgLoad sends a fixed report type of 0 and that vid under the
 * "vid" key. The command string passed to the base class, boss_cmd_loop_quality, differs from the
 * factory's selector key boss_cmd_loop.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.product;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

/**
 * 循环比特流回看质量上报service
 */
public final class TVKBossCmdLoopReport extends TVKBossCmdReportBase {
    private static final String TAG = "TVKReport-loop" + "[TVKBossCmdLoopReport.java]";
    private static final String CMD = "boss_cmd_loop_quality";
    // 首屏，url
    private static final String KEY_FIRST_FRAME_OR_URL = "report_type";
    // 播放ID
    private static final String KEY_PLAYER_ID = "vid";

    // 播放类型，默认点播
    private int mPlayType = 0;

    /**
     * One instance lives as long as the report, and its vid is reset on each open.
     */
    private LoopParameters mLoopParams = new LoopParameters();

    /**
     * Constructor
     *
     * @param context 上下文
     */
    public TVKBossCmdLoopReport(Context context) {
        super(context, CMD);
        // Assigned after super, so it is true once construction is done.
        mIsNeedSaveReport = true;
    }

    @Override
    protected synchronized void msgLoad(TVKProperties msg) {
        super.msgLoad(msg);
        msg.put(KEY_FIRST_FRAME_OR_URL, 0);
        msg.put(KEY_PLAYER_ID, mLoopParams.mVid);
    }

    @Override
    public synchronized void onEvent(int eventId, int arg1, int arg2, String detailInfo, Object object) {

        // 打开媒体文件事件
        if (eventId == 10005) {
            TVKPlayerVideoInfo playerVideoInfo = ((TVKEventParams.OpenMediaParam) object).mPlayerVideoInfo;
            // Cleared on every open, whatever the play type, so a vid from the previous playback
            // is never sent with the new one.
            mLoopParams.mVid = null;
            if (playerVideoInfo != null) {
                mPlayType = playerVideoInfo.getPlayType();
            }
        }

        // 不是循环比特流回看,不处理
        if (mPlayType != 8) {
            // mPlayType starts at 0 and keeps its last value when an open has no video info, so
            // nothing is handled until an open with play type 8.
            return;
        }

        // The cast and the base handling both sit inside the try, so a failure is logged and does
        // not reach the caller.
        try {
            // 获取视频信息成功事件
            if (eventId == 10201) {
                // The vid comes from the get-vinfo success response, not the open request. msgLoad
                // sends a null vid until this event arrives, and a response without video info
                // leaves it null.
                TVKNetVideoInfo netInfo = ((TVKEventParams.GetVInfoResponseParam) object).videoInfo;
                if (netInfo != null) {
                    mLoopParams.mVid = netInfo.getVid();
                }
            }

            // 公共上报处理
            super.onEvent(eventId, arg1, arg2, detailInfo, object);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * Holds values for a single playback. Only mVid is written and read in this class.
     */
    private static class LoopParameters {
        private String mVid;
        private int mReportType;
    }

}
