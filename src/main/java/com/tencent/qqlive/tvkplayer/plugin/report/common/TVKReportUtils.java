/*
 * Computes how far a live HLS stream lags behind the server clock from one program date-time tag
 * line. It compares the time in the tag with a current server time rebuilt from prefetched values.
 * A tag that is empty, lacks the prefix or has no usable time gives 0.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.common;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;

/**
 * @desc 放置点播和直播上报信息公用的函数
 *
 */
public class TVKReportUtils
{
    private static final String TAG = "TVKPlayer[TVKReportUtils]";

	// 直播HLS--hls单位的时候抽取时间戳
	private static final String LIVE_HLS_M3U8_TAG_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:";
    public static long getLiveDelayByHlsM3u8Tag(String tag)
    {
        if (TextUtils.isEmpty(tag))
        {
            TVKLogUtil.i(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , tag is null");
            return  0;
        }
        if (!tag.startsWith(LIVE_HLS_M3U8_TAG_PREFIX))
        {
            TVKLogUtil.i(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , tag is not start with " + LIVE_HLS_M3U8_TAG_PREFIX);
            return  0;
        }
        tag = tag.substring(LIVE_HLS_M3U8_TAG_PREFIX.length());
        // 去掉时区偏移部分，无偏移时视为无有效时间
        int zoneIndex = tag.indexOf('+');
        // Everything from the first '+' on is dropped. A tag without '+', such as one ending in Z
        // or carrying a negative offset, therefore returns 0. The 'T' separator then becomes a
        // space before parsing.
        tag = zoneIndex < 0 ? "" : tag.substring(0, zoneIndex);
        tag = tag.replace('T', ' ');

        if(TextUtils.isEmpty(tag))
        {
            TVKLogUtil.i(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , dataTime is null ");
            return  0;
        }
        long time =  TVKUtils.convertDateToTime(tag);
        // Current server time in milliseconds: the time elapsed since the prefetch, plus the
        // server time recorded then, which is held in seconds. For example, elapsedRealtime 50000,
        // sElapsedRealTime 20000 and sServerTime 1000 give 30000 + 1000000 = 1030000.
        long sysCurTime = SystemClock.elapsedRealtime() - TVKMediaPlayerConfig.PreFetchedParams.sElapsedRealTime
                + TVKMediaPlayerConfig.PreFetchedParams.sServerTime * 1000L;
        long delay = sysCurTime - time ;
        TVKLogUtil.i(TAG, "handleOnPlayerPrivateHlsM3u8Tag , player_m3u8_tag , sysCurTime: "
                + sysCurTime + ", time:" + time
                + ", delay:" + delay);
        return delay;

    }
}
