/*
 * Keeps the socket connection alive by sending a heartbeat request every 60 seconds from a
 * java.util.Timer. A lazily created singleton owns the timer, and start first calls pause to
 * cancel any running timer before scheduling a fresh one. Each tick sends a TYPE_NORMAL request
 * through SocketRequest and records a statistic. A static count of timeouts is reset to zero
 * whenever a heartbeat succeeds and can also be set from outside.
 */
package com.tencent.solromex.social.core.network.socket;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.core.HeartBeatRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Heart beat to keep connection alive
 */
public class HeartBeat {
    public static final String TAG = "NetService_HeartBeat";

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CHECK_NETWORK = 1;


    private static final int heartBeatTimeoutLoopGap = 60000;//ms

    private static HeartBeat instance = null;

    private boolean paused = false;

    private TimerTask heartBeatTimerTask;

    /**
     * Shared by all callers; it is cleared on every successful heartbeat response and is otherwise
     * changed only through setTimeoutTimes.
     */
    private static int mTimeoutTimes = 0;

    /**
     * Created up front so that pause can cancel it even before start has run.
     */
    private Timer heartBeatTimer = new Timer();

    private HeartBeat(){

    }

    public static HeartBeat getInstance() {
        if (instance == null)
            instance = new HeartBeat();
        return instance;
    }

    public void start() {
        Logger.i(TAG, "HeartBeat start called");
        // Cancelling first stops a second call to start from leaving two timers sending
        // heartbeats.
        pause();
        // A cancelled Timer cannot schedule tasks again, so each start needs a new one.
        heartBeatTimer = new Timer();
        heartBeatTimerTask = new TimerTask() {
            @Override
            public void run() {
                requestHeartBeat(TYPE_NORMAL, false, null);

                NetworkModuleDelegate.RequestApi.statWhenHeartBeatSended();
            }
        };
        try {
            // The first heartbeat fires 60 s after start, then every 60 s after that.
            heartBeatTimer.schedule(heartBeatTimerTask, heartBeatTimeoutLoopGap, heartBeatTimeoutLoopGap/*timeOutLoopGap行执行一次task*/);
        } catch (Exception e) {

            e.printStackTrace();

            Logger.e(TAG, "HeartBeat START error! " + e.getMessage());
        }
    }


    public void pause() {
        Logger.i(TAG, "HeartBeat pause called");
        heartBeatTimer.cancel();
        heartBeatTimer.purge();
    }

    public static void setTimeoutTimes(int val){
        mTimeoutTimes = val;
    }


    /**
     * Can also be called directly, for example with TYPE_CHECK_NETWORK and a callback; the timer
     * task passes no callback.
     */
    public static void requestHeartBeat(final int heartBeatType, boolean isRetry, final IResultListener<HeartBeatRequest.ResponseInfo> callback) {
        HeartBeatRequest.RequestInfo requestInfo = new HeartBeatRequest.RequestInfo(heartBeatType);
        RequestTask<HeartBeatRequest.RequestInfo, HeartBeatRequest.ResponseInfo> task = new RequestTask<>(HeartBeatRequest.ResponseInfo.class.getName(), requestInfo,
                new SocketRequest.RequestListener<HeartBeatRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(HeartBeatRequest.ResponseInfo responseInfo) {
                        mTimeoutTimes = 0;
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Errors are logged and forwarded but leave the timeout count unchanged.
                        Logger.e(TAG, "HeartBeat ERROR " + errorCode + " " + errorMsg);
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

        SocketRequest.getInstance().send(task);
    }

}
