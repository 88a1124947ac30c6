/*
 * Static entry points for the custom reporting layer. The task overloads build ReportTaskItem
 * objects and hand them to the ReportManager singleton, defaulting to an empty custom id, a 60000
 * ms limit and the all developer. reportNetwork sends request timings and codes to the network
 * tracer and ISD reporters. handleErrorCode chooses between MTA events, MTA errors and alarm tasks
 * for each failure, counting repeated failures of ordinary users in the user SharedPreferences.
 * needReportAlarmError filters which event and code pairs may raise an alarm.
 */
package com.tencent.solromex.social.core.report.custom;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.report.alarm.AlarmReportConstants;
import com.tencent.solromex.social.core.report.alarm.AlarmReportManager;
import com.tencent.solromex.social.core.report.isdhabo.IsdReturnCodeReporter;
import com.tencent.solromex.social.core.report.isdhabo.IsdSpeedReporter;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.Properties;

public class ReportUtil {

    /**
     * ReportManager reports this code when a task outlives its limit; needReportAlarmError returns
     * true for it with any event name.
     */
    public static final int RETURN_CODE_TIMEOUT = 10086;
    public static final int RETURN_CODE_SUCCESS = 0;

    /**
     * Default task limit in milliseconds, one minute.
     */
    public static final long DEFAULT_TIME_LIMIT = 60000;

    private static final String ERROR_SVIP_CRASH = "ERROR_SVIP_CRASH";

    private static final String ERROR_SVIP = "ERROR_SVIP";

    private static final int ERROR_COUNT = 3;

    /**
     * Event names that needReportAlarmError treats specially; endTask callers must pass the same
     * string that started the task.
     */
    public static class Constants {
        public static final String LAUNCH_SOLROMEX = "launchcymini";

        public static final String LAUNCH_MAIN_PAGE = "custom_100";

        public static final String LOGIN_QQLOGIN = "login_qq";

        public static final String LOGIN_WECHATLOGIN = "login_wechat";

        public static final String LOGIN_AUTO_LOGIN = "login_auto";

        public static final String LOGIN_LAUNCH_TO_LOGIN = "login_launch";

        public static final String LOGIN_CONNECT_DIR_SERVER = "connect_dir";

        public static final String LOGIN_CONNECT_MAIN_SERVER = "connet_main";

        public static final String UPDATE_RESOURCE = "update_resource";
    }

    /**
     * Appends the current time in milliseconds, so "upload" becomes "upload_<millis>"; pass the
     * same returned id to both startTask and endTask so the keys match.
     */
    public static String generateCustomId(String itemName) {
        return itemName + "_" + System.currentTimeMillis();
    }

    public static void startTask(String eventName, AlarmReportConstants.Developer developer) {
        startTask(eventName, "", DEFAULT_TIME_LIMIT, developer);
    }

    public static void startTask(String eventName, long timeLimit) {
        // Uses the all developer when no developer is given.
        startTask(eventName, "", timeLimit, AlarmReportConstants.Developer.all);
    }

    public static void startTask(String eventName, long timeLimit, AlarmReportConstants.Developer developer) {
        startTask(eventName, "", timeLimit, developer);
    }

    public static void startTask(String eventName, String customId, long timeLimit, AlarmReportConstants.Developer developer) {
        ReportTaskItem item = new ReportTaskItem();
        item.mEventName = eventName;
        item.mCustomId = customId;
        item.mDeveloper = developer;
        item.mLimitTime = timeLimit;
        // The start time is taken here, before ReportManager's lock is acquired.
        item.mStartTime = System.currentTimeMillis();
        ReportManager.getInstance().startTask(item);
    }


    /**
     * Reaches only tasks started with an empty custom id.
     */
    public static void cancelTask(String eventName) {
        ReportTaskItem item = new ReportTaskItem();
        item.mEventName = eventName;
        item.mCustomId = "";
        ReportManager.getInstance().cancelTask(item);
        Logger.i("ReportUtil", "cancelTask: eventName=" + eventName);
    }

    public static void endTask(String eventName, int errorCode) {
        // Reaches only tasks started without a custom id.
        endTask(eventName, "", errorCode);
    }

    public static void endTask(String eventName, String customId, int errorCode) {
        ReportTaskItem item = new ReportTaskItem();
        item.mEventName = eventName;
        item.mCustomId = customId;
        item.mReturnCode = errorCode;
        ReportManager.getInstance().endTask(item);
    }

    public static void reportNetwork(int requestType, int errorCode, long startTime, boolean needReportError) {
        long costTime = System.currentTimeMillis() - startTime;
        // The event name is "net_" plus the request type, so type 5 gives "net_5".
        String eventName = "net_" + requestType;

        NetworkTracer.reportRequest(requestType, errorCode, costTime);

        // Request type 1 goes only to the network tracer and skips both ISD reporters.
        if (requestType != 1) {
            IsdSpeedReporter.reportNetworkCost(requestType, costTime, 1);
            IsdReturnCodeReporter.report(eventName, errorCode, costTime, 1);
        }
        // handleErrorCode runs only when needReportError is false, and it is then called with
        // true, which in handleErrorCode suppresses alarm tasks and selects the custom MTA event
        // branch.
        if (!needReportError) {
            handleErrorCode(eventName, errorCode, true, null);
        }
    }

    public static boolean handleCrashForVIP(String crashSummary) {
        long userId = AccountManager.getInstance().getUserId();
        // Only users in the boss list get the log, the MTA event and a high priority crash alarm
        // for all developers; the return value tells the caller which case applied.
        boolean isBossUser = AlarmReportConstants.BOSS_UID_LIST.contains(userId);

        if (isBossUser) {
            Logger.e("ReportUtil", "handleCrashForVIP: " + userId + "\n crashSummary=" + crashSummary);
            Properties properties = new Properties();
            properties.put("eventName", "crash");
            properties.put("userId", userId);
            properties.put("crash", crashSummary);
            MtaReporter.trackCustomEvent(ERROR_SVIP_CRASH, properties);

            AlarmReportManager.getInstance().putInTask(AlarmReportConstants.Developer.all, AlarmReportConstants.PriorityLevel.High, AlarmReportConstants.TaskName.Crash, crashSummary);
        }
        return isBossUser;
    }

    public static void handleErrorCode(String eventName, int errorCode, boolean needReportError, AlarmReportConstants.Developer developer) {
        // Code 0 is ignored. Boss-list users are reported on every failure, while others are
        // counted per event name in the user SharedPreferences and reported only on every third
        // failure.
        if (errorCode != 0) {
            long userId = AccountManager.getInstance().getUserId();
            boolean isBossUser = AlarmReportConstants.BOSS_UID_LIST.contains(userId);

            if (isBossUser) {
                Properties properties = new Properties();
                properties.put("eventName", eventName);
                properties.put("code", errorCode);
                properties.put("userId", userId);
                MtaReporter.trackCustomEvent(ERROR_SVIP, properties);
                Logger.e("ReportUtil", "handleErrorCode:SVIP!!!\n eventName=" + eventName + " code=" + errorCode + " userId=" + userId);
                
                // Boss-list alarms are high priority and also need needReportError false and an
                // approving needReportAlarmError.
                if (!needReportError && needReportAlarmError(isBossUser, eventName, errorCode)) {
                    AlarmReportManager.getInstance().putInTask(developer, AlarmReportConstants.PriorityLevel.High, AlarmReportConstants.TaskName.CustomTaskError, "eventName is " + eventName + " errorCode is " + errorCode);
                }
            } else {
                // The counter key is prefixed, for example "error_login_qq".
                String errorEventName = "error_" + eventName;
                int count = SharePreferenceManager.getInstance().getUserSP().getInt(errorEventName, 0);
                Logger.e("ReportUtil", "handleErrorCode:Normal \n eventName= " + errorEventName + " code= " + errorCode + " errorTime= " + count + " userId= " + userId);


                // Trace from a fresh key: the first failure stores 1, the second stores 2, and the
                // third reads 2, reports and resets the counter to 0.
                if (count >= 2) {
                    Logger.e("ReportUtil", "handleErrorCode:超过指定次数，上报监控统计");
                    SharePreferenceManager.getInstance().getUserSP().putInt(errorEventName, 0);
                    // Resource update events and calls with needReportError true go to a custom
                    // event with code and user id; the rest become an MTA error string such as
                    // "error_login_qq_7_uid_42".
                    if (!needReportError && !errorEventName.contains(Constants.UPDATE_RESOURCE)) {
                        String errorKey = errorEventName + "_" + errorCode;
                        MtaReporter.reportError(errorKey + "_uid_" + userId);
                    } else {
                        Properties properties = new Properties();
                        properties.put("code", errorCode);
                        properties.put("userId", userId);
                        MtaReporter.trackCustomEvent(errorEventName, properties);
                    }
                    // Alarms for ordinary users use normal priority.
                    if (!needReportError && needReportAlarmError(isBossUser, eventName, errorCode)) {
                        AlarmReportManager.getInstance().putInTask(developer, AlarmReportConstants.PriorityLevel.Normal, AlarmReportConstants.TaskName.CustomTaskError, "eventName is " + eventName + " errorCode is " + errorCode);
                    }
                } else {
                    SharePreferenceManager.getInstance().getUserSP().putInt(errorEventName, count + 1);
                }
            }
        }
    }

    /**
     * Code 0 never alarms and the timeout code always does; otherwise names containing the update
     * resource name, the launch events and any unlisted name return false.
     */
    private static boolean needReportAlarmError(boolean isBossUser, String eventName, int errorCode) {
        if (errorCode == 0) return false;
        if (errorCode == RETURN_CODE_TIMEOUT) return true;
        boolean result = false;
        if (!eventName.contains(Constants.UPDATE_RESOURCE)) {
            switch (eventName) {
                case Constants.LAUNCH_SOLROMEX:
                case Constants.LOGIN_LAUNCH_TO_LOGIN:
                    break;
                case Constants.LOGIN_QQLOGIN:
                case Constants.LOGIN_WECHATLOGIN:
                case Constants.LOGIN_AUTO_LOGIN:
                    // Login events alarm on any code except the listed ones; login_qq with code 6
                    // returns false, with code 7 true.
                    switch (errorCode) {
                        case 2:
                        case 6:
                        case 10:
                        case 12:
                        case 16:
                            result = false;
                            break;
                        default:
                            result = true;
                            break;
                    }
                    break;
                case Constants.LOGIN_CONNECT_MAIN_SERVER:
                case Constants.LOGIN_CONNECT_DIR_SERVER:
                    // Server connect events alarm on any code except the listed ones.
                    switch (errorCode) {
                        case 103:
                        case 120:
                        case 121:
                        case 122:
                        case 2:
                        case 3:
                            result = false;
                            break;
                        default:
                            result = true;
                            break;
                    }
                    break;
            }
        }
        return result;
    }
}
