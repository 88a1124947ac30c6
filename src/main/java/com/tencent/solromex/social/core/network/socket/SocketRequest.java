/*
 * Single entry point for socket requests, delegating connection and send operations to one NetCore
 * owned by a lazily created singleton. Creating the singleton starts the read-data timer on a
 * thread pool. send posts each task to the named network handler thread, where NetCore.request
 * runs, and then reports the command name. destroy reverses construction: it logs out, stops the
 * timer, destroys NetCore and clears the singleton so the next getInstance builds a fresh one.
 */
package com.tencent.solromex.social.core.network.socket;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.network.socket.service.NetCore;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

/**
 * 网络请求总入口
 */
public class SocketRequest {
    private static String TAG = "SocketRequest";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile SocketRequest instance;
    /**
     * Static, so the value survives destroy; this class only stores and returns it.
     */
    private static long netBecomeBackgroundTime; // 网络切后台的时间
    private NetCore mNetService;
    /**
     * Interval passed to startReadDataTimer when the singleton is built.
     */
    public final static int UPDATE_TIME_GAP = 30;  // 读数据定时器的间隔

    public static SocketRequest getInstance() {
        if (instance == null) {
            synchronized (SocketRequest.class) {
                if (instance == null) {
                    instance = new SocketRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造
     */
    private SocketRequest() {
        Logger.i(TAG, "SocketRequest class init");
        mNetService = new NetCore();
        // The timer starts asynchronously on the pool, so it may begin after the constructor and
        // getInstance have returned.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                NetworkModuleDelegate.ApolloApi.startReadDataTimer(UPDATE_TIME_GAP);
            }
        });
    }

    /**
     * network模块对外发送请求的总入口
     */
    public void send(final RequestTask task) {
        if (task == null) {
            Logger.e(TAG, "send task, task is null, return!");
            return;
        }

        int command = task.getCommand();
        // The report below runs right after posting, before the network thread has necessarily
        // sent anything.
        sendIgnoreOutbox(task);
        NetworkModuleDelegate.RequestApi.onRequestSended(RequestCode.convertCmdToString(command));
    }

    /**
     * 将请求直接投递到网络线程发送
     *
     * @param task 需要发送的task
     */
    public void sendIgnoreOutbox(RequestTask task) {
        // There is no null check here, unlike send, so a null task fails on getCommand before
        // anything is posted.
        Logger.i(TAG, "send called,mCommand is " + task.getCommand());
        final RequestTask finalRequest = task;
        HandlerFactory.getHandler("handler_thread_network").post(new Runnable() {
            @Override
            public void run() {
                // The field is read into a local at run time. If destroy has cleared it before
                // this post runs, the task is dropped without any callback from here.
                NetCore netService = mNetService;
                if (null != netService) {
                    netService.request(finalRequest);
                }
            }
        });
    }


    /*----------------以下为网络操作接口------------- */

    /**
     * 通知服务启动,连接Socket
     */
    public void startConnect() {
        Logger.i(TAG, "startConnect called");
        mNetService.startConnectServer(true);
    }


    /**
     * 被踢下线通知
     */
    public void kickOffline() {
        Logger.i(TAG, "kickOffline called");
        mNetService.kickOffline();
    }

    /**
     * 通知服务登出
     */
    private void logout() {
        Logger.i(TAG, "logout called");
        mNetService.logout();
    }

    /**
     * 心跳答复超时
     */
    public void heartBeatTimeout() {
        Logger.i(TAG, "heartBeatTimeout called");
        mNetService.heartBeatTimeout();
    }

    public void stopNetConnectRetry() {
        Logger.i(TAG, "stopNetConnectRetry called");
        mNetService.stopNetConnectRetry();
    }

    public void forceForegroundReconnect(String reason) {
        Logger.i(TAG, "forceForegroundReconnect " + reason);
        mNetService.forceForegroundReconnect(reason,true);
    }


    public void forceWakeupNetworkBackground() {
        mNetService.forceWakeupNetworkBackground();
    }

    public boolean hasLogin() {
        return mNetService.hasLogin();
    }

    public void setHasLogin(boolean hasLogin) {
        mNetService.setHasLogin(hasLogin);
    }


    /**
     * 执行真正的请求发送
     */
    private void request(RequestTask task) {
        mNetService.request(task);
    }

    /**
     * 回调接口
     *
     * @param <T>
     */
    public interface RequestListener<T extends BaseResponseInfo> {
        void onSuccess(T response);

        void onError(int code, String msg);
    }

    /**
     * 退出App, 网络销毁
     */
    public static void destroy() {
        if (instance == null) {
            return;
        }
        instance.destroyInternal();
    }

    /**
     * Logout runs while NetCore still exists, then the timer stops, then NetCore is destroyed.
     * After the fields are cleared, public methods that dereference mNetService directly throw
     * NullPointerException on an old reference, whereas getInstance creates a new instance.
     */
    private void destroyInternal() {
        logout();

        NetworkModuleDelegate.ApolloApi.stopReadDataTimer();

        // 网络模块销毁, Socket
        mNetService.destroy();
        mNetService = null;
        instance = null;
    }


    public static long getNetBecomeBackgroundTime() {
        return netBecomeBackgroundTime;
    }

    public static void setNetBecomeBackgroundTime(long netBecomeBackgroundTime) {
        SocketRequest.netBecomeBackgroundTime = netBecomeBackgroundTime;
    }

}
