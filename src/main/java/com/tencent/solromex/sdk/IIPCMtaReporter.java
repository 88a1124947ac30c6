/*
 * Carries MTA reporting calls between processes over Binder. A process holding a remote binder
 * gets a Proxy from Stub.asInterface. Each Proxy method writes the interface token and its
 * arguments into a Parcel and sends it under a fixed transaction code. The Stub in the receiving
 * process reads the same fields back in the same order and calls its own implementation. Both
 * sides depend on the shared descriptor, the code table and each method's argument layout, so a
 * change to any of them must be made on both sides together.
 */
package com.tencent.solromex.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * IPC interface of the MTA reporter, so processes other than the main one report through it. All
 * calls are one-way: they return before the main process has handled them.
 */
public interface IIPCMtaReporter extends IInterface {

    void trackBeginPage(String pageName) throws RemoteException;

    void trackEndPage(String pageName) throws RemoteException;

    void trackCustomBeginKVEvent(String eventId, Bundle bundle) throws RemoteException;

    void trackCustomEndKVEvent(String eventId, Bundle bundle) throws RemoteException;

    void trackCustomEvent(String eventId, List<String> args) throws RemoteException;

    void trackCustomKVEvent(String eventId, Bundle bundle, boolean overWrite) throws RemoteException;

    void reportError(String error) throws RemoteException;

    void trackCustomEventWithLastPageName(String eventId, Bundle tag) throws RemoteException;

    void trackCustomEventWithCurAndLastPageName(String eventId, Bundle tag) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IIPCMtaReporter {
        /**
         * Written at the head of every Parcel and checked by enforceInterface on receipt;
         * attachInterface also registers the local object under it, which is how asInterface finds
         * it.
         */
        private static final String DESCRIPTOR = "com.tencent.solromex.sdk.IIPCMtaReporter";

        public Stub() {
            // After this, queryLocalInterface on this object's own binder returns the object
            // itself, so callers in the same process call it directly without parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub itself for a binder of this process, a Proxy otherwise; null for null.
         */
        public static IIPCMtaReporter asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result before use.
            if (obj == null) {
                return null;
            }
            // A binder from another process gives null here and is wrapped in a Proxy instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IIPCMtaReporter) {
                return (IIPCMtaReporter) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so this instance is what gets handed to other
            // processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // reply is written only for INTERFACE_TRANSACTION, because all the other calls are
            // sent one-way with no reply Parcel.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // This is the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_trackBeginPage: {
                    // Throws SecurityException when the Parcel's token is not DESCRIPTOR, so a
                    // Parcel meant for another interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String pageName = data.readString();
                    trackBeginPage(pageName);
                    return true;
                }
                case TRANSACTION_trackEndPage: {
                    data.enforceInterface(DESCRIPTOR);
                    String pageName = data.readString();
                    trackEndPage(pageName);
                    return true;
                }
                case TRANSACTION_trackCustomBeginKVEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String eventId = data.readString();
                    // An int 0 means a null Bundle. Any other value means a Bundle follows,
                    // matching the 1 or 0 flag the Proxy writes in front of it.
                    Bundle bundle = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
                    trackCustomBeginKVEvent(eventId, bundle);
                    return true;
                }
                case TRANSACTION_trackCustomEndKVEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String eventId = data.readString();
                    Bundle bundle = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
                    trackCustomEndKVEvent(eventId, bundle);
                    return true;
                }
                case TRANSACTION_trackCustomEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String eventId = data.readString();
                    // Returns a new list, or null when the sender wrote a null list.
                    List<String> args = data.createStringArrayList();
                    trackCustomEvent(eventId, args);
                    return true;
                }
                case TRANSACTION_trackCustomKVEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String eventId = data.readString();
                    Bundle bundle = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
                    // The boolean arrives as an int after the Bundle; any non-zero value reads as
                    // true.
                    boolean overWrite = data.readInt() != 0;
                    trackCustomKVEvent(eventId, bundle, overWrite);
                    return true;
                }
                case TRANSACTION_reportError: {
                    data.enforceInterface(DESCRIPTOR);
                    String error = data.readString();
                    reportError(error);
                    return true;
                }
                case TRANSACTION_trackCustomEventWithLastPageName: {
                    data.enforceInterface(DESCRIPTOR);
                    String eventId = data.readString();
                    Bundle tag = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
                    trackCustomEventWithLastPageName(eventId, tag);
                    return true;
                }
                case TRANSACTION_trackCustomEventWithCurAndLastPageName: {
                    data.enforceInterface(DESCRIPTOR);
                    String eventId = data.readString();
                    Bundle tag = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
                    trackCustomEventWithCurAndLastPageName(eventId, tag);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are numbered by position from FIRST_CALL_TRANSACTION. If the two processes used
         * different numbering, a code would reach the wrong method, so inserting or reordering an
         * entry here changes the protocol.
         */
        static final int TRANSACTION_trackBeginPage = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_trackEndPage = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_trackCustomBeginKVEvent = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_trackCustomEndKVEvent = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_trackCustomEvent = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_trackCustomKVEvent = (FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_reportError = (FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_trackCustomEventWithLastPageName = (FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_trackCustomEventWithCurAndLastPageName = (FIRST_CALL_TRANSACTION + 8);

        private static class Proxy implements IIPCMtaReporter {
            /**
             * Every call goes through this binder, and asBinder returns it so the Proxy can be
             * passed on again.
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
            public void trackBeginPage(String pageName) throws RemoteException {
                // Parcel.obtain takes from the framework's pool; the finally block returns it even
                // when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pageName);
                    // With FLAG_ONEWAY and a null reply, the call returns once the Parcel is
                    // handed off. An exception thrown by the receiver's implementation never comes
                    // back to this caller.
                    mRemote.transact(Stub.TRANSACTION_trackBeginPage, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void trackEndPage(String pageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pageName);
                    mRemote.transact(Stub.TRANSACTION_trackEndPage, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void trackCustomBeginKVEvent(String eventId, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    // Writes a 1 followed by the Bundle's contents, or a lone 0 for null. For
                    // example, ("e", null) sends the token, "e" and then 0.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_trackCustomBeginKVEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void trackCustomEndKVEvent(String eventId, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_trackCustomEndKVEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void trackCustomEvent(String eventId, List<String> args) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    // A null list is written as a marker that the Stub's createStringArrayList
                    // turns back into null.
                    data.writeStringList(args);
                    mRemote.transact(Stub.TRANSACTION_trackCustomEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void trackCustomKVEvent(String eventId, Bundle bundle, boolean overWrite) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written last, after any Bundle, to keep the Stub's read order: token,
                    // eventId, flag, the Bundle if present, then 1 or 0 for overWrite.
                    data.writeInt(overWrite ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_trackCustomKVEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void reportError(String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token and the string are sent; a null error arrives as null.
                    data.writeString(error);
                    mRemote.transact(Stub.TRANSACTION_reportError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void trackCustomEventWithLastPageName(String eventId, Bundle tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    // Uses the same null-flag layout as the KV events, and the Stub reads tag back
                    // as a Bundle or null.
                    if (tag != null) {
                        data.writeInt(1);
                        tag.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_trackCustomEventWithLastPageName, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void trackCustomEventWithCurAndLastPageName(String eventId, Bundle tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    // Uses the same layout as trackCustomEventWithLastPageName; only the
                    // transaction code differs.
                    if (tag != null) {
                        data.writeInt(1);
                        tag.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_trackCustomEventWithCurAndLastPageName, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
