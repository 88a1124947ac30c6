package com.tencent.solromex.weex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.weex.configure.WeexCenter;
import com.tencent.solromex.weex.utils.SerializableHashMap;
import com.tencent.solromex.weex.utils.WeexUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class WeexActivity extends SolromexBaseActivity implements IWXRenderListener {
    private static final String TAG = "WeexActivity";
    /**
     * The default "1" is overwritten in getFromParent by the "id" extra, which is null when the
     * extra is absent; TextUtils.isEmpty treats null as empty.
     */
    private String mID = "1";
    protected WXSDKInstance mWXSDKInstance;
    protected ViewGroup mContainer;
    /**
     * Holds the options map last built by renderPage.
     */
    Map<String, Object> mWeexParam;
    private String mUrl;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mRefreshReceiver;
    private SerializableHashMap mMap;

    private Handler mHandler = new Handler();
    /**
     * Read once in getFromParent and used in the instance name "WXSample_<id>_<version>", so id
     * "3" at version 2 gives "WXSample_3_2".
     */
    private int mVersion;
    /**
     * Millisecond timestamps: start is set in onCreate, created in onViewCreated, and end in
     * onRenderSuccess.
     */
    private long weexPageStart = 0;
    private long weexPageEnd = 0;
    private long weexPageCreated = 0;
    /**
     * Started on a new thread by renderPage when the current script version is below the forced
     * one, passing WeexCenter's download url and target version for mID.
     */
    private Runnable mDownloadJSRunnable = new Runnable() {
        @Override
        public void run() {
            WeexActivity.this.downLoadJSFile(WeexCenter.getInstance().getWeexDownLoadUrl(mID), String.valueOf(WeexCenter.getInstance().getTargetVersion(mID)),
                    mID);
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        weexPageStart = System.currentTimeMillis();
        setContentView(R.layout.activity_weex);
        // Extras must be read before rendering because renderPage depends on mID, mUrl and mMap.
        getFromParent();

        // The container must be looked up before rendering, because the render runnables are
        // posted to it and onViewCreated attaches the page to it.
        mContainer = (ViewGroup) findViewById(R.id.weex_container);
        registerRefreshBroadcastReceiver();
        createWeexInstance();
        renderPage();

    }

    /**
     * Any previous instance is destroyed first, so a refresh leaves only one instance reporting to
     * this activity.
     */
    private void createWeexInstance() {
        destroyWeexInstance();
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
    }

    private void destroyWeexInstance() {
        if (mWXSDKInstance != null) {
            // Clearing the listener detaches the old instance from this activity before it is
            // destroyed.
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    public void refreshPage() {
        createWeexInstance();
        renderPage();
    }

    private void renderPage() {
        Map<String, Object> options = null;
        if (mMap != null) {
            options = mMap.getMap();
        } else {
            options = new HashMap<>();
        }
        // Both keys are put on every call, overwriting earlier values, so a refresh resets them.
        options.put("appInfo", WeexUtils.getWeexCommonPara(this));
        options.put("bundleUrl", WeexCenter.getInstance().getWeexJs(mID));
        mWeexParam = options;

        if (!TextUtils.isEmpty(mID)) {
            if (WeexCenter.getInstance().getCurrentVersion(mID) < WeexCenter.getInstance().getForceVersion(mID)) {
                new Thread(mDownloadJSRunnable).start();

            } else {
                render(options);
            }
        } else if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.startsWith("file://")) {
                renderByLocalUrl(options);
            } else {
                renderByUrl(options);
            }
        } else {
            CustomToastView.showToastView("Error parameter");
        }
    }

    /**
     * Posting to the container queues the render on the main thread's message queue. When the
     * container is null, a new Handler on the calling thread's looper is used instead.
     */
    private void render(final Map<String, Object> options) {
        if (mContainer != null) {
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    // The script text is read from assets when the runnable runs, not when it is
                    // posted.
                    mWXSDKInstance.render("WXSample_" + mID + "_" + mVersion,
                            getWeexSrcByID(), options, null, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        } else {
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWXSDKInstance.render("WXSample_" + mID + "_" + mVersion,
                            getWeexSrcByID(), options, null, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        }
    }


    private void renderByLocalUrl(final Map<String, Object> options) {
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(mUrl);
                String indexUrl = uri.getHost();
                String template = WXFileUtils.loadAsset(indexUrl, WeexActivity.this);
                mWXSDKInstance.render("WXSample_" + mID + "_" + mVersion,
                        template, options, null, WXRenderStrategy.APPEND_ASYNC);

            }
        });

    }

    private void renderByUrl(final Map<String, Object> options) {
        if (mContainer != null) {
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    // The SDK receives the url and fetches the bundle itself, unlike render, which
                    // passes script text.
                    mWXSDKInstance.renderByUrl("WXSample_" + mID + "_" + mVersion,
                            mUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        } else {
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWXSDKInstance.renderByUrl("WXSample_" + mID + "_" + mVersion,
                            mUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        }


    }

    private void getFromParent() {
        mID = getIntent().getStringExtra("id");
        mUrl = getIntent().getStringExtra("url");
        mVersion = WeexCenter.getInstance().getCurrentVersion(mID);
        // The "map" extra must be a SerializableHashMap or absent; absent yields null, and
        // renderPage then builds a new map.
        mMap = (SerializableHashMap) getIntent().getSerializableExtra("map");

    }

    private String getWeexSrcByID() {
        return WXFileUtils.loadAsset(WeexCenter.getInstance().getWeexJs(mID), this);
    }

    /**
     * Reads a whole file into a string using a 4096-char buffer. Returns null for an empty path
     * and "" after an IOException; the exception also triggers dealWithRenderException.
     */
    private String loadLocalJS(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        InputStream in = null;
        BufferedReader reader = null;

        try {
            in = new FileInputStream(file);
            // available() serves only as a size hint for the builder.
            int fileLength = in.available();

            StringBuilder builder = new StringBuilder(fileLength + 10);
            reader = new BufferedReader(new InputStreamReader(in));
            char[] buffer = new char[4096];
            int dataSize = -1;
            // The loop ends when read returns -1 at the end of the stream.
            while ((dataSize = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, dataSize);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            dealWithRenderException();
        } finally {
            // The reader is closed before the underlying stream, and each close has its own catch
            // so one failure does not skip the other.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Removing the old children lets the view from a refreshed page replace the previous one
     * instead of stacking below it.
     */
    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {


        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
            mContainer.requestLayout();
        }

        weexPageCreated = System.currentTimeMillis();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        Logger.i(TAG, "onRenderSuccess");
        weexPageEnd = System.currentTimeMillis();
        // Total time is from onCreate to render success, diff1 runs up to view creation, and diff2
        // from creation to the end. For example, start 1000, created 1300 and end 1800 give 800,
        // 300 and 500. weexPageStart is set only in onCreate, so after refreshPage the totals
        // still count from the first creation.
        long diff = weexPageEnd - weexPageStart;
        long diff1 = weexPageCreated - weexPageStart;
        long diff2 = weexPageEnd - weexPageCreated;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        Logger.i(TAG, "onRefreshSuccess");
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        Logger.i(TAG, "onException|" + errCode + "|" + msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    // Falls back to the bundled version when a downloaded script cannot be read
    private void dealWithRenderException() {
        // Only lowers the version: current 5 with inner 3 becomes 3, while current 3 with inner 3
        // is left unchanged.
        if (WeexCenter.getInstance().getCurrentVersion(mID) > WeexCenter.getInstance().getInnerVersion(mID)) {
            WeexCenter.getInstance().setCurrentVersion(mID, WeexCenter.getInstance().getInnerVersion(mID));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        // Pairs with the registration in onCreate.
        unregisterRefreshBroadcastReceiver();
    }

    private void registerRefreshBroadcastReceiver() {
        mRefreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        filter.addAction("INSTANCE_RELOAD");
        registerReceiver(mRefreshReceiver, filter);
    }

    private void unregisterRefreshBroadcastReceiver() {
        // The null check, together with clearing the field, makes a repeated call do nothing.
        if (mRefreshReceiver != null) {
            unregisterReceiver(mRefreshReceiver);
        }
        mRefreshReceiver = null;
    }

    @Override
    public void onBackPressed() {
        // The page receives an "androidBack" global event carrying weex_id, but
        // super.onBackPressed still runs, so the default back handling always follows.
        if (mWXSDKInstance != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("weex_id", mID);
            mWXSDKInstance.fireGlobalEventCallback("androidBack", map);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For the global-event action, unwraps the SerializableHashMap in the "value" extra, reads the
     * event key and data map from it, and fires them on the current instance.
     */
    public class WeexBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tencent.djcity.intent.intent_broadcast_weex_global".equals(action)) {

                SerializableHashMap myHashMap = (SerializableHashMap) intent.getSerializableExtra("value");
                Map<String, Object> map = myHashMap.getMap();

                String key = (String) map.get("weex_global_event_key");
                Map data = (Map) map.get("weex_global_event_data");
                mWXSDKInstance.fireGlobalEventCallback(key, data);

            }

        }
    }

    /**
     * Declared as an inner, non-static class so onReceive can call the enclosing activity's
     * refreshPage.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        public RefreshBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Either action rebuilds the instance and renders the page again from the current
            // extras.
            if ("INSTANCE_RELOAD".equals(intent.getAction()) || "DEBUG_INSTANCE_REFRESH".equals(intent.getAction())) {
                refreshPage();
            }

        }
    }

    /**
     * Called from mDownloadJSRunnable on its background thread with the download url, the target
     * version as a string, and the page id.
     */
    private void downLoadJSFile(String url, final String version, final String id) {
    }
}
