/*
 * Defines a Binder interface for shop requests, built the same way as IShopCallbackInterface with
 * a Stub that receives and a Proxy that sends. Each request carries its int arguments and the
 * callback's binder. On arrival, the callback binder becomes an IShopCallbackInterface through
 * that interface's asInterface, so results go back through the callback, never as a reply.
 */
package com.tencent.solromex.social.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Shop calls from another process to the main process, answered through the callback. All calls
 * are one-way: they return before the other process has handled them.
 */
public interface IShopInterface extends IInterface {

    void getGoodsListInMall(IShopCallbackInterface callback) throws RemoteException;

    void BuyGoodsInMall(int goodsId, int roomId, int zoneId, IShopCallbackInterface callback) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IShopInterface {
        /**
         * Written by Proxy and checked by enforceInterface; it must match in both processes.
         */
        private static final String DESCRIPTOR = "com.tencent.solromex.social.aidl.IShopInterface";

        public Stub() {
            // Lets asInterface in the same process return this Stub itself, not a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub itself for a binder of this process, a Proxy otherwise; null for null.
         */
        public static IShopInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IShopInterface) {
                return (IShopInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getGoodsListInMall: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder written by Proxy comes out as a null callback here, so
                    // implementations may receive null.
                    IShopCallbackInterface callback = IShopCallbackInterface.Stub.asInterface(data.readStrongBinder());
                    getGoodsListInMall(callback);
                    return true;
                }
                case TRANSACTION_BuyGoodsInMall: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three ints are read in the order goodsId, roomId, zoneId, matching
                    // Proxy.BuyGoodsInMall; reordering only one side mixes up the ids.
                    int goodsId = data.readInt();
                    int roomId = data.readInt();
                    int zoneId = data.readInt();
                    IShopCallbackInterface callback = IShopCallbackInterface.Stub.asInterface(data.readStrongBinder());
                    BuyGoodsInMall(goodsId, roomId, zoneId, callback);
                    return true;
                }
            }
            // Unhandled codes are passed on to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes in declaration order from FIRST_CALL_TRANSACTION; both processes must use the same
         * numbers.
         */
        static final int TRANSACTION_getGoodsListInMall = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_BuyGoodsInMall = (FIRST_CALL_TRANSACTION + 1);

        private static class Proxy implements IShopInterface {
            /**
             * The remote binder that asBinder returns and transact is called on.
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
            public void getGoodsListInMall(IShopCallbackInterface callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, not left out, so the reader still
                    // finds the argument where it expects it.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // One-way, so this returns once the transaction has been sent and nothing
                    // comes back in a reply; results arrive only through the callback.
                    mRemote.transact(Stub.TRANSACTION_getGoodsListInMall, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void BuyGoodsInMall(int goodsId, int roomId, int zoneId, IShopCallbackInterface callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(goodsId);
                    data.writeInt(roomId);
                    data.writeInt(zoneId);
                    // The callback binder is written after the three ints, which is where
                    // onTransact reads it.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_BuyGoodsInMall, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled parcel is returned even if transact
                    // throws RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
