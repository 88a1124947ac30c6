/*
 * Abstract bound service that exposes the AIDL request interface. Every client receives the same
 * stub from onBind. The stub forwards each asynchronous request, with its caller-chosen sequence
 * and callback, to the manager singleton's onCall. Each synchronous request goes to onSyncCall,
 * whose bundle is returned to the caller. Handlers and any pre-init operation must be registered
 * with the manager for requests to be answered.
 */
package com.cynovio.game.runtimebase.multiprocess.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest;

/**
 * Desc: 进程间通信，aidl生成的类的服务端能力实现，采用策略模式+观察者模式+单例 实现
 * 业务方需要：
 * 1：继承此类 TNHInterProcessService
 * 2：扩展实现 {@link TNHInterProcessHandlerManager.ProcessPreInitOperation},并设置到 {@link TNHInterProcessHandlerManager} 中
 * 3：编写对应方法的 {@link TNHInterProcessHandler} 处理器，并 将其 注册到 {@link TNHInterProcessHandlerManager} 中
 */

public abstract class TNHInterProcessService extends Service {
    private TNHAidlRequest.Stub binder = new TNHAidlRequest.Stub() {
        @Override
        public void request(long sequence, String method, Bundle data,
                            TNHAidlCallback callback) throws RemoteException {
            // For calls from another process this runs on a binder thread, so handlers and the
            // pre-init operation may be entered concurrently.
            TNHInterProcessHandlerManager.getInstance().onCall(sequence, method, data, callback);
        }

        @Override
        public Bundle requestSync(String method, Bundle data) {
            return TNHInterProcessHandlerManager.getInstance().onSyncCall(method, data);
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The same stub instance is returned for every bind, so all clients share one dispatch
        // path.
        return binder;
    }
}
