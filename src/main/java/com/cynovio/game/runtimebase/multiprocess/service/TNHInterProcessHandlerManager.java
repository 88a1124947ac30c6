/*
 * Singleton that routes binder requests to handlers registered by method name. Asynchronous and
 * synchronous handlers live in separate maps, and each map has its own lock. Asynchronous calls
 * can be held back by an optional pre-init operation. Setting one puts the state at NotInitial.
 * The first call then moves it to Initialing, queues requests by sequence and starts onPreInit.
 * When preInitComplete fires, the state becomes Initialed and trigger dispatches the queue.
 * Synchronous calls skip this gating entirely.
 */
package com.cynovio.game.runtimebase.multiprocess.service;

import android.os.Bundle;

import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Desc: 进程间通信业务处理器管理类，基于单例,管理业务方所有 {@link TNHInterProcessHandler} 注册、反注册以及 事件触发
 * 进程初始化抽象为 {@link ProcessPreInitOperation}
 */
public class TNHInterProcessHandlerManager {
    private final String TAG = "TNHInterProcessHandlerManager";
    private static volatile TNHInterProcessHandlerManager instance;

    /**
     * Double-checked locking; the volatile field ensures other threads never see a partly built
     * instance.
     */
    public static TNHInterProcessHandlerManager getInstance() {
        if (instance == null) {
            synchronized (TNHInterProcessHandlerManager.class) {
                if (instance == null) {
                    instance = new TNHInterProcessHandlerManager();
                }
            }
        }
        return instance;
    }

    /**
     * A non-null operation resets the state to NotInitial even after initialisation, so the next
     * call runs pre-init again. Passing null leaves the state unchanged.
     */
    public void setProcessPreInitOperation(ProcessPreInitOperation processPreInitOperation) {
        this.processPreInitOperation = processPreInitOperation;
        if (processPreInitOperation != null) {
            state = State.NotInitial;
        }
    }

    private TNHInterProcessHandlerManager() {
        // A single callback object serves every pre-init run; it marks the state Initialed and
        // then dispatches whatever was queued meanwhile.
        preInitCallback = new ProcessPreInitCallback() {
            @Override
            public void preInitComplete() {

                state = State.Initialed;
                trigger();
            }
        };
    }

    private ProcessPreInitOperation processPreInitOperation;
    private ProcessPreInitCallback preInitCallback;
    /**
     * Starts as Normal, so requests dispatch at once unless a pre-init operation is set.
     */
    private volatile State state = State.Normal;

    /**
     * 进程预处理操作
     */
    public interface ProcessPreInitOperation {
        void onPreInit(ProcessPreInitCallback callback);
    }

    /**
     * 进程预处理操作回调
     */
    public interface ProcessPreInitCallback {
        void preInitComplete();
    }

    /**
     * method:handler
     */
    private HashMap<String, TNHInterProcessHandler> handlerMap = new HashMap<>();
    private final Object mapLock = new Object();

    // 注册与反注册
    public void registerHandler(TNHInterProcessHandler handler) {
        synchronized (mapLock) {
            // A handler with an already registered method name replaces the earlier one.
            // Unregistering removes by name, so it drops whichever handler currently holds that
            // name.
            handlerMap.put(handler.getMethodName(), handler);
        }
    }

    public void unregisterHandler(TNHInterProcessHandler handler) {
        synchronized (mapLock) {
            handlerMap.remove(handler.getMethodName());
        }
    }

    /**
     * Pending requests are keyed by sequence, so a second request with the same sequence
     * overwrites the queued one, which is then never dispatched.
     */
    private HashMap<Long, RequestStruct> requestStructHashMap = new HashMap<>();
    private final Object requestStructLock = new Object();


    /**
     * 记录request入参
     */
    private class RequestStruct {
        public long sequence;
        public String methodName;
        public Bundle data;
        public TNHAidlCallback callback;

        public RequestStruct(long sequence, String methodName, Bundle data, TNHAidlCallback callback) {
            this.sequence = sequence;
            this.methodName = methodName;
            this.data = data;
            this.callback = callback;
        }
    }

    private void trigger() {
        // In NotInitial or Initialing, nothing is dispatched and the call is only logged.
        if (state == State.Normal || state == State.Initialed) {
            ArrayList<RequestStruct> list = null;
            synchronized (requestStructLock) {
                // Copy under the lock so handlers run without holding it. Entries are removed
                // once copied, so a later trigger does not replay them again.
                list = new ArrayList<>(requestStructHashMap.values());
                requestStructHashMap.clear();
            }
            // HashMap values have no defined order, so queued requests may run in a different
            // order than they arrived.
            for (RequestStruct requestStruct : list) {
                doOnCall(requestStruct);
            }
        } else {
            Logger.e(TAG, "trigger called,but now state is:" + state.name());
        }
    }

    /**
     * method:handler
     */
    private HashMap<String, TNHInterProcessSyncHandler> syncHandlerMap = new HashMap<>();
    private final Object syncMapLock = new Object();

    /**
     * 进程间同步通信注册
     */
    public void registerSyncHandler(TNHInterProcessSyncHandler handler) {
        synchronized (syncMapLock) {
            syncHandlerMap.put(handler.getMethodName(), handler);
        }
    }

    /**
     * 进程间同步通信反注册
     */
    public void unregisterSyncHandler(TNHInterProcessSyncHandler handler) {
        synchronized (syncMapLock) {
            syncHandlerMap.remove(handler.getMethodName());
        }
    }

    /**
     * 进程间异步通信接收响应
     */
    public void onCall(long sequence, String methodName, Bundle data, TNHAidlCallback callback) {
        // Normal and Initialed dispatch at once. NotInitial either starts pre-init or, with no
        // operation, switches to Normal. Initialing queues the request.
        RequestStruct requestStruct = new RequestStruct(sequence, methodName, data, callback);
        // Leaving NotInitial and queueing during Initialing are decided under requestStructLock, so
        // only one call starts pre-init.
        if (state == State.Normal || state == State.Initialed) {
            doOnCall(requestStruct);
        } else {
            if (state == State.NotInitial) {
                if (processPreInitOperation != null) {
                    boolean startPreInit = false;
                    boolean queued = false;
                    synchronized (requestStructLock) {
                        if (state == State.NotInitial) {
                            state = State.Initialing;
                            startPreInit = true;
                        }
                        // This also holds when another call had already begun pre-init. If the
                        // state moved to Initialed before the lock was taken, neither flag is set
                        // and the request dispatches directly below.
                        if (state == State.Initialing) {
                            requestStructHashMap.put(sequence, requestStruct);
                            queued = true;
                        }
                    }
                    if (startPreInit) {
                        // Runs outside the lock, so an operation that calls preInitComplete
                        // synchronously can take the lock again in trigger without deadlock.
                        processPreInitOperation.onPreInit(preInitCallback);
                    } else if (!queued) {
                        doOnCall(requestStruct);
                    }
                } else {
                    // 因为没有 初始化任务，那么直接进入normal
                    state = State.Normal;
                    doOnCall(requestStruct);
                }
            } else {
                // The only state left here is Initialing. It is re-checked under the lock because
                // pre-init may have finished since the outer check.
                boolean queued = false;
                synchronized (requestStructLock) {
                    if (state == State.Initialing) {
                        requestStructHashMap.put(sequence, requestStruct);
                        queued = true;
                    }
                }
                if (!queued) {
                    doOnCall(requestStruct);
                }
            }
        }
    }

    /**
     * Normal means no pre-init is needed. NotInitial waits for the first call. Initialing queues
     * requests. Initialed dispatches them directly.
     */
    public enum State {
        Normal,
        NotInitial,
        Initialing,
        Initialed
    }

    /**
     * The handler is looked up under mapLock but invoked outside it, so a handler may register or
     * unregister others without deadlock.
     */
    private void doOnCall(RequestStruct requestStruct) {
        if (requestStruct == null) {
            return;
        }
        long sequence = requestStruct.sequence;
        String methodName = requestStruct.methodName;
        Bundle data = requestStruct.data;
        TNHAidlCallback callback = requestStruct.callback;
        TNHInterProcessHandler handler = null;
        synchronized (mapLock) {
            handler = handlerMap.get(methodName);
        }
        if ((handler) != null) {
            Logger.e(TAG, "response called,sequence:" + sequence + ",methodName:" + methodName);
            // Exceptions thrown by the handler are not caught here and propagate to the caller of
            // onCall or trigger.
            handler.onCall(sequence, data, callback);
        } else {
            // An unknown method gets code 1001 and a null bundle. When the callback is null, the
            // request is dropped without a reply.
            if (callback != null) {
                try {
                    Logger.e(TAG, "responseError called,sequence:" + sequence + ",methodName:" + methodName + ",code:" + 1001 + ",message:can not find handler");
                    callback.onResponse(sequence, methodName, 1001, "can not find handler", null);
                } catch (Exception e) {
                    Logger.e(TAG, "response failed", e);
                }
            }
        }
    }

    /**
     * Returns the handler's bundle directly, or null when no synchronous handler is registered for
     * the method name.
     */
    public Bundle onSyncCall(String methodName, Bundle data) {
        TNHInterProcessSyncHandler handler = null;
        synchronized (syncMapLock) {
            handler = syncHandlerMap.get(methodName);
        }
        if (handler != null) {
            return handler.onCall(data);
        }
        return null;
    }
}
