/*
 * Static, in-memory trace of network activity that producers call into and the monitor screens
 * read. Most report methods prepend an HTML line stamped to the millisecond, so index 0 is the
 * newest entry. They then trim the oldest entry past a cap and post the matching event on the
 * default EventBus so subscribers redraw. The connection state and its start time are kept as
 * plain static fields.
 */
package com.tencent.solromex.social.core.tools.NetworkMonitor;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.LoginInfoEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.PushInfoEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.RequestInfoEvent;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Base;
import solromex.Push;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NetworkTracer {
    /**
     * Caps are 250 login, 250 push and 500 request entries; the lists start with capacity 100 and
     * grow from there.
     */
    private static int MAX_LOGIN_NUM = 250;
    private static int MAX_PUSH_NUM  = 250;
    private static int MAX_REQUEST_NUM  = 500;

    public static ArrayList<String> loginArray   = new ArrayList<>(100);
    public static long              loginStartTime = 0;
    public static long              loginEndTime = 0;

    public static long networkStartTime;
    public static int  networkState;

    public static ArrayList<String> pushArray = new ArrayList<>(100);
    public static ArrayList<String> requestArray = new ArrayList<>(100);

    public static void reportLogin(String result) {
        try {
            loginArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") + "</font> " + result);
            // Each call adds one line, so removing one tail entry brings the size back to the cap.
            if (loginArray.size() > MAX_LOGIN_NUM) {
                loginArray.remove(loginArray.size() - 1);
            }
        } catch (Exception e) {
            Logger.e("NetworkTracker", "reportLogin error " + result, e);
        }
        EventBus.getDefault().post(new LoginInfoEvent());
    }

    /**
     * A start stores loginStartTime and adds a separator and a start line but posts no event; an
     * end stores loginEndTime, adds an end line and posts LoginInfoEvent, and the detail screen
     * then shows end minus start.
     */
    public static void reportLoginSpeed(boolean isStart, String result) {
        try {
            if (isStart) {
                loginStartTime = System.currentTimeMillis();
                loginArray.add(0, "<font color=\"#00f6ff\">----------</font>");
                loginArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") + "</font> 开始计时" + (!TextUtils.isEmpty(result) ? " " + result : ""));
            } else {
                loginEndTime = System.currentTimeMillis();
                loginArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") + "</font> 结束计时" + (!TextUtils.isEmpty(result) ? " " + result : ""));
                EventBus.getDefault().post(new LoginInfoEvent());
            }
        } catch (Exception e) {
            Logger.e("NetworkTracker", "reportLoginSpeed error " + result, e);
        }
    }

    public static void reportConnection(int stage) {
        // Every stage posts NetworkInfoEvent, but only stage 2 resets networkStartTime, which the
        // uptime display subtracts from the current time.
        networkState = stage;
        // state 2 means connected
        if (networkState == 2) {
            networkStartTime = System.currentTimeMillis();
        }
        EventBus.getDefault().post(new NetworkInfoEvent());
    }

    public static void reportPush(int command) {
        Push.PushCmd name = Push.PushCmd.forNumber(command);
        pushArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") + "</font> 收到Push:" + name);
        if (pushArray.size() > MAX_PUSH_NUM) {
            pushArray.remove(pushArray.size() - 1);
        }
        EventBus.getDefault().post(new PushInfoEvent());
    }

    public static void reportRequest(int command, int resultCode, long cost) {
        String result = resultCode == 0 ? "<font color=\"#00ff00\">成功</font>" : "<font color=\"#ff0000\">失败" + resultCode + "</font>";
        // When forNumber returns null for an unknown command, the text falls back to the bare
        // number. resultCode 0 adds a green success label; any other code adds a red failure label
        // that includes the code.
        Base.CommandName name = Base.CommandName.forNumber(command);
        String commandName = "" + command;
        if(null != name){
            commandName = name.name();
        }
        requestArray.add(0, "<font color=\"#00f6ff\">" + TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss:SSS") + "</font> 发送:" + commandName + result + " 耗时:" + cost + "ms");
        if (requestArray.size() > MAX_REQUEST_NUM) {
            requestArray.remove(requestArray.size() - 1);
        }
        EventBus.getDefault().post(new RequestInfoEvent());
    }
}
