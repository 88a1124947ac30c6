/*
 * Turns alarm report tasks into one markdown message, posts it with Volley to one of three webhook
 * URLs, and passes the outcome to an IResultListener. The single-task overload wraps its task in a
 * list and forwards to the list overload. That overload picks the URL, builds the JSON body
 * through generateRobotContent and adds the request to the shared request queue. Results arrive
 * later through the Volley listeners, while failures that are thrown before the request is queued
 * are reported at once with code -1000.
 */
package com.tencent.solromex.social.core.report.alarm;

import android.os.Build;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 企业微信机器人
 */

public class WechatWorkRobot {

    private static final String TAG = "WechatWorkRobot";
    private static final String WebHookUrl_Test = "https://qyapi.weixin.qq.com/cgi-bin/webhook/send?key=YOUR_TEST_WEBHOOK_KEY"; // 测试环境配置的key
    private static final String WebHookUrl_Test_Jianyang = "https://qyapi.weixin.qq.com/cgi-bin/webhook/send?key=YOUR_PERSONAL_TEST_WEBHOOK_KEY";
    private static final String WebHookUrl_Online = "https://qyapi.weixin.qq.com/cgi-bin/webhook/send?key=YOUR_ONLINE_WEBHOOK_KEY";  // 线上技术客厅的机器人

    /**
     * 包装了企业微信markdown格式的report请求
     * @param reportTask
     * @param listener
     */
    public static void reportWechatAlarm(AlarmReportManager.ReportTask reportTask,
            IResultListener<JSONObject> listener) {

        // With exactly one task in the list, generateRobotContent may pick the boss or emergent
        // header for it.
        List<AlarmReportManager.ReportTask> taskList = new ArrayList<>();
        taskList.add(reportTask);
        WechatWorkRobot.reportWechatAlarm(taskList, listener);
    }

    /**
     * 包装了企业微信markdown格式的report请求
     * @param reportTaskList 待汇报的任务列表
     * @param listener 执行结果回调
     */
    public static void reportWechatAlarm(List<AlarmReportManager.ReportTask> reportTaskList,
            final IResultListener<JSONObject> listener) {

        // Server type "2" is taken as the online environment; one fixed user id always goes to its
        // own test webhook instead.
        boolean isOnlineEnv = "2".equals(SocialUtil.getServerType());
        boolean isTestRobotUser = AccountManager.getInstance().getUserId2() == 2032167984;
        // The test-user check wins over the environment; for example, server type "3" with any
        // other user picks WebHookUrl_Test, and server type "2" picks WebHookUrl_Online.
        String webHookUrl = isTestRobotUser ? WebHookUrl_Test_Jianyang : ( isOnlineEnv? WebHookUrl_Online : WebHookUrl_Test);
        // This id only tags the log lines for this request; it is separate from the task ids.
        final String customId = AlarmReportManager.generateCustomId();

        Logger.i(TAG, "reportWechatAlarm isOnline = " + isOnlineEnv + " customId = " + customId + " taskList.size = " + reportTaskList.size());

        // 构造请求包的json数据
        JSONObject jsonParams = new JSONObject();
        JSONObject jsonSubParams = null;
        try {
            jsonSubParams = new JSONObject();
            jsonSubParams.put("content", generateRobotContent(reportTaskList));
            // The body ends up as {"msgtype":"markdown","markdown":{"content":...}}, with the
            // generated text as the inner content.
            jsonParams.put("msgtype", "markdown");
            jsonParams.put("markdown", jsonSubParams);

            // Volley请求
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(webHookUrl, jsonParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logger.i(TAG, "reportWechatAlarm Success - " + customId);

                    // A null listener still sends the report; only the callbacks are skipped.
                    if(listener != null) {
                        listener.onSuccess(response);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    int errorCode;
                    // Stays empty only in the null-error branch, so that case is logged and
                    // reported with an empty message.
                    String errorMsg = "";

                    // A network response gives its HTTP status as the error code; with no response
                    // it is -10002, and a null error gives -10001.
                    if (error != null && error.networkResponse != null) { // 网络错误
                        errorCode = error.networkResponse.statusCode;
                        // String concatenation turns a missing message or cause into the text
                        // "null".
                        errorMsg = error.getMessage() + " " + error.getCause();
                    } else if (error != null) { // 其他错误
                        errorCode = -10002;
                        errorMsg = error.getMessage() + " " + error.getCause();
                    } else { // 未知的错误
                        errorCode = -10001;
                    }

                    Logger.e(TAG, "reportWechatAlarm Error - " + customId + " errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    // 回调
                    if(listener != null) {
                        // AlarmReportManager answers this with finishTask(false), which clears the
                        // sending mark but keeps the tasks for a later batch.
                        listener.onError(errorCode, errorMsg);
                    }
                }

            });

            // 添加到网络队列
            VollyRequestQueue.getInstance().add(jsonObjectRequest);
        } catch (Exception e) {
            // Reached when building the body or queueing the request throws; in that case nothing
            // is sent and the listener gets -1000 with the exception message.
            final String errorMsg = "reportWechatAlarm error";
            Logger.e(TAG, errorMsg, e);
            if (listener != null) {
                listener.onError(-1000, "postJsonReq error - " + e.getMessage());
            }
            return;
        }
    }

    /**
     * 生成要汇总到机器人的具体内容
     * @param taskList 任务数组
     * @return
     */
    private static String generateRobotContent(final List<AlarmReportManager.ReportTask> taskList) {
        // The emergent and boss headers are used only for a request with one task; a batch always
        // gets the plain warning header.
        boolean isEmergent = (taskList.size() == 1 && taskList.get(0).priorityLevel == AlarmReportConstants.PriorityLevel.High);
        boolean isBoss = (taskList.size() == 1 && taskList.get(0).isSelfBoss);

        // Strips underscores and spaces and caps each part at 10 chars, so the underscore in
        // deviceInfo only separates brand from model.
        String brand = Build.BRAND.replaceAll("_", "").replaceAll(" ", "");
        // Example: a brand of "ABC DEF_GHIJKL" becomes "ABCDEFGHIJKL" and then "ABCDEFGHIJ".
        brand = brand.length() > 10 ? brand.substring(0, 10) : brand;
        String model = Build.MODEL.replaceAll("_", "").replaceAll(" ", "");
        model = model.length() > 10 ? model.substring(0, 10) : model;
        String deviceInfo = brand + "_" + model;
        long userId = AccountManager.getInstance().getUserId2();
        String serverName = SocialUtil.getCurServerName();
        String appVersion = GlobalConstants.getClientVersionWithVersionCode();
        String channelId = GlobalConstants.getChannelId();
        String versionType = GlobalConstants.getRdmBuildInfo();
        // The Android API level, later written out as "SDK_" followed by the number, such as
        // "SDK_30".
        int SDK_INT = Build.VERSION.SDK_INT;

        StringBuilder stringBuilder = new StringBuilder();
        // The boss check comes first, so a single high-priority task from a boss uid gets the boss
        // header, not the emergent one.
        if (isBoss) {
            stringBuilder.append("# <font color=\"warning\">Boss Android Error</font>\n\n");
        } else if (isEmergent) {
            stringBuilder.append("### <font color=\"warning\">Android Error</font>\n\n");
        } else {
            stringBuilder.append("**Android Warning**\n\n");
        }

        if (isBoss) {
            stringBuilder.append("## <font color=\"info\">Boss Uid: ").append(userId).append("</font>");
        } else {
            stringBuilder.append("Uid: ").append(userId);
        }

        // Adds three info lines after the uid: server and app version with build info in
        // parentheses, then channel and device, then the SDK level, followed by the Detail
        // heading.
        stringBuilder.append("\n")
                .append(serverName)
                .append(" | ")
                .append(appVersion)
                .append("(")
                .append(versionType)
                .append(")")
                .append("\n")
                .append(channelId)
                .append(" | ")
                .append(deviceInfo)
                .append("\n")
                .append("SDK_")
                .append(SDK_INT).append("\n\n")
                .append("***Detail***\n");

        // Each task becomes a list item of the form "+ time | taskName | mention", with its
        // content on the next line indented by four spaces; the enum prints by its constant name.
        for (AlarmReportManager.ReportTask task : taskList) {
            stringBuilder.append("+ ")
                    .append(TimeUtils.formatDateStringForCommonList(task.timeStamp))
                    .append(" | ")
                    .append(task.taskName)
                    .append(" | ");
            // The developer enum name becomes a mention in the robot message.
            if (task.developerName != null) {
               // Without a developer, no mention is added and the item line ends in the trailing "
               // | ".
               stringBuilder.append("<@").append(task.developerName).append(">");
            }

            // ReportTask has already capped each content at 400 or 2000 bytes, so a batch of five
            // normal tasks carries at most about 2000 bytes of content; a null content is appended
            // as the text "null".
            stringBuilder
                    .append("\n    ")
                    .append(task.content);
        }

        String content = stringBuilder.toString();

        Logger.i(TAG, "generateRobotContent " + content);
        return content;
    }
}
