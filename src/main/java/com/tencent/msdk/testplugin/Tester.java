/*
 * Opens an in-app test panel shipped as a separate APK, but only when the configured API domain
 * contains "test". startTest waits five seconds on the main looper, then prepares a folder on a
 * worker thread. When the router asks for native code, it extracts CPU-specific libraries from an
 * APK already in the files folder; otherwise it copies the APK from assets and extracts them
 * there. The worker then builds a PluginContext, loads the test class through a shared static
 * DexClassLoader, and messages TestUiHandler. On the main thread the handler constructs the class
 * with the game activity and that context. The fields pc and testPluginClass are assigned by the
 * worker before the message is sent and are read by the handler.
 */
package com.tencent.msdk.testplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.tools.Logger;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Tester {
    private static final String TEST_DOMAIN = "test";
    private static final String TEST_PLUGIN_DEX_FOLDER = "msdk_test_plugin";
    private static final String TEST_PLUGIN_CLASS_NAME = "com.example.test.wegame.TestMainPanel";
    private static final String TEST_PLUGIN_APK = "MSDKTest.apk";
    /**
     * Shared by all Tester instances and created once under the Tester.class lock; later calls
     * reuse it even if they pass a different folder.
     */
    private static DexClassLoader testClassLoader = null;
    public static boolean loginNotifyEalier = false;
    private Class<?> testPluginClass = null;
    private PluginContext pc = null;
    private Activity gameActivity = null;
    private Handler uiTestHandler = null;

    public Tester(Activity activity) {
        Logger.d("wegame_plugin", "start tester...");
        gameActivity = activity;
        // Bound to the main looper whatever thread constructs the Tester.
        uiTestHandler = new TestUiHandler();
    }

    /**
     * apkPath is a folder: the APK is read from folder/MSDKTest.apk, and the same folder receives
     * optimized dex and is searched for native libraries, which is where unZipSelectedFile puts
     * them.
     */
    private DexClassLoader getTestClassLoader(String apkPath) {
        synchronized (Tester.class) {
            if (testClassLoader != null) {
                Logger.d("wegame_plugin", "!=null get TestClassLoader:"
                        + testClassLoader.toString());
                return testClassLoader;
            } else {
                testClassLoader =
                        new DexClassLoader(apkPath + "/" + TEST_PLUGIN_APK, apkPath, apkPath,
                                gameActivity.getApplication().getClassLoader());
                Logger.d("wegame_plugin", "get TestClassLoader:" + testClassLoader.toString());

                return testClassLoader;
            }
        }
    }

    /**
     * Returns true only when the current game activity is non-null and its trimmed API domain
     * contains "test"; with no activity it returns false without reading the configuration.
     */
    public static boolean checkEnv() {
        Logger.d("start check testplugin...");
        WeGame mgi = WeGame.getInstance();
        Activity activity = mgi.getActivity();
        boolean valid = false;
        if (activity != null) {
            String domain = ConfigManager.getApiDomain(activity).trim();
            Logger.d("domain:" + domain);
            if (domain.contains(TEST_DOMAIN)) {
                valid = true;
            } else {
                Logger.d("domian not right:" + TEST_DOMAIN);
            }
        }
        return valid;
    }

    @SuppressWarnings("deprecation")
    private String unzipSo() {
        String dexOutputDir = this.gameActivity.getFilesDir().getAbsolutePath();
        String apkPath = dexOutputDir + "/" + TEST_PLUGIN_APK;
        File srcApk = new File(apkPath);
        Logger.d("wegame_plugin", "dexOutputDir:" + dexOutputDir);
        try {
            // Any ABI containing "armeabi" (armeabi, armeabi-v7a) selects entries containing
            // "armeab"; every other value, for example "arm64-v8a", selects entries containing
            // "x86".
            String cpu_arch = Build.CPU_ABI.toLowerCase();
            Logger.d("wegame_plugin", "Build.CPU_ABI:" + cpu_arch);
            if (cpu_arch.contains("armeabi")) {
                unZipSelectedFile(srcApk, dexOutputDir, "armeab");
            } else {
                unZipSelectedFile(srcApk, dexOutputDir, "x86");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return dexOutputDir;
    }

    @SuppressWarnings("deprecation")
    private String copyApkFromAsstes() {
        String pluginDexDir = gameActivity.getDir(TEST_PLUGIN_DEX_FOLDER, 0).getAbsolutePath();
        String apkPath = pluginDexDir + "/" + TEST_PLUGIN_APK;
        File srcApk = new File(apkPath);
        InputStream in = null;
        try {
            in = gameActivity.getAssets().open(TEST_PLUGIN_APK);
        } catch (IOException e1) {
            Logger.e("testplugin apk not exists...");
            // A null return means no APK asset; startTest then stops.
            return null;
        }

        FileOutputStream dataOut = null;
        try {
            dataOut = new FileOutputStream(srcApk);
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            // read returns -1 at end of stream, ending the loop.
            while ((readBytes = in.read(buffer)) > 0) {
                dataOut.write(buffer, 0, readBytes);
            }
            dataOut.flush();
            dataOut.close();
            in.close();
            Logger.d("copy testplugin apk complete... ");

        } catch (IOException e) {
            // 数据写入异常，拷贝失败
            Logger.e("copy testplugin apk failed... ");
            e.printStackTrace();
            return null;
        } finally {
            // Covers the failure path, where the explicit closes above were skipped.
            closeQuietly(dataOut);
            closeQuietly(in);
        }
        String dexOutputDir = pluginDexDir;
        Logger.d("wegame_plugin", "dexOutputDir:" + dexOutputDir);
        try {
            String cpu_arch = Build.CPU_ABI.toLowerCase();
            Logger.d("wegame_plugin", "Build.CPU_ABI:" + cpu_arch);
            if (cpu_arch.contains("armeabi")) {
                unZipSelectedFile(srcApk, dexOutputDir, "armeab");
            } else {
                unZipSelectedFile(srcApk, dexOutputDir, "x86");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dexOutputDir;
    }

    public void startTest() {
        // 检测到配置有test大区,则自动打开插件内部的测试界面
        if (checkEnv()) {
            // Waits 5000 ms, then starts a new thread so copying, unzipping and class loading stay
            // off the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                public void run() {
                    new Thread(new Runnable() {
                        public void run() {
                            String dexOutputDir = null;
                            // The router's flag chooses between the APK already in the files
                            // folder and the one copied from assets.
                            if (Router.getInstance().runCppCode()) {
                                dexOutputDir = unzipSo();
                            } else {
                                dexOutputDir = copyApkFromAsstes();
                            }
                            if (dexOutputDir == null) {
                                return;
                            }
                            // The class-name constant is passed as the package name, so
                            // pc.getPackageName() returns that string.
                            pc = new PluginContext(gameActivity, TEST_PLUGIN_CLASS_NAME,
                                    dexOutputDir + "/" + TEST_PLUGIN_APK);
                            Message msg = uiTestHandler.obtainMessage();
                            // Assigned before sendMessage so the handler finds the loaded class;
                            // it is null if loading failed.
                            testPluginClass = loadTestClass(dexOutputDir);
                            uiTestHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }, 5 * 1000);
        }
    }

    @SuppressLint("NewApi")
    private Class<?> loadTestClass(String apkPath) {
        Logger.d("wegame_plugin", "testclass:" + TEST_PLUGIN_CLASS_NAME);

        Logger.d("wegame_plugin", "apkPath:" + apkPath + "/" + TEST_PLUGIN_CLASS_NAME);
        // The first call fixes the loader's folder for the whole process; see getTestClassLoader.
        DexClassLoader testDexClassLoader = getTestClassLoader(apkPath);
        Logger.d("wegame_plugin", "testDexClassLoader addr:" + testDexClassLoader);
        Class<?> testClz = null;
        try {
            testClz = testDexClassLoader.loadClass(TEST_PLUGIN_CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Logger.d("wegame_plugin", "testClz:" + testClz);

        return testClz;
    }

    class TestUiHandler extends Handler {
        TestUiHandler() {
            // The callback returns false in every case, so Handler.handleMessage also runs, and
            // this subclass does not override it.
            super(Looper.getMainLooper(), new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    Constructor<?> constructor = null;
                    Class<?> testClz = testPluginClass;
                    // the test class could not be loaded
                    if (testClz == null) {
                        return false;
                    }
                    try {
                        // Requires a public constructor taking (Context, Context); it receives the
                        // game activity and the plugin context. The new instance is not stored, so
                        // construction alone must open the panel.
                        constructor =
                                testClz.getConstructor(new Class[] {Context.class, Context.class});
                        constructor.newInstance(new Object[] {gameActivity, pc});
                    } catch (NoSuchMethodException e) {
                        Logger.e("未找到测试类的构造方法");
                    } catch (InstantiationException e) {
                        Logger.e("未实例化测试类:" + e.toString());
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        Logger.e("无法拷贝apk" + e.getMessage());
                    } catch (IllegalArgumentException e) {
                        Logger.e("实例化参数错误,未实例化测试类");
                    } catch (InvocationTargetException e) {
                        Logger.e("未实例化测试类:" + e.getMessage());
                    }
                    return false;
                }
            });

        }
    };


    /**
     * Extracts every entry whose name contains cpu into outPathString and drops the entry's own
     * folders. For example, "lib/armeabi-v7a/libfoo.so" with cpu "armeab" becomes
     * outPathString/libfoo.so. Because the match is a substring, "armeab" also matches armeabi
     * entries, and a later entry with the same file name overwrites an earlier one. Returns the
     * files written.
     */
    @SuppressWarnings("rawtypes")
    public static ArrayList<File> unZipSelectedFile(File zipFileString, String outPathString,
            String cpu) throws IOException {

        ArrayList<File> fileArrayList = new ArrayList<File>();
        int BUFFER = 1024 * 1024;
        BufferedInputStream bis;
        File decompressFile = new File(outPathString);
        // mkdir creates only the last folder level.
        if (!decompressFile.exists()) {
            decompressFile.mkdir();
        }

        // Closed in the outer finally, so an IOException from any entry propagates only after the
        // archive is closed.
        ZipFile zipFile = new ZipFile(zipFileString);
        try {
            Enumeration entries = zipFile.entries();
            ZipEntry entry = null;

            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();

                if (!entry.getName().contains(cpu)) {
                    continue;
                }

                bis = new BufferedInputStream(zipFile.getInputStream(entry));
                BufferedOutputStream bos = null;
                try {
                    String outPutPath = outPathString + File.separator + entry.getName();
                    // handle chinese path eg."assets/libs/armeabi-v7a/libgiftanim.so"
                    String outPutClassRealPath =
                            new String(outPutPath.getBytes("8859_1"), "GB2312");
                    // On Android File.separator is "/", so a slash is always found, and only the
                    // last segment is kept and joined to outPathString.
                    int pos = outPutClassRealPath.lastIndexOf("/");
                    if (pos != -1) {
                        String libName = outPutClassRealPath.substring(pos + 1);
                        outPutClassRealPath = outPathString + File.separator + libName;
                    }
                    Logger.d("Wegame_plugin", "cpu:" + outPutClassRealPath);

                    File file = new File(outPutClassRealPath);

                    if (!file.exists()) {
                        File pathFile = file.getParentFile();
                        if (!pathFile.exists()) {
                            pathFile.mkdirs();
                        }
                        file.createNewFile();
                    }

                    FileOutputStream fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos, BUFFER);

                    int count = 0;
                    // A 1 MiB buffer is allocated for each extracted entry.
                    byte data[] = new byte[BUFFER];

                    while ((count = bis.read(data)) > 0) {
                        bos.write(data, 0, count);
                    }
                    bis.close();
                    bos.close();
                    fileArrayList.add(file);
                } finally {
                    closeQuietly(bis);
                    closeQuietly(bos);
                }
            }
        } finally {
            zipFile.close();
        }

        return fileArrayList;
    }

    /**
     * Accepts null and only prints close errors, so a failed close cannot replace an earlier
     * exception or a return value.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
