/*
 * Debug-only monitoring state for image loading, held in static fields: cache counts and sizes,
 * hit ratios and capped, newest-first history lists of HTML-formatted lines. Each report method
 * returns at once unless isEnable holds, then updates the fields and posts an ImageMonitorEvent
 * naming the category so subscribers re-read them. The mask methods tint an ImageView by where its
 * image came from when the mask option is on. That option is persisted in shared preferences and
 * loaded by initImgCacheMask.
 */
package com.zennoren.lib.image.imageload.monitor;

import android.graphics.Color;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.tencent.solromex.env.Env;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Image 组件上报监控
 */
public class ImageMonitorTracker {

    /**
     * Each history add inserts at index 0 and drops the last element once the size passes this
     * cap, so a list keeps at most the 100 newest lines.
     */
    private static int MAX_QUEUE_NUM = 100;

    /**
     * False until initImgCacheMask or setImgCacheMask sets it.
     */
    public static boolean sOpenImgCacheMask = false;
    // SD卡缓存个数
    public static int sdCacheNum;
    // SD卡缓存大小
    public static String sdCacheCaptity = "0 M";
    // 内存缓存个数
    public static int memoryCacheNum;
    // 内存缓存总大小
    public static String memoryCacheCaptity = "0 M";
    // 缓存命中数历史
    public static int memoryCacheTotalHistory;
    public static int memoryCacheHitNum;
    public static String memoryCacheHitPercent = "";

    public static int sdCacheTotalHistory;
    public static int sdCacheHitNum;
    public static String sdCacheHitPercent = "";

    // 缓存命中的详细信息
    public static ArrayList<String> cacheHistoryArray = new ArrayList<String>(50);
    // 网络请求数目
    public static int networkQueueNum;
    // 网络请求队列
    public static ArrayList<String> networkQueueArray = new ArrayList<String>(50);
    // 网络请求队列详情
    public static ArrayList<String> networkDetailQueueArray = new ArrayList<String>(50);

    /**
     * While true, isEnable is false, so every report and mask call is skipped.
     */
    private static boolean mIsMinium = false;

    public static void setMonitorWindowStatus(boolean isMinium) {
        mIsMinium = isMinium;
    }

    public static void initImgCacheMask() {
        // Same preference key that setImgCacheMask writes; false when the key is absent.
        sOpenImgCacheMask = SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("enable_cache_mask", false);
    }

    public static void setImgCacheMask(boolean openMask) {
        sOpenImgCacheMask = openMask;
        SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean("enable_cache_mask", openMask);
    }

    public static boolean isEnable() {
        return Env.isRealDebugMode() && !mIsMinium;
    }

    /**
     * Each mask method sets a fixed color filter for its source; none of them clears a filter.
     */
    public static void setImgMaskIfSDCacheHit(ImageView imgv) {
        if (isEnable() && sOpenImgCacheMask)
            imgv.setColorFilter(Color.parseColor("#99ffba1e"));
    }

    public static void setImgMaskIfMemoryCacheHit(ImageView imgv) {
        if (isEnable() && sOpenImgCacheMask)
            imgv.setColorFilter(Color.parseColor("#9965bb4d"));
    }

    public static void setImgMaskIfNetwork(ImageView imgv) {
        if (isEnable() && sOpenImgCacheMask)
            imgv.setColorFilter(Color.parseColor("#aaef2322"));
    }

    public static void reportSdCache(int size, String captity) {
        if (!isEnable())
            return;
        sdCacheNum = size;
        sdCacheCaptity = captity;
        EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.SD_CACHE_SIZE));
    }

    public static void reportMemoryCache(int num, String captity) {
        if (!isEnable())
            return;
        memoryCacheNum = num;
        memoryCacheCaptity = captity;
        EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.MEMORY_CACHE_SIZE));
    }

    /**
     * The request is not recorded; only the queue count is updated.
     */
    public static void reportNetworkQueueAdd(int num, ImageRequest request) {
        if (!isEnable())
            return;
        networkQueueNum = num;
        EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.NETWORK_QUEUE_NUM));
    }

    /**
     * Updates the count, adds a line to both the summary and detail lists, and posts two events;
     * the url is not recorded here.
     */
    public static void reportNetworkQueue(int num, int desiredWith, int desiredHeight, ImageView.ScaleType scaleType, String url) {
        if (!isEnable())
            return;
        networkQueueNum = num;
        EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.NETWORK_QUEUE_NUM));

        networkQueueArray.add(0, "<font color=\"#00f6ff\">" +
                TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") + "</font> Net: " + desiredWith + "x" + desiredHeight + " " + scaleType);
        if (networkQueueArray.size() > MAX_QUEUE_NUM)
            networkQueueArray.remove(networkQueueArray.size() - 1);

        networkDetailQueueArray.add(0, "<font color=\"#00f6ff\">" +
                TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") + "</font> NetDetail: " + desiredWith + "x" + desiredHeight + " " + scaleType);
        if (networkDetailQueueArray.size() > MAX_QUEUE_NUM)
            networkDetailQueueArray.remove(networkDetailQueueArray.size() - 1);

        EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.NETWORK_QUEUE_DETAIL));
    }

    /**
     * Adds to the detail list only, recording desired and actual sizes together with the URL as a
     * link.
     */
    public static void reportNetworkImgResponse(int desiredWidth, int desiredHeight, ImageView.ScaleType scaleType, int actualWidth, int actualHeight, String url) {
        if (!isEnable())
            return;

        networkDetailQueueArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") +
                  "</font> desire= <font color=\"#65bb4d\">" + desiredWidth + "x" + desiredHeight + " " + scaleType + "</font>" +
                  " actual= <font color=\"#ef2322\">" + actualWidth + "x" + actualHeight + "</font>" +
                 " url= <a href=\"" + url + "\">" +url + "</a>");
        if (networkDetailQueueArray.size() > MAX_QUEUE_NUM)
            networkDetailQueueArray.remove(networkDetailQueueArray.size() - 1);

        EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.NETWORK_QUEUE_DETAIL));
    }

    /**
     * Only hits are counted here. A memory lookup without a hit is counted by reportSDCacheResult.
     * Example: 3 hits followed by one SD result gives 3 / 4 = "75.00%".
     */
    public static void reportMemoryCacheResult(boolean hit) {
        if (!isEnable())
            return;
        if (hit) {
            try {
                // 缓存历史命中
                memoryCacheTotalHistory++;
                memoryCacheHitNum = memoryCacheHitNum + (hit ? 1 : 0);
                memoryCacheHitPercent = String.format("%.2f", ((float) memoryCacheHitNum / memoryCacheTotalHistory) * 100f) + "%";
                // 缓存命中的数组
                cacheHistoryArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") +
                        "</font> 内存缓存 - " + ((hit ? "命中" : "未命中")));
                if (cacheHistoryArray.size() > MAX_QUEUE_NUM)
                    cacheHistoryArray.remove(cacheHistoryArray.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.CACHE_HIT));
        }
    }

    /**
     * Each call counts one memory lookup without a hit plus one SD lookup. The SD percentage uses
     * only the SD counters; example: 2 hits in 5 calls gives "40.00%".
     */
    public static void reportSDCacheResult(boolean hit) {
        if (!isEnable())
            return;
        try {
            // 缓存历史命中
            memoryCacheTotalHistory++;
            memoryCacheHitNum = memoryCacheHitNum + 0;
            memoryCacheHitPercent = String.format("%.2f", ((float) memoryCacheHitNum / memoryCacheTotalHistory) * 100f) + "%";

            sdCacheTotalHistory++;
            sdCacheHitNum = sdCacheHitNum + (hit ? 1 : 0);
            sdCacheHitPercent = String.format("%.2f", ((float) sdCacheHitNum / sdCacheTotalHistory) * 100f) + "%";

            // 缓存命中的数组
            cacheHistoryArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") +
                    "</font> 内存缓存未命中，SD卡缓存 - " + ((hit ? "命中" : "<font color=\"#ef2322\">未命中</font>")));
            if (cacheHistoryArray.size() > MAX_QUEUE_NUM)
                cacheHistoryArray.remove(cacheHistoryArray.size() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.CACHE_HIT));
    }

    /**
     * Records a history line only; no counters change.
     */
    public static void reportSDCacheDelete(String url, String path, String reason) {
        if (!isEnable())
            return;
        cacheHistoryArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") +
                "</font> SD卡缓存 - <font color=\"#ef2322\">" + url + " - " + path + " - " + reason + "</font>");
        if (cacheHistoryArray.size() > MAX_QUEUE_NUM)
            cacheHistoryArray.remove(cacheHistoryArray.size() - 1);

        EventBus.getDefault().post(new ImageMonitorEvent(ImageMonitorEvent.EVENT_TYPE.CACHE_HIT));
    }

    /**
     * Bytes to a readable size. 1 MB or more gives whole MB when exact, otherwise one decimal
     * (1536 KB gives "1.5MB"). From 1 KB it truncates to whole KB (1500 bytes gives "1KB"). Below
     * 1 KB it gives fractional KB (512 bytes gives "0.5KB"). The decimal separator follows the
     * default locale.
     */
    public static String convertSizeToString(long sizeLong)
    {
        int sizeKb = (int) (sizeLong / 1024);
        String ret;
        if (sizeKb >= 1024)
        {
            if ((sizeKb % 1024) == 0)
                ret = String.format("%d", (sizeKb / 1024)) + "MB";
            else
                ret = String.format("%.1f", sizeKb / 1024f) + "MB";
        }
        else if (sizeKb >= 1)
        {
            ret = String.format("%d", sizeKb) + "KB";
        }
        else
        {
            ret = String.format("%.1f", sizeLong / 1024f) + "KB";
        }
        return ret;
    }
}
