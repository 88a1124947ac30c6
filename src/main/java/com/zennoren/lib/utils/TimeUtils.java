package com.zennoren.lib.utils;

import android.content.Context;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server clock and the date texts shown in lists, chats and logs. All times are milliseconds.
 */
public class TimeUtils {

    public static final long SECOND = 1000L;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    /**
     * Server time of the last sync and the elapsedRealtime at that moment; -1 until a sync.
     */
    private static volatile long sServerTime = -1;
    private static volatile long sElapsedRealtimeAtSync = -1;

    /**
     * Remembers the server time given at login together with SystemClock.elapsedRealtime() of the
     * same moment, so later readings follow the server clock even if the device clock is changed.
     */
    public static void setServerTime(long serverTimeMs, long elapsedRealtimeMs) {
        sElapsedRealtimeAtSync = elapsedRealtimeMs;
        sServerTime = serverTimeMs;
    }

    /**
     * The server's current time; the device clock until the server time is known.
     */
    public static long getCurrentServerTime() {
        long serverTime = sServerTime;
        long elapsedAtSync = sElapsedRealtimeAtSync;
        if (serverTime <= 0 || elapsedAtSync < 0) {
            return System.currentTimeMillis();
        }
        return serverTime + (SystemClock.elapsedRealtime() - elapsedAtSync);
    }

    /**
     * Date and time as yyyy-MM-dd HH:mm:ss.
     */
    public static String formatDate(long timeMs) {
        return formatDate(timeMs, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * Epoch milliseconds of a date text in the given pattern; 0 when the text does not parse.
     */
    public static long formatDate(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Days since the epoch of the local calendar day holding the time.
     */
    public static long getFullDayIndex(long timeMs) {
        return (timeMs + TimeZone.getDefault().getOffset(timeMs)) / DAY;
    }

    public static boolean isSameDay(long timeMs1, long timeMs2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeMs1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timeMs2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(long timeMs1, long timeMs2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeMs1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timeMs2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    private static boolean isYesterday(long timeMs, long nowMs) {
        return getFullDayIndex(nowMs) - getFullDayIndex(timeMs) == 1;
    }

    /**
     * True when the time lies more than 24 hours before the server's current time.
     */
    public static boolean isAfter24Hour(long timeMs) {
        return getCurrentServerTime() - timeMs > DAY;
    }

    public static String formatDateString(Context context, long timeMs) {
        return formatDateString(context, timeMs, false);
    }

    /**
     * Relative text for feeds: 刚刚, n分钟前, n小时前 within today, then 昨天, MM-dd this year and
     * yyyy-MM-dd before; withTime adds the clock time to the last three.
     */
    public static String formatDateString(Context context, long timeMs, boolean withTime) {
        long now = getCurrentServerTime();
        long diff = now - timeMs;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (isSameDay(timeMs, now) || diff < HOUR * 6) {
            return diff / HOUR + "小时前";
        }
        String time = withTime ? " " + formatDate(timeMs, "HH:mm") : "";
        if (isYesterday(timeMs, now)) {
            return "昨天" + time;
        }
        if (isSameYear(timeMs, now)) {
            return formatDate(timeMs, "MM-dd") + time;
        }
        return formatDate(timeMs, "yyyy-MM-dd") + time;
    }

    /**
     * Full date and time, as in lists of records and logs.
     */
    public static String formatDateStringForCommonList(long timeMs) {
        return formatDate(timeMs, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Day text used to group entries: 今天, 昨天, MM月dd日 this year, yyyy年MM月dd日 before.
     */
    public static String formatDateStringForDay(long timeMs) {
        long now = getCurrentServerTime();
        if (isSameDay(timeMs, now)) {
            return "今天";
        }
        if (isYesterday(timeMs, now)) {
            return "昨天";
        }
        if (isSameYear(timeMs, now)) {
            return formatDate(timeMs, "MM月dd日");
        }
        return formatDate(timeMs, "yyyy年MM月dd日");
    }

    /**
     * Time line inside a chat: HH:mm today, 昨天 HH:mm, weekday HH:mm within the week, then the
     * date with the time.
     */
    public static String formatDateStringForChat(long timeMs) {
        long now = getCurrentServerTime();
        String time = formatDate(timeMs, "HH:mm");
        if (isSameDay(timeMs, now)) {
            return time;
        }
        if (isYesterday(timeMs, now)) {
            return "昨天 " + time;
        }
        long days = getFullDayIndex(now) - getFullDayIndex(timeMs);
        if (days > 0 && days < 7) {
            return getWeekDay(timeMs) + " " + time;
        }
        if (isSameYear(timeMs, now)) {
            return formatDate(timeMs, "MM月dd日 HH:mm");
        }
        return formatDate(timeMs, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * Short time of a conversation in the chat list: HH:mm today, 昨天, weekday within the week,
     * then the date.
     */
    public static String formatChatDateString(Context context, long timeMs) {
        long now = getCurrentServerTime();
        if (isSameDay(timeMs, now)) {
            return formatDate(timeMs, "HH:mm");
        }
        if (isYesterday(timeMs, now)) {
            return "昨天";
        }
        long days = getFullDayIndex(now) - getFullDayIndex(timeMs);
        if (days > 0 && days < 7) {
            return getWeekDay(timeMs);
        }
        if (isSameYear(timeMs, now)) {
            return formatDate(timeMs, "MM-dd");
        }
        return formatDate(timeMs, "yyyy-MM-dd");
    }

    private static String getWeekDay(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return names[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * A duration as n分钟, n小时n分钟 or n天n小时 (at least 1分钟).
     */
    public static String formatTimeDuration(long durationMs) {
        long minutes = Math.max(1, durationMs / MINUTE);
        if (minutes < 60) {
            return minutes + "分钟";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            long leftMinutes = minutes % 60;
            return hours + "小时" + (leftMinutes > 0 ? leftMinutes + "分钟" : "");
        }
        long days = hours / 24;
        long leftHours = hours % 24;
        return days + "天" + (leftHours > 0 ? leftHours + "小时" : "");
    }

    /**
     * Remaining ban time given in seconds, as n天n小时, n小时n分钟, n分钟 or n秒.
     */
    public static String getLeftBanTimeDescription(long leftSeconds) {
        if (leftSeconds <= 0) {
            return "0秒";
        }
        long days = leftSeconds / 86400;
        long hours = leftSeconds % 86400 / 3600;
        long minutes = leftSeconds % 3600 / 60;
        long seconds = leftSeconds % 60;
        if (days > 0) {
            return days + "天" + (hours > 0 ? hours + "小时" : "");
        }
        if (hours > 0) {
            return hours + "小时" + (minutes > 0 ? minutes + "分钟" : "");
        }
        if (minutes > 0) {
            return minutes + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * Start or end time of a radio program: HH:mm today, otherwise MM-dd HH:mm.
     */
    public static String formatDateForFMProgram(long timeMs) {
        if (isSameDay(timeMs, getCurrentServerTime())) {
            return formatDate(timeMs, "HH:mm");
        }
        return formatDate(timeMs, "MM-dd HH:mm");
    }
}
