/*
 * Defines the request side of the same cross-process channel: request sends an id, a process name,
 * an optional Bundle and a TNHAidlCallback, while requestSync sends a process name and Bundle and
 * waits for a Bundle result. Stub.asInterface hands back the local object in the same process or a
 * Proxy that marshals into Parcels, and the Stub subclass's onTransact unmarshals in the same
 * order and invokes the method. For request the callback travels as a strong binder and is rebuilt
 * with TNHAidlCallback.Stub.asInterface, so the receiving implementation holds a TNHAidlCallback
 * that calls back into the caller's process.
 */
package com.cynovio.game.runtimebase.multiprocess;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TNHAidlRequest extends IInterface {
    void request(long id, String processName, Bundle bundle, TNHAidlCallback tnhAidlCallback) throws RemoteException;

    Bundle requestSync(String processName, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements TNHAidlRequest {
        private static final String DESCRIPTOR = "com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest";
        static final int TRANSACTION_request = 1;
        static final int TRANSACTION_requestSync = 2;

        public Stub() {
            this.attachInterface(this, "com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest");
        }

        /**
         * Null gives null; a binder attached in this process under this descriptor is returned
         * directly, any other is wrapped in a Proxy.
         */
        public static TNHAidlRequest asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            } else {
                IInterface iinterface = ibinder.queryLocalInterface("com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest");
                return iinterface != null && iinterface instanceof TNHAidlRequest ? (TNHAidlRequest) iinterface : new Proxy(ibinder);
            }
        }

        public boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            Bundle bundle;
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest");
                    // The callback binder is read last, after the optional Bundle, matching
                    // Proxy.request; a null binder becomes a null callback because asInterface
                    // returns null for it.
                    this.request(parcel.readLong(), parcel.readString(), 0 != parcel.readInt() ? Bundle.CREATOR.createFromParcel(parcel) : null, TNHAidlCallback.Stub.asInterface(parcel.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest");
                    // The result goes after the no-exception header as a 1 or 0 presence flag
                    // followed, when present, by the Bundle; Proxy.requestSync reads the same
                    // sequence.
                    bundle = this.requestSync(parcel.readString(), 0 != parcel.readInt() ? Bundle.CREATOR.createFromParcel(parcel) : null);
                    reply.writeNoException();
                    if (bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Answers a descriptor query with the descriptor string instead of calling a
                // method.
                case 1598968902:
                    reply.writeString("com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest");
                    return true;
                default:
                    return super.onTransact(i, parcel, reply, flags);
            }
        }

        /**
         * Accepts only the first non-null default; every later call returns false and changes
         * nothing.
         */
        public static boolean setDefaultImpl(TNHAidlRequest ds) {
            if (Stub.Proxy.sDefaultImpl == null && ds != null) {
                Stub.Proxy.sDefaultImpl = ds;
                return true;
            } else {
                return false;
            }
        }

        public static TNHAidlRequest getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side wrapper around a remote binder; each call marshals its arguments, transacts
         * synchronously with flags 0 and recycles both Parcels in finally.
         */
        private static class Proxy implements TNHAidlRequest {

            private IBinder mRemote;
            /**
             * One default shared by all Proxy instances, set through Stub.setDefaultImpl.
             */
            public static TNHAidlRequest sDefaultImpl;

            Proxy(IBinder ibinder) {
                this.mRemote = ibinder;
            }


            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest";
            }

            public void request(long id, String processName, Bundle param, TNHAidlCallback funCall) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest");
                    parcel.writeLong(id);
                    parcel.writeString(processName);
                    if (param != null) {
                        parcel.writeInt(1);
                        param.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // A null callback is sent as a null binder so the receiving side also sees
                    // null; otherwise its asBinder result is sent, which for a Stub is the Stub
                    // itself.
                    parcel.writeStrongBinder(funCall != null ? funCall.asBinder() : null);
                    // Only when the remote side does not handle the code and a default exists is
                    // the call handed to the default; the reply is then left unread.
                    if (!this.mRemote.transact(1, parcel, reply, 0) && TNHAidlRequest.Stub.getDefaultImpl() != null) {
                        TNHAidlRequest.Stub.getDefaultImpl().request(id, processName, param, funCall);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

            }

            public Bundle requestSync(String processName, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    parcel.writeInterfaceToken("com.cynovio.game.runtimebase.multiprocess.TNHAidlRequest");
                    parcel.writeString(processName);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // In that fallback case the default's result is returned directly and the
                    // reply Parcel is never read.
                    if (!this.mRemote.transact(2, parcel, reply, 0) && TNHAidlRequest.Stub.getDefaultImpl() != null) {
                        result = TNHAidlRequest.Stub.getDefaultImpl().requestSync(processName, bundle);
                        return result;
                    }

                    reply.readException();

                    // After a clean status header, a 0 flag means the remote method returned null,
                    // so null is returned here as well.
                    if (0 != reply.readInt()) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                        return result;
                    }

                    result = null;
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }


            }
        }
    }

    /**
     * No-op implementation with no binder; requestSync returns null.
     */
    class Default implements TNHAidlRequest {
        public IBinder asBinder() {
            return null;
        }

        public void request(long id, String processName, Bundle bundle, TNHAidlCallback tnhAidlCallback) throws RemoteException {
        }

        public Bundle requestSync(String processName, Bundle bundle) throws RemoteException {
            return null;
        }
    }

}
