/*
 * Resolves the interface class name passed to call into a Class, gets the instance from
 * ServiceCenter (which creates it on first request), and answers with a Bundle holding its binder
 * only when that instance is a Binder interface. Every other ContentProvider operation is inert.
 */
package com.tencent.solromex.router;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.ipc.IPCServiceProxy;
import com.tencent.solromex.log.Logger;

/**
 * Hands the binders of the main process's services to the other processes: call(getService,
 * interface class name) answers with the binder of the service ServiceCenter holds for that
 * interface (SolromexIPCServiceProxy asks it at content://authority/main). No data is stored.
 */
public class ServiceProvider extends ContentProvider {

    private static final String TAG = "ServiceProvider";

    /**
     * Prefixing the package name makes the authority differ between application packages.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".router.ServiceProvider";
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; services are created on their first request.
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Any other method or a missing class name gives a null answer to the caller.
        if (!IPCServiceProxy.METHOD_GET_SERVICE.equals(method) || arg == null) {
            return null;
        }
        try {
            Object service = ServiceCenter.getService(Class.forName(arg));
            // A null from ServiceCenter fails instanceof as well, so unregistered, uncreatable and
            // non-binder services all end in the null return below.
            if (service instanceof IInterface) {
                IBinder binder = ((IInterface) service).asBinder();
                Bundle result = new Bundle();
                // The requesting side must read the binder back under this same key.
                result.putBinder(IPCServiceProxy.METHOD_GET_BINDER, binder);
                return result;
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "unknown service " + arg, e);
        }
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // No data is kept, so queries return null and inserts, deletes and updates change nothing.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
