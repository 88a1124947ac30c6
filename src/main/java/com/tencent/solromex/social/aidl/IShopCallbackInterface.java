/*
 * Defines a Binder interface for shop results, with a Stub for the receiving side and a Proxy for
 * the sending side. Proxy writes the interface token and then the arguments into a Parcel and
 * sends it under a fixed transaction code. Stub.onTransact checks the token, reads the arguments
 * back in the same order and calls the matching abstract method. The two sides must agree on
 * DESCRIPTOR, the transaction codes and the argument order.
 */
package com.tencent.solromex.social.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer of a shop call made through IShopInterface: the response bytes (protobuf), or an error.
 * All calls are one-way: they return before the other process has handled them.
 */
public interface IShopCallbackInterface extends IInterface {

    void onSuccess(byte[] response) throws RemoteException;

    void onSuccess2(byte[] response, byte[] response2) throws RemoteException;

    void onError(int errCode, String errMsg) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IShopCallbackInterface {
        /**
         * Proxy writes this as the interface token and onTransact checks it; queryLocalInterface
         * also looks it up, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.tencent.solromex.social.aidl.IShopCallbackInterface";

        public Stub() {
            // Attaching under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly when the caller is in the same process, so no Parcel is built.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub itself for a binder of this process, a Proxy otherwise; null for null.
         */
        public static IShopCallbackInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This returns the attached object only for a binder that lives in this process and
            // carries this descriptor; otherwise it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IShopCallbackInterface) {
                return (IShopCallbackInterface) iin;
            }
            // A new Proxy is created on each call; nothing is cached.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework sends this code to ask for the interface name, so the descriptor
                // is written to the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    // Reads the token written by Proxy and throws SecurityException if it does not
                    // match, so a parcel meant for another interface is rejected before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Gives null when the sender wrote a null array, so onSuccess can receive
                    // null.
                    byte[] response = data.createByteArray();
                    onSuccess(response);
                    return true;
                }
                case TRANSACTION_onSuccess2: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] response = data.createByteArray();
                    // The second array is read after the first, matching the write order in
                    // Proxy.onSuccess2; swapping either side swaps the two responses.
                    byte[] response2 = data.createByteArray();
                    onSuccess2(response, response2);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // errCode is read before errMsg, matching Proxy.onError.
                    int errCode = data.readInt();
                    String errMsg = data.readString();
                    onError(errCode, errMsg);
                    return true;
                }
            }
            // Codes not handled above are passed on to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; a peer process must use the
         * same numbers, or calls reach the wrong method.
         */
        static final int TRANSACTION_onSuccess = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSuccess2 = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (FIRST_CALL_TRANSACTION + 2);

        private static class Proxy implements IShopCallbackInterface {
            /**
             * The remote binder; asBinder returns it, so passing this proxy on hands over the same
             * binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(byte[] response) throws RemoteException {
                // The parcel comes from the framework pool and is recycled in finally, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(response);
                    // The reply is null because the call is one-way, so an exception thrown by the
                    // remote implementation does not reach this caller.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSuccess2(byte[] response, byte[] response2) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(response);
                    data.writeByteArray(response2);
                    // response2 goes after response, the order onTransact reads them in.
                    mRemote.transact(Stub.TRANSACTION_onSuccess2, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // errCode is written first and errMsg second, the order onTransact reads them
                    // in.
                    data.writeInt(errCode);
                    data.writeString(errMsg);
                    mRemote.transact(Stub.TRANSACTION_onError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
