/*
 * Resolves a remote binder by class name. It loads the class, fetches the instance from
 * ServiceCenter and returns that instance's binder. It returns null when the class is unknown, is
 * not an IInterface, or ServiceCenter returns null.
 */
package com.tencent.solromex.router;

import android.os.IBinder;
import android.os.IInterface;

import com.tencent.solromex.ipc.IPCRemoteService;

/**
 * 远程服务父类
 */
public abstract class AbsRemoteService extends IPCRemoteService {

    @Override
    protected IBinder tryGetRemoteService(String serviceName) {
        try {
            Class<?> clazz = Class.forName(serviceName);
            IInterface binder = (IInterface) ServiceCenter.getService(clazz);
            if (binder != null) {
                return binder.asBinder();
            }
        } catch (ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }
}
