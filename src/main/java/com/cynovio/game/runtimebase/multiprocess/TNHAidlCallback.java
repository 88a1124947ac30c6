/*
 * Defines a Binder callback channel with two calls, progress and a final response, each keyed by a
 * long id and a process name and carrying an optional Bundle. A caller gets a TNHAidlCallback from
 * Stub.asInterface, which returns the local object when the binder lives in the same process and
 * otherwise wraps it in a Proxy that writes the arguments into a Parcel. The receiving side
 * subclasses Stub, whose onTransact reads the fields back in the same order and calls the matching
 * method. A process-wide default implementation, settable once, takes over in the Proxy when the
 * remote transact returns false.
 */
package com.cynovio.game.runtimebase.multiprocess;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TNHAidlCallback extends IInterface {
    void onProgress(long id, String processName, Bundle bundle) throws RemoteException;

    void onResponse(long id, String processName, int code, String message, Bundle bundle) throws RemoteException;

    /**
     * Base for the receiving implementation; the constructor attaches the object under the
     * descriptor so that asInterface in the same process finds it through queryLocalInterface and
     * skips the Proxy.
     */
    abstract class Stub extends Binder implements TNHAidlCallback {
        private static final String DESCRIPTOR = "com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback";
        /**
         * Proxy sends the literal codes 1 and 2 and onTransact switches on the same literals, so a
         * change to a code must be made in all three places.
         */
        static final int TRANSACTION_onProgress = 1;
        static final int TRANSACTION_onResponse = 2;

        public Stub() {
            this.attachInterface(this, "com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback");
        }

        /**
         * Returns null for a null binder; a binder attached in this process under the same
         * descriptor is returned as is, so calls are direct Java calls, and any other binder is
         * wrapped in a Proxy.
         */
        public static TNHAidlCallback asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            } else {
                IInterface iinterface = ibinder.queryLocalInterface("com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback");
                return iinterface != null && iinterface instanceof TNHAidlCallback ? (TNHAidlCallback) iinterface : new Proxy(ibinder);
            }
        }

        /**
         * Each case first checks the interface token Proxy wrote, then reads the arguments in
         * Proxy's exact order; a leading int of 0 means a null Bundle and any other value means a
         * Bundle follows, so onResponse reads long, String, int, String, flag, then Bundle.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback");
                    this.onProgress(parcel.readLong(), parcel.readString(), 0 != parcel.readInt() ? Bundle.CREATOR.createFromParcel(parcel) : null);
                    reply.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback");
                    this.onResponse(parcel.readLong(), parcel.readString(), parcel.readInt(), parcel.readString(), 0 != parcel.readInt() ? Bundle.CREATOR.createFromParcel(parcel) : null);
                    reply.writeNoException();
                    return true;
                // This code calls no method: the reply carries only the descriptor string,
                // answering a peer that asks which interface the binder implements.
                case 1598968902:
                    reply.writeString("com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback");
                    return true;
                default:
                    return super.onTransact(i, parcel, reply, flags);
            }
        }

        /**
         * The default can be set only once and only to a non-null value; later calls return false
         * and keep the first one.
         */
        public static boolean setDefaultImpl(TNHAidlCallback ds) {
            if (Stub.Proxy.sDefaultImpl == null && ds != null) {
                Stub.Proxy.sDefaultImpl = ds;
                return true;
            } else {
                return false;
            }
        }

        public static TNHAidlCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each call obtains two pooled Parcels and recycles both in finally, even when transact or
         * readException throws.
         */
        private static class Proxy implements TNHAidlCallback {

            private IBinder mRemote;
            /**
             * Shared by every Proxy of this interface and written only through
             * Stub.setDefaultImpl.
             */
            public static TNHAidlCallback sDefaultImpl;

            Proxy(IBinder ibinder) {
                this.mRemote = ibinder;
            }


            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback";
            }

            public void onProgress(long id, String processName, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback");
                    parcel.writeLong(id);
                    parcel.writeString(processName);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // A false result means the remote side did not handle the code; only then, and
                    // only if a default is set, the call goes to the default and the reply is not
                    // read.
                    if (!this.mRemote.transact(1, parcel, reply, 0) && TNHAidlCallback.Stub.getDefaultImpl() != null) {
                        TNHAidlCallback.Stub.getDefaultImpl().onProgress(id, processName, bundle);
                        return;
                    }

                    // Reads the status header the Stub wrote and rethrows here any exception the
                    // remote side reported.
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

            }

            public void onResponse(long id, String processName, int code, String message, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback");
                    parcel.writeLong(id);
                    parcel.writeString(processName);
                    parcel.writeInt(code);
                    parcel.writeString(message);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    if (!this.mRemote.transact(2, parcel, reply, 0) && TNHAidlCallback.Stub.getDefaultImpl() != null) {
                        TNHAidlCallback.Stub.getDefaultImpl().onResponse(id, processName, code, message, bundle);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

            }
        }
    }

    /**
     * No-op implementation with no binder, usable as the argument to setDefaultImpl.
     */
    class Default implements TNHAidlCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onProgress(long id, String processName, Bundle bundle) throws RemoteException {
        }

        public void onResponse(long id, String processName, int code, String message, Bundle bundle) throws RemoteException {
        }
    }

}
