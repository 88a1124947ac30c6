/*
 * Checks whether the network is reachable by running the system ping command against three fixed
 * public hosts on a thread pool, and reports one result to an IResultListener. checkByPing starts
 * a timeout timer and posts one ping per host. Each ping adds to a shared success or fail counter
 * under the instance lock, and the ping that brings the total to three calls checkIfSuccess.
 * checkIfSuccess reports once: success if any ping succeeded, otherwise an error. The static
 * helpers ping one domain or resolve a name, and they do not touch instance state.
 */
package com.tencent.solromex.social.core.network.util;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.zennoren.lib.thread.ThreadPool;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkChecker {
    private static String                  TAG             = "NetworkChecker";
    /**
     * One reachable host is enough for the whole check to report success.
     */
    private final        int               MIN_SUCCESS_COUNT = 1;
    private final        String            BAIDU_ADDRESS   = "www.baidu.com";
    private final        String            TTAOBAO_ADDRESS = "www.taobao.com";
    private final        String            QQ_ADDRESS      = "www.qq.com";
    /**
     * Matches the three hosts added in the constructor; once successes plus failures reach it, the
     * ping that finishes last reports the result without waiting for the timer.
     */
    private final        int               TOTAL_COUNT     = 3;
    /**
     * Ten seconds in milliseconds, the same length as the ping deadline passed with -w 10.
     */
    public static final  int               MaxTimeout      = 10000;
    public               ArrayList<String> ipList          = new ArrayList<>();
    private              IResultListener<String> mCallback = null;

    /**
     * Volatile so that the unlocked sum check in the finally block sees increments made on other
     * pool threads; the increments themselves happen under the instance lock.
     */
    private volatile int currentSuccessCount = 0;
    private volatile int currentFailCount    = 0;
    /**
     * Guarded by the synchronized checkIfSuccess and never reset, so an instance reports at most
     * once even when both the timer and the last ping call it.
     */
    private          boolean hasCallbacked       = false;
    private          Timer   timer;

    public NetworkChecker(IResultListener<String> callback) {
        mCallback = callback;
        ipList.add(BAIDU_ADDRESS);
        ipList.add(TTAOBAO_ADDRESS);
        ipList.add(QQ_ADDRESS);
    }

    public void checkByPing() {
        // The timer is the fallback if some pings never return. Its result counts only the pings
        // finished by then; the report cancels it.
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


    private void ping(final String address) {

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Process p = null;
                try {
                    // -c 1 sends a single echo request and -w 10 sets a ten-second deadline; exit
                    // status 0 means a reply arrived.
                    p = Runtime.getRuntime().exec("ping -c 1 -w 10 " + address);
                    Logger.e(TAG, "try to ping " + address);
                    int status = p.waitFor();
                    if (status == 0) {
                        synchronized (NetworkChecker.this) { currentSuccessCount++; }
                        Logger.e(TAG, "ping " + address + " success");
                    } else {
                        synchronized (NetworkChecker.this) { currentFailCount++; }
                        Logger.e(TAG, "ping " + address + " failed");
                    }
                } catch (Exception e) {
                    // A failure to start the process or an interrupted wait counts as a failed
                    // ping, so the total can still reach TOTAL_COUNT.
                    synchronized (NetworkChecker.this) { currentFailCount++; }
                    Logger.e(TAG, "ping " + address + " failed,message : " + e.getMessage());
                } finally {
                    // This runs in finally, so every outcome counts toward the total. For example,
                    // two successes and one failure sum to 3, and the thread that finishes third
                    // reports success.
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
     * Uses the same instance lock as the counter increments, so the counts read here are not
     * changed while the decision is made.
     */
    private synchronized void checkIfSuccess() {
        // Cancelled first so that a report made by the last ping stops the pending timeout;
        // cancelling an already cancelled Timer has no effect.
        timer.cancel();
        if(hasCallbacked) return;
        hasCallbacked = true;

        if (currentSuccessCount >= MIN_SUCCESS_COUNT) {
            Logger.d(TAG, "ping success,callback to NetCore");
            mCallback.onSuccess("success");
        } else {
            Logger.d(TAG, "ping failed,callback to NetCore");
            mCallback.onError(-1,"ping failed");
        }
    }

    /**
     * Independent of any instance. requestTimeStamp is passed back unchanged so the caller can
     * match a reply to its request. A nonzero exit gives code -1 and an exception gives -2, and
     * the callback runs on the pool thread.
     */
    public static void pingSingle(final String domainUrl, final long requestTimeStamp, final ICustomResultListener callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Process p = Runtime.getRuntime().exec("ping -c 1 -w 10 " + domainUrl);
                    Logger.e(TAG, "try to ping " + domainUrl);
                    int status = p.waitFor();
                    if (status == 0) {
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
     * Resolves the name off the calling thread; an empty result from checkDnsSync is reported as
     * error -1 with an empty message.
     */
    public static void checkDns(final String domainUrl, final IResultListener<String> callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                String result = checkDnsSync(domainUrl);
                if (!TextUtils.isEmpty(result)) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, "");
                }
            }
        });
    }

    /**
     * Blocks during the lookup and returns the text form of the resolved address, or "" when
     * resolution throws, for example for an unknown host.
     */
    public static String checkDnsSync(String domainUrl) {
        String result = "";
        try {
            result = InetAddress.getByName(domainUrl).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface ICustomResultListener {

        void onSuccess(long requestTimeStamp, String data);

        void onError(long requestTimeStamp, int errorCode, String errorMsg);
    }
}
