/*
 * Checks whether the network is reachable by running the system ping command against three fixed
 * hosts in parallel on the thread pool, then reports one result to the listener given to the
 * constructor. checkByPing starts a 10-second timer and posts one ping task per host. Each task
 * counts its success or failure under the instance lock. Whichever comes first, the timer or the
 * task that brings the count to three, calls checkIfSuccess, and hasCallbacked ensures the
 * listener hears only once. The static helpers ping a single host or resolve a domain name, each
 * reporting through its own callback.
 */
package com.tencent.cymini.social.core.network.util;

import android.text.TextUtils;

import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 检测网络可用性的类，可以直接Ping,也可以进行DNS解析等检查方式
 */

public class NetworkChecker {
    /**
     * Timer delay in milliseconds, the same as the ping's -w 10 second deadline, so the timer
     * reports whatever results have arrived by then.
     */
    public final static int MaxTimeout = 10000;
    /**
     * One reachable host out of the three is enough to count the network as available.
     */
    private final int MIN_SUCCESS_COUNT = 1;
    private final String BAIDU_ADDRESS = "www.baidu.com";
    private final String TTAOBAO_ADDRESS = "www.taobao.com";
    private final String QQ_ADDRESS = "www.qq.com";
    /**
     * Number of ping results after which the report fires early; it matches the three hosts added
     * in the constructor.
     */
    private final int TOTAL_COUNT = 3;

    private static String TAG = NetworkChecker.class.getSimpleName();

    private IResultListener<String> mCallback;
    private volatile int currentSuccessCount = 0;
    private volatile int currentFailCount = 0;

    public ArrayList<String> ipList = new ArrayList<>();

    /**
     * Set only inside the synchronized checkIfSuccess, so the timer and the last ping task cannot
     * both notify the listener.
     */
    private boolean hasCallbacked = false;

    private Timer timer;

    public NetworkChecker(IResultListener<String> callback) {
        this.mCallback = callback;
        ipList.add(BAIDU_ADDRESS);
        ipList.add(TTAOBAO_ADDRESS);
        ipList.add(QQ_ADDRESS);
    }


    /**
     * The timer is scheduled before any ping is posted, so the timer field is set before a task
     * can reach checkIfSuccess, which cancels it.
     */
    public void checkByPing() {
        // Each call creates its own Timer thread; the report cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkIfSuccess();
            }
        }, MaxTimeout);
        for (int i = 0; i < ipList.size(); i++) {
            ping(ipList.get(i));
        }
    }

    private void ping(final String IP) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Process p = null;
                try {
                    // Sends one echo request; an exit status of 0 means a reply came back, and any
                    // other status is counted as a failure.
                    p = Runtime.getRuntime().exec("ping -c 1 -w 10 " + IP);//ping1次，最多等待10秒
                    Logger.e(TAG, "try to ping " + IP);
                    if (p.waitFor() == 0) {
                        synchronized (NetworkChecker.this) { currentSuccessCount++; }
                        Logger.e(TAG, "ping " + IP + " success");
                    } else {
                        synchronized (NetworkChecker.this) { currentFailCount++; }
                        Logger.e(TAG, "ping " + IP + " failed");
                    }
                } catch (Exception e) {
                    // An exec error or an interrupted wait also counts as a failure, so the total
                    // still reaches three and the report is not held back until the timer fires.
                    synchronized (NetworkChecker.this) { currentFailCount++; }
                    Logger.e(TAG, "ping " + IP + " failed,message : " + e.getMessage());
                } finally {
                    // For example, one success and two failures make 3, which reports at once
                    // instead of waiting out the 10 seconds.
                    if (currentSuccessCount + currentFailCount >= TOTAL_COUNT) {
                        checkIfSuccess();
                    }
                    if (p != null) {
                        p.destroy();
                    }
                }
            }
        });

    }

    /**
     * Decides the result from the counts at the moment of the call. If the timer fires after two
     * failures and no success, that gives onError(-1); any single success gives onSuccess. Later
     * calls only cancel the already cancelled timer.
     */
    private synchronized void checkIfSuccess() {
        timer.cancel();
        if (!hasCallbacked) {
            hasCallbacked = true;
            if (currentSuccessCount >= MIN_SUCCESS_COUNT) {
                Logger.d(TAG, "ping success,callback to NetCore");
                mCallback.onSuccess("success");
            } else {
                Logger.d(TAG, "ping failed,callback to NetCore");
                mCallback.onError(-1, "ping failed");
            }
        }

    }

    public interface ICustomResultListener {
        void onSuccess(long requestTimeStamp, String msg);

        void onError(long requestTimeStamp, int code, String msg);
    }

    /**
     * Runs one ping on the thread pool and passes requestTimeStamp back unchanged, so the caller
     * can match replies to requests. The error code is -1 for a nonzero ping exit and -2 when exec
     * or the wait throws.
     */
    public static void pingSingle(final String domainUrl, final long requestTimeStamp, final ICustomResultListener callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Process p = Runtime.getRuntime().exec("ping -c 1 -w 10 " + domainUrl);//ping1次，最多等待10秒
                    Logger.e(TAG, "try to ping " + domainUrl);
                    if (p.waitFor() == 0) {
                        Logger.e(TAG, "ping " + domainUrl + " success");
                        callback.onSuccess(requestTimeStamp, "success");
                    } else {
                        Logger.e(TAG, "ping " + domainUrl + " failed");
                        callback.onError(requestTimeStamp, -1, "ping failed");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "ping " + domainUrl + " failed,message : " + e.getMessage());
                    callback.onError(requestTimeStamp, -2, "ping failed, " + e.getMessage());
                }
            }
        });

    }

    /**
     * Resolves the name off the calling thread. checkDnsSync returns an empty string on failure,
     * which becomes onError(-1, "").
     */
    public static void checkDns(final String domainUrl, final IResultListener<String> callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                String ip = checkDnsSync(domainUrl);
                if (!TextUtils.isEmpty(ip)) {
                    callback.onSuccess(ip);
                } else {
                    callback.onError(-1, ""); //解析失败
                }
            }
        });

    }

    /**
     * Blocking lookup that returns the textual address of the result of InetAddress.getByName, or
     * "" if any exception is thrown.
     */
    public static String checkDnsSync(String domainUrl) {
        String ipStr = "";
        try {
            InetAddress address = InetAddress.getByName(domainUrl);
            ipStr = address.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipStr;
    }
}
