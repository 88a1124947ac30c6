/*
 * Connects the app to the network layer by installing three listener objects on the NetworkApi
 * singleton. The first handles push packets, caching of the directory response and chat-limit
 * lookups. The second forwards connection, login, command and heartbeat statistics. The third
 * gives access to app services such as the global context, toasts, login-page detection, logout
 * and current room ids. The listeners keep no state of their own: each callback reads from, or
 * hands off to, another app singleton or static helper. These hooks are in place only after
 * setupNetworkListeners has run.
 */
package com.tencent.solromex.social.module.main;

import android.content.Context;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.network.MainServerModel;
import com.tencent.solromex.social.core.global.CrashUtil;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.api.NetworkApi;
import com.tencent.solromex.social.core.protocol.request.homepage.SendGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.report.alarm.AlarmReportConstants;
import com.tencent.solromex.social.core.report.alarm.AlarmReportManager;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.social.core.tools.performance.PerformanceUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.push.PushController;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.qapmsdk.battery.BatteryStatsImpl;

import solromex.Base;
import solromex.Common;
import solromex.Dir;
import solromex.Login;

import java.util.List;

public class NetworkCallbackInitializer {

    /**
     * Each call builds new anonymous listener instances and passes them straight to NetworkApi,
     * and nothing here keeps a reference to them.
     */
    public static void setupNetworkListeners() {
        // Registers the app-side hooks the network layer calls back into for push handling,
        // directory caching and chat limits.
        NetworkApi.getInstance().setNetListener(new NetworkApi.NetworkListener() {
            @Override
            public void onHandlePushCmdRspPackage(Object task) {
                // The network layer hands the response as Object; it must be a Base.RspPackage or
                // this cast throws.
                PushController.getInstance().filterPushCommand((Base.RspPackage) task);
            }

            @Override
            public void onRequestSended(String cmdName) {
                // Passes the name of each sent command on to the battery statistics collector.
                BatteryStatsImpl.getInstance().onCmdRequest(cmdName);
            }

            @Override
            public void saveDirRspToDB(Object dirClientRsp) {
                // Clearing first keeps at most one cached directory response, so readDirRspFromDB
                // can take the first row.
                MainServerModel.MainServerDao dao = DatabaseHelper.getMainServerDao();
                dao.deleteAll();

                // The Object argument is cast to Dir.DirClientRsp. Any other type throws here,
                // after deleteAll has already emptied the table.
                MainServerModel model = new MainServerModel((Dir.DirClientRsp) dirClientRsp);
                dao.insertOrUpdate(model);
            }

            @Override
            public Dir.DirClientRsp readDirRspFromDB() {
                List<MainServerModel> list = DatabaseHelper.getMainServerDao().queryAll();
                // An empty table or a null list yields null, meaning no cached directory response.
                if (list != null && list.size() > 0) {
                    // Given the delete-then-insert in saveDirRspToDB, the first row is the only
                    // stored response.
                    return list.get(0).getDirClientRsp();
                }
                return null;
            }

            @Override
            public int getSendGameChatForbiddenTime(Object obj) {
                // Anything that is null, of another type, or lacks a response counts as no
                // forbidden time, 0.
                if (obj == null) return 0;
                if (obj instanceof SendGameChatMsgRequestBase.ResponseInfo) {
                    SendGameChatMsgRequestBase.ResponseInfo info = (SendGameChatMsgRequestBase.ResponseInfo) obj;
                    if (info == null || info.response == null) {
                        return 0;
                    } else {
                        // The value is passed through unchanged; for example, a response reporting
                        // 60 yields 60.
                        return info.response.getForbiddenTime();
                    }
                }
                return 0;
            }

            @Override
            public int getNetworkTracerState() {
                // Reads NetworkTracer's static state field as it stands, computing nothing.
                return NetworkTracer.networkState;
            }
        });

        // Forwards connection and login statistics to NetworkTracer and ReportUtil.
        NetworkApi.getInstance().setNetStatListener(new NetworkApi.NetworkStatListener() {
            @Override
            public void reportNetworkConnection(int step) {
                // Each report callback here forwards its arguments unchanged to the static
                // NetworkTracer methods of the same name.
                NetworkTracer.reportConnection(step);
            }

            @Override
            public void reportLogin(String userId) {
                NetworkTracer.reportLogin(userId);
            }

            @Override
            public void reportLoginSpeed(boolean bReSend, String from) {
                NetworkTracer.reportLoginSpeed(bReSend, from);
            }

            @Override
            public void statReportConnectDirSvrStart() {
                // Opens the timed report for the directory-server connection, which
                // statReportConnectDirSvrEnd closes under the same name "connect_dir".
                ReportUtil.startTask("connect_dir", AlarmReportConstants.Developer.jianyangwei);
            }

            @Override
            public void statReportConnectMainSvrStart() {
                // The task name "connet_main" must match the one passed to endTask below, or start
                // and end will not pair up.
                ReportUtil.startTask("connet_main", AlarmReportConstants.Developer.jianyangwei);
            }

            @Override
            public void statReportConnectDirSvrEnd(int code) {
                // Closes the "connect_dir" task with the connection result code supplied by the
                // network layer.
                ReportUtil.endTask("connect_dir", code);
            }

            @Override
            public void statReportConnectMainSvrEnd(int code) {
                ReportUtil.endTask("connet_main", code);
            }

            @Override
            public void statReportCmdReturnCode(int cmd, int cmmberror, long time, boolean success) {
                // Command id, error code, elapsed time and success flag go to ReportUtil as they
                // are.
                ReportUtil.reportNetwork(cmd, cmmberror, time, success);
            }

            @Override
            public void statWhenHeartBeatSended() {
                // The heartbeat serves as a recurring tick for three jobs: uploading module time,
                // printing performance logs asynchronously and triggering alarm-report tasks.
                DataReportProtocolUtil.uploadModuleTimeIfNecessary();
                PerformanceUtil.printAllPerformanceLogAsync();

                AlarmReportManager.getInstance().triggerTaskIfNecessary();
            }
        });

        // Gives the network layer access to app context, UI toasts, login state, logout and room
        // ids.
        NetworkApi.getInstance().setNetToolListener(new NetworkApi.NetworkToolListener() {
            @Override
            public Context getGlobalContext() {
                // Hands the network layer the application-wide context rather than any activity.
                return BaseAppLike.getGlobalContext();
            }

            @Override
            public void showToastView(String msg, boolean isError) {
                // The first argument is given as an empty string, and msg and isError are passed
                // through.
                CustomToastView.showToastView("", msg, isError);
            }

            @Override
            public boolean isShowingLoginPage() {
                // True only when the top fragment of the current BaseFragmentActivity is a
                // LoginFragment; any other activity type gives false.
                if (ActivityManager.getInstance().currentActivity() != null && ActivityManager
                        .getInstance().currentActivity() instanceof BaseFragmentActivity) {
                    // currentActivity() is fetched again for the cast, and the top fragment may be
                    // null, which falls through to false.
                    BaseFragment fragment = ((BaseFragmentActivity) ActivityManager.getInstance()
                            .currentActivity()).getTopFragment();
                    if (fragment != null) {
                        if (fragment instanceof LoginFragment) {
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public void uploadLogManual(long type, String desc, long sessionId) {
                // Passes type, desc and sessionId unchanged, with null as the last argument.
                CrashUtil.uploadLogManual(type, desc, sessionId, null);
            }

            @Override
            public boolean isRealDebugMode() {
                return SocialUtil.isRealDebugMode();
            }

            @Override
            public boolean isTestUnlimitedMode() {
                return SocialUtil.isTestUnlimitedMode();
            }

            @Override
            public void doLogout() {
                // The plain logout passes no reason, while doLogoutKickOffline below passes
                // LogoutReason.Kicked_Offline to tell a kick apart from an ordinary logout.
                SocialUtil.doLogout();
            }

            @Override
            public void doLogoutKickOffline() {
                SocialUtil.doLogout(LogoutReason.Kicked_Offline);
            }

            @Override
            public String getCurServerName() {
                return SocialUtil.getCurServerName();
            }

            @Override
            public String getServerType() {
                return SocialUtil.getServerType();
            }

            @Override
            public Login.PhoneInfo getPhoneInfo() {
                return GlobalConstants.getPhoneInfo();
            }

            @Override
            public long getCurrentSmobaRoomId() {
                // The room id comes from RoomManager's route info, so it changes as that manager's
                // route changes.
                Common.RouteInfo info = RoomManager.getInstance().getRouteInfo2();
                // No route info means no current room, reported as 0.
                return info != null ? info.getRoomId() : 0;
            }

            @Override
            public long getCurrentAnchorRoomId() {
                // Returned as given by AnchorRoomManager, without any null or zero check here.
                return AnchorRoomManager.getInstance().getGameRoundId();
            }
        });
    }

}
