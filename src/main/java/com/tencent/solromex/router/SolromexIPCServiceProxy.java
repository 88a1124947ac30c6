/*
 * Base IPC proxy that is also an ARouter provider. It supplies two IPCServiceProxy hooks: which
 * interface the service exposes and which content URI reaches the host process.
 */
package com.tencent.solromex.router;

import android.net.Uri;
import android.os.IInterface;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.solromex.ipc.IPCServiceProxy;

public abstract class SolromexIPCServiceProxy<T extends IInterface> extends IPCServiceProxy<T> implements IProvider {

    @Override
    public Class<?> getServiceInterface() {

        // Checks only interfaces the concrete class declares directly; for IHostRouterProxy the
        // first IProvider match is IHostRouterService.
        Class<?>[] interfaces = getClass().getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            //找到继承IProvider的接口（有多个的话就找第一个）
            if (IProvider.class.isAssignableFrom(interfaces[i])) {
                return interfaces[i];
            }
        }

        return null;
    }

    @Override
    protected Uri getHostUri() {
        return Uri.parse("content://" + ServiceProvider.getAuthority(mContext) + "/main");
    }
}
