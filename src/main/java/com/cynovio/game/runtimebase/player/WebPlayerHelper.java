/*
 * Helpers for web-based players. WebLogProcessor watches log messages from web content in
 * three-second windows. It truncates oversized single messages and warns when the count or total
 * length in a window passes its limit. getRuntimeJs reads the dsbridge raw resource into one
 * string.
 */
package com.cynovio.game.runtimebase.player;

import android.content.Context;
import android.text.TextUtils;

import com.cynovio.game.runtimebase.R;
import com.cynovio.game.runtimebase.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 包含一些通用的Web类型的辅助方法
 */
public class WebPlayerHelper {


    private static final String TAG = "WebGameHelper";


    /**
     * Counters are plain fields without synchronization, so one instance should be fed from a
     * single thread.
     */
    public static class WebLogProcessor {
        public static final int CHECK_TIME_GAP = 3000;
        public static final int LOG_NUM_LIMIT_IN_TIME_GAP = 100;
        public static final int SINGLE_LOG_LENGTH_LIMIT = 2048;
        public static final int TOTAL_LOG_LENGTH_LIMIT_IN_TIME_GAP = 10240;

        public interface WebLogEvent {
            /**
             * web端打印了单条比较长的日志
             *
             * @param logLen 日志长度
             */
            void onLogTooLongOnce(int logLen);

            /**
             * 在固定时间内，日志长度太长
             */
            void onLogTooLongInTime(long totalLen);
        }


        private long lastRecordTimestamp = 0;
        private long curLogAmount = 0;
        private long curLogLengthAmount = 0;
        private WebLogEvent logEvent;


        /**
         * step 1: 首先对日志的单个消息大小做检测，如果超过SINGLE_LOG_LENGTH_LIMIT，通知一次并截断,按SINGLE_LOG_LENGTH_LIMIT做日志累加
         * step 2: 对当前固定时间间隔内的日志条数做累加，如果超过100，打印一次提示,并重置累加
         * step 3: 对当前固定时间间隔内的日志总大小做累加，如果超过10240，通知并打印一次提示,并重置累加
         *
         * @param msg 要检测的日志
         * @return 处理后的日志
         */
        public String process(String msg) {
            if (TextUtils.isEmpty(msg)) {
                return "";
            }
            long curTimestamp = System.currentTimeMillis();
            // lastRecordTimestamp starts at 0, so the first call always opens a new window.
            // Otherwise a window opens at the first message more than 3000 ms after the previous
            // window began.
            if (curTimestamp - lastRecordTimestamp > CHECK_TIME_GAP) {
                reset(curTimestamp);
            }
            curLogAmount += 1;
            // A 5000-character message reports 5000 and returns its first 2048 characters. It adds
            // only 2048 to the total and returns early, so no count or total warning is checked
            // for it.
            if (msg.length() > SINGLE_LOG_LENGTH_LIMIT) {
                curLogLengthAmount += SINGLE_LOG_LENGTH_LIMIT;
                if (logEvent != null) {
                    logEvent.onLogTooLongOnce(msg.length());
                }
                Logger.e(TAG, "DebugOnly:\nweb单条日志长度超过2048,请注意性能");
                return msg.substring(0, SINGLE_LOG_LENGTH_LIMIT);
            } else {
                curLogLengthAmount += msg.length();
            }
            String res = "";
            // The 101st message within one window triggers this warning.
            if (curLogAmount > LOG_NUM_LIMIT_IN_TIME_GAP) {
                res += "DebugOnly:\n3秒内web日志条数超过100条";
            }
            // Six messages of 2048 characters add up to 12288, which exceeds 10240, so
            // onLogTooLongInTime receives 12288.
            if (curLogLengthAmount > TOTAL_LOG_LENGTH_LIMIT_IN_TIME_GAP) {
                if (!TextUtils.isEmpty(res)) {
                    res += ",";
                } else {
                    res += "DebugOnly:\n";
                }
                res += "3秒内web日志总长度超过" + TOTAL_LOG_LENGTH_LIMIT_IN_TIME_GAP;
                if (logEvent != null) {
                    logEvent.onLogTooLongInTime(curLogLengthAmount);
                }
            }
            if (!TextUtils.isEmpty(res)) {
                // 重置计数
                reset(curTimestamp);
                Logger.e(TAG, res + ",请注意性能");
            }
            return msg;
        }

        public void setLogEvent(WebLogEvent logEvent) {
            this.logEvent = logEvent;
        }


        private void reset(long timestamp) {
            lastRecordTimestamp = timestamp;
            curLogAmount = 0;
            curLogLengthAmount = 0;
        }
    }


    /**
     * Returns an empty string for a null context or any read failure.
     */
    public static String getRuntimeJs(final Context ctx) {
        String interBridgeJs = "";
        if (ctx == null || ctx == null) {
            return interBridgeJs;
        }

        BufferedReader bReader = null;
        try {
            String line = "";
            bReader = new BufferedReader(new InputStreamReader(ctx.getResources().openRawResource(R.raw.dsbridge), "UTF-8"));
            while ((line = bReader.readLine()) != null) {
                // Lines are joined without their line terminators.
                interBridgeJs += line;
            }
            Logger.i(TAG , "injectScriptFile");
        } catch (Exception e) {
            Logger.e(TAG, "inject script fail");
            // Partial content read before the failure is discarded.
            interBridgeJs = "";
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (Exception e) {
                }
            }
        }
        return interBridgeJs;
    }
}
