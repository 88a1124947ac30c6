/*
 * Hosts a Weex page inside a fragment. The launch arguments carry a page id, a scheme and an extra
 * map, which onCreate reads before it gets a Weex instance (a preloaded one for the scheme if
 * there is one, otherwise a new one) and registers a reload broadcast receiver. On the first
 * screen, renderPage builds the render options and either renders at once or, when the stored
 * version for the id is below its forced version, first downloads, verifies and unpacks a newer
 * script package on a background thread and then renders on the handler's thread. Lifecycle and
 * visibility callbacks are forwarded to the Weex instance, and WxEvent posts from EventBus become
 * Weex global events.
 */
package com.tencent.solromex.weex.fragament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.prerender.WXPrerenderManager;
import com.taobao.weex.utils.WXFileUtils;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.weex.configure.WeexCenter;
import com.tencent.solromex.weex.constants.WeexConstants;
import com.tencent.solromex.weex.model.WxEvent;
import com.tencent.solromex.weex.utils.Base64;
import com.tencent.solromex.weex.utils.MemorySpaceUtil;
import com.tencent.solromex.weex.utils.Rsa;
import com.tencent.solromex.weex.utils.SerializableHashMap;
import com.tencent.solromex.weex.utils.ToolUtil;
import com.tencent.solromex.weex.utils.WeexUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Registers itself as the render listener of each instance it creates, so onViewCreated is where
 * the rendered Weex root view enters the layout.
 */
public class BaseWeexFragment extends BaseFragment implements IWXRenderListener {

    private static final String TAG = "BaseWeexFragment";

    /**
     * Replaced by createWeexInstance on every create or refresh, and the old instance is destroyed
     * first, so the fragment holds one live instance at a time; the posted render runnables use it
     * without a null check.
     */
    private WXSDKInstance mWXSDKInstance;
    /**
     * Set in initInflateView; while it is null, the render methods post to a fresh Handler instead
     * of the view, and onViewCreated attaches nothing.
     */
    private ViewGroup mContainerView;
    private BroadcastReceiver mRefreshReceiver;

    private String mID;
    private String mScheme;
    private String mUrl;
    /**
     * Options from the last renderPage call, kept so that the download runnable renders with the
     * same map once the forced update finishes.
     */
    private Map<String, Object> mWeexParam;
    private SerializableHashMap mMap;


    /**
     * Script version for mID as last read from WeexCenter; it forms part of the page name, e.g. id
     * "3" at version 5 renders as "WXSample_3_5", and it is re-read after a forced download.
     */
    private int mVersion;
    /**
     * Created on the thread that constructs the fragment; the download runnable posts to it so
     * that rendering leaves the background thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Load timing marks: start is set in onCreate, created in onViewCreated and end in
     * onRenderSuccess; nothing in this class reads them.
     */
    private long weexPageStart = 0;
    private long weexPageEnd = 0;
    private long weexPageCreated = 0;
    /**
     * True when a preloaded instance was fetched, which makes rendering call realRender instead of
     * loading the template again.
     */
    private boolean hasPreRender = false;

    /**
     * 启动 Weex 界面
     *
     * @param activity 所在的 Activity
     * @param url      Weex 页面的 scheme
     * @param map      额外参数，通过 Map 传值给 Weex
     */
    public static void launchSelf(final BaseFragmentActivity activity, final String id, final String url, HashMap<String, Object> map) {
        // The id is stored both as its own argument and inside the map, so the Weex page also
        // receives it among its options; a null map becomes an empty one, while a map that is
        // passed in is modified in place.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("weex_scheme", url);
        SerializableHashMap mapAll = new SerializableHashMap();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("id", id);
        mapAll.setMap(map);
        bundle.putSerializable("map", mapAll);
        activity.startFragment(new BaseWeexFragment(), bundle, true, 1, true);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_weex, null);
        mContainerView = (ViewGroup) contentView.findViewById(R.id.weex_container);
        return contentView;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View initInflateView, @Nullable Bundle savedInstanceStates) {
        // renderPage only posts the actual render, so onActivityCreate reaches the instance before
        // the page is drawn.
        renderPage();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityCreate();
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View initInflateView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, initInflateView, savedInstanceState);
    }

    @Override
    public void doWhenDestroy() {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        // Visibility, not onResume/onPause, drives Weex resume and pause, so a fragment hidden
        // behind another one pauses its page.
        if (isVisible) {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityResume();
            }
        } else {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityPause();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weexPageStart = System.currentTimeMillis();

        // BaseFragment.onCreate has registered this fragment with the EventBus; it and the
        // receiver registered on the global context are removed in onDestroy.
        initRenderParams();
        // initRenderParams must come first, because createWeexInstance looks up a preloaded
        // instance by mScheme and renderPage needs mID and mMap.
        createWeexInstance();
        registerRefreshBroadcastReceiver();
    }

    protected void createWeexInstance() {
        // Destroying the previous instance keeps a refresh from leaving an old page running beside
        // the new one.
        destroyWeexInstance();
        if (!TextUtils.isEmpty(mScheme)) {
            // fetchPreload can return null, in which case the branch below replaces the flag set
            // here with false and builds a new instance.
            mWXSDKInstance = WXPrerenderManager.getInstance().fetchPreload(mScheme);
            hasPreRender = true;
        }
        if (mWXSDKInstance == null) {
            mWXSDKInstance = new WXSDKInstance(getContext());
            hasPreRender = false;
        }
        // Both settings apply to preloaded and new instances alike.
        mWXSDKInstance.setUseSingleProcess(true);
        mWXSDKInstance.registerRenderListener(this);
    }

    private void destroyWeexInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void onAccountLogin(long uin) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long uin) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration done in BaseFragment.onCreate, so WxEvent posts stop reaching
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        unregisterRefreshBroadcastReceiver();
    }


    @Override
    protected boolean onBackPressed() {
        // The Weex page gets the first chance to consume the back press; the default handling runs
        // only if it declines.
        if (mWXSDKInstance != null && mWXSDKInstance.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Events carrying an instanceId go only to the instance with that id, which keeps one page
     * from acting on another's events; events without an id go to whatever instance this fragment
     * holds.
     */
    public void onEventMainThread(WxEvent event) {
        if (!TextUtils.isEmpty(event.instanceId)) {
            if (event.eventName == null || mWXSDKInstance == null || TextUtils.isEmpty(mWXSDKInstance.getInstanceId()) || !mWXSDKInstance.getInstanceId().equals(event.instanceId)) {
                return;
            }
            switch (event.eventName) {
                case "change_status_bar_style":
                    // The style change is ignored unless params holds a StatusBarStyle under
                    // "status_bar_style"; a missing or wrongly typed value returns silently.
                    if (event.params == null || (!(event.params.get("status_bar_style") instanceof StatusBarStyle))) {
                        return;
                    }
                    changeCustomStatusBarStyle((StatusBarStyle) event.params.get("status_bar_style"));
                    break;

                default:
                    //instanceid对应时才分发事件
                    mWXSDKInstance.fireGlobalEventCallback(event.eventName, event.params);
                    break;
            }
        } else {
            if (event.eventName == null || mWXSDKInstance == null) {
                return;
            }
            switch (event.eventName) {
                default:
                    mWXSDKInstance.fireGlobalEventCallback(event.eventName, event.params);
                    break;
            }
        }
    }

    protected void initRenderParams() {
        Bundle args = getArguments();
        // Missing arguments become an empty bundle, so every field reads as null and renderPage
        // later rejects the empty id.
        if (args == null) {
            args = new Bundle();
        }
        mID = args.getString("id");
        mScheme = args.getString("weex_scheme");
        mUrl = args.getString("url");
        mMap = (SerializableHashMap) args.getSerializable("map");


        mVersion = WeexCenter.getInstance().getCurrentVersion(mID);
    }

    @Override
    public void readArguments(@Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected BaseFragment.DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle launchParams) {
        return BaseFragment.DuplicateInstanceStrategy.ALLOW;
    }

    public void renderPage() {
        Map<String, Object> options;
        if (mMap != null) {
            options = mMap.getMap();
        } else {
            options = new HashMap<>();
        }
        // When mMap exists, options is the map stored in the arguments, so these puts change it
        // directly; bundleUrl, scheme and appInfo override any same-named keys given at launch.
        options.put("bundleUrl", WeexCenter.getInstance().getWeexJs(mID));
        options.put("scheme", mScheme);
        options.put("appInfo", WeexUtils.getWeexCommonPara(getActivity()));
        mWeexParam = options;

        if (!TextUtils.isEmpty(mID)) {
            // 使用 ID 来请求 JsBundle
            // 先强制更新
            int lastForceUpdate = WeexCenter.getInstance().getForceVersion(mID);
            // For example, current version 3 with forced version 4 starts the download thread and
            // defers rendering until it finishes, while current version 4 renders at once.
            if (WeexCenter.getInstance().getCurrentVersion(mID) < lastForceUpdate) {
                Thread downloadJSThread = new Thread(mDownloadJSRunnable);
                downloadJSThread.start();
            } else {
                if (hasPreRender) {
                    realRender();
                } else {
                    render(options);
                }
            }
        } else {
            // Without an id there is no script to look up, so the page shows an error toast and
            // closes itself.
            CustomToastView.showToastView("Error parameter");
            finishSelf();
        }
    }

    private void realRender() {
        if (mContainerView != null) {
            // Posting to the container runs the render on the main thread after the current layout
            // pass; when the fragment is detached, the top activity stands in for the context.
            mContainerView.post(new Runnable() {
                @Override
                public void run() {
                    mWXSDKInstance.realRender(getActivity() != null ? getActivity() : BaseFragmentActivity.sTopActivity);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mWXSDKInstance.realRender(getActivity() != null ? getActivity() : BaseFragmentActivity.sTopActivity);
                }
            });
        }
    }

    /**
     * Runs on a background thread; downLoadJSFile returns quietly on failure, leaving the stored
     * version unchanged, so the render posted afterwards uses the script already present.
     */
    private Runnable mDownloadJSRunnable = new Runnable() {
        @Override
        public void run() {
            //下载js文件
            downLoadJSFile(WeexCenter.getInstance().getWeexDownLoadUrl(mID), "" + WeexCenter.getInstance().getTargetVersion(mID), mID);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "finish download force update");
                    //Weex文件下载完成后，需要刷新版本号等信息
                    mVersion = WeexCenter.getInstance().getCurrentVersion(mID);
                    if (hasPreRender) {
                        realRender();
                    } else {
                        render(mWeexParam);
                    }
                    Logger.d(TAG, "begin load force update");
                }
            });
        }
    };

    private void render(Map<String, Object> options) {
        if (mContainerView != null) {
            mContainerView.post(new Runnable() {
                @Override
                public void run() {
                    // WeexUtils supplies the template text for this id and version, and
                    // APPEND_ASYNC lets Weex add views as they are built.
                    mWXSDKInstance.render("WXSample_" + mID + "_" + mVersion,
                            WeexUtils.getWeexTemplate(mID, mVersion, getActivity()), options,
                            null, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mWXSDKInstance.render("WXSample_" + mID + "_" + mVersion,
                            WeexUtils.getWeexTemplate(mID, mVersion, getActivity()), options,
                            null, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        }
    }

    private void renderByLocalUrl(final Map<String, Object> options) {
        mContainerView.post(new Runnable() {
            @Override
            public void run() {
                String targetUrl = Uri.parse(mUrl).getHost();
                //替换成本地asset目录下的js
                String template = WXFileUtils.loadAsset(targetUrl, getActivity());
                mWXSDKInstance.render("WXSample_" + mID + "_" + mVersion,
                        template, options,
                        null, WXRenderStrategy.APPEND_ASYNC);
            }
        });
    }

    private void renderByUrl(final Map<String, Object> options) {
        if (mContainerView != null) {
            mContainerView.post(new Runnable() {
                @Override
                public void run() {
                    // Weex fetches the template from mUrl itself, so no local script or version
                    // lookup is involved apart from the page name.
                    mWXSDKInstance.renderByUrl("WXSample_" + mID + "_" + mVersion, mUrl,
                            options, null, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mWXSDKInstance.renderByUrl("WXSample_" + mID + "_" + mVersion, mUrl, options,
                            null, WXRenderStrategy.APPEND_ASYNC);
                }
            });
        }
    }


    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainerView != null) {
            // Clearing first lets a refreshed instance replace the old page view in place instead
            // of stacking beneath it.
            mContainerView.removeAllViews();
            mContainerView.addView(view);
        }
        weexPageCreated = System.currentTimeMillis();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        weexPageEnd = System.currentTimeMillis();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
    }

    private void registerRefreshBroadcastReceiver() {
        mRefreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        filter.addAction("INSTANCE_RELOAD");
        // Registered on the global context rather than the activity, so onDestroy must unregister
        // it; both actions trigger the same full refresh.
        BaseAppLike.getGlobalContext().registerReceiver(mRefreshReceiver, filter);
    }

    private void unregisterRefreshBroadcastReceiver() {
        if (mRefreshReceiver != null) {
            BaseAppLike.getGlobalContext().unregisterReceiver(mRefreshReceiver);
        }
        // Cleared so that a second unregister call does nothing.
        mRefreshReceiver = null;
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("INSTANCE_RELOAD".equals(intent.getAction()) || "DEBUG_INSTANCE_REFRESH"
                    .equals(intent.getAction())) {
                // onReceive runs on the main thread, which is where refreshPage's instance
                // replacement and lifecycle calls happen.
                refreshPage();
            }
        }
    }

    /**
     * Builds a new instance, renders it, and then replays create, start and resume so that the new
     * instance matches a fragment that is already showing.
     */
    public void refreshPage() {
        createWeexInstance();
        renderPage();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityCreate();
        }
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    /**
     * Works in two phases: it downloads the package into HOT_REFRESH_DIR under the URL's last path
     * segment (".../pkg_7.zip" becomes "pkg_7.zip"), then unpacks it into a cache staging
     * directory, checks the signature, and only then unpacks the inner script.zip into the hot
     * refresh directory and records the version.
     */
    private void downLoadJSFile(String downloadUrl, String version, String weexId) {
        if (!NetworkUtil.isNetworkAvailable() || !MemorySpaceUtil.isExternalMemoryAvailable()) {
            return;
        }
        Logger.d(TAG, "Start Download " + downloadUrl);
        String filePath = WeexConstants.HOT_REFRESH_DIR;
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        String fullPath = null;
        boolean isSuccess = false;
        InputStream input = null;
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        File targetFile = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            // Any status other than 200 stops before a file is created.
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return;
            }
            int contentLength = conn.getContentLength();
            input = conn.getInputStream();

            if ("".equals(filePath)) {
                conn.disconnect();
                return;
            }
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            fullPath = filePath + "/" + fileName;
            targetFile = new File(fullPath);
            // A leftover file from an earlier attempt is removed before the new content is
            // written.
            if (targetFile.exists()) {
                targetFile.delete();
            }

            // The space check uses the Content-Length header reported by the connection.
            if (!MemorySpaceUtil.enoughSpaceOnSdCard(contentLength)) {
                return;
            }

            // 写模块数据文件
            out = new FileOutputStream(targetFile);
            byte[] buff = new byte[1024];

            int bytesRead;
            // Copies in 1 KB chunks until read returns 0 or -1.
            while ((bytesRead = input.read(buff)) > 0) {
                out.write(buff, 0, bytesRead);
            }

            isSuccess = true;
            Logger.d(TAG, "Finish Download " + downloadUrl);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "Download Exception " + downloadUrl);
        } finally {
            // 下载未完成时删除不完整的文件
            if (!isSuccess && targetFile != null) {
                targetFile.delete();
            }
            try {
                if (input != null) {
                    input.close();
                }

                if (out != null) {
                    out.flush();
                    out.close();
                }

                if (conn != null) {
                    conn.disconnect();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 解压下载的文件，并校验其中的 script.zip
        InputStream input1 = null;
        DataInputStream dis = null;
        try {
            Logger.d(TAG, "start unzip " + downloadUrl);
            //将zip文件解压到暂存目录，校验通过前不进入热更目录
            String stagePath = new File(BaseAppLike.getGlobalContext().getCacheDir(), "weex_page_pkg").getPath();
            new File(stagePath).mkdirs();
            // Every entry is checked against the staging directory before anything is extracted; a
            // single entry that resolves outside it rejects the whole package.
            if (!entriesStayInside(fullPath, stagePath)) {
                Logger.d(TAG, "Unzip rejected " + downloadUrl);
                return;
            }
            ToolUtil.UnZipFolder(fullPath, stagePath);
            String scriptPath = stagePath + "/script.zip";
            input1 = new FileInputStream(new File(stagePath + "/key"));

            //判断MD5合法
            dis = new DataInputStream(input1);
            byte[] publicEncrypt = new byte[128];
            // Only the first 128 bytes of the key file are read and used as the signed value.
            dis.read(publicEncrypt, 0, 128);

            // The bytes are Base64-encoded and decrypted with the public key; the result,
            // uppercased, must equal the MD5 of script.zip, and the inner archive must also stay
            // inside the hot refresh directory.
            String filePublicKey = Rsa.decryptByPublic(Base64.encodeToString(publicEncrypt, false));
            if (filePublicKey != null && filePublicKey.toUpperCase().equals(ToolUtil.fileToMD5(scriptPath))
                    && entriesStayInside(scriptPath, filePath)) {
                //校验通过后，将script.zip解压到这个目录
                ToolUtil.UnZipFolder(scriptPath, filePath);

                //设置版本号
                WeexCenter.getInstance().setCurrentVersion(weexId, Integer.valueOf(version));

                //仅处理weex首页文件的热更标记
                if (weexId.equals("1") && !TextUtils.isEmpty(downloadUrl)) {
                    WeexCenter.getInstance().setWeexIndexHotRefreshed(weexId, true);
                }

                Logger.d(TAG, "Unzip finish " + downloadUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "Unzip Exception " + downloadUrl);
        } finally {
            try {
                if (input1 != null) {
                    input1.close();
                }

                if (dis != null) {
                    dis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Resolves each entry name with getCanonicalPath against baseDir, e.g. entry "../x" under
     * "/a/b" becomes "/a/x" and fails; appending the separator keeps "/a/bc" from passing as if it
     * were inside "/a/b".
     */
    private static boolean entriesStayInside(String zipPath, String baseDir) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(zipPath)));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String path = new File(baseDir, entry.getName()).getCanonicalPath();
                // The base directory itself is allowed, and anything else must lie strictly below
                // it.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    return false;
                }
            }
        } finally {
            // Closing in finally also covers the early false return and any exception thrown while
            // reading entries.
            zis.close();
        }
        return true;
    }
}
