/*
 * Queues asynchronous requests for one service class, binds to that service on demand, and
 * delivers each reply through the request's callback. call() stores a RequestStruct under a fresh
 * sequence number in requestMap and starts a bind if none exists; trigger() then sends every
 * Waiting entry once onServiceConnected installs the binder. Replies arrive through
 * interProcessCallback keyed by sequence: success or a final error removes the entry, while a
 * retryable error resends it. A one-second Timer runs while requestMap is non-empty, failing
 * requests past their timeout and resetting a bind that stalls beyond ten seconds.
 */
package com.cynovio.game.runtimebase.multiprocess.requester;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest.OnInterProcessCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

import static com.cynovio.game.runtimebase.multiprocess.requester.TNHRequestCode.Code_InterProcess_Error;
import static com.cynovio.game.runtimebase.multiprocess.requester.TNHRequestCode.Code_InterProcess_Error_Message;
import static com.cynovio.game.runtimebase.multiprocess.requester.TNHRequestCode.Code_Success;
import static com.cynovio.game.runtimebase.multiprocess.requester.TNHRequestCode.Code_Timeout;
import static com.cynovio.game.runtimebase.multiprocess.requester.TNHRequestCode.Code_Timeout_Message;

public class TNHInterProcessBinderCaller {
    private String TAG = "TNHInterProcessBinderCaller";

    /**
     * trigger() only picks Waiting entries, so a request already sent (Requesting) is not sent
     * again while its reply is pending.
     */
    public enum RequestState {
        Waiting,
        Requesting
    }

    /**
     * Unset makes the next call() start bindService, Binding makes calls only queue, and Ready
     * lets requests be sent at once.
     */
    public enum BinderState {
        Unset,
        Binding,
        Ready
    }

    private class RequestStruct {
        public String methodName;
        public Bundle data;
        public OnInterProcessCallback callback;
        /**
         * Key in requestMap and the id passed to the service, which hands it back in onProgress
         * and onResponse to find this entry.
         */
        public long sequence;
        public int timeout;
        public int leftRetryCount;
        /**
         * Start of the timeout window; retry() resets it, so with timeout 20000 a retry at 15000
         * ms moves the deadline from 20000 to 35000.
         */
        public long requestTime;
        public RequestState requestState;
        public boolean callbackInMainThread;

        public RequestStruct(String methodName, Bundle data, OnInterProcessCallback callback) {
            this.methodName = methodName;
            this.data = data;
            this.callback = callback;
        }
    }

    public Class<? extends TNHInterProcessService> clazz;
    private Context context;
    /**
     * 10 * 1000 = 10000 milliseconds allowed for a bind before timerCheck resets it.
     */
    private final long bindServiceTimeout = 10 * 1000;
    /**
     * incrementAndGet gives 1 as the first sequence and distinct values across threads.
     */
    private AtomicLong sequenceAtomic = new AtomicLong(0);
    private volatile TNHAidlRequest requestBinder;
    private volatile Timer timer;
    /**
     * Zero means no bind is in progress, which disables the bind-timeout check.
     */
    private volatile long bindServiceStartTime = 0;
    private volatile BinderState binderState = BinderState.Unset;
    /**
     * Read and written only under mapLock.
     */
    private HashMap<Long, RequestStruct> requestMap = new HashMap<>();

    private final Object mapLock = new Object();
    private final Object timerLock = new Object();
    private Handler uiHandler;

    public TNHInterProcessBinderCaller(Context context, Class<? extends TNHInterProcessService> clazz) {
        this.context = context;
        this.clazz = clazz;
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * timeout is in milliseconds and leftRetryCount is the number of resends still allowed after
     * failures.
     */
    public void call(String methodName, Bundle data, final OnInterProcessCallback callback, int timeout, int leftRetryCount, boolean callbackInMainThread) {
        final RequestStruct requestStruct = new RequestStruct(methodName, data, callback);
        requestStruct.timeout = timeout;
        requestStruct.leftRetryCount = leftRetryCount;
        requestStruct.sequence = sequenceAtomic.incrementAndGet();
        requestStruct.requestTime = System.currentTimeMillis();
        requestStruct.callbackInMainThread = callbackInMainThread;
        requestStruct.requestState = RequestState.Waiting;

        Logger.d(TAG, "call,sequence:" + requestStruct.sequence + ",methodName:" + methodName);

        // The entry is stored before the state check, so a trigger() fired by a connection
        // completing in between still finds it.
        synchronized (mapLock) {
            requestMap.put(requestStruct.sequence, requestStruct);
        }

        synchronized (mapLock) {
            // Checking and setting Binding under mapLock keeps two concurrent calls from both
            // issuing bindService.
            if (binderState == BinderState.Unset) {
                Logger.d(TAG, "binderState is Unset,start bindService:" + clazz.getName());
                binderState = BinderState.Binding;
                bindServiceStartTime = System.currentTimeMillis();
                Intent intent = new Intent(context, clazz);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else if (binderState == BinderState.Ready) {
                Logger.d(TAG, "binderState is Ready,start doCall");
                // trigger() sends this request together with any other Waiting ones.
                trigger();
            } else {
                Logger.d(TAG, "binderState is Binding,start bindService");
            }
        }

        // Starts the timeout timer if this is the first pending request.
        checkTimer();
    }

    /**
     * Bypasses the queue, timeout and retries and never starts a bind, so it works only after an
     * asynchronous call has connected the service.
     */
    public Bundle callSync(String methodName, Bundle data) throws Exception {
        if (requestBinder != null) {
            return requestBinder.requestSync(methodName, data);
        } else {
            throw new RuntimeException("binder not exists");
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "onServiceConnected," + name);
            requestBinder = TNHAidlRequest.Stub.asInterface(service);
            binderState = BinderState.Ready;
            // Clearing the start time disarms the bind-timeout check.
            bindServiceStartTime = 0;
            trigger();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e(TAG, "onServiceDisconnected," + name);
            requestBinder = null;
            binderState = BinderState.Unset;
            bindServiceStartTime = 0;
            // Every pending entry goes through the error path; with the state now Unset, a retried
            // one falls back to Waiting while the rest report failure.
            onRequestAllError(Code_InterProcess_Error, Code_InterProcess_Error_Message, null);
            // Stops the timer if no entries remain.
            checkTimer();
        }
    };

    private TNHAidlCallback.Stub interProcessCallback = new TNHAidlCallback.Stub() {
        @Override
        public void onProgress(long sequence, final String methodName, final Bundle progressData) throws RemoteException {
            final RequestStruct requestStruct;
            synchronized (mapLock) {
                requestStruct = requestMap.get(sequence);
            }
            if (requestStruct == null) {
                Logger.e(TAG, "onProgress called,but can't find requestStruct,sequence is " + sequence);
                return;
            }
            if (requestStruct.callbackInMainThread) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestStruct.callback.onProgress(progressData);
                    }
                });
            } else {
                requestStruct.callback.onProgress(progressData);
            }
        }

        @Override
        public void onResponse(long sequence, String methodName, int code, String error, Bundle data) throws RemoteException {
            RequestStruct requestStruct;
            // Lookup and completion run under mapLock so they cannot interleave with timerCheck; a
            // reply arriving after a timeout removed the entry finds nothing.
            synchronized (mapLock) {
                requestStruct = requestMap.get(sequence);
                if (requestStruct == null) {
                    Logger.e(TAG, "onResponse called,but can't find requestStruct,sequence is " + sequence);
                    return;
                }
                if (code == Code_Success) {
                    onRequestSuccess(requestStruct, data);
                } else {
                    onRequestError(requestStruct, code, error, data);
                }
            }
            // Stops the timer once the last pending request has completed.
            checkTimer();
        }
    };

    /**
     * 请求成功回调
     */
    private void onRequestSuccess(final RequestStruct requestStruct, final Bundle data) {
        synchronized (mapLock) {
            requestMap.remove(requestStruct.sequence);
        }
        Logger.d(TAG, "request success,sequence:" + requestStruct.sequence + ",methodName:" + requestStruct.methodName);
        if (requestStruct.callbackInMainThread) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestStruct.callback.onSuccess(data);
                }
            });
        } else {
            requestStruct.callback.onSuccess(data);
        }
    }

    /**
     * 请求失败回调
     */
    private void onRequestError(final RequestStruct requestStruct, final int code, final String message, final Bundle data) {
        Logger.d(TAG, "request failed,sequence:" + requestStruct.sequence + ",methodName:" + requestStruct.methodName + ",code:" + code + ",message:" + message + ",leftRetryCount:" + requestStruct.leftRetryCount);
        if (requestStruct.leftRetryCount > 0 && TNHInterProcessRequest.getInstance().needRetry(requestStruct.methodName, requestStruct.data, code, message)) {
            retry(requestStruct);
        } else {
            synchronized (mapLock) {
                requestMap.remove(requestStruct.sequence);
            }
            if (requestStruct.callbackInMainThread) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestStruct.callback.onError(code, message, data);
                    }
                });
            } else {
                requestStruct.callback.onError(code, message, data);
            }
        }
    }

    /**
     * 请求全部失败
     */
    private void onRequestAllError(int code, String message, Bundle data) {
        Collection<RequestStruct> list;
        synchronized (mapLock) {
            list = new ArrayList<>(requestMap.values());
        }
        for (RequestStruct requestStruct : list) {
            onRequestError(requestStruct, code, message, data);
        }
    }

    /**
     * 执行等待的请求
     */
    private void trigger() {
        if (binderState != BinderState.Ready) return;
        ArrayList<RequestStruct> list = new ArrayList<>();
        synchronized (mapLock) {
            for (RequestStruct requestStruct : requestMap.values()) {
                if (requestStruct.requestState == RequestState.Waiting) {
                    requestStruct.requestState = RequestState.Requesting;
                    list.add(requestStruct);
                }
            }
        }

        for (RequestStruct requestStruct : list) {
            doCall(requestStruct);
        }
    }

    /**
     * 重试
     */
    private void retry(RequestStruct requestStruct) {
        requestStruct.leftRetryCount--;
        requestStruct.requestTime = System.currentTimeMillis();
        if (binderState == BinderState.Ready) {
            Logger.d(TAG, "start retry,sequence:" + requestStruct.sequence + ",methodName:" + requestStruct.methodName + ",leftRetryCount:" + requestStruct.leftRetryCount);
            doCall(requestStruct);
        } else {
            requestStruct.requestState = RequestState.Waiting;
            Logger.d(TAG, "retry waiting for binder,sequence:" + requestStruct.sequence + ",methodName:" + requestStruct.methodName + ",leftRetryCount:" + requestStruct.leftRetryCount);
        }
    }

    /**
     * Expects requestBinder to be set; a failed binder call goes to onRequestError, which may call
     * back here and use up the retry budget in one pass.
     */
    private void doCall(RequestStruct requestStruct) {
        Logger.d(TAG, "doCall,sequence:" + requestStruct.sequence + ",methodName:" + requestStruct.methodName);
        requestStruct.requestState = RequestState.Requesting;
        try {
            requestBinder.request(requestStruct.sequence, requestStruct.methodName, requestStruct.data, interProcessCallback);
        } catch (Exception e) {
            Logger.e(TAG, "request failed,exception occurred", e);
            onRequestError(requestStruct, Code_InterProcess_Error, Code_InterProcess_Error_Message, null);
        }
    }

    /**
     * 检查定时器状态
     */
    private void checkTimer() {
        int count;
        synchronized (mapLock) {
            count = requestMap.size();
        }
        synchronized (timerLock) {
            try {
                if (count > 0 && timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timerCheck();
                        }
                    }, 1000, 1000);
                } else if (count <= 0 && timer != null) {
                    // A cancelled Timer cannot schedule again, so the field is nulled and the next
                    // checkTimer creates a new one.
                    timer.purge();
                    timer.cancel();
                    timer = null;
                }
            } catch (Exception ex) {
                Logger.e(TAG, "timer exception", ex);
            }
        }
    }

    /**
     * 定时检测绑定服务超时和请求超时
     */
    private void timerCheck() {
        if (binderState == BinderState.Binding) {
            if (bindServiceStartTime > 0 && System.currentTimeMillis() - bindServiceStartTime > bindServiceTimeout) {
                Logger.d(TAG, "bind service timeout,service:" + clazz.getName());
                // Returning to Unset makes the next call() issue a fresh bindService; requests
                // already queued stay until their own timeout.
                binderState = BinderState.Unset;
            }
        }

        synchronized (mapLock) {
            ArrayList<RequestStruct> timeoutList = null;
            for (Map.Entry<Long, RequestStruct> entry : requestMap.entrySet()) {
                RequestStruct requestStruct = entry.getValue();
                // Covers both Waiting and Requesting entries; with requestTime 1000 and timeout
                // 20000, a check at 21001 gives 20001 > 20000 and times out.
                if (System.currentTimeMillis() - requestStruct.requestTime > requestStruct.timeout) {
                    // Timed-out entries are collected first because onRequestError removes them
                    // from requestMap, which would break this iteration.
                    if (timeoutList == null) {
                        timeoutList = new ArrayList<>();
                    }
                    timeoutList.add(requestStruct);
                }
            }
            if (timeoutList != null) {
                for (RequestStruct requestStruct : timeoutList) {
                    onRequestError(requestStruct, Code_Timeout, Code_Timeout_Message, null);
                }
            }
        }
        // Stops the timer when the map has become empty.
        checkTimer();
    }
}
