/*
 * Copies the per-cid ad settings from ConfigManager2 into the process-wide AppAdConfig singleton,
 * so every later ad request reads whatever the last applyAdConfig call wrote.
 * applyAdConfigForVideo is a shortcut that takes the cid and play type from a video info object.
 * getMid fetches a statistics id from StatConfig on first use and caches it in a static field for
 * later calls.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.AdSetting;
import com.tencent.odk.player.StatConfig;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigManager2;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.Logger2;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.WrapperConfig;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

/**
 * 广告配置
 */
public class AdConfigUtils {

    private static final String TAG = "MediaPlayerMgr[TVKVideoAdUtils.java]";

    /**
     * Cached result of StatConfig.getMid. It stays effectively unset until a lookup returns a
     * non-empty value, so a failed or empty lookup is retried on the next getMid call.
     */
    private static String mid = null;

    /**
     * 设置全局广告配置
     * @param cid cid
     * @param playType 播放类型
     */
    public static void applyAdConfig(String cid, int playType) {

        // The settings go onto a shared singleton, so any value not rewritten below keeps whatever
        // an earlier call or other code stored there.
        AppAdConfig appAdConfig = AppAdConfig.getInstance();

        // This method only turns ad logging on; when the flag is false it leaves the current log
        // setting untouched.
        if (WrapperConfig.isDebugAd) {
            Logger2.info(TAG, "setAdConfig, debug ad");
            AdSetting.enableAdLog(true);
        }

        // A null cid is looked up as the empty string, so ConfigManager2 always receives a
        // non-null key.
        final TVKMediaPlayerConfig.AdConfig adConfig = ConfigManager2.getAdConfig(cid == null ? "" : cid);

        // 前贴片投放上限, 配置为负数时设为 -99
        if (adConfig.ad_times_one_day >= 0) {
            appAdConfig.setMaxAdFrequencyPerDay(adConfig.ad_times_one_day);
        } else {
            appAdConfig.setMaxAdFrequencyPerDay(-99);
        }

        // 贴片数量上限, 配置为负数时设为 -99
        if (adConfig.num_of_ad_for_one_video >= 0) {
            appAdConfig.setMaxAdAmount(adConfig.num_of_ad_for_one_video);
        } else {
            appAdConfig.setMaxAdAmount(-99);
        }

        // chid
        appAdConfig.setChid(TVKCommParams.getAdvChId());

        // 设置跳过广告的字符
        appAdConfig.setSkipAdText(adConfig.skip_ad_text);

        // 是否允许缓存视频播放广告
        appAdConfig.setEnableAdForCacheVideo(adConfig.offline_video_use_ad);

        // 广告请求超时时间，播放类型 3 使用离线超时配置
        if (playType == 3) {
            appAdConfig.setAdRequestTimeout(adConfig.offline_get_ad_timeout);
        } else {
            appAdConfig.setAdRequestTimeout(adConfig.get_ad_timeout);
        }

        // 不同广告间的时间间隔
        appAdConfig.setMinAdInterval(adConfig.min_interval_ad);

        // 相同广告的时间间隔
        appAdConfig.setMaxSameAdInterval(adConfig.min_interval_thesame_ad);

        // 设置可显示跳过字样的最小视频尺寸
        appAdConfig.setSkipAdThreshold(adConfig.min_videosize_for_show_skip_button);

        // 是否展示“了解详情”
        appAdConfig.setIsShowAdDetailButton(adConfig.is_show_ad_detail);

        // 设置广告详情按钮展示时长
        appAdConfig.setAdDetailShowTime(adConfig.show_ad_detail_time);

        // 设置广告落地页展示方式
        appAdConfig.setOpenLandingPageWay(adConfig.show_ad_mode);

        // 设置播放广告的最小视频时长
        appAdConfig.setMinVideoDurationForAd(adConfig.min_videosize_for_play_ad);

        // 是否支持全屏情况点击
        appAdConfig.setSupportFullscreenClick(adConfig.full_screen_can_click);

        // 是否开启mma上报
        appAdConfig.setUseMma(adConfig.is_use_mma);

        //  设置插播广告拦截列表，type=0 时传 true
        appAdConfig.setInterceptList(adConfig.url_list, (adConfig.url_list_type == 0) ? true : false);

        // 是否支持特殊逻辑处理过片头广告
        appAdConfig.setEnableWarnerHaveAd(adConfig.isSpecielDealForSkipWarner);

        // app UI  控制
        appAdConfig.setAppUI(adConfig.show_return,            //  返回按钮
                adConfig.show_countdown,                        //  倒计时文案
                adConfig.show_skip,                             //  跳过按钮
                adConfig.show_outputmute,                       //  静音按钮
                adConfig.show_detail,                           //  详情按钮
                adConfig.show_fullscreen);                      //  全屏按钮

        // 设置广告页点击屏幕是否会进入详情页
        appAdConfig.setUseFullScreenClick(adConfig.use_fullscreen_click_detail);
    }

    /**
     * info must be non-null. Its cid and play type go straight to applyAdConfig, so a null cid
     * inside it still falls back to the empty-string lookup.
     */
    public static void applyAdConfigForVideo(TVKPlayerVideoInfo info) {
        applyAdConfig(info.getCid(), info.getPlayType());
    }

    /**
     * Returns the cached mid when it is non-empty. Otherwise it queries StatConfig, logs and
     * swallows any Throwable, and returns whatever the field holds afterwards, which can be null
     * or empty when the lookup failed.
     */
    public static String getMid(Context context) {
        String midStr;
        if (!TextUtils.isEmpty(mid)) {
            return mid;
        } else {
            try {
                // The result goes straight into the static cache, so an empty result is stored
                // too; the isEmpty check on the next call ignores it and queries again.
                mid = StatConfig.getMid(context);
            } catch (Throwable e) {
                Logger2.printException(TAG, e);
            }
            midStr = mid;
        }
        return midStr;
    }
}
