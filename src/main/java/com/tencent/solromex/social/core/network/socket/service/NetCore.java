/*
 * Connects to a directory server to fetch main server nodes, connects to one of those nodes, logs
 * in, and then carries every request over that main link. Connection progress lives in
 * mNetConnectData: startConnectServer either reuses a cached node list or goes through
 * connectDirServer, then connectMainServer, and the Apollo connect events move it on to login or
 * into retry paths. Unsent requests wait in requestTaskQueue and sent ones wait in listenerMap
 * under their sequence number. A response, a send failure or the three-second timeout sweep
 * completes each one. EventBus network, foreground and test events feed the same reconnect paths.
 */
package com.tencent.solromex.social.core.network.socket.service;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.event.NetworkLoginErrEvent;
import com.tencent.solromex.social.core.event.network.ApolloConnectErrorEvent;
import com.tencent.solromex.social.core.event.network.ApolloConnectedEvent;
import com.tencent.solromex.social.core.event.network.ApolloDataRecevdEvent;
import com.tencent.solromex.social.core.event.network.ApolloDisConnectEvent;
import com.tencent.solromex.social.core.event.network.ApolloReConnectEvent;
import com.tencent.solromex.social.core.event.network.ApolloRouteChangedEvent;
import com.tencent.solromex.social.core.event.network.ApolloUdpDataRecevdEvent;
import com.tencent.solromex.social.core.event.network.NetworkReconnectTestEvent;
import com.tencent.solromex.social.core.event.network.SocketConnectEvent;
import com.tencent.solromex.social.core.event.network.SocketDisconnectEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.network.socket.HeartBeat;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.network.util.NetworkChecker;
import com.tencent.solromex.social.core.network.util.ServerDnsUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.core.HeartBeatRequest;
import com.tencent.solromex.social.core.protocol.request.dir.DirClientRequest;
import com.tencent.solromex.social.core.protocol.request.login.LoginRequest;
import com.tencent.solromex.social.core.protocol.request.util.DirProtocolUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.tencent.solromex.social.core.tools.Utils;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Base;
import solromex.Chat;
import solromex.Dir;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each instance registers itself with EventBus, which delivers the public onEvent methods, and
 * with ApolloManager as soon as it is built. It also starts its timeout timer, so destroy must be
 * called to unregister it and stop the timer. Connection type 0 is the main link and type 1 the
 * directory link throughout.
 */
public class NetCore {
    public static final int CONNECT_TYPE_NORMAL = 0;
    public static final int CONNECT_TYPE_DIRSERVER = 1;
    public static final int REQUEST_TIMEOUT = 15000;
    public static final int REQUEST_TIMEOUT_HEARTBEAT = 10000;  // 心跳单独设定为10秒
    public static final int CONNECT_SERVER_TIMEOUT_SECONDS = 10;

    /**
     * Results of sendData. EMPTY means there was no payload, RECONNECT means Apollo reports that
     * connection type down, and EXCEPTION means the write returned false or threw. request and
     * triggerRequest turn EMPTY into -8004 and other send failures into -8003.
     */
    private static final int SEND_DATA_SUCCESS = 0;
    private static final int SEND_DATA_EMPTY = 1;
    private static final int SEND_DATA_RECONNECT = 2;
    private static final int SEND_DATA_EXCEPTION = 3;
    /**
     * Period of loopTimerTask in ms, so a timeout is seen up to one period late. A main request
     * sent just after a tick is older than 15000 ms only on a later tick, so it fails about 15000
     * to 18000 ms after sending.
     */
    private static final int TIMEOUT_TIMER_GAP = 3000;

    private static final long BACKGROUND_AUTO_DISCONNECT_TIMEOUT = 10 * 60 * 1000;  // 10分钟
    private static final long DIR_SERVER_TIMEOUT = 2 * 24 * 3600 * 1000;  //serverdir最长2天去拉一次
    private static final long FORGROUND_HEART_BEAT_TIME = 1 * 60 * 1000;  // 前台心跳间隔
    /**
     * Network changes that arrive less than 10000 ms apart keep the dir connect counter. The
     * getDirServerDelay backoff then carries on across a burst of changes instead of restarting at
     * zero.
     */
    private static final long NETWORK_CHANGE_DURATION = 10 * 1000;
    /**
     * Used only inside getDirServerDelay's formula, where it makes the fourth dir attempt (counter
     * 3) wait 5 seconds.
     */
    private static final int CONNECT_FAIL_MAX = 3;

    /**
     * Wait before retrying a connect after handleApolloCommonError reported Apollo result 2. The
     * retry is dropped if the network is still unavailable when the delay ends.
     */
    private static final long CONNECT_RETRY_DELAY_APOLLO_NETWORK_ERR = 1000;  // ms
    /**
     * Pause between disconnecting an Apollo instance and calling resetRelease/connectSvr on it.
     * Both connect paths sleep for it on handler_thread_network.
     */
    private static final long RELEASE_NETWORK_DELAY = 100;  // ms

    /**
     * Requests not yet written to a connection, in arrival order. triggerRequest drains it, and
     * the timeout sweep, notifyAllError and the login filters fail or drop entries. Passes over it
     * synchronize on the Vector itself, which is also the lock the Vector's own add and remove
     * take, so other threads wait for a whole pass.
     */
    private final Vector<RequestTask> requestTaskQueue = new Vector<RequestTask>();
    /**
     * Requests already written, keyed by the sequence number the server echoes back as client
     * sequence. An entry leaves when handleResponse matches it, when its send fails, when the
     * timeout sweep expires it, or when notifyAllError or a login filter clears it.
     */
    private final ConcurrentHashMap<Long, RequestTask> listenerMap = new ConcurrentHashMap<Long, RequestTask>();

    private boolean mHasDestroyed;   // 已销毁，不需要再重新连接
    private boolean mNeedStopRetry;   // 禁止重连server
    private boolean mIsCheckingNetworkHeartBeat;   // 是否正在检测网络心跳

    /**
     * Set true only by a successful login callback and false by every resetNetState.
     * triggerRequest holds all commands except 101 and -1000 while it is false.
     */
    private boolean mHasLogined;
    private final Object hasLoginLock = new Object();
    /**
     * Time at which connectMainServer first found a connect still in CONNECT_MAIN_ING, or 0 when
     * none has been seen. It is cleared on main success and on main failure.
     */
    private long mLastConnectingTime;

    private static String TAG = "NetCore";

    /**
     * Holds the connection state, the node list, the carriers, the current main URL and server id,
     * and the retry counters. destroy replaces it with a fresh instance instead of clearing
     * fields.
     */
    private NetConnectData mNetConnectData = new NetConnectData();

    private Timer loopTimer = new Timer();
    /**
     * The Timer thread only hops onto handler_thread_socket_loop. handleResponse runs on that same
     * thread, so a timeout sweep and a response match never run at the same time.
     */
    private TimerTask loopTimerTask = new TimerTask() {
        @Override
        public void run() {
            HandlerFactory.getHandler("handler_thread_socket_loop").post(new Runnable() {  // 异步执行
                @Override
                public void run() {
                    long now = System.currentTimeMillis();


                    // A non-zero background time more than 600000 ms old disconnects once and
                    // parks the state at BACKGROUND_OFFLINE. That state blocks reconnects until
                    // forceForegroundReconnect resets it. The return sits outside the inner check,
                    // so no timeouts are swept on any tick while the app stays in the background
                    // this long.
                    if (SocketRequest.getNetBecomeBackgroundTime() != 0 && now - SocketRequest.getNetBecomeBackgroundTime() > BACKGROUND_AUTO_DISCONNECT_TIMEOUT) {
                        if (mNetConnectData.getConnectStatus() != NetConnectData.ConnectState.BACKGROUND_OFFLINE && mNetConnectData.getConnectStatus() != NetConnectData.ConnectState.KICK_OFFLINE) {
                            Logger.e(TAG, "auto disconnect when background too long time!!! AUTO DISCONNECT!");
                            showToast("应用切后台超过10分钟，自动断开连接!", true);

                            logout();
                            mNetConnectData.setConnectStatus(NetConnectData.ConnectState.BACKGROUND_OFFLINE);
                        }
                        return;
                    }

                    // Sweep of sent requests. Each may wait 15000 ms from its send time, or 10000
                    // ms for command 1. Expired ones get -8020, which checkNetworkWithHeartbeat's
                    // listener treats as a timeout. Removal goes through the iterator, which
                    // ConcurrentHashMap allows during iteration.
                    Iterator iterator = listenerMap.entrySet().iterator();
                    boolean hasTimeout = false;
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        RequestTask requestTask = (RequestTask) entry.getValue();
                        long timeoutTemp = REQUEST_TIMEOUT;
                        if (requestTask != null && requestTask.getCommand() == 1) {
                            timeoutTemp = REQUEST_TIMEOUT_HEARTBEAT;
                        }
                        if (requestTask != null && now - requestTask.getSendTime() > timeoutTemp) {
                            Logger.e(TAG, "request time out,remove from request map." + "mCommand=" + RequestCode.convertCmdToString(requestTask.getCommand()) + ",mSequence=" + entry.getKey());
                            notifyError(requestTask, -8020, "网络请求超时");
                            iterator.remove();
                            hasTimeout = true;
                        }
                    }
                    //网络层超时队列检查
                    synchronized (requestTaskQueue) {
                        Iterator iterator1 = requestTaskQueue.iterator();
                        List<RequestTask> timeoutRequestList = new ArrayList<RequestTask>();
                        while (iterator1.hasNext()) {
                            RequestTask requestTask = (RequestTask) iterator1.next();

                            long timeoutTemp = REQUEST_TIMEOUT;
                            if (requestTask != null && requestTask.getCommand() == 1) {
                                timeoutTemp = REQUEST_TIMEOUT_HEARTBEAT;
                            }
                            if (requestTask != null && now - requestTask.getSendTime() > timeoutTemp) {
                                Logger.e(TAG, "PreQueue request TIMEOUT mCommand=" + RequestCode.convertCmdToString(requestTask.getCommand()));
                                timeoutRequestList.add(requestTask);
                                iterator1.remove();
                            }
                        }

                        for (RequestTask task : timeoutRequestList) {
                            notifyError(task, -8020, "网络请求超时");
                        }
                    }
                    // Only expiries among already-sent requests, and only while the main link is
                    // thought to be up, start recovery. If Apollo reports type 0 down, the full
                    // reconnect path runs; otherwise a heartbeat probe decides whether the link is
                    // really dead.
                    if (hasTimeout && mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS) {
                        boolean isConnected = NetworkModuleDelegate.ApolloApi.isConnected(0);
                        Logger.e(TAG, "Network Timeout Error when network is connected" + ", isConnected_Apollo= " + isConnected);

                        if (!isConnected) {
                            doWhenNetworkSystemStatusError("Timeout");
                        } else {
                            checkNetworkWithHeartbeat("Timeout");
                        }
                    }
                }
            });
        }
    };

    /**
     * The state starts at whatever NetConnectData begins with. Nothing connects until
     * startConnectServer or a request arrives.
     */
    public NetCore() {
        this.mHasDestroyed = false;
        EventBus.getDefault().register(this);
        ApolloManager.getInstance().registerApolloEventListener(mApolloListener);
        startRequestTimeoutTimer();
    }

    /**
     * mHasDestroyed is set first so that connect and watchdog runnables already posted bail out.
     * Pending requests get -600 before the links are torn down. The fresh mNetConnectData lets
     * later state checks start clean. Both Apollo instances, dir (1) and main (0), are destroyed
     * last, after logout has disconnected them.
     */
    public void destroy() {
        Logger.e(TAG, "NetCore onDestroy - " + this);
        mHasDestroyed = true;
        EventBus.getDefault().unregister(this);
        ApolloManager.getInstance().unRegisterApolloEventListener(mApolloListener);

        notifyAllError(-600, "NetService销毁");

        loopTimer.cancel();
        loopTimer.purge();
        loopTimer = null;

        mNetConnectData = new NetConnectData();
        logout();

        NetworkModuleDelegate.ApolloApi.destroyConnectInstance(1);
        NetworkModuleDelegate.ApolloApi.destroyConnectInstance(0);
    }

    public boolean hasDestroyed() {
        return mHasDestroyed;
    }

    /**
     * Runs on handler_thread_socket_loop and does nothing once destroyed. The timer made at field
     * initialization is cancelled and replaced by a new one that fires loopTimerTask every 3000 ms
     * after a 3000 ms delay.
     */
    private void startRequestTimeoutTimer() {
        Logger.i(TAG, "startRequestTimeoutTimer");
        HandlerFactory.getHandler("handler_thread_socket_loop").post(new Runnable() {
            @Override
            public void run() {
                if (hasDestroyed()) {
                    return;
                }
                if (loopTimer != null) {
                    loopTimer.cancel();
                }
                loopTimer = new Timer();
                try {
                    loopTimer.schedule(loopTimerTask, TIMEOUT_TIMER_GAP, TIMEOUT_TIMER_GAP);
                } catch (Exception e) {
                    Logger.e(TAG, "startRequestTimeoutTimer.schedule failed");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point for connecting. It needs an Apollo login first. isForceFromInit resets the state
     * to INIT and clears mNeedStopRetry, which is the only way out of KICK_OFFLINE here. Otherwise
     * the call stops when a connect is already in progress, already connected, or offline.
     */
    public void startConnectServer(boolean isForceFromInit) {
        if (!NetworkModuleDelegate.ApolloApi.hasApolloLogined()) {
            Logger.i(TAG, "startConnectServer, but has not APOLLO LOGIN! RETURN");
            return;
        }
        boolean hasLastMainServer = false;

        if (isForceFromInit) {
            mNetConnectData.setConnectStatus(NetConnectData.ConnectState.INIT);
            mNeedStopRetry = false;
        }

        NetConnectData.ConnectState curState = mNetConnectData.getConnectStatus();
        if (isInteruptConnectSetup(curState, "startConnectServer")) {
            return;
        }

        Logger.i(TAG, "startConnectServer, curState is " + curState);

        resetNetState();

        //先检查是否有缓存
        long lastDirServerTime = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("last_dirserver_time", 0);

        // The cache counts only if the last dir fetch is less than 172800000 ms (two days) old and
        // a last main server id was saved. For example, a fetch one day ago with a saved id can
        // skip the dir server, while a fetch three days ago goes back to it. connectAllMainFailed
        // blanks the saved id to force the dir path.
        if (System.currentTimeMillis() - lastDirServerTime < DIR_SERVER_TIMEOUT
                && !TextUtils.isEmpty(SharePreferenceManager.getInstance().getGlobalEnvSP().getString("last_mainserver", ""))) {
            // The in-memory node list comes first. After a restart it is rebuilt from the stored
            // dir response, and an empty or missing one falls through to the dir server.
            List<Dir.TgwNode> list = mNetConnectData.getMainServerList();
            if (list == null || list.size() == 0) {
                Dir.DirClientRsp response = readDirRspFromDB();
                if (response != null) {
                    list = response.getTgwNodesList();
                    mNetConnectData.setMainServerList(list);
                }
            }

            if (list != null && list.size() > 0) {
                hasLastMainServer = true;
            }
        }
        if (!hasLastMainServer) {
            connectDirServer();
        } else {
            Logger.i(TAG, "lastMainServer exist!");
            NetworkModuleDelegate.reportLogin("S3,S4请求Dir列表:<font color=\"#00ff00\">命中缓存</font>");
            //有缓存，检验DNS
            mNetConnectData.setMainServerCarrier(ServerDnsUtil.getNetEnvType());

            //直接连主集群
            connectMainServer();

            // Runs after the main connect has started. It resolves the dir domain and takes the
            // carrier whose IP list holds the resolved address. No match, or the same carrier as
            // the cached one, changes nothing. A main link that is already up on the kChinaTelecom
            // carrier is also kept. Any other difference switches carriers and reconnects main.
            HandlerFactory.getHandler("handler_thread_network").post(new Runnable() {
                @Override
                public void run() {
                    if (mNetConnectData == null) {
                        Logger.e(TAG, " network is destroyed!");
                        return;
                    }
                    ServerDnsUtil.DirServerItem dirServerItem = ServerDnsUtil.getDirServerItem(
                            NetworkModuleDelegate.ApolloApi.getLoginPlatformWithCache());
                    String ipResult = NetworkChecker.checkDnsSync(dirServerItem.mDomainUrl);
                    int netEnvTypeTmp = -1;
                    for (ServerDnsUtil.DirCarrierItem carrierItem : dirServerItem.mCarrierList) {
                        for (String ip : carrierItem.mIpList) {
                            if (ip.equals(ipResult)) {
                                netEnvTypeTmp = carrierItem.mCarrier;
                                break;
                            }
                        }
                        // The break above leaves only the inner IP loop; this check stops the
                        // outer carrier loop once a carrier matched.
                        if (netEnvTypeTmp > 0) {
                            break;
                        }
                    }
                    Dir.NetworkCarrier dnsResult = Dir.NetworkCarrier.forNumber(netEnvTypeTmp);
                    Dir.NetworkCarrier cachedCarrier = mNetConnectData.getMainServerCarrier();

                    Logger.i(TAG, "check DNS only, dnsResult is " + dnsResult + ", cachedCarrier is " + cachedCarrier + ", ip= " + ipResult);

                    if (dnsResult == null) {
                        Logger.e(TAG, "check DNS when last mainserver exist, ip not match");
                        return;
                    }

                    if (cachedCarrier == dnsResult) {
                        Logger.i(TAG, "check DNS only, envType is same");
                        return;
                    }

                    if (NetworkModuleDelegate.ApolloApi.isConnected(0)) {
                        if (cachedCarrier == Dir.NetworkCarrier.kChinaTelecom
                                || cachedCarrier == dnsResult) {
                            // 梯子已经连接，不再切换
                            Logger.i(TAG, "check DNS only, has connected, do nothing");
                            return;
                        }
                    }

                    mNetConnectData.setMainServerCarrier(dnsResult);

                    Logger.i(TAG, "check DNS only, need reconnect, new Type is " + dnsResult);
                    NetworkModuleDelegate.ApolloApi.disconnect(0);
                    connectMainServer();
                }
            });
        }
    }

    /**
     * Guard chain used by every retry path. A stop-retry flag, no network, an offline state or a
     * missing Apollo login each end it. It then calls startConnectServer without forcing, so that
     * call's own guards still apply.
     */
    private void connectServerIfNecessary() {
        NetworkModuleDelegate.reportLoginSpeed(true, "connectServerIfNecessary");
        if (mNeedStopRetry) {
            Logger.e(TAG, "connectServerIfNecessary, but mNeedStopRetry is true ");
            return;
        }
        // A network type of 1 is handled as having no network. Pending requests fail at once with
        // -8000 and both links are dropped.
        if (NetworkUtil.getNetworkType() == 1) {
            Logger.e(TAG, "network invalid when connectServerIfNecessary");
            notifyAllError(-8000, "网络已断开，请检查网络");
            logout();
            return;
        }
        NetConnectData.ConnectState curState = mNetConnectData.getConnectStatus();
        // Offline states fail everything pending with -8010 or -8011, so callers do not sit until
        // the 15 s timeout.
        if (curState == NetConnectData.ConnectState.BACKGROUND_OFFLINE || curState == NetConnectData.ConnectState.KICK_OFFLINE) {
            Logger.e(TAG, "connectServerIfNecessary, but state is wrong - " + curState);
            if (curState == NetConnectData.ConnectState.BACKGROUND_OFFLINE) {
                notifyAllError(-8010, "应用处于后台，网络连接已经被强制断掉");
            } else if (curState == NetConnectData.ConnectState.KICK_OFFLINE) {
                notifyAllError(-8011, "已被踢下线");
            }
            return;
        }

        if (!NetworkModuleDelegate.ApolloApi.hasApolloLogined()) {
            Logger.i(TAG, "connectServerIfNecessary, but has not APOLLO LOGIN! RETURN");
            return;
        }

        startConnectServer(false);
    }

    /**
     * Returns true, meaning stop, for the in-progress states, the connected state and the two
     * offline states. Any other state, such as INIT or the FAIL states, lets setup go ahead. This
     * is why failure paths set a FAIL state before calling connect methods.
     */
    private static boolean isInteruptConnectSetup(NetConnectData.ConnectState curState, String tagTemp) {
        if (curState == NetConnectData.ConnectState.CONNECT_DIR_ING
                || curState == NetConnectData.ConnectState.CONNECT_MAIN_ING
                || curState == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS) {
            Logger.e(TAG, tagTemp + ", but already connecting or connected! - " + curState);
            return true;
        }

        if (curState == NetConnectData.ConnectState.BACKGROUND_OFFLINE
                || curState == NetConnectData.ConnectState.KICK_OFFLINE) {
            Logger.e(TAG, tagTemp + ", but offline - " + curState);

            return true;
        }

        return false;
    }

    /**
     * Moves to CONNECT_DIR_ING at once, so a repeated call stops at the guard during the delay. It
     * then resolves the dir address on handler_thread_network and connects.
     */
    private void connectDirServer() {
        if (mNetConnectData == null) {
            Logger.e(TAG, "connectDirServer called, but network is destroyed!");
            return;
        }
        NetConnectData.ConnectState curState = mNetConnectData.getConnectStatus();
        if (isInteruptConnectSetup(curState, "connectDirServer")) {
            return;
        }
        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_DIR_ING);
        // The delay grows with earlier dir attempts. For example, counter 4 gives (4-3+1)*5 = 10
        // s, so 10000 ms here, while counters 0 to 2 connect at once.
        long delayTime = getDirServerDelay(mNetConnectData.getConnectDirTimes()) * 1000;
        if (mNetConnectData.isNeedRetryLocalCarrier()) {
            delayTime = 0;
        }
        Logger.i(TAG, "connectDirServer : delayTime = " + delayTime);
        HandlerFactory.getHandler("handler_thread_network").postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNetConnectData == null) {
                    return;

                }
                ServerDnsUtil.DirServerItem dirServer = ServerDnsUtil.getDirServerItem(
                        NetworkModuleDelegate.ApolloApi.getLoginPlatformWithCache());
                // The retry after an unmatched DNS answer uses the local carrier's configured IP.
                // connectDirInner runs before the flag is cleared, so this retry does not bump the
                // dir attempt counter.
                if (mNetConnectData.isNeedRetryLocalCarrier()) {
                    Dir.NetworkCarrier connectDirEnvType = ServerDnsUtil.getNetEnvType();
                    String dirServerUrl = "tcp://" + ServerDnsUtil.selectServerByCarrier(dirServer,
                            connectDirEnvType) + ":" + dirServer.mIpPort;
                    connectDirInner(dirServerUrl);
                    mNetConnectData.setConnectDirEnvType(connectDirEnvType);
                    mNetConnectData.setNeedRetryLocalCarrier(false);
                    return;
                }
                // The carrier is found by matching the resolved IP against each carrier's IP list.
                // The first match wins.
                String ipResult = NetworkChecker.checkDnsSync(dirServer.mDomainUrl);

                int netEnvTypeTmp = -1;
                for (ServerDnsUtil.DirCarrierItem carrierItem : dirServer.mCarrierList) {
                    for (String ip : carrierItem.mIpList) {
                        if (ip.equals(ipResult)) {
                            netEnvTypeTmp = carrierItem.mCarrier;
                            break;
                        }
                    }
                    if (netEnvTypeTmp > 0) {
                        break;
                    }
                }
                Dir.NetworkCarrier netEnvType = Dir.NetworkCarrier.forNumber(netEnvTypeTmp);
                Logger.i(TAG, "connectDirServer : dnsCheckResult = " + netEnvType + ", ip= " + ipResult);
                // An IP that matches no carrier falls back to the local environment's carrier. An
                // empty DNS result uses that carrier's configured IP instead. A resolved but
                // unmatched IP is still tried, with an immediate retry on the local carrier set up
                // for the next attempt.
                if (netEnvType == null) {
                    netEnvType = ServerDnsUtil.getNetEnvType();
                    if (TextUtils.isEmpty(ipResult)) {
                        ipResult = ServerDnsUtil.selectServerByCarrier(dirServer, netEnvType);
                    } else {
                        mNetConnectData.setNeedRetryLocalCarrier(true);
                    }
                }
                mNetConnectData.setConnectDirEnvType(netEnvType);
                Logger.i(TAG, "connectDirServer : mConnectDirEnvType = " + netEnvType
                        + "  mNeedRetryLocalCarrier = " + mNetConnectData.isNeedRetryLocalCarrier());

                String dirServerUrl = "tcp://" + ipResult + ":" + dirServer.mIpPort;
                connectDirInner(dirServerUrl);
            }
        }, delayTime);
    }

    /**
     * The connect result comes back as ApolloConnectedEvent or ApolloConnectErrorEvent with type
     * 1, not through the return value, which is only logged. The 20 s watchdog covers the case
     * where neither event arrives. resetRelease follows the disconnect and the pause, and the
     * destroyed check between them stops a late run after destroy.
     */
    private void connectDirInner(String dirServerUrl) {
        if (!mNetConnectData.isNeedRetryLocalCarrier()) {
            mNetConnectData.setConnectDirTimes(mNetConnectData.getConnectDirTimes() + 1);
        }

        NetworkModuleDelegate.ApolloApi.disconnect(1);
        Logger.i(TAG, "connectDirInner, "
                + "dirServerUrl is " + dirServerUrl + " - " + mNetConnectData.getConnectStatus() + " afterDisconnect");

        try {
            Thread.sleep(RELEASE_NETWORK_DELAY);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (hasDestroyed()) {
            Logger.e(TAG, "connectDirInner ALREADY hasDestroyed");
            return;
        }

        NetworkModuleDelegate.ApolloApi.resetRelease(1);

        NetworkModuleDelegate.statReportConnectDirSvrStart();
        int loginPlatForm = NetworkModuleDelegate.ApolloApi.getLoginPlatformWithCache();
        boolean result = NetworkModuleDelegate.ApolloApi.connectSvr(
                1,
                loginPlatForm, CONNECT_SERVER_TIMEOUT_SECONDS, dirServerUrl);
        mNetConnectData.setDirServerUrl(dirServerUrl);
        postConnectTimeoutCheckRunnable();
        Logger.i(TAG, "connectDirInner, result is " + result);
    }

    /**
     * Called once the dir link is up. It asks for the main server nodes over it. An empty node
     * list counts as a dir failure. A good list is stored in the database and in memory, the fetch
     * time is stamped, the dir link is closed, and the carrier that reached the dir server becomes
     * the main carrier before connecting main.
     */
    private void connectDirServerSuccess() {
        DirProtocolUtil.dirClientRequest(86, 0,
                NetworkModuleDelegate.ApolloApi.getLoginPlatformWithCache(), NetworkModuleDelegate.ApolloApi.getOpenIdWithCache(), new IResultListener<DirClientRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(DirClientRequest.ResponseInfo info) {
                        Logger.i(TAG, "dirClientRequest success, " + (NetworkModuleDelegate.isRealDebugMode() ? info.response : null));
                        NetworkModuleDelegate.reportLogin("S3请求Dir列表:<font color=\"#00ff00\">成功</font>");
                        if (info == null || info.response == null || info.response.getTgwNodesList() == null || info.response.getTgwNodesList().size() <= 0) {
                            Logger.e(TAG, "dirClientRequest success, but nodelist is null!");
                            NetworkModuleDelegate.reportLogin("S3请求Dir列表:<font color=\"#ff0000\">解析失败</font>");
                            connectDirServerFailed(false, false);
                        } else {
                            saveDirRspToDB(info.response);

                            SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("last_dirserver_time", System.currentTimeMillis());
                            mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_DIR_SUCCESS);
                            mNetConnectData.setMainServerList(info.response.getTgwNodesList());

                            NetworkModuleDelegate.ApolloApi.disconnect(1);

                            Dir.NetworkCarrier connectDirEnvType = mNetConnectData.getConnectDirEnvType();
                            mNetConnectData.setMainServerCarrier(connectDirEnvType);

                            connectMainServer();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logger.e(TAG, "dirClientRequest, onError: " + errorCode + " errorMessage:  " + errorMessage);
                        NetworkModuleDelegate.reportLogin("S3请求Dir列表:<font color=\"#ff0000\">失败" + errorCode + "</font>");
                        // Errors 1 and 2 from the dir request are posted as a login error and end
                        // the attempt with no retry. Any other error retries the dir server.
                        if (errorCode == 1 || errorCode == 2) {
                            EventBus.getDefault().post(new NetworkLoginErrEvent(errorCode));
                        } else {
                            connectDirServerFailed(false, false);
                        }
                    }
                });
    }


    /**
     * Nothing happens once offline, stopped, or logged out of Apollo. The retry itself is skipped
     * when there is no network or the app is in the background, and that case waits for a network
     * or foreground event.
     */
    private void connectDirServerFailed(boolean netIsInvalidErr, boolean isApolloNoNetworkErr) {
        Logger.e(TAG, "connectDirServerFailed, isNetInvalidErr = " + netIsInvalidErr + "  isApolloNetworkErr = " + isApolloNoNetworkErr);
        if (mNetConnectData == null || mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.KICK_OFFLINE || mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.BACKGROUND_OFFLINE) {
            Logger.e(TAG, "ConnectDirFailed, but kickedOffline - " + ((mNetConnectData != null) ? mNetConnectData.getConnectStatus() : "null"));
            return;
        }
        if (mNeedStopRetry) {
            Logger.e(TAG, "ConnectDirFailed, but mNeedStopRetry is true ");
            return;
        }
        if (!NetworkModuleDelegate.ApolloApi.hasApolloLogined()) {
            Logger.e(TAG, "ConnectDirFailed, but has not APOLLO LOGIN! RETURN");
            return;
        }

        // The FAIL state is set before the no-network and background exits, so a later
        // connectServerIfNecessary passes isInteruptConnectSetup instead of treating the dir
        // connect as still running.
        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_DIR_FAIL);

        if (netIsInvalidErr || !NetworkUtil.isNetworkAvailable()) {
            Logger.e(TAG, "connectDirServerFailed, but netIsInvalid!!!");
            return;
        }
        if (!NetworkModuleDelegate.isApplicationForeground()) {
            Logger.e(TAG, "connectDirServerFailed, but BACKGROUND!!!");
            return;
        }
        // After Apollo result 2 the retry waits 1000 ms and runs only if the network is back.
        // Other failures retry at once, with only getDirServerDelay's backoff in between.
        if (isApolloNoNetworkErr) {
            HandlerFactory.getHandler("handler_thread_network").postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtil.isNetworkAvailable()) {
                        connectDirServer();
                    } else {
                        Logger.e(TAG, "cancel delayed ConnectDirServer, network is not valid");
                    }
                }
            }, CONNECT_RETRY_DELAY_APOLLO_NETWORK_ERR);
        } else {
            connectDirServer();
        }

    }

    /**
     * Picks the next main URL from the node list, or reports all nodes failed, and then connects
     * on handler_thread_network. The result arrives as ApolloConnectedEvent or
     * ApolloConnectErrorEvent with type 0.
     */
    private void connectMainServer() {
        Logger.i(TAG, "connectMainServer START");
        if (mNetConnectData == null) {
            Logger.e(TAG, "connectMainServer called, but network is destroyed!");
            return;

        }
        if (mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS) {
            Logger.e(TAG, "connectMainServer called, but network is normal!");
            return;
        }
        // 连接中超过10秒无结果，重新连接
        if (mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_ING) {
            // The first call that sees a connect in progress only stamps the time and returns. A
            // call more than 10000 ms after that stamp restarts the connect. For example, stamps
            // at t=0 and t=4 s both return, and a call at t=15 s reconnects.
            if (mLastConnectingTime <= 0 || System.currentTimeMillis() - mLastConnectingTime < 10 * 1000) {
                mLastConnectingTime = System.currentTimeMillis();
                Logger.e(TAG, "connectMainServer, but already connecting!");
                return;
            }
            Logger.e(TAG, "connectMainServer, no connect result when timeout! ReConnect Self");
            mNetConnectData.setConnectStatus(NetConnectData.ConnectState.INIT);
            mLastConnectingTime = System.currentTimeMillis();
        }

        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_MAIN_ING);

        // If the current carrier's nodes are used up, the search restarts from the top of the list
        // on the kChinaTelecom carrier. An empty result on that carrier as well means every node
        // failed.
        String ret = getNextMainUrl(mNetConnectData.getMainServerId(), mNetConnectData.getMainServerUrl(), mNetConnectData.getMainServerCarrier());
        Logger.i(TAG, "MainServer, try next nodes, ret is:" + ret);
        if (TextUtils.isEmpty(ret) && mNetConnectData.getMainServerCarrier() != Dir.NetworkCarrier.kChinaTelecom) {   //本环境尝试完毕，改试电信节点
            mNetConnectData.setMainServerCarrier(Dir.NetworkCarrier.kChinaTelecom);
            ret = getNextMainUrl("", "", Dir.NetworkCarrier.kChinaTelecom);
            Logger.i(TAG, "MainServer, try telecom nodes, ret is " + ret);
        }
        // The counter records how many times the same URL has been chosen in a row. getNextMainUrl
        // repeats a URL until the counter reaches 3: the first pick sets 1 and two repeats raise
        // it to 3.
        if (ret.equals(mNetConnectData.getMainServerUrl())) {
            mNetConnectData.setMainUrlConnectTimes(mNetConnectData.getMainUrlConnectTimes() + 1);
            Logger.i(TAG, "MainServer, try same ip, times is " + mNetConnectData.getMainUrlConnectTimes());
        } else {
            mNetConnectData.setMainUrlConnectTimes(1);
        }

        mNetConnectData.setMainServerUrl(ret);
        if (TextUtils.isEmpty(ret)) {
            Logger.i(TAG, "MainServer, try nextUrl is empty!!!");
            connectAllMainFailed();
        } else {
            final String finalNextUrl1 = ret;
            // The state and destroyed flag are checked again on the network thread, because a
            // success event or destroy may have come in since the post.
            HandlerFactory.getHandler("handler_thread_network").post(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "connectMainServer START - " + mNetConnectData.getConnectStatus());
                    if (mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS || hasDestroyed()) {
                        Logger.e(TAG, "ALREADY CONNECTED");
                        return;
                    }
                    NetworkModuleDelegate.ApolloApi.disconnect(0);
                    Logger.i(TAG, "connectMainServer after disConnect");

                    try {
                        Thread.sleep(RELEASE_NETWORK_DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (hasDestroyed()) {
                        Logger.e(TAG, "ALREADY hasDestroyed");
                        return;
                    }

                    NetworkModuleDelegate.ApolloApi.resetRelease(0);

                    NetworkModuleDelegate.statReportConnectMainSvrStart();
                    int loginPlatForm = NetworkModuleDelegate.ApolloApi.getLoginPlatformWithCache();
                    boolean result = NetworkModuleDelegate.ApolloApi.connectSvr(
                            0,
                            loginPlatForm, CONNECT_SERVER_TIMEOUT_SECONDS, finalNextUrl1);
                    postConnectTimeoutCheckRunnable();
                    Logger.i(TAG, "connectMainServer, loginPlatform is " + loginPlatForm + ", result is " + result);
                }
            });
        }

    }

    /**
     * Saves the connected node's server id for the cache check in startConnectServer and moves
     * that node to the front of the list. For example, [A, B, C] connected on B becomes [B, A, C],
     * so later searches start from it.
     */
    private void connectMainSuccess() {
        String curServerId = mNetConnectData.getMainServerId();

        SharePreferenceManager.getInstance().getGlobalEnvSP().putString("last_mainserver", curServerId);

        List<Dir.TgwNode> listSrc = mNetConnectData.getMainServerList();
        if (listSrc != null && listSrc.size() > 0) {
            List<Dir.TgwNode> listDest = new ArrayList<Dir.TgwNode>();
            for (Dir.TgwNode temp : listSrc) {
                if (TextUtils.isEmpty(temp.getServerId()) || !temp.getServerId().equals(curServerId)) {
                    listDest.add(temp);
                } else {
                    listDest.add(0, temp);
                }
            }
            mNetConnectData.setMainServerList(listDest);
        }

        mLastConnectingTime = 0;
        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS);
        doAfterMainConnected();
    }

    /**
     * Login is cleared first, which also pauses the heartbeat. The retry is skipped when offline,
     * stopped, not logged into Apollo, in the background, or without a network. Unlike the dir
     * path, the background check comes before the network check and resetNetState runs here.
     */
    private void connectMainFailed(boolean netIsInvalidErr, boolean isApolloNoNetworkErr) {
        Logger.e(TAG, "connectMainFailed, isNetInvalidErr = " + netIsInvalidErr + "  isApolloNetworkErr = " + isApolloNoNetworkErr);
        setHasLogin(false);
        mLastConnectingTime = 0;
        if (mNetConnectData == null || mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.BACKGROUND_OFFLINE || mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.KICK_OFFLINE) {
            Logger.e(TAG, "connectMainFailed, but kickedOffline - " + ((mNetConnectData != null) ? mNetConnectData.getConnectStatus() : "null"));
            return;
        }
        if (mNeedStopRetry) {
            Logger.e(TAG, "connectMainFailed, but mNeedStopRetry is true ");
            return;
        }
        if (!NetworkModuleDelegate.ApolloApi.hasApolloLogined()) {
            Logger.e(TAG, "connectMainFailed, but has not APOLLO LOGIN! RETURN");
            return;
        }
        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_MAIN_FAIL);
        resetNetState();

        if (!NetworkModuleDelegate.isApplicationForeground()) {
            Logger.e(TAG, "connectMainFailed, but BACKGROUND!!!");
            return;
        }
        if (netIsInvalidErr || !NetworkUtil.isNetworkAvailable()) {
            Logger.e(TAG, "connectMainFailed, but net is not available!!!");
            return;
        }

        // After Apollo result 2 the retry waits 1000 ms on handler_thread_ui and runs only if the
        // network is back. connectMainServer then reuses or advances the URL by its same-URL
        // counter.
        if (isApolloNoNetworkErr) {
            HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtil.isNetworkAvailable()) {
                        connectMainServer();
                    } else {
                        Logger.e(TAG, "cancel delayed ConnectMainServer, network is not valid");
                    }
                }
            }, CONNECT_RETRY_DELAY_APOLLO_NETWORK_ERR);
        } else {
            connectMainServer();
        }
    }

    /**
     * Blanks the current URL and server id and the persisted last_mainserver. The next
     * startConnectServer then cannot take the cached path. The CONNECT_MAIN_FAIL state lets
     * connectDirServer pass its guard and fetch a fresh node list, unless the app is in the
     * background or retries are stopped.
     */
    private void connectAllMainFailed() {
        Logger.i(TAG, "connectAllMainFailed, has try all nodes, connectMainFailed");
        NetworkModuleDelegate.ApolloApi.disconnect(0);

        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_MAIN_FAIL);
        mNetConnectData.setMainServerUrl("");
        mNetConnectData.setMainServerId("");
        SharePreferenceManager.getInstance().getGlobalEnvSP().putString("last_mainserver", "");
        if (!NetworkModuleDelegate.isApplicationForeground()) {
            Logger.e(TAG, "connectAllMainFailed, but BACKGROUND!!!");
            return;
        }
        if (mNeedStopRetry) {
            Logger.e(TAG, "connectAllMainFailed, but mNeedStopRetry is true ");
            return;
        }

        handleDisconnectEvent();
        connectDirServer();
    }

    /**
     * SocketConnectEvent is posted before login, so subscribers learn of the transport link, not
     * of a logged-in session.
     */
    private void doAfterMainConnected() {
        Logger.i(TAG, "socket connect success");
        EventBus.getDefault().post(new SocketConnectEvent());
        doLogin();
    }

    /**
     * Any earlier login request still queued or waiting is dropped silently first. That way only
     * this login's callback fires.
     */
    private void doLogin() {

        boolean hasLoginRequest = notifyLoginError(-8060, "确保Login只有一个回调", false);
        Logger.i(TAG, "doLogin, clear pre added login request, result is " + hasLoginRequest);
        String openId = NetworkModuleDelegate.ApolloApi.getOpenIdWithCache();
        CrashReport.putUserData(NetworkModuleDelegate.getGlobalContext(), "openId", openId);
        Logger.i(TAG, "openId = " + openId);

        // Passes true until the first successful login of this instance, after which
        // mHasLoginRequestSend stays true.
        NetworkLoginUtil.login(!mHasLoginRequestSend, new IResultListener<LoginRequest.ResponseInfo>() {
            @Override
            public void onSuccess(LoginRequest.ResponseInfo info) {
                NetworkModuleDelegate.reportLogin("S5发送Login请求:<font color=\"#00ff00\">成功</font>");
                NetworkModuleDelegate.reportLoginSpeed(false, "doLogin onSuccess");
                // Order matters here. hasLogin is set before draining the queue so that
                // triggerRequest releases the held commands. The dir counter resets the backoff,
                // and room requests are filtered before triggerRequest could send them. Sending
                // and the heartbeat start on handler_thread_network.
                mHasLoginRequestSend = true;
                setHasLogin(true);
                notifyLoginError(-8060, "确保Login只有一个回调", false);
                mNetConnectData.setConnectDirTimes(0);
                checkCmdAfterLoginIfNecessary();

                HandlerFactory.getHandler("handler_thread_network").post(new Runnable() {
                    @Override
                    public void run() {
                        triggerRequest();
                        HeartBeat.getInstance().start();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.e(TAG, "doLogin onError - errorCode:" + errorCode + "  errorMessage:" + errorMessage);
                NetworkModuleDelegate.reportLogin("S5发送Login请求:<font color=\"#ff0000\">失败" + errorCode + "</font>");
                NetworkModuleDelegate.reportLoginSpeed(false, "doLogin onError");
                // 101008 is only logged. The listed codes, and -1 while the login page is showing,
                // clear the Apollo login and post NetworkLoginErrEvent with no retry. Any other
                // code drops main and starts over from the dir server.
                if (errorCode == 101008) {
                    Logger.e(TAG, "duplicateLogin");
                } else {
                    setHasLogin(false);
                    showToast("Login失败(" + errorCode + ", " + errorMessage + ")", true);

                    boolean isShowingLoginPage = NetworkModuleDelegate.isShowingLoginPage();
                    Logger.e(TAG, "loginError isShowingLoginPage = " + isShowingLoginPage);
                    if (errorCode == 101002
                            || errorCode == 101003
                            || errorCode == 101004
                            || errorCode == 101005
                            || errorCode == 101006
                            || errorCode == 101009
                            || (errorCode == -1 && isShowingLoginPage)) {  //登录验证错误，不再重试，走登录失败回调
                        NetworkModuleDelegate.ApolloApi.setApolloLogined(false);
                        EventBus.getDefault().post(new NetworkLoginErrEvent(errorCode));
                    } else {  //非验证错误则重来一次就行
                        connectAllMainFailed();    //断开主集群连接，重新请求Dir
                    }
                }
            }
        });
    }

    public String getNextMainUrl(String preServerId, String preUrl, Dir.NetworkCarrier networkEnvType) {
        if (NetworkModuleDelegate.isRealDebugMode()) {
            Logger.i(TAG, "MainServer, getNextMainUrl: lastServerId=" + preServerId + " lastUrl=" + preUrl + "  networkEnvType=" + networkEnvType);
        }
        if (networkEnvType == null) {
            networkEnvType = Dir.NetworkCarrier.kChinaTelecom;
            Logger.e(TAG, "MainServer, getNextMainUrl: networkEnvType param is null!!! use telecom default");
        }

        // A non-empty previous URL is returned again while the same-URL counter is below 3. After
        // that the node list decides.
        if (!TextUtils.isEmpty(preUrl)) {
            if (mNetConnectData.getMainUrlConnectTimes() < 3) {
                Logger.i(TAG, "MainServer, try same url, cur times = " + mNetConnectData.getMainUrlConnectTimes());
                return preUrl;
            }
            Logger.i(TAG, "MainServer, try same url too many times = " + mNetConnectData.getMainUrlConnectTimes());
        }
        //本地有缓存用本地的
        List<Dir.TgwNode> listRsp = mNetConnectData.getMainServerList();
        if (listRsp == null || listRsp.size() == 0) {
            Dir.DirClientRsp dirClientRsp = readDirRspFromDB();
            if (dirClientRsp != null) {
                listRsp = dirClientRsp.getTgwNodesList();

                mNetConnectData.setMainServerList(listRsp);
            } else {
                listRsp = new ArrayList<Dir.TgwNode>();
            }
        }

        String foundCurCarrierUrl = "";
        int foundIndex = -1;

        // Finds the previous server id's index and that node's address for the carrier. An unknown
        // id leaves foundIndex at -1, so the search starts at node 0.
        if (!TextUtils.isEmpty(preServerId)) {
            for (int i = 0; i < listRsp.size(); i++) {
                if (preServerId.equals(listRsp.get(i).getServerId())) {
                    foundIndex = i;
                    Dir.TgwNode node = listRsp.get(foundIndex);
                    int cnt = node.getCarrierNodesCount();
                    if (cnt > 0) {
                        for (Dir.TgwCarrierNode carrierNode : node.getCarrierNodesList()) {
                            if (carrierNode.getCarrier() == networkEnvType.getNumber()) {
                                foundCurCarrierUrl = carrierNode.getTgwAddress();
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        Logger.i(TAG, "MainServer, foundIndex = " + foundIndex);
        // No known previous node gives index 0. A known node with no previous URL, or whose
        // carrier address differs from the previous URL, gives that same node. Otherwise the next
        // node is chosen.
        int retIndex = 0;
        if (foundIndex >= 0) {
            if (!TextUtils.isEmpty(preUrl)) {
                if (!TextUtils.isEmpty(foundCurCarrierUrl)
                        && !TextUtils.equals(preUrl, foundCurCarrierUrl)) {
                    Logger.e(TAG, "foundCurServerId, but lastUrl not equal foundCurCarrierUrl, " + " lastServerId=" + preServerId
                            + " lastUrl=" + preUrl + "  networkEnvType=" + networkEnvType + " foundCurCarrierUrl = " + foundCurCarrierUrl);
                    retIndex = foundIndex;
                } else {
                    retIndex = foundIndex + 1;
                }
            } else {
                retIndex = foundIndex;
            }
        }
        // Past the end of the list, or on a node without an entry for the carrier, the result is
        // "". For example, with [A, B] and advancing past B, index 2 is beyond size-1 = 1, so ""
        // comes back and the caller switches carriers or reports all failed.
        if (retIndex <= listRsp.size() - 1) {
            Dir.TgwNode node = listRsp.get(retIndex);
            for (Dir.TgwCarrierNode carrierNode : node.getCarrierNodesList()) {
                if (carrierNode.getCarrier() == networkEnvType.getNumber()) {

                    mNetConnectData.setMainServerId(node.getServerId());
                    return "tcp://" + carrierNode.getTgwAddress();
                }
            }
        }
        return "";  //没有可用节点，或没有匹配的运营商环境
    }

    /**
     * Background only logs. The disconnect after ten minutes comes from loopTimerTask reading
     * SocketRequest's background time.
     */
    public void onEvent(AppBecomeBackgroundEvent event) {
        Logger.i(TAG, "BackgroundEvent called");
    }

    public void onEvent(AppBecomeForegroundEvent event) {
        if (mNeedStopRetry) {
            Logger.e(TAG, "AppBecomeForegroundEvent, but mNeedStopRetry is true ");
            return;
        }
        forceForegroundReconnect("AppBecomeForegroundEvent", true);
    }

    /**
     * When not connected, a BACKGROUND_OFFLINE state is reset to INIT and a reconnect is tried. A
     * KICK_OFFLINE state is left alone, so the guard in connectServerIfNecessary stops it. When
     * connected, a heartbeat probe can check the link if asked.
     */
    public void forceForegroundReconnect(String fromWhere, boolean checkHeartbeatNetwork) {
        NetConnectData.ConnectState last = mNetConnectData.getConnectStatus();
        Logger.i(TAG, fromWhere + " forceForegroundReconnect called, cur - " + last);

        if (last != NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS) {   //如果socket没开始重联，就重联一次
            if (last == NetConnectData.ConnectState.BACKGROUND_OFFLINE) {
                mNetConnectData.setConnectStatus(NetConnectData.ConnectState.INIT);
            }
            connectServerIfNecessary();
        } else {
            //切前台等，主动检查网络是否是正常的
            if (checkHeartbeatNetwork) {
                checkNetworkWithHeartbeat("ForegroundCheck");
            }
        }
    }

    /**
     * Runs only while a background time is recorded. Restamping it with the current time restarts
     * the ten-minute auto-disconnect count before reconnecting without a heartbeat probe.
     */
    public void forceWakeupNetworkBackground() {

        if (SocketRequest.getNetBecomeBackgroundTime() > 0) {
            SocketRequest.setNetBecomeBackgroundTime(System.currentTimeMillis());

            forceForegroundReconnect("forceWakeupNetworkBackground", false);
        }
    }

    public void onEvent(NetworkChangedEvent event) {
        Logger.i(TAG, "NetworkChangedEvent:: event.mIsNetAvaliable= " + event.mIsNetAvaliable
                + ", cur connectState = " + mNetConnectData.getConnectStatus());
        if (!event.mIsNetAvaliable) {
            Logger.e(TAG, "network invalid event called");
            notifyAllError(-8000, "网络已断开，请检查网络");
            logout();

            // The failure handlers get netIsInvalidErr=true, which records the FAIL state but
            // skips their retry. Reconnecting waits for the network-available event.
            if (mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_DIR_ING) {
                connectDirServerFailed(true, false);
            }
            if (mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_ING
                    || mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS) {
                connectMainFailed(true, false);
            }
        } else {
            // When the state says connected, Apollo is asked directly. A link that dropped
            // silently during the change runs the full error path.
            if (mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS) {
                boolean isConnected = NetworkModuleDelegate.ApolloApi.isConnected(0);
                if (isConnected) {
                    Logger.i(TAG, "NetworkChangedEvent called, and is available, network is normal!");
                } else {
                    doWhenNetworkSystemStatusError("NetChanged");
                }
                return;
            } else {
                long now = System.currentTimeMillis();
                long lastNetworkChange = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("last_network_change", 0);
                // For example, a change at t=0 and another at t=4 s keep the dir counter, while
                // one at t=12 s resets it to 0. The stored time is updated on every available
                // event.
                if (now - lastNetworkChange >= NETWORK_CHANGE_DURATION) {
                    mNetConnectData.setConnectDirTimes(0);
                }

                SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("last_network_change", now);
                boolean isForeground = NetworkModuleDelegate.isApplicationForeground();
                Logger.e(TAG, "NetworkChangedEvent called, and is available, isForeground = " + isForeground);
                // Only in the foreground is the carrier re-read and the URL and server id blanked,
                // so that getNextMainUrl starts from the top of the list for the new network.
                if (isForeground) {
                    mNetConnectData.setMainServerCarrier(ServerDnsUtil.getNetEnvType());
                    mNetConnectData.setMainServerUrl("");
                    mNetConnectData.setMainServerId("");
                    connectServerIfNecessary();
                }
            }
        }
    }

    /**
     * The watchdog is cancelled first, whatever the outcome. Success clears mNeedStopRetry and
     * continues to the dir request or to login. Failure goes to the matching failure handler, with
     * the Apollo-network flag from handleApolloCommonError. Connect time statistics are reported
     * in both cases.
     */
    public void onEvent(ApolloConnectedEvent event) {
        Logger.i(TAG, "onEvent :: " + event.getName() + " result is " + event.mResult + " type = " + event.mType);
        removeConnectTimeoutCheckRunnable();
        if (event.mResult == 0) {
            mNeedStopRetry = false;
            if (event.mType == 1) {
                NetworkModuleDelegate.reportLogin("S2建立DirServer连接:<font color=\"#00ff00\">成功</font><br/>" + mNetConnectData.getDirServerUrl());
                connectDirServerSuccess();
            } else {
                NetworkModuleDelegate.reportLogin("S4建立MainServer连接:<font color=\"#00ff00\">成功</font><br/>" + mNetConnectData.getMainServerUrl());
                connectMainSuccess();
            }
        } else {

            boolean isApolloNoNetworkErr = handleApolloCommonError(event.mResult, event.mType);
            // Result 16 moves to KICK_OFFLINE before the failure handler below runs. That handler
            // then returns at its offline check instead of retrying.
            if (event.mResult == 16) {
                Logger.e(TAG, "!!!ApolloResult.AccessTokenExpired!!!");
                //验证信息错误，需要直接中断
                kickOffline();
                NetworkModuleDelegate.doLogoutKickOffline();
            }

            if (event.mType == 1) {
                NetworkModuleDelegate.reportLogin("S2建立DirServer连接:<font color=\"#ff0000\">失败:" + event.mResult + " " + event.mType + "</font><br/>" + mNetConnectData.getDirServerUrl());
                connectDirServerFailed(false, isApolloNoNetworkErr);
            } else {
                NetworkModuleDelegate.reportLogin("S4建立MainServer连接:<font color=\"#ff0000\">失败:" + event.mResult + " " + event.mType + "</font><br/>" + mNetConnectData.getMainServerUrl());
                connectMainFailed(false, isApolloNoNetworkErr);
            }
        }

        if (event.mType == 1) {
            NetworkModuleDelegate.statReportConnectDirSvrEnd(event.mResult);
        } else {
            NetworkModuleDelegate.statReportConnectMainSvrEnd(event.mResult);
        }
    }

    /**
     * Same failure routing as ApolloConnectedEvent with a non-zero result, but no statistics are
     * reported.
     */
    public void onEvent(ApolloConnectErrorEvent event) {
        Logger.i(TAG, "onEvent :: " + event.getName() + " result is " + event.mResult + " type is " + event.mType);
        removeConnectTimeoutCheckRunnable();
        boolean isApolloNoNetworkErr = handleApolloCommonError(event.mResult, event.mType);
        if (event.mResult == 16) {
            Logger.e(TAG, "!!!ApolloResult.AccessTokenExpired!!!");
            //验证信息错误，需要直接中断
            kickOffline();
            NetworkModuleDelegate.doLogoutKickOffline();
        }

        if (event.mType == 1) {
            connectDirServerFailed(false, isApolloNoNetworkErr);
        } else {
            connectMainFailed(false, isApolloNoNetworkErr);
        }
    }

    /**
     * Reconnect, disconnect, data, UDP and route events are only logged. Incoming bytes reach
     * handleResponse through mApolloListener instead.
     */
    public void onEvent(ApolloReConnectEvent event) {
        Logger.e(TAG, "onEvent :: " + event.getName() + " result is " + event.mResult + " type is " + event.mType);
    }

    public void onEvent(ApolloDisConnectEvent event) {
        Logger.e(TAG, "onEvent :: " + event.getName() + " result is " + event.mResult + " type is " + event.mType);
    }

    public void onEvent(ApolloDataRecevdEvent event) {
        Logger.i(TAG, "onEvent :: " + event.getName() + " result is " + event.mResult);

    }


    @SuppressWarnings("unused")
    public void onEvent(ApolloUdpDataRecevdEvent event) {
        Logger.i(TAG, "onEvent :: " + event.getName() + " result is " + event.mResult);

    }

    @SuppressWarnings("unused")
    public void onEvent(ApolloRouteChangedEvent event) {
        Logger.i(TAG, "onEvent :: " + event.getName());
    }

    /**
     * Returns true only for Apollo result 2, which makes the callers delay their retry by 1000 ms
     * and check the network again. Other results, including 3, only log and toast.
     */
    private boolean handleApolloCommonError(int errorCode, int type) {
        String typeStr;
        if (type == 0) {
            typeStr = "Main:";
        } else {
            typeStr = "Dir:";
        }
        if (errorCode == 2) {
            Logger.e(TAG, typeStr + "handleApolloCommonError, NetworkException");
            showToast(typeStr + "网络异常", true);
            return true;
        }

        if (errorCode == 3) {
            Logger.e(TAG, typeStr + "handleApolloCommonError, TimeoutException");
            showToast(mNetConnectData.getMainServerUrl() + "\n" + typeStr + "Connect Apollo Timeout!", true);
        } else {
            Logger.e(TAG, typeStr + "handleApolloCommonError, errorCode:  " + errorCode);
            showToast(mNetConnectData.getMainServerUrl() + "\n" + typeStr + "Connect Apollo - " + errorCode, true);
        }
        return false;
    }

    /**
     * Shows the text through showToastView on handler_thread_ui, and only when isDebug is false.
     */
    private void showToast(final String content, final boolean isDebug) {
        if (!isDebug) {
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    NetworkModuleDelegate.showToastView((isDebug ? "DebugOnly:\n\n" : "") + content, isDebug);
                }
            });
        }

    }

    /**
     * Registered in the constructor. It forwards raw received bytes to mDataHandleListener, which
     * is assigned during construction before any callback can arrive.
     */
    private ApolloManager.ApolloEventListener mApolloListener = new ApolloManager.SimpleApolloEventListener() {

        @Override
        public void onNetDataReceived(int type, boolean succ, byte[] buffer, int length) {
            if (mDataHandleListener != null) {
                mDataHandleListener.onDataReceived(type, succ, buffer, length);
            }
        }
    };

    public interface NetDataHandleListener {
        void onDataReceived(int type, boolean succ, byte[] buffer, int length);
    }

    /**
     * Failed or empty reads are only logged. Good buffers are queued to
     * handler_thread_socket_loop, so responses are handled one at a time in arrival order and
     * never at the same time as a timeout sweep.
     */
    private NetDataHandleListener mDataHandleListener = new NetDataHandleListener() {
        @Override
        public void onDataReceived(final int type, boolean succ, final byte[] buffer, final int length) {
            //处理tcp回来的数据，从jni线程切回来，在一条线程上依次处理
            if (succ && buffer != null && buffer.length > 0) {
                HandlerFactory.getHandler("handler_thread_socket_loop").post(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(type, buffer);
                    }
                });
            } else {
                Logger.e(TAG, "onDataReceived ERROR: " + succ + ", length: " + length + ", data: " + buffer);
            }
        }
    };

    /**
     * The save runs on ThreadPool so the dir success callback is not blocked. readDirRspFromDB
     * reads synchronously on the caller's thread.
     */
    private void saveDirRspToDB(final Dir.DirClientRsp dirClientRsp) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                NetworkModuleDelegate.RequestApi.saveDirRspToDB(dirClientRsp);

            }
        });
    }

    private Dir.DirClientRsp readDirRspFromDB() {
        return NetworkModuleDelegate.RequestApi.readDirRspFromDB();
    }

    /**
     * 发起异步请求
     *
     * @param requestTask 任务对象
     */

    public void request(RequestTask requestTask) {
        if (requestTask.getCommand() == -1000) {
            requestTaskQueue.add(requestTask);
            final long uuid = requestTask.getRequestInfo().mSequence;
            listenerMap.put(uuid, requestTask);
            // Put in listenerMap before sending so that a fast response finds its listener.
            int result = sendData(CONNECT_TYPE_DIRSERVER, requestTask.getSerializableData());

            Logger.i(TAG, "sendCmd:" + RequestCode.convertCmdToString(requestTask.getCommand())
                    + (result == SEND_DATA_SUCCESS ? " success" : " failed") + ",mSequence is " + uuid);
            requestTaskQueue.remove(requestTask);
            // A RECONNECT result neither fails nor resends the request. It stays in listenerMap
            // until a response or the timeout sweep removes it.
            if (result == SEND_DATA_SUCCESS) {
                requestTask.setSendTime(System.currentTimeMillis());
            } else if (result == SEND_DATA_EXCEPTION || result == SEND_DATA_EMPTY) {
                RequestTask listener = listenerMap.get(uuid);
                if (listener != null) {
                    Logger.i(TAG, "request failed,notify listener,mCommand = "
                            + RequestCode.convertCmdToString(requestTask.getRequestInfo().mCommand) + ",uuid = " + uuid);
                    notifyError(requestTask, result == SEND_DATA_EXCEPTION ? -8003 : -8004, result == SEND_DATA_EXCEPTION ? "请求发送失败" : "请求发送失败，数据为空");
                } else {
                    Logger.i(TAG, "request failed，notify listener，but listener missed."
                            + "mCommand = " + RequestCode.convertCmdToString(requestTask.getRequestInfo().mCommand) + ",uuid = " + uuid);
                }
                listenerMap.remove(uuid);
            }
        } else {
            // The send time is set when the request is queued, so the queue sweep counts waiting
            // time against the 15 s limit.
            requestTask.setSendTime(System.currentTimeMillis());
            requestTaskQueue.add(requestTask);
            // A command of zero or below stays queued without prompting a send. A later
            // triggerRequest or the timeout sweep handles it.
            if (requestTask.getCommand() <= 0) {
                Logger.e(TAG, "command is invalid! - " + RequestCode.convertCmdToString(requestTask.getCommand()));
                return;
            }
            Log.d(TAG, "add request in PreQueue mCommand = " + RequestCode.convertCmdToString(requestTask.getRequestInfo().mCommand)
                    + ",mSequence = " + requestTask.getRequestInfo().mSequence + ".current queue size is " + requestTaskQueue.size());

            // Sends now only if both the saved state and Apollo say main is up. Otherwise it tries
            // to connect, and that attempt returns early if a connect is already running. The
            // queue is drained after login.
            if (mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS && NetworkModuleDelegate.ApolloApi.isConnected(0)) {
                triggerRequest();
            } else {
                connectServerIfNecessary();
            }
        }
    }

    /**
     * 触发网络请求
     */
    private void triggerRequest() {
        Logger.i(TAG, "triggerRequest:: " + mNetConnectData.getConnectStatus());
        synchronized (requestTaskQueue) {
            Iterator<RequestTask> iterator = requestTaskQueue.iterator();
            while (iterator.hasNext()) {
                RequestTask requestTask = iterator.next();
                // Before login only command 101 and command -1000 are sent. Everything else stays
                // queued, in order, for the drain after login succeeds.
                if (!hasLogin() && requestTask.getCommand() != 101 && requestTask.getCommand() != -1000) {
                    Logger.i(TAG, "HAS NOT LOGINED : current waiting command:" + RequestCode.convertCmdToString(requestTask.getCommand()));
                    continue;
                }
                iterator.remove();

                final long uuid = requestTask.getRequestInfo().mSequence;
                listenerMap.put(uuid, requestTask);

                int result = sendData(CONNECT_TYPE_NORMAL, requestTask.getSerializableData());
                if (NetworkModuleDelegate.isRealDebugMode()) {
                    String log = "sendCmd:" + RequestCode.convertCmdToString(requestTask.getCommand())
                            + (result == SEND_DATA_SUCCESS ? " success" : " failed") + ",mSequence is " + uuid;
                    Logger.i(TAG, log);
                } else {
                    Logger.i(TAG, "sendCmd:" + RequestCode.convertCmdToString(requestTask.getCommand())
                            + (result == SEND_DATA_SUCCESS ? " success" : " failed") + ",mSequence is " + uuid);
                }
                // RECONNECT also falls through to the error path here with the default -8003,
                // unlike in the dir branch of request.
                if (result == SEND_DATA_SUCCESS) {
                    Log.d(TAG, "remove request from PreQueue,mCommand = " + RequestCode.convertCmdToString(requestTask.getRequestInfo().mCommand)
                            + ",mSequence =" + uuid);
                } else {
                    RequestTask listener = listenerMap.get(uuid);//此处必须推导出错误码的类别
                    if (listener != null) {
                        Logger.i(TAG, "request failed,notify listener,mCommand = "
                                + RequestCode.convertCmdToString(requestTask.getRequestInfo().mCommand) + ",uuid = " + uuid);
                        int errorCode = -8003;
                        if (result == SEND_DATA_EXCEPTION) {
                            errorCode = -8003;
                        } else if (result == SEND_DATA_EMPTY) {
                            errorCode = -8004;
                        }
                        notifyError(requestTask, errorCode, result == SEND_DATA_EXCEPTION ? "请求发送失败" : result == SEND_DATA_EMPTY ? "请求发送失败，数据为空" : "请求发送失败");
                    } else {
                        Logger.i(TAG, "request failed，notify listener，but listener missed."
                                + "mCommand = " + RequestCode.convertCmdToString(requestTask.getRequestInfo().mCommand) + ",uuid = " + uuid);
                    }
                    listenerMap.remove(uuid);
                }

            }
        }
    }

    /**
     * An empty payload is checked before the connection, so it reports EMPTY even when the link is
     * down. A write that returns false is turned into an exception so both failure forms give
     * EXCEPTION.
     */
    private int sendData(int type, byte[] data) {
        if (data == null || data.length == 0) {
            Logger.i(TAG, "data is empty,refuse to send");
            return SEND_DATA_EMPTY;
        }
        if (!NetworkModuleDelegate.ApolloApi.isConnected(type)) {
            Logger.e(TAG, "try to sendData, but ApolloConector is disconnect,try to reconnect server.");
            return SEND_DATA_RECONNECT;
        }
        try {
            if (!NetworkModuleDelegate.ApolloApi.write(type, data, data.length)) {
                Logger.e(TAG, "ApolloJniUtil.write   FAIL!!!");
                throw new Exception("Apollo write data failed!!!");
            }
            return SEND_DATA_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "clientSocketChannel.write failed!，message is " + e.getMessage());
            return SEND_DATA_EXCEPTION;
        }
    }

    //重连事件
    private void handleDisconnectEvent() {
        Logger.i(TAG, "handleDisconnectEvent");
        String toastText = "网络重新连接中...";
        resetNetState();
        EventBus.getDefault().post(new SocketDisconnectEvent());
        if (!NetworkUtil.isNetworkAvailable()) {
            toastText = "网络已断开，请检查网络";
            Logger.e(TAG, "handleDisconnectEvent, network invalid event called");
        }
        showToast(toastText, true);
    }

    /**
     * Type 1 bytes are decoded as a dir response and matched by client sequence. Everything else
     * is decoded as RspPackage. A decode failure logs the bytes in hex and drops them, which
     * leaves any waiting request to the timeout sweep.
     */
    private void handleResponse(int type, byte[] data) {
        if (type == CONNECT_TYPE_DIRSERVER) {
            Dir.DirClientRsp response = null;
            try {
                response = Dir.DirClientRsp.parseFrom(data);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "unpack dir error : " + e.getMessage());
                Utils.printBytesWithHex(TAG, data);
            }

            if (response == null) {
                return;
            }

            long uuid = response.getClientSeq();
            RequestTask listener = listenerMap.get(uuid);

            if (listener != null) {
                listener.initResponseInfoForDir(response);
                if (response.getErrCode() == 0) {
                    Logger.i(TAG, "dir request success, sequence = " + uuid);
                    notifySuccess(listener);
                } else {
                    // A non-zero dir error code is passed straight to notifyError. Because the
                    // task's command is -1000, codes 3 and 4 do not trigger reconnect or kick.
                    notifyError(listener, response.getErrCode(), "unknown error");
                }
                listenerMap.remove(uuid);
            } else {
                Logger.i(TAG, "CONNECT_TYPE_DIRSERVER, listener is null, sequence = " + uuid);
            }
        } else {

            Base.RspPackage responsePkg = null;
            try {
                responsePkg = Base.RspPackage.parseFrom(data);
                if (responsePkg == null) {
                    throw new Exception("serializeable responseData toObject failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "unpack error : " + e.getMessage());
                Utils.printBytesWithHex(TAG, data);
                return;
            }

            int command = responsePkg.getBaseHeader().getCmd();
            Logger.i(TAG, "response received,mCommand is " + RequestCode.convertCmdToString(command)
                    + ",code is " + (responsePkg.getRspHeader() != null ? RequestCode.convertErrorCodeToString(responsePkg.getRspHeader().getErrCode()) : "rsp_header_null") + ",mSequence is " + responsePkg.getBaseHeader().getClientSeq());
            // Command 10 is handed to the push handler and never matched against listenerMap.
            boolean isPromotionMessage = (command == 10);
            if (isPromotionMessage) {   //推送类内容，交给push处理
                NetworkModuleDelegate.RequestApi.onHandlePushCmdRspPackage(responsePkg);
                return;
            }

            long clientSeq = responsePkg.getBaseHeader().getClientSeq();
            RequestTask listener = listenerMap.get(clientSeq);
            if (listener != null) {
                listener.initResponseInfo(responsePkg);
                // The result code is read from the task after initResponseInfo fills it from the
                // package. A missing response header gives -8030 as the error code.
                if (listener.getCode() == 0) {
                    notifySuccess(listener);
                } else {
                    String errorMsg = "unknown error";
                    if (responsePkg.getRspHeader() != null && !TextUtils.isEmpty(responsePkg.getRspHeader().getErrMsg())) {
                        errorMsg = responsePkg.getRspHeader().getErrMsg();
                    }
                    notifyError(listener, responsePkg.getRspHeader() != null ? responsePkg.getRspHeader().getErrCode() : -8030, errorMsg);
                }
                listenerMap.remove(clientSeq);
            } else {
                Logger.i(TAG, "listener is null.mCommand : " + RequestCode.convertCmdToString(responsePkg.getBaseHeader().getCmd()));
            }
        }
    }

    /**
     * The response is converted on the calling thread, and the callback runs on the UI thread. A
     * request hook, when set, takes the place of the listener. Statistics are reported with the
     * success flag.
     */
    private void notifySuccess(final RequestTask task) {
        if (task != null) {
            if (task.getResponseInfo() != null && task.getResponseInfo().mData != null) {
                task.getResponseInfo().convert();
            }
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {

                    if (task.getRequestHook() != null) {
                        task.getRequestHook().onSuccess(task);
                    } else {
                        if (task.getListener() != null) {
                            NetLog.logNet(task);
                            task.getListener().onSuccess(task.getResponseInfo());
                        }
                    }
                }
            });
            NetworkModuleDelegate.statReportCmdReturnCode(task.getCommand(), task.getCode(), task.getSendTime(), true);
        } else {
            Logger.i(TAG, "task is null when notify success.cmd is ");
        }
    }

    /**
     * 通知异常返回
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    private void notifyAllError(int errorCode, String message) {
        Set<Long> uuidSet = listenerMap.keySet();
        for (long uuid : uuidSet) {
            RequestTask listener = listenerMap.get(uuid);
            notifyError(listener, errorCode, message);
        }

        listenerMap.clear();

        synchronized (requestTaskQueue) {
            List<RequestTask> tempList = new ArrayList<RequestTask>();
            tempList.addAll(requestTaskQueue);
            for (RequestTask task : tempList) {
                notifyError(task, errorCode, message);
            }

            requestTaskQueue.clear();
        }
    }

    /**
     * A common tip from RequestCode replaces the message when one exists. The code is stored on
     * the task before the UI callback runs. CommonErrorHandler runs after the hook or listener. A
     * null task is only logged.
     */
    private void notifyError(final RequestTask task, final int errorCode, String msg) {
        String temp = RequestCode.getCommonErrorTips(errorCode);
        if (!TextUtils.isEmpty(temp)) {
            msg = temp;
        }

        final String finalErrorMsg = msg;
        if (task != null) {
            task.setErrorMsg(finalErrorMsg);
            Logger.e(TAG, "notify error called.mCommand=" + RequestCode.convertCmdToString(task.getCommand()) + ",mSequence = " + (task.getRequestInfo() != null ? task.getRequestInfo().mSequence : 0)
                    + ",errorCode=" + RequestCode.convertErrorCodeToString(errorCode) + " ,message is " + finalErrorMsg);
        } else {
            Logger.e(TAG, "task is null when notify error,errorCode is " + RequestCode.convertErrorCodeToString(errorCode) + ",message is " + finalErrorMsg);
        }

        if (task != null) {
            task.setCode(errorCode);
            if (task.getResponseInfo() != null && task.getResponseInfo().mData != null) {
                task.getResponseInfo().convert();
            }
        }
        if (task != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {

                    if (task.getRequestHook() != null) {
                        task.getRequestHook().onError(task, errorCode, finalErrorMsg);
                    } else {
                        if (task.getListener() != null) {
                            task.getListener().onError(errorCode, finalErrorMsg);
                        }
                    }
                    CommonErrorHandler.handle(task, errorCode, finalErrorMsg);
                }
            });
            NetworkModuleDelegate.statReportCmdReturnCode(task.getCommand(), task.getCode(), task.getSendTime(), false);
        } else {
            Logger.i(TAG, "task is null when notify error,errorCode is " + errorCode + ",message is " + finalErrorMsg);
        }
        //处理通用的错误码
        if (task != null && task.getCommand() != -1000) {
            if (errorCode == 3) {
                doWhenServerNeedReconnect(task.getCommand());
            } else if (errorCode == 4) {
                Logger.e(TAG, "!!!CommonErrCode.kErrCodeNeedLogout!!!");
                //验证信息错误，需要直接中断
                kickOffline();
                NetworkModuleDelegate.doLogoutKickOffline();
            }

        }
    }

    /**
     * Checks sent and queued requests against the room rules after each login. Matches are
     * collected first and removed afterwards, so neither collection changes while it is being
     * walked.
     */
    private void checkCmdAfterLoginIfNecessary() {
        Logger.i(TAG, "checkCmdAfterLoginIfNecessary");
        List<Long> ids = new ArrayList<Long>();
        for (Long uuid : listenerMap.keySet()) {
            RequestTask requestTask = listenerMap.get(uuid);
            if (requestTask != null) {
                if (checkRequestQueueAfterLogin(requestTask)) {
                    ids.add(uuid);
                }
            }
        }
        if (ids.size() > 0) {
            for (Long uuid : ids) {
                listenerMap.remove(uuid);
            }
        }

        List<RequestTask> tasks = new ArrayList<RequestTask>();
        synchronized (requestTaskQueue) {
            for (RequestTask requestTask : requestTaskQueue) {
                if (requestTask != null) {
                    if (checkRequestQueueAfterLogin(requestTask)) {
                        tasks.add(requestTask);
                    }
                }
            }
        }
        if (tasks.size() > 0) {
            requestTaskQueue.removeAll(tasks);
        }
    }

    /**
     * return true if has filtered
     */
    private boolean checkRequestQueueAfterLogin(RequestTask requestTask) {

        int command = requestTask.getCommand();
        if (command == 607) {
            BaseRequestInfo request = requestTask.getRequestInfo();
            Chat.DoChatCmdReq requestData = null;
            try {
                requestData = Chat.DoChatCmdReq.parseFrom(request.getRequestData());
            } catch (Exception e) {
                Logger.e(TAG, "checkRequestQueueAfterLogin parseRequestData error", e);
            }
            if (requestData != null && requestData.getCmdType() == 1) {
                long kaiheiExist = NetworkModuleDelegate.RoomApi.getCurrentSmobaRoomId();
                long yuleExist = NetworkModuleDelegate.RoomApi.getCurrentAnchorRoomId();
                if (kaiheiExist > 0) {
                    Logger.e(TAG, "checkRequestQueueAfterLogin filtered, kaiheiExist " + kaiheiExist);
                    notifyError(requestTask, -90001, "需要退出当前开黑房间，才能加入新房间");
                    return true;
                } else if (yuleExist > 0) {
                    Logger.e(TAG, "checkRequestQueueAfterLogin filtered, yuleExist " + yuleExist);
                    notifyError(requestTask, -90002, "需要退出当前房间，才能加入新房间");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts false and is set true by the first successful login, after which doLogin passes false
     * to NetworkLoginUtil.login.
     */
    private boolean mHasLoginRequestSend = false;

    /**
     * Removes at most one command 101 request from listenerMap and one from the queue. The map
     * entry is removed only if its key is above 0. It notifies them with the given code only when
     * isNoticeListener is true. It returns whether anything was removed.
     */
    private boolean notifyLoginError(int errorCode, String errorMsg, boolean isNoticeListener) {
        Logger.i(TAG, "notifyLoginError: isNotifyCallback is " + isNoticeListener + "  errorCode = " + errorCode + " " + errorMsg);
        boolean hasNotify = false;
        long uuid = -1;
        for (Long id : listenerMap.keySet()) {
            RequestTask task = listenerMap.get(id);
            if (task != null) {
                if (task.getCommand() == 101) {
                    if (isNoticeListener) {
                        notifyError(task, errorCode, errorMsg);
                    }
                    uuid = id;
                    break;
                }
            }
        }
        if (uuid > 0) {
            listenerMap.remove(uuid);
            hasNotify = true;
        }

        RequestTask loginTask = null;
        synchronized (requestTaskQueue) {
            for (RequestTask task : requestTaskQueue) {
                if (task != null) {
                    if (task.getCommand() == 101) {
                        if (isNoticeListener) {
                            notifyError(task, errorCode, errorMsg);
                        }
                        loginTask = task;
                        break;
                    }
                }
            }
        }
        if (loginTask != null) {
            requestTaskQueue.remove(loginTask);
            hasNotify = true;
        }
        return hasNotify;
    }

    /**
     * Posted 20000 ms after each connectSvr call and cancelled by either Apollo connect event. If
     * it fires and the state is not CONNECT_MAIN_SUCCESS, it forces a full reconnect; 8888 only
     * appears in that path's log line.
     */
    private Runnable mConnectServerTimeoutRunable = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG, "mConnectServerTimeoutRunable timeout without callback!!! curState = " + ((mNetConnectData != null ? mNetConnectData.getConnectStatus() : "")));
            if (hasDestroyed()) {
                Logger.e(TAG, "mConnectServerTimeoutRunable  ALREADY hasDestroyed");
                return;
            }

            if (mNetConnectData != null && mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS) {
                Logger.e(TAG, "mConnectServerTimeoutRunable  but connected!!!");
                return;
            }
            doWhenServerNeedReconnect(8888);

            if (NetworkModuleDelegate.isRealDebugMode()) {
                HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                    @Override
                    public void run() {
                        NetworkModuleDelegate.showToastView("DebugToast\n" + "net connect status - "
                                + (mNetConnectData != null ? mNetConnectData.getConnectStatus() : ""), false);
                    }
                });
            }
        }
    };

    /**
     * Drops both links and sets CONNECT_MAIN_FAIL so that the guard in startConnectServer lets the
     * reconnect through. It then uploads logs, labelled with the suffix and the foreground state,
     * with a 3000 argument.
     */
    private void doWhenNetworkSystemStatusError(String suffix) {
        Logger.e(TAG, suffix + "NetworkStatusError - " + (NetworkModuleDelegate.isApplicationForeground() ? "Foreground" : "Background")
                + " - connectStatus: " + mNetConnectData.getConnectStatus() + "  ApolloDir: " + NetworkModuleDelegate.ApolloApi.isConnected(1)
                + "  ApolloMain: " + NetworkModuleDelegate.ApolloApi.isConnected(0));
        logout();
        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_MAIN_FAIL);
        connectServerIfNecessary();
        //网络状态异常时上传日志
        NetworkModuleDelegate.uploadLogManual(System.currentTimeMillis(), "NetErr_" + suffix + "_"
                + (NetworkModuleDelegate.isApplicationForeground() ? "Foreground" : "Background"), 3000L);
    }

    /**
     * Login requests still pending get -8050 first, since the reconnect sends a new login. The
     * FAIL state lets connectServerIfNecessary reach startConnectServer. cmd is used only in the
     * log.
     */
    private void doWhenServerNeedReconnect(int cmd) {

        notifyLoginError(-8050, "客户端重连", true);
        logout();
        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.CONNECT_MAIN_FAIL);  //修改当前状态，才能重连
        connectServerIfNecessary();
        Logger.e(TAG, "kErrCodeNeedReconnect Error, cmd = " + cmd);
    }

    /**
     * Only one probe runs at a time, guarded by a flag that is set and read on
     * handler_thread_network. Only a -8020 result, the timeout-sweep code, counts as a dead link;
     * other errors just clear the flag.
     */
    private void checkNetworkWithHeartbeat(final String prefix) {
        HandlerFactory.getHandler("handler_thread_network").post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, prefix + " checkNetwork - " + mIsCheckingNetworkHeartBeat);
                if (mIsCheckingNetworkHeartBeat) {
                    return;
                }
                mIsCheckingNetworkHeartBeat = true;
                HeartBeat.requestHeartBeat(1, true, new IResultListener<HeartBeatRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(HeartBeatRequest.ResponseInfo info) {
                        mIsCheckingNetworkHeartBeat = false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        mIsCheckingNetworkHeartBeat = false;
                        if (errorCode == -8020) {
                            heartBeatTimeout();
                        }
                    }
                });
            }
        });
    }

    /**
     * The state check means a second timeout during reconnect does nothing, because
     * doWhenServerNeedReconnect has already moved the state to CONNECT_MAIN_FAIL.
     */
    public void heartBeatTimeout() {
        Logger.e(TAG, "heartBeatTimeout");
        if (mNetConnectData.getConnectStatus() == NetConnectData.ConnectState.CONNECT_MAIN_SUCCESS) {   //加status检查，防止重复进入doWhenServerNeedReconnect
            Logger.e(TAG, "heartBeatTimeout  need reconnect!!!");
            doWhenServerNeedReconnect(9999);
        }
    }

    /**
     * KICK_OFFLINE stops every reconnect path, including forceForegroundReconnect. Only
     * startConnectServer(true) resets it.
     */
    public void kickOffline() {
        Logger.e(TAG, "kickOffline");
        mNetConnectData.setConnectStatus(NetConnectData.ConnectState.KICK_OFFLINE);
        logout();
    }

    /**
     * Cleared again by startConnectServer(true) or by any successful Apollo connect event.
     */
    public void stopNetConnectRetry() {  // 禁止网络重连
        Logger.e(TAG, "stopNetConnectRetry");
        mNeedStopRetry = true;
    }

    /**
     * Leaves the connection state unchanged; callers set the state they need after logging out.
     */
    public void logout() {
        resetNetState();
        NetworkModuleDelegate.ApolloApi.disconnect(1);
        NetworkModuleDelegate.ApolloApi.disconnect(0);
    }

    private void resetNetState() {
        setHasLogin(false);
        Logger.i(TAG, "resetNetState called");
    }


    /**
     * The flag is written under the lock. Pausing the heartbeat on false happens outside it.
     */
    public void setHasLogin(boolean hasLogined) {
        synchronized (hasLoginLock) {
            mHasLogined = hasLogined;
        }
        if (!hasLogined) {
            HeartBeat.getInstance().pause();
        }
    }

    public boolean hasLogin() {
        synchronized (hasLoginLock) {
            return mHasLogined;
        }
    }

    /**
     * SERVER_NEED_RECONNECT runs the server reconnect path. BACKGROUND_TO_FOREGROUND forces the
     * offline state that a long background stay would leave and then replays a foreground event.
     */
    public void onEvent(NetworkReconnectTestEvent event) {
        Logger.i(TAG, "NetworkReconnectTestEvent - " + event.mType);
        switch (event.mType) {
            case SERVER_NEED_RECONNECT:
                doWhenServerNeedReconnect(666666);
                break;
            case BACKGROUND_TO_FOREGROUND:
                logout();
                mNetConnectData.setConnectStatus(NetConnectData.ConnectState.BACKGROUND_OFFLINE);
                AppBecomeForegroundEvent event1 = new AppBecomeForegroundEvent();
                onEvent(event1);
                break;
        }
    }

    /**
     * Removing before posting keeps at most one watchdog pending. Its 20000 ms deadline outlasts
     * the 10-second connectSvr timeout, so it fires only when no connect event arrived.
     */
    private void postConnectTimeoutCheckRunnable() {
        Logger.i(TAG, "postConnectTimeoutCheckRunnable");
        HandlerFactory.getHandler("handler_thread_network").removeCallbacks(mConnectServerTimeoutRunable);
        HandlerFactory.getHandler("handler_thread_network").postDelayed(mConnectServerTimeoutRunable, 20000);
    }

    private void removeConnectTimeoutCheckRunnable() {
        Logger.i(TAG, "removeConnectTimeoutCheckRunnable");
        HandlerFactory.getHandler("handler_thread_network").removeCallbacks(mConnectServerTimeoutRunable);
    }

    /**
     * Returns seconds to wait before a dir connect, given the earlier attempt count. Counts 0 to 2
     * give 0. Counts 3, 4 and 5 give 5, 10 and 15 through (n-3+1)*5. Any other count, including 6
     * and above, gives 60.
     */
    private static long getDirServerDelay(int curDelayTimes) {
        if (curDelayTimes == 0 || curDelayTimes == 1 || curDelayTimes == 2) {
            return 0;   //不做连续请求的补偿
        } else if (curDelayTimes >= 3 && curDelayTimes <= 5) {
            return (curDelayTimes - CONNECT_FAIL_MAX + 1) * 5;
        }
        return 60;
    }
}
