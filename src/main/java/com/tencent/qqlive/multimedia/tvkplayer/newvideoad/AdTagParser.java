/*
 * Defines small data holders for ad info, start parameters and event data, helpers that format
 * break times for logs, and a parser that turns an HLS playlist tag into an M3u8AdEvent. The
 * parser removes a fixed prefix, takes the text after the first '@' and Base64-decodes it into
 * UTF-8 JSON. It then copies six string fields out of that JSON. Any failure along the way yields
 * null.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqlive.multimedia.tvkcommon.utils.Logger2;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adbreak.AdBreakInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adbreak.LiveBreakInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adbreak.M3u8AdEvent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ad 工具
 */
public class AdTagParser {

    private static final String TAG = "MediaPlayerMgr[Ad][TVKFrameAdMgr.java]";

    /**
     * 广告信息
     */
    public static class AdInfo {
        /**
         * 广告类型
         */
        public ITVKAdMgr.AdType type;

        /**
         * 广告名称
         */
        public String name;

        /**
         * 广告数量
         */
        public int count;
    }

    /**
     * 广告参数
     */
    public static class AdStartParams {
        /**
         * 会话 Id
         */
        public String sessionId;

        /**
         * 视频信息
         */
        public TVKPlayerVideoInfo videoInfo;

        /**
         * 用户信息
         */
        public TVKUserInfo userInfo;
    }

    /**
     * 广告事件
     */
    public static class AdEventData {
        /**
         * 事件 code
         */
        public int eventCode;

        /**
         * int 参数1
         */
        public int firstArg;

        /**
         * int 参数2
         */
        public int secondArg;

        /**
         * 扩展消息
         */
        public String message;

        /**
         * 携带对象
         */
        public Object payload;
    }

    /**
     * 打印广告时间点
     * @param b 广告时间点
     * @return 文本
     */
    public static String breakToString(final AdBreakInfo b) {
        // Formats one break. For example, index 2 and time 30 give "[index : 2 , time : 30]", and
        // a null break gives "[null]".
        return b == null ? "[null]" : "[index : " + b.index + " , time : " + b.time + "]";
    }


    /**
     * Tells null ("[null]") apart from empty ("[empty]"). Otherwise it joins each item's
     * breakToString with no separator, so two breaks give "[index : 0 , time : 10][index : 1 ,
     * time : 20]", and a null element shows as "[null]".
     */
    public static String breakListToString(final List<AdBreakInfo> list) {
        String text = null;
        if (list == null) {
            text = "[null]";
        } else if (list.isEmpty()) {
            text = "[empty]";
        } else {
            StringBuilder sb = new StringBuilder();
            for (final AdBreakInfo info : list) {
                sb.append(breakToString(info));
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * Handles null. For example, start time 100 and interval 5 give "[start time : 100 , interval
     * :5]".
     */
    public static String rangeToString(LiveBreakInfo b) {
        return b == null ? "[null]" : "[start time : " + b.startTime + " , interval :" + b.interval + "]";
    }

    /**
     * Returns null for a null, empty or non-prefixed tag, an empty payload, a Base64 or charset
     * failure, or JSON missing any of the six keys. Only a fully parsed event is returned.
     */
    public static M3u8AdEvent parseEventTag(final String tag) {
        M3u8AdEvent event = null;
        String prefix = "#EXT-QQHLS-AD:";
        if (!TextUtils.isEmpty(tag) && tag.startsWith(prefix)) {
            Logger2.info(TAG, "[ivb] ad process , player_m3u8_tag , tag : " + tag);
            final String tagContent = tag.substring(prefix.length());
            if (!TextUtils.isEmpty(tagContent)) {
                // Without an '@', indexOf gives -1, so the start becomes 0 and the whole content
                // after the prefix is treated as Base64. Both "#EXT-QQHLS-AD:abc@xyz" and
                // "#EXT-QQHLS-AD:xyz" keep "xyz". Only the first '@' counts, so any later '@'
                // stays in the payload.
                final int suffixIndex = tagContent.indexOf('@');
                final int bas64Start = suffixIndex + 1;
                String bas64JsonData = tagContent.substring(bas64Start);
                Logger2.info(TAG, "[ivb] ad process , player_m3u8_tag , bas64 json : " + bas64JsonData);
                String jsonData = null;
                if (!TextUtils.isEmpty(bas64JsonData)) {
                    try {
                        // A malformed payload throws here; it is caught below, logged, and the
                        // method returns null.
                        final byte[] jsonBytes = Base64.decode(bas64JsonData, Base64.DEFAULT);
                        jsonData = new String(jsonBytes, "UTF-8");
                        Logger2.info(TAG, "[ivb] ad process , player_m3u8_tag , json : " + jsonData);
                    } catch (Exception e) {
                        Logger2.error(TAG, "[ivb] ad , json decoder exception : " + e.getMessage());
                        return event;
                    }
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            // getString throws JSONException when a key is absent, so one missing
                            // field discards the whole event. event is assigned only after all six
                            // fields are read.
                            final JSONObject jsonObject = new JSONObject(jsonData);
                            final M3u8AdEvent parsed = new M3u8AdEvent();
                            // 广告序列 id
                            parsed.seqId = jsonObject.getString("seqId");
                            // 广告事件 id
                            parsed.eventId = jsonObject.getString("eventId");
                            // 广告事件携带的信息
                            parsed.eventMsg = jsonObject.getString("eventMsg");
                            // 事件协议版本
                            parsed.version = jsonObject.getString("version");
                            // 是否是加密
                            parsed.encrypt = jsonObject.getString("encrypt");
                            // 展示来源
                            parsed.showApp = jsonObject.getString("showApp");
                            // Keeps the decoded JSON text next to the parsed fields.
                            parsed.json = jsonData;
                            event = parsed;
                        } catch (JSONException e) {
                            Logger2.error(TAG, "[ivb] ad , json to event info exception : " + e.getMessage());
                        }
                    }
                }
            }
        }
        return event;
    }
}
