/*
 * Client-side IHostRouter provider that makes its calls through the IPCServiceProxy base class.
 * The createImpl and asInterface hooks supply the in-process implementation and the binder
 * wrapper. Remote exceptions are printed and swallowed, so callers see no failure.
 */
package com.tencent.solromex.router;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.solromex.ipc.IPCServiceProxy;

@Route(name = "ISolromexMainProxy", path = "/router/ISolromexMainProxy")
/**
 * ipc服务客户端代理实现
 */
public class IHostRouterProxy extends SolromexIPCServiceProxy<IHostRouter> implements IHostRouterService {

    @Override
    public void navigate(IPCRouterBuilder builder) {
        // navigate makes the IPC call only when isRemote is true; otherwise it does nothing here.
        if (isRemote()) {
            callSyncCatch((IPCServiceProxy.RemoteCaller<Boolean, IHostRouter>) remote -> {
                remote.navigate(builder);
                return true;
            });
        }
    }

    @Override
    public void testIPC(String str) {
        callSyncCatch((IPCServiceProxy.RemoteCaller<Boolean, IHostRouter>) remote -> {
            remote.testIPC(str);
            return true;
        });
    }

    @WorkerThread
    private <RESULT> RESULT callSyncCatch(RemoteCaller<RESULT, IHostRouter> caller) {
        try {
            return callSync(caller);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected IHostRouter createImpl() {
        return new IHostRouterImpl();
    }

    @Override
    protected IHostRouter asInterface(IBinder binder) {
        return IHostRouter.Stub.asInterface(binder);
    }

    @Override
    public Class<AbsRemoteService> getRemoteServiceClass() {
        return null;
    }
}
