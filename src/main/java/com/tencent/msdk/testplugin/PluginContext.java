/*
 * Wraps a host Context so that code loaded from a separately stored APK sees that APK's resources,
 * assets, theme and package name, plus a class loader for its code. Each constructor records the
 * package name and APK path and builds a native library search path, then calls loadResources.
 * loadResources points a new AssetManager at the APK and wraps it in Resources that use the host's
 * display metrics and configuration. The class loader, theme and layout inflater are each created
 * on first request and cached. Any loader passed to setContext before the first getClassLoader
 * call is used instead.
 */
package com.tencent.msdk.testplugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import com.tencent.msdk.tools.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginContext extends ContextWrapper {

    /**
     * Filled in by loadResources during construction; getResources and getAssets return them as
     * they are.
     */
    Resources mResources = null;
    AssetManager mAssetManager = null;
    LayoutInflater mLayoutInflater = null;
    Resources.Theme mTheme = null;
    ClassLoader mClassLoader = null;

    /**
     * Defaults used only by the one-argument constructor, which leaves nativeLibFolderPath null,
     * so its DexClassLoader gets no native library path.
     */
    String packageName = "com.example.test.wegame";
    String pluginApkPath = "/data/data/com.example.wegame/app_dex/MSDKTest.apk";
    String nativeLibFolderPath = null;
    private static final int BUFF_SIZE = 1024 * 1024;

    public PluginContext(Context base) {
        super(base);
        loadResources();
    }

    public PluginContext(Context base, String packageName, String pluginApkPath) {
        super(base);
        this.packageName = packageName;
        this.pluginApkPath = pluginApkPath;
        // The plugin's libraries are unpacked next to its APK, so that folder comes first.
        this.nativeLibFolderPath = new File(pluginApkPath).getParent();
        // File.pathSeparator joins search directories; for example, an APK at /a/b/MSDKTest.apk
        // yields "/a/b" + separator + the fixed host lib folder, searched in that order.
        this.nativeLibFolderPath += File.pathSeparator;
        this.nativeLibFolderPath += "/data/data/com.example.wegame/lib";

        loadResources();
    }

    public PluginContext(Context base, String packageName, String pluginApkPath,
            String libFolderPath) {
        super(base);
        this.packageName = packageName;
        this.pluginApkPath = pluginApkPath;
        // The given folder is searched first, then the same fixed host lib folder as in the other
        // constructor.
        this.nativeLibFolderPath = libFolderPath;
        this.nativeLibFolderPath += File.pathSeparator;
        this.nativeLibFolderPath += "/data/data/com.example.wegame/lib";
        loadResources();
    }


    /**
     * Must run after pluginApkPath is set, which is why every constructor calls it last.
     * addAssetPath is invoked through reflection because it is not part of the public AssetManager
     * API. Any failure is only printed and leaves mAssetManager null.
     */
    protected void loadResources() {

        // 准备AssetManager
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, this.pluginApkPath);
            mAssetManager = assetManager;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 准备Resource
        Resources superRes = super.getResources();
        mResources = new Resources(mAssetManager, superRes.getDisplayMetrics(),
                superRes.getConfiguration());

    }

    /**
     * Takes effect only if called before the first getClassLoader call, because getClassLoader
     * builds a loader only while this field is null.
     */
    public void setContext(ClassLoader classloader) {
        this.mClassLoader = classloader;
    }

    public Resources getResources() {
        return mResources;
    }

    public AssetManager getAssets() {
        return mAssetManager;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (mClassLoader == null) {
            // getDir creates the private "dex" folder if needed; it receives the optimized dex,
            // and the host loader is the parent, so classes the host already has are resolved
            // through it first.
            File file = getDir("dex", Context.MODE_PRIVATE);
            mClassLoader = new DexClassLoader(pluginApkPath, file.getAbsolutePath(),
                    nativeLibFolderPath, super.getClassLoader());
            Logger.d("Wegame_plugin", "so add from nativeLibFolderPath:" + nativeLibFolderPath);

        }
        return mClassLoader;
    }

    /**
     * Only the layout inflater service is intercepted. It is built against this wrapper so
     * inflation uses the plugin's resources and theme. If reflection fails, the base context's
     * service is returned, and the next call tries again.
     */
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            // Build.VERSION.SDK is the API level as a string; for example, "23" parses to 23 and
            // takes the first branch.
            int sysVersion = Integer.parseInt(Build.VERSION.SDK);
            if (mLayoutInflater == null) {
                try {
                    // From API 23 the internal PhoneLayoutInflater is constructed directly;
                    // earlier levels call the static PolicyManager.makeNewLayoutInflater, hence
                    // the null receiver.
                    if (sysVersion >= 23) {
                        Class<?> clazzType = Class
                                .forName("com.android.internal.policy.PhoneLayoutInflater");
                        Constructor<?> constructor = clazzType
                                .getConstructor(new Class[] {Context.class});
                        mLayoutInflater =
                                (LayoutInflater) constructor.newInstance(new Object[] {this});
                        Logger.d("Wegame_plugin", "sysVersion>=23");

                    } else {
                        Class<?> clazzType =
                                Class.forName("com.android.internal.policy.PolicyManager");
                        Method sLayoutInflater = clazzType.getMethod("makeNewLayoutInflater",
                                new Class[] {Context.class});
                        mLayoutInflater =
                                (LayoutInflater) sLayoutInflater.invoke(null, new Object[] {this});
                        Logger.d("Wegame_plugin", "sysVersion<23");

                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            if (mLayoutInflater != null) {
                return mLayoutInflater;
            }
        }
        return super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (mTheme != null) {
            return mTheme;

        } else {
            // Created once from the plugin Resources; no style is applied to it here.
            mTheme = mResources.newTheme();
            return mTheme;
        }
    }

    @Override
    public String getPackageName() {
        // Reports the package name passed to the constructor, or the default, instead of the
        // host's.
        return packageName;
    }


}
