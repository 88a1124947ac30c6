/*
 * An Activity subclass that hands its lifecycle callbacks, view handling and many Context lookups
 * to an IGameActivity implementation held in hostActivity. Each override tests hostActivity on
 * every call. When it is set, the matching host method runs and super is skipped. When it is null,
 * the normal Activity implementation runs. Until a host is assigned the class behaves as a plain
 * Activity, and a host assigned partway through the lifecycle only affects calls made afterward.
 * getRealContext exposes whichever object is currently answering Context calls.
 */
package com.java.shadowlike;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 *  Activity代理类，设置hostActivity后，生命周期和Context相关的函数都会转交给宿主处理
 */
public class ShadowLikeActivity extends Activity {
    /**
     * The delegate for every override below. While it is null all of them fall back to super.
     * Because it is protected, subclasses and same-package code can assign it.
     */
    protected IGameActivity hostActivity;

    /**
     * The contract a host must fulfil. It has one method per overridden call, with the same
     * parameters and return type, so each override can pass its arguments straight through and
     * return the result unchanged.
     */
    public interface IGameActivity {
        public File hostGetFileDir();  //得到files目录
        public void hostStartActivity(Intent intent);
        public File hostGetDatabasePath(String name);
        public int hostCheckPermission(String permission, int pid, int uid);
        public void hostUnregisterReceiver(BroadcastReceiver receiver);
        public void hostSetContentView(int layoutResID);
        public Object hostGetSystemService(String name);
        public ContentResolver hostGetContentResolver();

        public SQLiteDatabase hostOpenOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                                       DatabaseErrorHandler errorHandler);



        public Window hostGetWindow();
        /**
         * The hostGetPlugin* methods answer getAssets, getTheme, getPackageManager,
         * getApplicationInfo, getClassLoader, getResources and getPackageName respectively.
         */
        public AssetManager hostGetPluginAssets();
        public Resources.Theme hostGetPluginTheme();
        public PackageManager hostGetPluginPackageManager();
        public ApplicationInfo hostGetPluginApplicationInfo();
        public ClassLoader hostGetPluginClassLoader();
        public Resources hostGetPluginResource();
        public String hostGetPluginPackageName();

        public boolean hostIsDeviceProtectedStorage();
        public boolean hostTaskRoot();

        //activity
        public View hostFindViewById(int id);
        /**
         * When a host is set, these hooks replace the Activity lifecycle callbacks entirely.
         * Whatever the framework's own implementation would do in that callback happens only if
         * the host does it.
         */
        public void hostOnCreate( Bundle savedInstanceState );
        public void hostOnDestroy();
        public void hostOnResume();
        public void hostOnPause();
        public void hostOnStart();
        public void hostOnStop();
        public void hostOnBackPressed();
        public void hostOnConfigurationChanged(Configuration newConfig);
        public void hostOnRestoreInstanceState(Bundle savedInstanceState);
        public void hostOnSaveInstanceState(Bundle outState);
        public void hostOnWindowFocusChanged(boolean hasFocus);
        public void hostOnRestart();
        public void hostOnActivityResult(int requestCode, int resultCode, Intent data);
        public void hostOnNewIntent(Intent intent);

        /**
         * Its return value is handed back unchanged as the result of registerReceiver.
         */
        public Intent hostRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter);
        public Looper hostGetMainLooper();


        //context
        public Context hostGetApplicationContext();
        public File hostGetCacheDir();
        /**
         * Context.getSystemService(Class) resolves the class to a name through
         * getSystemServiceName and then calls getSystemService(String). Routing both to the host
         * keeps the typed lookup on the host side.
         */
        public String hostGetSystemServiceName(Class<?> serviceClass);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every override below has this shape. With a host set, only the host method is called and
        // super does not run for that call. Otherwise super runs as usual.
        if (hostActivity != null) {
            hostActivity.hostOnActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (hostActivity != null) {
            hostActivity.hostOnNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (hostActivity != null) {
            hostActivity.hostOnConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (hostActivity != null) {
            hostActivity.hostOnRestoreInstanceState(savedInstanceState);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (hostActivity != null) {
            hostActivity.hostOnSaveInstanceState(outState);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hostActivity != null) {
            hostActivity.hostOnWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onRestart() {
        if (hostActivity != null) {
            hostActivity.hostOnRestart();
        } else {
            super.onRestart();
        }
    }

    @Override
    protected void onStop() {
        if (hostActivity != null) {
            hostActivity.hostOnStop();
        } else {
            super.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        if (hostActivity != null) {
            hostActivity.hostOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        if (hostActivity != null) {
            hostActivity.hostOnStart();
        } else {
            super.onStart();
        }
    }

    @Override
    protected void onDestroy() {
        if (hostActivity != null) {
            hostActivity.hostOnDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is skipped when a host is set, so the host takes over creation for this
        // instance. The host must already be assigned when the system calls this, or creation goes
        // through the normal Activity path.
        if (hostActivity != null) {
            hostActivity.hostOnCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        if (hostActivity != null) {
            hostActivity.hostOnResume();
        } else {
            super.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (hostActivity != null) {
            hostActivity.hostOnPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (hostActivity != null) {
            hostActivity.hostSetContentView(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public View findViewById(int id) {
        if (hostActivity != null) {
            return hostActivity.hostFindViewById(id);
        }
        // Without a host, the lookup searches this activity's own view tree.
        return super.findViewById(id);
    }

    @Override
    public void startActivity(Intent intent) {
        if (hostActivity != null) {
            hostActivity.hostStartActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public boolean isTaskRoot() {
        if (hostActivity != null)
            return hostActivity.hostTaskRoot();
        return super.isTaskRoot();
    }

    @Override
    public Window getWindow() {
        // While a host is set, any code asking this activity for its window receives the host's
        // window.
        if (hostActivity != null)
            return hostActivity.hostGetWindow();
        return super.getWindow();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // registerReceiver and unregisterReceiver delegate under the same check. A receiver
        // registered through the host must be unregistered while that host is still set, or the
        // call reaches super, which never registered it.
        if(hostActivity != null) {
            return hostActivity.hostRegisterReceiver(receiver, filter);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public PackageManager getPackageManager() {
        if (hostActivity != null)
            return hostActivity.hostGetPluginPackageManager();
        // Like the other overrides from here to getClassLoader, this falls back to this activity's
        // own package data when no host is set. With a host set, anything resolved through this
        // activity uses what the host supplies.
        return super.getPackageManager();
    }

    @Override
    public Object getSystemService(String name) {
        if (hostActivity != null)
            return hostActivity.hostGetSystemService(name);
        return super.getSystemService(name);
    }

    @Override
    public String getPackageName() {
        if (hostActivity != null)
            return hostActivity.hostGetPluginPackageName();
        return super.getPackageName();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        if (hostActivity != null)
            return hostActivity.hostGetPluginApplicationInfo();
        return super.getApplicationInfo();
    }

    @Override
    public File getFilesDir() {
        if (hostActivity != null)
            return hostActivity.hostGetFileDir();
        return super.getFilesDir();
    }

    @Override
    public Resources getResources() {
        if (hostActivity != null)
            return hostActivity.hostGetPluginResource();
        // Resources, assets and theme all come from the host together, so styled layouts resolve
        // against one consistent set.
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        if (hostActivity != null)
            return hostActivity.hostGetPluginAssets();
        return super.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        if (hostActivity != null)
            return hostActivity.hostGetPluginTheme();
        return super.getTheme();
    }

    @Override
    public ClassLoader getClassLoader() {
        if (hostActivity != null)
            return hostActivity.hostGetPluginClassLoader();
        // The host's class loader is returned, so classes loaded by name through this activity's
        // getClassLoader come from it.
        return super.getClassLoader();
    }

    @Override
    public Looper getMainLooper() {
        if (hostActivity != null)
            return hostActivity.hostGetMainLooper();
        return super.getMainLooper();
    }

    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        if (hostActivity != null)
            return hostActivity.hostGetSystemServiceName(serviceClass);
        return super.getSystemServiceName(serviceClass);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        if (hostActivity != null)
            return hostActivity.hostOpenOrCreateDatabase(name, mode, factory, errorHandler);
        // Only this four-argument overload is redirected here.
        return super.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (hostActivity != null){
            hostActivity.hostUnregisterReceiver(receiver);
        }else{
            super.unregisterReceiver(receiver);
        }
    }

    @Override
    public File getDatabasePath(String name) {
        // Storage paths from getDatabasePath, getFilesDir and getCacheDir come from the host, so
        // files created through them land in directories the host chooses.
        if (hostActivity != null)
            return hostActivity.hostGetDatabasePath(name);
        return super.getDatabasePath(name);
    }

    @Override
    public Context getApplicationContext() {
        // With a host set, callers receive the host's application context, not this activity's.
        if (hostActivity != null)
            return hostActivity.hostGetApplicationContext();
        return super.getApplicationContext();
    }

    @Override
    public File getCacheDir() {
        if (hostActivity != null)
            return hostActivity.hostGetCacheDir();
        return super.getCacheDir();
    }

    @Override
    public boolean isDeviceProtectedStorage() {
        if (hostActivity != null)
            return hostActivity.hostIsDeviceProtectedStorage();
        return super.isDeviceProtectedStorage();
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        // Permission checks return whatever the host reports for the given permission, pid and
        // uid.
        if (hostActivity != null)
            return hostActivity.hostCheckPermission(permission, pid, uid);
        return super.checkPermission(permission, pid, uid);
    }

    @Override
    public ContentResolver getContentResolver() {
        if (hostActivity != null)
            return hostActivity.hostGetContentResolver();
        return super.getContentResolver();
    }

    public Context getRealContext(){
        // With a host set it is cast to Context, so the IGameActivity implementation must also be
        // a Context. Otherwise this cast throws ClassCastException. Without a host, this activity
        // itself is returned.
        return hostActivity != null ? (Context)hostActivity : this;
    }
}
