/*
 * Keeps hot-refresh JavaScript packages current. On creation it polls a configuration server and
 * schedules the next poll five minutes after each request finishes, until the service is
 * destroyed. Each start intent carrying HotRefreshModel entries launches a background thread that
 * downloads every module whose stored version is older than the listed one. Each download is
 * unpacked into a cache staging folder, and its script.zip is checked against an RSA-decrypted
 * digest before being extracted into the hot-refresh directory and recorded as the new version.
 * The binder offers the same loop on the caller's thread, and both paths report through an
 * optional callback.
 */
package com.tencent.solromex.weex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.weex.configure.ConfigureManager;
import com.tencent.solromex.weex.configure.WeexCenter;
import com.tencent.solromex.weex.constants.WeexConstants;
import com.tencent.solromex.weex.model.HotRefreshModel;
import com.tencent.solromex.weex.network.RequestParams;
import com.tencent.solromex.weex.network.WeexHttpHandler;
import com.tencent.solromex.weex.network.WeexHttpResponseHandler;
import com.tencent.solromex.weex.utils.Base64;
import com.tencent.solromex.weex.utils.MemorySpaceUtil;
import com.tencent.solromex.weex.utils.Rsa;
import com.tencent.solromex.weex.utils.ToolUtil;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Headers;

/**
 * 下载更新JS文件service
 */
public class WeexService extends Service {
    /**
     * Captured so the anonymous response handler in requestHotRefresh can pass the service to the
     * configuration parser as a Context.
     */
    private Context mContext = this;

    private static final String TAG = "HotRefreshService Weex";

    private Thread downLoadThread;
    private WeexDownLoadCallBack weexDownLoadCallBack;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes of free internal storage are required before a download
     * starts; the later SD card check uses the reported content length instead.
     */
    private static final long LIMT_ROM_SIZE = 5 * 1024 * 1024;   //限定容量大于5M才进行下载

    /**
     * Both methods receive -1 for each entry whose check or download threw, and 0 when the loop
     * over the list ends. A run with failures therefore reports -1 one or more times, then 0.
     */
    public interface WeexDownLoadCallBack {
        void onBinderDownLoadFinish(int resultCode);

        void onServiceDownLoadFinish(int resultCode);
    }

    public class WeexDownLoadBinder extends Binder {
        /**
         * Blocks the caller until every entry is processed, because downLoadJSFile does the
         * network and file work synchronously. Example: stored version 3 and model version "4"
         * trigger a download. A non-numeric version makes Integer.valueOf throw, which is reported
         * as -1, and the loop moves on to the next entry.
         */
        public void downLoadHotRefreshFiles(ArrayList<HotRefreshModel> refreshFileList) {
            isDownLoad = true;

            for (HotRefreshModel fileModel : refreshFileList) {
                try {
                    int currentVersion = WeexCenter.getInstance().getCurrentVersion(fileModel.mod_id);
                    if (currentVersion < Integer.valueOf(fileModel.version)) {
                        downLoadJSFile(fileModel.url, fileModel.version, fileModel.mod_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isDownLoad = false;
                    if (weexDownLoadCallBack != null) {
                        weexDownLoadCallBack.onBinderDownLoadFinish(-1);
                    }
                }
            }
            isDownLoad = false;

            if (weexDownLoadCallBack != null) {
                weexDownLoadCallBack.onBinderDownLoadFinish(0);
            }
        }

    }

    private ArrayList<HotRefreshModel> refrshList = new ArrayList<>();

    /**
     * Set true when a run starts and cleared when it ends, and exposed through isDownLoad(). An
     * entry that throws also clears it while the loop continues.
     */
    private boolean isDownLoad = false;

    /**
     * Volatile so the delayed poll sees the write made by onDestroy; once it is true, no further
     * poll is scheduled.
     */
    private volatile boolean mDestroyed = false;

    /**
     * Runs on the download thread. The for-each reads the list field once when the loop begins, so
     * a later intent that replaces the field does not change a loop that is already running.
     */
    private Runnable mDownloadJSRunnable = new Runnable() {
        @Override
        public void run() {
            for (HotRefreshModel fileModel : refrshList) {
                try {
                    int currentVersion = WeexCenter.getInstance().getCurrentVersion(fileModel.mod_id);
                    if (currentVersion < Integer.valueOf(fileModel.version)) {
                        downLoadJSFile(fileModel.url, fileModel.version, fileModel.mod_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isDownLoad = false;

                    if (weexDownLoadCallBack != null) {
                        weexDownLoadCallBack.onServiceDownLoadFinish(-1);
                    }
                }
            }
            isDownLoad = false;

            if (weexDownLoadCallBack != null) {
                weexDownLoadCallBack.onServiceDownLoadFinish(0);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding yields no binder, so clients can drive the service only
        // through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Polling begins as soon as the service is created, independent of any start intent.
        requestHotRefresh();
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                // Expects a serializable ArrayList under the key hot_refresh_list. A value of the
                // wrong type fails the cast and is caught, and a null or empty list starts no
                // thread.
                refrshList = (ArrayList<HotRefreshModel>) intent.getSerializableExtra("hot_refresh_list");
                if (refrshList != null && refrshList.size() > 0) {
                    downLoadJS();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Each call starts a new thread. Because downLoadJSFile is synchronized, overlapping runs
     * still download one file at a time.
     */
    private void downLoadJS() {
        Logger.d(TAG, "start download thread");
        isDownLoad = true;
        downLoadThread = new Thread(mDownloadJSRunnable);
        downLoadThread.start();
    }

    /**
     * Returns without action when the network is unavailable or internal storage is short. The
     * file is saved under the URL's last path segment, so .../pkg/mod1.zip becomes mod1.zip in the
     * hot-refresh directory. A non-200 response, an empty root path or too little SD card space
     * returns before the unpack step.
     */
    private synchronized void downLoadJSFile(String url, String version, String modId) {
        if (NetworkUtil.isNetworkAvailable() && MemorySpaceUtil.isEnoughRomSpace(LIMT_ROM_SIZE)) {
            Logger.d(TAG, "Start Download " + url);
            int responseCode;
            boolean result = false;
            int length;
            FileOutputStream fos = null;
            InputStream input = null;
            HttpURLConnection connection = null;

            String rootPath = WeexConstants.HOT_REFRESH_DIR;
            String fName = url.substring(url.lastIndexOf("/") + 1);
            String path = null;
            File tempFile = null;


            try {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                connection = conn;
                conn.connect();
                responseCode = conn.getResponseCode();
                if (responseCode != 200) {
                    connection.disconnect();
                    return;
                }
                length = conn.getContentLength();
                input = conn.getInputStream();
                if ("".equals(rootPath)) {
                    connection.disconnect();
                    return;
                }

                File cmd = new File(rootPath);
                if (!cmd.exists()) {
                    cmd.mkdirs();
                }
                path = rootPath + "/" + fName;
                tempFile = new File(path);

                // Any earlier file with the same name is removed so the stream writes a fresh
                // copy.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                if (!MemorySpaceUtil.enoughSpaceOnSdCard(length)) {
                    tempFile.delete();
                    return;
                }
                fos = new FileOutputStream(tempFile);

                byte[] buffer = new byte[1024];
                int offset = 0;
                while ((offset = input.read(buffer)) > 0) {
                    fos.write(buffer, 0, offset);
                }

                result = true;
                Logger.d(TAG, "Finish Download " + url);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                Logger.d(TAG, "Download Exception " + url);
            } finally {
                // A partial file from a failed copy is removed; after a successful copy the file
                // stays in place for the unpack step below.
                if (!result && tempFile != null) {
                    tempFile.delete();
                }

                try {
                    if (input != null) {
                        input.close();
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            DataInputStream keyIps = null;
            FileInputStream keyInputStream = null;



            try {
                Logger.d(TAG, "start unzip " + url);
                /*解压下载的包*/
                String stagePath = new File(getCacheDir(), "weex_pkg").getPath();
                new File(stagePath).mkdirs();
                // Each archive is checked before it is extracted. An entry that resolves outside
                // the target directory throws, and the catch below abandons the whole unpack step.
                checkZipEntries(path, stagePath);
                ToolUtil.UnZipFolder(path, stagePath);
                path = stagePath + "/script.zip";
                String key_path = stagePath + "/key";
                keyInputStream = new FileInputStream(new File(key_path));
                keyIps = new DataInputStream(keyInputStream);
                // The first 128 bytes of the key file are Base64-encoded and passed to
                // Rsa.decryptByPublic. The decrypted text, upper-cased, must equal the MD5 of
                // script.zip before anything is extracted into the hot-refresh directory.
                byte[] data = new byte[128];
                keyIps.read(data, 0, 128);
                String key = Base64.encodeToString(data, false);
                key = Rsa.decryptByPublic(key);
                if (key != null && key.toUpperCase().equals(ToolUtil.fileToMD5(path))) {

                    /*解压内容*/
                    checkZipEntries(path, rootPath);
                    ToolUtil.UnZipFolder(path, rootPath);
                    /*设置下载更新版本号*/
                    WeexCenter.getInstance().setCurrentVersion(modId, Integer.valueOf(version));
                    if (modId.equals("1") && !TextUtils.isEmpty(url)) {
                        WeexCenter.getInstance().setWeexIndexHotRefreshed(modId, true);
                    }
                    Logger.d(TAG, "Unzip finish " + url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d(TAG, "Unzip Exception " + url);
            } finally {

                try {
                    if (keyInputStream != null) {
                        keyInputStream.close();
                    }
                    if (keyIps != null) {
                        keyIps.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appending the separator to both paths makes the prefix test exact. With destDir /data/x, an
     * entry ../y resolves to /data/y/ and is rejected, and a sibling such as /data/xy/ is rejected
     * too, while an entry for the root itself resolves to /data/x/ and passes. The zip file is
     * closed even when the check throws.
     */
    private static void checkZipEntries(String zipPath, String destDir) throws IOException {
        String base = new File(destDir).getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String target = new File(destDir, name).getCanonicalPath() + File.separator;
                if (!target.startsWith(base)) {
                    throw new IOException("Zip entry outside target directory: " + name);
                }
            }
        } finally {
            zipFile.close();
        }
    }

    public void setWeexDownLoadCallBack(WeexDownLoadCallBack weexDownLoadCallBack) {
        this.weexDownLoadCallBack = weexDownLoadCallBack;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    private void requestHotRefresh() {
        RequestParams p = new RequestParams();
        // The setting solromex.weex.server ("http://host:port") asks that server instead of the
        // host the address names; unset, the address stays as it is.
        String server = System.getProperty("solromex.weex.server");
        // The pattern matches only the scheme and host part, so the path and query of the
        // configured address are kept after the substitution.
        String url = TextUtils.isEmpty(server) ? WeexConstants.HOT_REFRESH_URL : WeexConstants.HOT_REFRESH_URL.replaceFirst("^https?://[^/]+", server);
        WeexHttpHandler.getInstance().get(url, p, new WeexHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Headers headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseBody) {
                super.onSuccess(-99, headers, responseBody);
                // Only a non-empty body is handed to the configuration manager, along with this
                // service as the context.
                if (!TextUtils.isEmpty(responseBody)) {
                    ConfigureManager.getInstance().parseServerResp(responseBody, mContext, true);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Each finished request schedules the next one 300 * 1000 = 300,000 ms (five
                // minutes) later, and the mDestroyed check ends the chain after onDestroy.
                HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed) {
                            requestHotRefresh();
                        }
                    }
                }, 300 * 1000);
            }
        });
    }
}
