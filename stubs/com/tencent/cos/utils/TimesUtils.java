// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting of the legacy COS SDK. */
public class TimesUtils {
    /**
     * Formats a time with the pattern in the default time zone. Values below 10^11 are taken as
     * seconds, larger ones as milliseconds.
     */
    public static String timeUtils(long time, String pattern) {
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
