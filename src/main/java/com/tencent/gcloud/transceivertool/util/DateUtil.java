/*
 * Formats the current time or a given time as text, using either a caller-supplied pattern or a
 * count of seconds or milliseconds since the epoch. DatePattern only holds two pattern strings,
 * which callers pass into the String-taking methods via getFormat().
 */
package com.tencent.gcloud.transceivertool.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public enum DatePattern{
        PATTERN1("yyyy_MM_dd_HH_mm_ss"),
        PATTERN2("yyyy-MM-dd HH:mm:ss");

        private String format;

        DatePattern(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, so concurrent callers share no formatter.
     * Locale.CHINA fixes locale-dependent text, while the time zone stays the device default.
     */
    public static String getCurrentTime(String datePattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    public static String getCurrentTimeStamp() {
        // Integer division truncates, so 1999 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getCurrentTimeStampMillis(){
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getStringTimeByLong(long time,String datePattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.CHINA);
        Date curDate = new Date(time);
        return sdf.format(curDate);
    }

}
