/*
 * Static helpers for user tasks, with no shared state. postTaskJump broadcasts a TaskJumpEvent for
 * a non-empty action. isJumpToThirdPage decides whether an action opens a web page or a known
 * in-app page. reportTaskEvent reports a task event, then re-fetches the task list, and only when
 * both requests succeed posts a TaskListUpdatedEvent.
 */
package com.tencent.solromex.social.module.task;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.task.GetUserTaskListRequest;
import com.tencent.solromex.social.core.protocol.request.task.ReportTaskRequestBase;
import com.tencent.solromex.social.core.protocol.request.task.ReportTaskRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.module.push.XGPushUtils;
import com.tencent.solromex.social.module.task.event.TaskJumpEvent;
import com.tencent.solromex.social.module.task.event.TaskListUpdatedEvent;
import com.tencent.solromex.log.Logger;

import solromex.UserTaskOuterClass;

import de.greenrobot.event.EventBus;

/**
 * 用户任务相关工具类
 */
public class UserTaskUtil {

    /**
     * 跳转用户任务
     * @param action 用户任务跳转的链接地址
     */
    public static void postTaskJump(String action){
        // A null or empty action is dropped silently and no event is posted.
        if(!TextUtils.isEmpty(action)){
            EventBus.getDefault().post(new TaskJumpEvent(action));
        }
    }

    /**
     * 是否是可跳转的页面（网页或应用内页面）
     * @param action 用户任务跳转的链接地址
     */
    public static boolean isJumpToThirdPage(String action){
        boolean isJumpToUserDetailPage = false;
        // If a web URL can be extracted from the action, the method returns true at once, before
        // any URI parsing.
        String webUrl = XGPushUtils.getWebUrlFromLanding(action);
        if(!TextUtils.isEmpty(webUrl)){
            return true;
        }
        Uri dataUri = null;
        // Any exception from parsing is logged and leaves dataUri null, which makes the method
        // return false below.
        try {
            dataUri = Uri.parse(action);
        } catch (Exception e) {
            Logger.e("UserTaskUtil", "isJumpToThirdPage exception ", e);
        }

        if(dataUri == null || dataUri.isOpaque()){
            return isJumpToUserDetailPage;
        }
        // getQueryParameter only works on hierarchical URIs and throws for opaque ones such as
        // "mailto:x", so those are turned away above.
        String pageValue = dataUri.getQueryParameter("P");

        // A missing or empty P parameter means false.
        if(TextUtils.isEmpty(pageValue)){
            return isJumpToUserDetailPage;
        }

        if("friendList".equals(pageValue)
                || "articlePublish".equals(pageValue)
                || "newsPage".equals(pageValue)
                || "taskPage".equals(pageValue)
                || "shopPage".equals(pageValue)
                || "personalPage".equals(pageValue)
                || "articleDetail".equals(pageValue)
                || "kaiheiRoom".equals(pageValue)
                || "yuleRoom".equals(pageValue)
                || "userTagEdit".equals(pageValue)
                || "yuleTab".equals(pageValue)
                || "soundWaveTab".equals(pageValue)
                || "voicecard".equals(pageValue)){
            isJumpToUserDetailPage = true;
        }

        return isJumpToUserDetailPage;

    }

    /***
     * 上报任务事件
     * @param eventType 任务事件类型
     */
    public static void reportTaskEvent(UserTaskOuterClass.UserTaskClientEventType eventType){
        // The enum's numeric value is what gets reported.
        ReportTaskRequestUtil.ReportTask(eventType.getNumber(), new IResultListener<ReportTaskRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ReportTaskRequestBase.ResponseInfo data) {
                handleReportResult(data);
            }

            // A failed report is ignored, so no list refresh happens and no event is posted.
            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            private void handleReportResult(ReportTaskRequestBase.ResponseInfo responseInfo){
                // After any successful report, the full task list is requested again.
                TaskProtocolUtil.getTaskListRequest(new IResultListener<GetUserTaskListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetUserTaskListRequest.ResponseInfo data) {
                        handleTaskListResult(data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    // This is the only place the update event is posted, so a failure of either
                    // request ends the chain without notifying anyone.
                    private void handleTaskListResult(GetUserTaskListRequest.ResponseInfo data){
                        EventBus.getDefault().post(new TaskListUpdatedEvent());
                    }
                });
            }
        });
    }
}
