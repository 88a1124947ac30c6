/*
 * Cross-process routing interface in the standard Android binder stub-and-proxy shape. Stub is the
 * receiving side: asInterface returns the local object when the binder lives in this process and
 * wraps a remote one in Proxy. Its onTransact unpacks each incoming parcel and calls navigate or
 * testIPC. Proxy is the sending side: it writes the interface token and arguments in the order
 * onTransact reads them, then sends a one-way transaction and reads no reply.
 */
package com.tencent.solromex.router;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ipc服务定义
 */
public interface IHostRouter extends IInterface {

    void navigate(IPCRouterBuilder router) throws RemoteException;

    void testIPC(String str) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IHostRouter {
        /**
         * Interface token that Proxy writes and onTransact checks with enforceInterface; both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.tencent.solromex.router.IHostRouter";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IHostRouter interface,
         * generating a proxy if needed.
         */
        public static IHostRouter asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder is in this process, so calls go straight
            // to it with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IHostRouter))) {
                return ((IHostRouter) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_navigate: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int of 0 stands for a null builder, matching the 1/0 flag that
                    // Proxy.navigate writes before the builder.
                    IPCRouterBuilder router = data.readInt() == 0 ? null : IPCRouterBuilder.CREATOR.createFromParcel(data);
                    navigate(router);
                    return true;
                }
                case TRANSACTION_testIPC: {
                    data.enforceInterface(DESCRIPTOR);
                    String str = data.readString();
                    testIPC(str);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * Transaction codes offset from FIRST_CALL_TRANSACTION; Proxy and onTransact must agree on
         * them, so reordering them changes the wire protocol.
         */
        static final int TRANSACTION_navigate = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_testIPC = (FIRST_CALL_TRANSACTION + 1);
        private static class Proxy implements IHostRouter {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void navigate(IPCRouterBuilder builder) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((builder != null)) {
                        data.writeInt(1);
                        builder.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply parcel means the call returns without waiting
                    // for the remote navigate to finish.
                    mRemote.transact(Stub.TRANSACTION_navigate, data, null, FLAG_ONEWAY);
                } finally {
                    // The request parcel is recycled whatever transact does, including when it
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void testIPC(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_testIPC, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
