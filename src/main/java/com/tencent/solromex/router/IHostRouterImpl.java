/*
 * Server-side IHostRouter. navigate builds a local route from the received builder and runs it.
 * testIPC logs this process's id, the calling process's id and the string.
 */
package com.tencent.solromex.router;

import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

/**
 * ipc服务端实现
 */
public class IHostRouterImpl extends IHostRouter.Stub {

    @Override
    public void navigate(IPCRouterBuilder router) throws RemoteException {
        Router.build(router).navigation();
    }

    @Override
    public void testIPC(String str) throws RemoteException {
        Log.d("IPC_TEST", String.format("call in %d form %d str : %s", android.os.Process.myPid(), Binder.getCallingPid(), str));
    }
}
