/*
 * Bound-service base that hands a binder to clients: onBind accepts only intents whose method
 * extra is "getService" and whose class-name extra is non-empty, then lets the subclass map that
 * name to a binder. The extras match the ones IPCServiceProxy.getBindIntent puts on its bind
 * intent.
 */
package com.tencent.solromex.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public abstract class IPCRemoteService extends Service {
    public static final String METHOD_GET_SERVICE = "getService";
    static final String KEY_SERVICE_CLASS_NAME = "KEY_SERVICE_CLASS_NAME";
    static final String KEY_SERVICE_METHOD_NAME = "KEY_SERVICE_METHOD_NAME";


    public IPCRemoteService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Any other method extra, including a missing one, yields null, so the binding gets no
        // binder.
        String methodName = intent.getStringExtra(KEY_SERVICE_METHOD_NAME);
        if (!TextUtils.equals(methodName, METHOD_GET_SERVICE)) {
            return null;
        }
        String className = intent.getStringExtra(KEY_SERVICE_CLASS_NAME);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        return tryGetRemoteService(className);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected abstract IBinder tryGetRemoteService(String serviceClassName);
}
