/*
 * Hosts an activity whose code lives in a separate APK. On creation it reads the archive path from
 * the "apk_path" intent extra and unpacks native libraries into the host's files directory. It
 * then builds a DexClassLoader over the archive and creates the plugin's entry class as a
 * ShadowLikeActivity. Each host lifecycle callback is passed by name to that plugin object through
 * reflection, and the plugin answers through the matching hostOnXxx method, which runs the real
 * Activity superclass step. The other host* methods give the plugin host-side services such as the
 * window, receivers, databases and directories. Plugin resources and package info are parsed from
 * the archive only when first asked for, then cached in fields.
 */
package com.java.proxy.cocos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.melbelor.viewpool.ReflectionUtils;
import com.java.proxy.utils.Utils;
import com.java.shadowlike.ShadowLikeActivity;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * Implements IGameActivity so that the plugin, which holds this object in its hostActivity field,
 * can call back into real Activity behaviour.
 */
public class GameActivity extends  Activity implements ShadowLikeActivity.IGameActivity{

    /**
     * Loads the plugin's classes, with the host's class loader as parent; the plugin also gets it
     * back from hostGetPluginClassLoader.
     */
    DexClassLoader mPluginClassLoader;
    /**
     * Resources built from the plugin archive; null until the first resource, asset or theme
     * request builds it.
     */
    Resources mPluginResources;
    /**
     * Parsed manifest data of the plugin archive, filled on the first package name or application
     * info request.
     */
    PackageInfo mPluginPackageInfo;
    /**
     * Plugin entry object; it stays null if loading in onCreate throws, because that exception is
     * only printed.
     */
    ShadowLikeActivity shadowLikeActivity ;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Does not call super.onCreate itself. Android requires that call before onCreate returns, so
     * the plugin's onCreate must call hostOnCreate, or the activity fails with
     * SuperNotCalledException.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {

        // Absolute path of the plugin APK given by whoever starts this activity; later resource
        // and package lookups read the same extra again. Native libraries are unpacked from this
        // archive, and the returned directory becomes the loader's library search path.
        String pluginPath =getIntent().getStringExtra("apk_path");

        //解压出so库
        String nativePath = Utils.UnzipSpecificFile(
                new File(pluginPath).getPath()
                ,this.getFilesDir().getAbsolutePath()+ File.separator );

        // Fixed dex output directory under the host's private files, created if absent so that it
        // exists before it is handed to the loader.
        String dexPath = this.getFilesDir()+ File.separator +"cocos/dex/001";  ;
        File file = new File(dexPath);
        if(!file.exists()) file.mkdirs() ;

        //获得插件的dexclasloader
        mPluginClassLoader=  new DexClassLoader(//插件的路径，，用于加载插件的内容
                pluginPath,
                file.getAbsolutePath()
                ,nativePath // libpath  native保存
                ,getClassLoader()
        ) ;
        // Class loading, construction and both reflective calls share one catch. Any failure is
        // only printed and the activity keeps running, with shadowLikeActivity left unset or only
        // partly wired.
        try {


            // Loads the fixed entry class through the plugin loader and calls its public
            // no-argument constructor; the cast needs that class to implement ShadowLikeActivity.
            // hostActivity is set before onCreate so the plugin can reach the host while it is
            // being created.
            shadowLikeActivity =(ShadowLikeActivity) mPluginClassLoader.loadClass("org.cocos2dx.javascript.AppActivity")
                    .getConstructor().newInstance();


            //自己注入反射进去
            ReflectionUtils.setFieldValue(shadowLikeActivity,"hostActivity",this);

            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onCreate",new Class[]{Bundle.class},new Object[]{savedInstanceState}) ;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*
          需要这种回调的都在下面转化
         */
    @Override
    public void hostOnCreate(Bundle savedInstanceState) {
        // The real Activity.onCreate, reached only when the plugin calls back; this is the one
        // path that satisfies the super-call check for onCreate.
        super.onCreate(savedInstanceState);
    }

    /**
     * Pattern shared by the reflective overrides below: the host method calls the plugin method of
     * the same name, with a null type list for no arguments. The plugin then decides whether and
     * when to call hostOnResume so that Activity.onResume runs, and the super-call check depends
     * on that call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onResume() {

        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onResume",null) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnResume() {
        super.onResume();
    }

    /**
     * Passes the event on like onResume; Activity.onPause runs only through hostOnPause.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onPause() {

        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onPause",null) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnPause() {
        super.onPause();
    }

    /**
     * Teardown goes to the plugin first; the host's Activity.onDestroy runs only when the plugin
     * calls hostOnDestroy.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onDestroy() {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onDestroy",null) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the request code, result code and result Intent on to the plugin's onActivityResult
     * in the same order.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onActivityResult",new Class[]{Integer.class,Integer.class,Intent.class},
                    new Object[]{requestCode,resultCode,data}) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * A new Intent for this already running activity goes straight to the plugin, which decides
     * whether the host's handling runs.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onNewIntent",new Class[]{Intent.class},
                    new Object[]{intent}) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onRestart() {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onRestart",null) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnRestart() {
        super.onRestart();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onStop() {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onStop",null) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnStop() {
        super.onStop();
    }

    /**
     * Back presses go only to the plugin; the default finishing behaviour of
     * Activity.onBackPressed happens only if the plugin calls hostOnBackPressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onBackPressed",null) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Configuration changes handled by this activity are passed to the plugin, which must call
     * hostOnConfigurationChanged for the superclass step to run.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onConfigurationChanged",new Class[]{Configuration.class},
                    new Object[]{newConfig}) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The framework's Bundle is passed through unchanged, so whatever the plugin wrote in
     * onSaveInstanceState is what it reads back here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onRestoreInstanceState",new Class[]{Bundle.class},
                    new Object[]{savedInstanceState}) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The plugin writes into the same Bundle the framework stores, and the host's own view state
     * is saved only through hostOnSaveInstanceState.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onSaveInstanceState",new Class[]{Bundle.class},
                    new Object[]{savedInstanceState}) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onStart() {
        try {
            //我们自己注入的最终调用
            ReflectionUtils.invokeMethod(shadowLikeActivity,
                    "onStart",null) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hostOnStart() {
        super.onStart();
    }

    /**
     * Unlike the other callbacks, this calls the plugin directly through the interface instead of
     * by reflection, so there is no catch and shadowLikeActivity must be non-null.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        shadowLikeActivity.onWindowFocusChanged(hasFocus) ;
    }

    @Override
    public void hostOnWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Window and view helpers act on this host activity, so the plugin's UI is shown in the host's
     * own window.
     */
    @Override
    public void hostSetContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    @Override
    public View hostFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void hostStartActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Window hostGetWindow() {
         return getWindow();
    }

    /**
     * Receivers are registered under the host's context and are removed through
     * hostUnregisterReceiver with the same receiver object.
     */
    @Override
    public Intent hostRegisterReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        return super.registerReceiver(receiver, intentFilter);
    }

    /**
     * Returns the host's own PackageManager; the plugin's package data comes from
     * hostGetPluginPackageName and hostGetPluginApplicationInfo.
     */
    @Override
    public PackageManager hostGetPluginPackageManager() {
        return super.getPackageManager();
    }

    @Override
    public Object hostGetSystemService(String name) {
        return super.getSystemService(name);
    }

    /**
     * Parses the archive on first use. This method and hostGetPluginApplicationInfo share
     * mPluginPackageInfo, so the archive is read once for both.
     */
    @Override
    public String hostGetPluginPackageName() {
        if(mPluginPackageInfo==null) {
            mPluginPackageInfo = createPackageInfo(getIntent().getStringExtra("apk_path"),this);
        }
        return mPluginPackageInfo.packageName;
    }

    @Override
    public ApplicationInfo hostGetPluginApplicationInfo() {
        if(mPluginPackageInfo==null) {
            mPluginPackageInfo = createPackageInfo(getIntent().getStringExtra("apk_path"),this);
        }
        return mPluginPackageInfo.applicationInfo;
    }

    /**
     * Plugin file storage is the host's own files directory, the same one that holds the extracted
     * native libraries and the dex output.
     */
    @Override
    public File hostGetFileDir() {
        return super.getFilesDir();
    }

    /**
     * Built from the archive at most once; hostGetPluginAssets and hostGetPluginTheme share the
     * same cached object.
     */
    @Override
    public Resources hostGetPluginResource() {
        if(mPluginResources==null) {
            mPluginResources = createResources(getIntent().getStringExtra("apk_path"),this);
        }
        return mPluginResources;
    }

    @Override
    public AssetManager hostGetPluginAssets() {
        if(mPluginResources==null) {
            mPluginResources = createResources(getIntent().getStringExtra("apk_path"),this);
        }
        return mPluginResources.getAssets();
    }

    @Override
    public Resources.Theme hostGetPluginTheme() {
        if(mPluginResources==null) {
            mPluginResources = createResources(getIntent().getStringExtra("apk_path"),this);
        }
        // newTheme returns a fresh theme on each call, so a caller that wants one theme must keep
        // the returned object.
        return mPluginResources.newTheme();
    }

    @Override
    public ClassLoader hostGetPluginClassLoader() {
        return mPluginClassLoader;
    }

    @Override
    public boolean hostTaskRoot() {
        // Always reports this activity as the root of its task.
        return true;
    }

    @Override
    public Looper hostGetMainLooper() {
       return super.getMainLooper();
    }

    @SuppressLint("NewApi")
    @Override
    public String hostGetSystemServiceName(Class<?> serviceClass) {
        return super.getSystemServiceName(serviceClass);
    }

    /**
     * Databases, their paths and the cache directory all live in host storage, under the names the
     * plugin passes in.
     */
    @Override
    public SQLiteDatabase hostOpenOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(name,mode,factory,errorHandler);
    }

    @Override
    public void hostUnregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receiver);
    }

    @Override
    public File hostGetDatabasePath(String name) {
       return super.getDatabasePath(name);
    }

    @Override
    public Context hostGetApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public File hostGetCacheDir() {
       return super.getCacheDir();
    }

    /**
     * isDeviceProtectedStorage exists from API 24 (N); on older versions the answer is always
     * false.
     */
    @Override
    public boolean hostIsDeviceProtectedStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return super.isDeviceProtectedStorage();
        }
        return false;
    }

    @Override
    public int hostCheckPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission,pid,uid);
    }

    @Override
    public ContentResolver hostGetContentResolver() {
        return super.getContentResolver();
    }

    /**
     * Reads the archive's manifest with getPackageArchiveInfo, then points both source directory
     * fields at the archive path. getResourcesForApplication then opens the APK file itself
     * instead of an installed package. A NameNotFoundException is rethrown unchecked.
     */
    private Resources createResources(String pluginPath,Context context) {
        PackageManager plugPackageManger=context.getPackageManager();

        PackageInfo packageInfo=plugPackageManger.getPackageArchiveInfo(pluginPath,PackageManager.GET_META_DATA);//获取到指定插件
        packageInfo.applicationInfo.publicSourceDir=pluginPath;//指定资源路径
        packageInfo.applicationInfo.sourceDir = pluginPath;
        Resources resources=null;
        try {
            resources= plugPackageManger.getResourcesForApplication(packageInfo.applicationInfo);//获取插件Resource
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        return resources;
    }

    /**
     * Same archive parsing as createResources but without building Resources; the source path
     * fields are set so the returned applicationInfo refers to the archive.
     */
    private PackageInfo createPackageInfo(String pluginPath,Context context) {
        PackageManager plugPackageManger=context.getPackageManager();

        PackageInfo packageInfo=plugPackageManger.getPackageArchiveInfo(pluginPath,PackageManager.GET_META_DATA);//获取到指定插件
        packageInfo.applicationInfo.publicSourceDir=pluginPath;//指定资源路径
        packageInfo.applicationInfo.sourceDir = pluginPath;

        return packageInfo;
    }
}
