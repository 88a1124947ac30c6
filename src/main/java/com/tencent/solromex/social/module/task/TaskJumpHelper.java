/*
 * Static helpers that route scheme links. They normalize a link with XGPushUtils.toLandingUri and
 * post it on the default EventBus as a GlobalSchemeEvent. They also sort links into kinds: share,
 * handled at once, in-app page picked by the P parameter, or supported external app.
 * launchCommonScheme starts an external app with an ACTION_VIEW intent, and reportClientEvent
 * reports a task event and then re-fetches the task list. No state is shared.
 * shouldJumpImmediately and isJumpToThirdPage normalize a link the same way postSchemeEvent does,
 * so they judge the form that actually gets posted.
 */
package com.tencent.solromex.social.module.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.task.GetUserTaskListRequest;
import com.tencent.solromex.social.core.protocol.request.task.ReportTaskRequestBase;
import com.tencent.solromex.social.core.protocol.request.task.ReportTaskRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.push.XGPushUtils;
import com.tencent.solromex.social.module.task.event.GlobalSchemeEvent;
import com.tencent.solromex.social.module.task.event.TaskListUpdatedEvent;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.msdk.framework.tools.MSDKUrlUtil;

import solromex.UserTaskOuterClass;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;

public class TaskJumpHelper {

    /**
     * 发送Scheme事件
     *
     * @param scheme scheme连接
     */
    public static void postSchemeEvent(String scheme) {
        // A null or empty link is dropped here, so no GlobalSchemeEvent ever carries an empty
        // scheme.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        // Subscribers only ever see the normalized landing form, not the raw link the caller
        // passed.
        scheme = XGPushUtils.toLandingUri(scheme);
        EventBus.getDefault().post(new GlobalSchemeEvent(scheme));
    }

    /**
     * Opens the page a scheme link names: the link goes out as a GlobalSchemeEvent, which
     * MainActivity turns into the jump.
     */
    public static void jump(String scheme) {
        postSchemeEvent(scheme);
    }

    /**
     * Identical to jump: it hands the link straight to postSchemeEvent with no extra checks.
     */
    public static void handleJump(String scheme) {
        postSchemeEvent(scheme);
    }

    /**
     * 判断是否属于分享协议
     *
     * @param scheme scheme连接
     * @return 判断结果，true属于分享协议
     */
    public static boolean isShareScheme(String scheme) {
        return !TextUtils.isEmpty(scheme) && scheme.startsWith("solromex://share");
    }

    /**
     * 是否可以立即处理该scheme（MainActivity状态已保存时）：不打开页面的链接（空链接、不带P参数也不带网页地址的
     * landing链接，只上报来源）立即处理；打开页面的链接要等MainActivity回到前台再跳转
     *
     * @param scheme scheme连接
     * @return 判断结果，true为立即处理
     */
    public static boolean shouldJumpImmediately(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return true;
        }
        // The link is normalized first so that push-style links are judged in the same form that
        // postSchemeEvent will post.
        scheme = XGPushUtils.toLandingUri(scheme);
        // A landing link that carries a web address opens a page, so it must wait.
        if (!TextUtils.isEmpty(XGPushUtils.getWebUrlFromLanding(scheme))) {
            return false;
        }
        Uri loadUri;
        try {
            loadUri = Uri.parse(scheme);
        } catch (Exception e) {
            Logger.e("GlobalSchemeUtil", "shouldJumpImmediately exception ", e);
            // A link that cannot be parsed is treated as having nothing to open, so it is handled
            // at once.
            return true;
        }
        return "landing".equals(loadUri.getHost()) && TextUtils.isEmpty(loadUri.getQueryParameter("P"));
    }

    /**
     * 是否应该跳转到第三方页面
     *
     * @param scheme scheme
     * @return 判断结果, true属于应跳转
     */
    public static boolean isJumpToThirdPage(String scheme) {
        scheme = XGPushUtils.toLandingUri(scheme);
        // A web address inside a landing link counts as supported whatever P says, or even if P is
        // absent.
        if (!TextUtils.isEmpty(XGPushUtils.getWebUrlFromLanding(scheme))) {
            return true;
        }
        Uri loadUri = null;

        try {
            loadUri = Uri.parse(scheme);
        } catch (Exception e) {
            Logger.e("GlobalSchemeUtil", "isJumpToThirdPage exception ", e);
        }
        // If parsing failed, the link is not treated as an in-app page.
        if (loadUri == null) {
            return false;
        }
        String shceme_P = loadUri.getQueryParameter("P");
        // With no P there is no page to pick. Otherwise P must equal one of the names below
        // exactly, except "newcheckin", which is compared ignoring case: "NEWCHECKIN" passes but
        // "TaskPage" does not.
        if (TextUtils.isEmpty(shceme_P)) {
            return false;
        }
        // 根据P参数判断是否为支持跳转的页面
        return "articlePublish".equals(shceme_P)
                || "taskPage".equals(shceme_P)
                || "newcheckin".equalsIgnoreCase(shceme_P)
                || "shopPage".equals(shceme_P)
                || "personalPage".equals(shceme_P)
                || "articleDetail".equals(shceme_P)
                || "kaiheiRoom".equals(shceme_P)
                || "yuleRoom".equals(shceme_P)
                || "userTagEdit".equals(shceme_P)
                || "soundWaveTab".equals(shceme_P)
                || "voicecard".equals(shceme_P)
                || "circleDetail".equals(shceme_P)
                || "matchGame".equals(shceme_P)
                || "matchSmoba".equals(shceme_P)
                || "gameRandkingPage".equals(shceme_P)
                || "socialRankPage".equals(shceme_P)
                || "gameRank".equals(shceme_P)
                || "myXianbaiPage".equals(shceme_P)
                || "myCirclePage".equals(shceme_P)
                || "topicDetail".equals(shceme_P)
                || "giftDetail".equals(shceme_P)
                || "newsDetail".equals(shceme_P)
                || "consoleGame".equals(shceme_P)
                || "newsPage".equals(shceme_P)
                || "selectionPage".equals(shceme_P)
                || "meTab".equals(shceme_P)
                || "Dailylotto".equals(shceme_P)
                || "Arena".equals(shceme_P);
    }

    /**
     * 上报任务客户端事件并刷新任务列表
     *
     * @param clientEventType 事件类型
     */
    public static void reportClientEvent(UserTaskOuterClass.UserTaskClientEventType clientEventType) {
        // The event type is sent as its protobuf number. A successful report triggers a task-list
        // re-fetch. Both onError bodies are empty, so a failure at either step posts no
        // TaskListUpdatedEvent.
        ReportTaskRequestUtil.ReportTask(clientEventType.getNumber(), new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                handleReportResponse((ReportTaskRequestBase.ResponseInfo) data);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            // Whatever the report response holds, a fresh task-list request follows it.
            public void handleReportResponse(ReportTaskRequestBase.ResponseInfo responseInfo) {
                //请求任务列表刷新任务状态
                TaskProtocolUtil.getTaskListRequest(new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleTaskListResponse((GetUserTaskListRequest.ResponseInfo) data);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }

                    public void handleTaskListResponse(GetUserTaskListRequest.ResponseInfo response) {
                        // The event carries no data, so listeners must read the updated task list
                        // themselves.
                        EventBus.getDefault().post(new TaskListUpdatedEvent());
                    }

                });
            }
        });
    }

    /**
     * 判断是否是支持的第三方跳转协议
     *
     * @param url           待判断的url
     * @param isMtaTracking 是否统计mta
     * @return 判断结果，true为支持的第三方协议
     */
    public static boolean isSupportedThirdScheme(String url, boolean isMtaTracking) {
        boolean isSupport = false;
        // A null or empty URL is never supported.
        if (TextUtils.isEmpty(url))
            return false;

        /**
         * 不是第三方的直接返回false
         */
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }

        // From here on, only non-web URLs are left.
        Logger.i("GlobalSchemeUtil", "jumpScheme#isSupportedThirdSchemeUrl " + url);

        Uri loadUri = null;

        try {
            loadUri = Uri.parse(url);
        } catch (Exception e) {
            // After a parse failure, schemeName stays empty and the method returns false.
            Logger.e("GlobalSchemeUtil", "isSupportedThirdSchemeUrl parseUri exception ", e);
        }

        String schemeName = "";
        if (loadUri != null) {
            schemeName = loadUri.getScheme();
        }

        // A scheme name must exist. MTA tracking runs before the whitelist check, so schemes that
        // are later rejected are still tracked when isMtaTracking is true.
        if (!TextUtils.isEmpty(schemeName)) {
            isSupport = true;

            // 对非jsbridge协议的scheme进行mta统计
            if (isMtaTracking && !schemeName.equals("jsbridge")) {
                // Both the scheme name and the full URL are recorded under the custom event
                // "scheme_webview". Links with the jsbridge scheme are left out.
                Properties properties = new Properties();
                properties.put("scheme_name", schemeName);
                properties.put("scheme", url);
                MtaReporter.trackCustomEvent("scheme_webview", properties);
            }

            // "solromex" and "tencentmsdk1104466820" carry no "://", so any longer scheme name that
            // starts with them also passes.
            if (url.startsWith("solromex") || url.startsWith("weixin://")
                    || url.startsWith("sinaweibo://")
                    || url.startsWith("rdmapp://")
                    || url.startsWith("bkdevopsapp://")
                    || url.startsWith("cfm://")
                    || url.startsWith("tencentvideo1105647895://") //腾讯视频
                    || url.startsWith("tencent1105647895://")
                    || url.startsWith("tencentmsdk1104466820")) {
                isSupport = true;

            } else {
                isSupport = false;
            }
        }

        return isSupport;
    }


    /**
     * 跳转第三方
     *
     * @param schemeurl    scheme
     * @param shareAppName app名称，用于toast显示提醒
     * @return 跳转结果
     */
    public static boolean launchCommonScheme(String schemeurl, String shareAppName) {
        Logger.i("wjyGlobalSchemeUtil", "launchCommonScheme " + schemeurl);
        // An empty link shows a toast and fails before any parsing is done.
        if (TextUtils.isEmpty(schemeurl)) {
            CustomToastView.showToastView("启动参数为空！");
            return false;
        }
        try {
            // Each literal "%2C" is replaced by its double-encoded form. "%2C" encodes to "%252C"
            // and then to "%25252C", so "a=1%2C2" becomes "a=1%25252C2". A lowercase "%2c" is left
            // unchanged. UTF-8 is supported on every Java platform, so the catch is not expected
            // to run.
            schemeurl = schemeurl.replaceAll("%2C", URLEncoder.encode(URLEncoder.encode("%2C", "utf-8"), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Uri loadUri = null;
        try {
            loadUri = Uri.parse(schemeurl);
        } catch (Exception e) {
            Logger.e("wjyGlobalSchemeUtil", "launchCommonScheme parseUri exception ", e);
        }

        Logger.i("wjyGlobalSchemeUtil", "launchCommonScheme_Final  " + schemeurl);
        String scheme = null;
        if (loadUri != null) {
            scheme = loadUri.getScheme();
        }

        // A failed parse or a link without a scheme shows a toast and returns false, so no intent
        // is built from it.
        if (TextUtils.isEmpty(scheme)) {
            CustomToastView.showToastView("启动参数错误！");
            Logger.i("wjyGlobalSchemeUtil", "launchCommonScheme schemeName is null");
            return false;
        }


        Intent intent = new Intent(Intent.ACTION_VIEW, loadUri);
        // MATCH_ALL asks for every activity that can handle the ACTION_VIEW intent. An empty
        // result means no installed app accepts the scheme.
        List<ResolveInfo> activityList = BaseAppLike.getGlobalContext().getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_ALL);
        if (activityList == null || activityList.size() <= 0) {
            // The toast names the target app when the caller gave one, and otherwise falls back to
            // a generic message.
            if (!TextUtils.isEmpty(shareAppName)) {
                CustomToastView.showToastView("尚未安装" + shareAppName + "，启动失败");
            } else {
                CustomToastView.showToastView("应用程序未安装，启动失败");
            }
            Logger.i("wjyGlobalSchemeUtil", "launchCommonScheme IntentActivity not found - " + scheme);
            return false;
        }
        String extraParams = loadUri.getQuery();
        if (!TextUtils.isEmpty(extraParams)) {
            Bundle bundle = MSDKUrlUtil.parseUrl2Bundle(extraParams);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            Logger.i("wjyGlobalSchemeUtil", "launchCommonScheme  extraBundles - " + bundle);
        }

        // The list has at least one entry at this point, because an empty list already returned
        // false above.
        Logger.i("wjyGlobalSchemeUtil", "launchCommonScheme activityList.size = " + activityList.size() + ", activityInfo1 = " + activityList.get(0).activityInfo);

        try {
            Context context = BaseAppLike.getGlobalContext();
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // True means only that startActivity returned without throwing. Any exception instead
            // shows a retry toast and returns false.
            return true;
        } catch (Exception e) {
            CustomToastView.showToastView("启动失败，请稍后重试");
            Logger.i("wjyGlobalSchemeUtil", "launchCommonScheme launch error", e);
            return false;
        }
    }

}
