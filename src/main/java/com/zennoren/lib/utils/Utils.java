package com.zennoren.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Small string, number and process helpers shared by the library and the app.
 */
public class Utils {

    private static String sProcessName;

    /**
     * Counts for display: below 10000 as they are, then with one decimal in 万 or 亿 (the
     * decimal is dropped when it is 0), e.g. 12345 gives "1.2万", 100000000 gives "1亿".
     */
    public static String generateNumberShownString(long number) {
        long abs = Math.abs(number);
        if (abs < 10000L) {
            return String.valueOf(number);
        }
        String unit;
        BigDecimal value;
        if (abs < 100000000L) {
            unit = "万";
            value = new BigDecimal(number).divide(new BigDecimal(10000L), 1, RoundingMode.DOWN);
        } else {
            unit = "亿";
            value = new BigDecimal(number).divide(new BigDecimal(100000000L), 1, RoundingMode.DOWN);
        }
        return value.stripTrailingZeros().toPlainString() + unit;
    }

    /**
     * True for null and for text made only of blank characters (spaces, full-width spaces, line
     * breaks, tabs and zero-width characters).
     */
    public static boolean isLogicEmptyString(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isEmptyChar(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEmptyChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\u200b' || c == '\u200c'
                || c == '\u200d' || c == '\ufeff';
    }

    /**
     * The text without its leading and trailing blank characters; "" for null.
     */
    public static String filterEmptyChars(CharSequence text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        while (start < end && isEmptyChar(text.charAt(start))) {
            start++;
        }
        while (end > start && isEmptyChar(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end).toString();
    }

    /**
     * Like filterEmptyChars, and inside the text runs of more than two line breaks (with blanks
     * between them) are cut to two, so a moment keeps at most one empty line between paragraphs.
     */
    public static String filterPublishMomentEmptyChars(String text) {
        String content = filterEmptyChars(text);
        if (content.isEmpty()) {
            return content;
        }
        return content.replaceAll("\\n([\\s\\u3000]*\\n){2,}", "\n\n");
    }

    /**
     * bit 0 is the lowest bit.
     */
    public static boolean isBitSetted(long value, int bit) {
        return (value & (1L << bit)) != 0;
    }

    /**
     * True when the text holds no letter, digit or ideograph, only symbols, punctuation and
     * blanks.
     */
    public static boolean isSymbolString(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isLetterOrDigit(codePoint) || Character.isIdeographic(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    /**
     * Name of the current process (e.g. "pkg:tools"), from the activity manager or
     * /proc/self/cmdline.
     */
    public static String getMyProcessName(Context context) {
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        int pid = Process.myPid();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        sProcessName = info.processName;
                        return sProcessName;
                    }
                }
            }
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")));
            String line = reader.readLine();
            if (line != null) {
                line = line.trim();
                int zero = line.indexOf('\0');
                sProcessName = zero >= 0 ? line.substring(0, zero) : line;
            }
        } catch (Exception e) {
            // no process name
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (TextUtils.isEmpty(sProcessName) && context != null) {
            return context.getPackageName();
        }
        return sProcessName;
    }

    /**
     * Sends a tap (down then up) at the given point of the view.
     */
    public static void simulateClickView(View view, float x, float y) {
        if (view == null) {
            return;
        }
        long downTime = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * camelCase to snake_case, e.g. "userName" gives "user_name".
     */
    public static String humpToLine(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length() + 8);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
