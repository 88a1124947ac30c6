/*
 * Process-wide singleton that keeps one TNHInterProcessBinderCaller per service class and routes
 * requests to it. init must set the context before request or requestSync, which otherwise throw.
 * Callers are created on first use under lock and then reused, so each service class is bound
 * through a single caller. Retry decisions made by callers come back through needRetry, which
 * defers to an optional hook.
 */
package com.cynovio.game.runtimebase.multiprocess.requester;

import android.content.Context;
import android.os.Bundle;

import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessService;

import java.util.HashMap;

public class TNHInterProcessRequest {

    /**
     * onProgress has an empty default, so only onSuccess and onError must be overridden.
     */
    public static abstract class OnInterProcessCallback {
        public abstract void onSuccess(Bundle data);

        public void onProgress(Bundle data) {
        }

        public abstract void onError(int code, String error, Bundle data);
    }

    /**
     * Keyed by service class and accessed only under lock.
     */
    private HashMap<Class, TNHInterProcessBinderCaller> binderCallerMap = new HashMap<>();

    private Context context;

    /**
     * Callers created before a later init keep the context they were built with.
     */
    public static void init(Context context) {
        getInstance().context = context;
    }

    /**
     * 重试判断钩子，可用于阻止默认的重试操作
     */
    private OnRequestHook onRequestHook;

    public static void setOnRequestHook(OnRequestHook onRequestHook) {
        getInstance().onRequestHook = onRequestHook;
    }

    private static volatile TNHInterProcessRequest instance;

    private TNHInterProcessRequest() {
    }

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * other threads.
     */
    public static TNHInterProcessRequest getInstance() {
        if (instance == null) {
            synchronized (TNHInterProcessRequest.class) {
                if (instance == null) {
                    instance = new TNHInterProcessRequest();
                }
            }
        }
        return instance;
    }

    private final Object lock = new Object();

    /**
     * 获取服务对应的tnhBinderCaller，不存在则新建
     */
    private TNHInterProcessBinderCaller getBinderCaller(Class<? extends TNHInterProcessService> clazz) {
        synchronized (lock) {
            TNHInterProcessBinderCaller caller = binderCallerMap.get(clazz);
            if (caller == null) {
                caller = new TNHInterProcessBinderCaller(context, clazz);
                binderCallerMap.put(clazz, caller);
            }
            return caller;
        }
    }

    public void request(Class<? extends TNHInterProcessService> clazz, String methodName, Bundle data, final OnInterProcessCallback callback, int timeout, int maxRetryCount, boolean callbackInMainThread) {
        if (context == null) {
            throw new RuntimeException("TNHInterProcessRequest is not inited");
        } else {
            TNHInterProcessBinderCaller binderCaller = getBinderCaller(clazz);
            binderCaller.call(methodName, data, callback, timeout, maxRetryCount, callbackInMainThread);
        }
    }

    public Bundle requestSync(Class<? extends TNHInterProcessService> clazz, String methodName, Bundle data) throws Exception {
        if (context == null) {
            throw new RuntimeException("TNHInterProcessRequest is not inited");
        } else {
            TNHInterProcessBinderCaller binderCaller = getBinderCaller(clazz);
            return binderCaller.callSync(methodName, data);
        }
    }

    /**
     * 判断失败的请求是否需要重试，未设置钩子时默认重试
     */
    public boolean needRetry(String methodName, Bundle data, int code, String error) {
        if (onRequestHook == null) {
            return true;
        } else {
            return onRequestHook.needRetry(methodName, data, code, error);
        }
    }

    public interface OnRequestHook {
        public boolean needRetry(String methodName, Bundle data, int code, String error);
    }
}
