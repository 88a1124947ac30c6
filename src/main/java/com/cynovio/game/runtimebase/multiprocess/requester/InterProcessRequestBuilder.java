/*
 * Collects a target service class, method name, payload, timeout, retry budget and callback-thread
 * choice through chained setters, then passes them to the TNHInterProcessRequest singleton in a
 * single call. request() takes the asynchronous path with timeout and retries, while requestSync()
 * forwards only the class, method name and data.
 */
package com.cynovio.game.runtimebase.multiprocess.requester;

import android.os.Bundle;

import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessService;

public class InterProcessRequestBuilder {
    private Class<? extends TNHInterProcessService> clazz;
    private String methodName;
    private Bundle data;
    /**
     * Default of 20 * 1000 = 20000 milliseconds, measured by the caller against
     * System.currentTimeMillis() differences.
     */
    private int timeout = 20 * 1000;
    /**
     * Zero retries by default, so the first failure reaches onError.
     */
    private int maxRetryCount = 0;
    private boolean callbackInMainThread = false;
    private TNHInterProcessRequest.OnInterProcessCallback callback;

    private InterProcessRequestBuilder(Class<? extends TNHInterProcessService> clazz) {
        this.clazz = clazz;
    }

    /**
     * Entry point of the chain: the target class is fixed here and cannot be changed later.
     */
    public static InterProcessRequestBuilder to(Class<? extends TNHInterProcessService> clazz) {
        return new InterProcessRequestBuilder(clazz);
    }

    public InterProcessRequestBuilder setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public InterProcessRequestBuilder setData(Bundle data) {
        this.data = data;
        return this;
    }

    public InterProcessRequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public InterProcessRequestBuilder setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    public InterProcessRequestBuilder setCallbackInMainThread(boolean callbackInMainThread) {
        this.callbackInMainThread = callbackInMainThread;
        return this;
    }

    public void request(TNHInterProcessRequest.OnInterProcessCallback callback) {
        this.callback = callback;
        TNHInterProcessRequest.getInstance().request(clazz, methodName, data, callback, timeout, maxRetryCount, callbackInMainThread);
    }

    public Bundle requestSync() throws Exception {
        return TNHInterProcessRequest.getInstance().requestSync(clazz, methodName, data);
    }
}
