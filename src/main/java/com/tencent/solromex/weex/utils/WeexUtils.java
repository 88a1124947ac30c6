/*
 * Helpers for hosting Weex pages. preRender turns a page URL into a prerendered WXSDKInstance, and
 * getWeexTemplate picks the JavaScript source for a page id from either app assets or a
 * hot-refresh directory. The other methods post WxEvent objects on the default EventBus, build the
 * appInfo map of layout metrics given to pages, and configure the Weex remote debugger. preRender
 * depends on WeexCenter already knowing the page's script path and version.
 */
package com.tencent.solromex.weex.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.prerender.WXPrerenderManager;
import com.taobao.weex.utils.WXFileUtils;
import com.tencent.solromex.BuildConfig;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.weex.configure.WeexCenter;
import com.tencent.solromex.weex.constants.WeexConstants;
import com.tencent.solromex.weex.model.WxEvent;
import com.tencent.solromex.weex.view.WeexView;
import com.cynovio.game.runtime.util.DevicesUtil;
import com.zennoren.lib.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WeexUtils {

    private static final String TAG = "WeexUtils";

    /**
     * This returns null instead of an instance when debug mode is on, the URL cannot be parsed, it
     * has no id query parameter, or WeexCenter has no script for that id.
     */
    public static WXSDKInstance preRender(final Context context, String url) {
        if (BuildConfig.WEEX_DEBUG_ENABLE != 0) {
            //debug下不预加载
            return null;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
        String weexId = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(weexId)) {
            return null;
        }
        String jsPath = WeexCenter.getInstance().getWeexJs(weexId);
        if (TextUtils.isEmpty(jsPath)) {
            return null;
        }
        Map<String, Object> options = new HashMap<>();
        // Every query parameter is URL-decoded into the options; one that fails to decode is left
        // out instead of failing the prerender.
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            options.put(key, value);
        }
        // These keys are written after the query parameters, so a query parameter named bundleUrl,
        // scheme or appInfo is overwritten.
        options.put("bundleUrl", jsPath);
        options.put("scheme", url);
        options.put("appInfo", getWeexCommonPara(context));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Passing the shorter and longer screen sides keeps the size independent of orientation,
        // e.g. 1080x1920 gives 1080 and 1920 in either rotation.
        int minSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int version = WeexCenter.getInstance().getCurrentVersion(weexId);

        // Each prerender gets a fresh instance id from WeexView.fetNewId, and the template source
        // is read at this point through getWeexTemplate for the page's current version.
        WXSDKInstance weexInstance = WXPrerenderManager.getInstance().preRenderByTemplate(context.getApplicationContext(), String.valueOf(WeexView.fetNewId()),
                url, getWeexTemplate(weexId, version, context), options, null,
                minSide, maxSide, WXRenderStrategy.APPEND_ONCE);
        return weexInstance;
    }

    public static String getRealWeexSrcUrl(String string) {
        return "weex/" + string;
    }

    /**
     * There are three cases. Page "1" that has not been hot-refreshed loads the asset at the
     * WeexCenter path as is. A version newer than the inner one loads the hot-refresh file and
     * falls back to the asset. Anything else loads the asset under the "weex/" prefix.
     */
    public static String getWeexTemplate(String weexId, int version, Context context) {

        String weexSrc = "";
        if (weexId.equals("1") && !WeexCenter.getInstance().getWeexIndexHotRefreshed(weexId)) {
            Logger.d(TAG, "load asset");
            //load asset
            weexSrc = WXFileUtils.loadAsset(WeexCenter.getInstance().getWeexJs(weexId), context);
        } else if (version > WeexCenter.getInstance().getInnerVersion(weexId)) {
            Logger.d(TAG, "load_" + weexId + "_" + version);
            // When WeexCenter has no script path, the file name becomes the id plus ".js", e.g. id
            // 5 reads "5.js" in the hot-refresh directory.
            Logger.d(TAG, "load " + WeexConstants.HOT_REFRESH_DIR + "/" + (WeexCenter.getInstance().getWeexJs(weexId) == null ? weexId  + ".js" : WeexCenter.getInstance().getWeexJs(weexId)));
            //load file
            weexSrc = loadLocalJS(WeexConstants.HOT_REFRESH_DIR + "/" + (WeexCenter.getInstance().getWeexJs(weexId) == null ? weexId  + ".js" : WeexCenter.getInstance().getWeexJs(weexId)));
            // A missing or unreadable hot-refresh file lands here and falls back to the bundled
            // asset.
            if (TextUtils.isEmpty(weexSrc)) {
                //load from asset
                Logger.d(TAG, "load exception than load from asset");
                weexSrc = WXFileUtils.loadAsset(WeexUtils.getRealWeexSrcUrl(WeexCenter.getInstance().getWeexJs(weexId)), context);
            }
        } else {
            Logger.d(TAG, "load asset");
            //load asset
            weexSrc = WXFileUtils.loadAsset(WeexUtils.getRealWeexSrcUrl(WeexCenter.getInstance().getWeexJs(weexId)), context);

        }
        return weexSrc;
    }

    /**
     * Reads the whole file as text with the platform default charset; it returns null for an empty
     * path and an empty string if opening or reading fails.
     */
    public static String loadLocalJS(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return null;
        }

        File path = new File(pathName);
        BufferedReader reader = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            // available() only sizes the builder's initial capacity; the loop below still reads to
            // the end of the file.
            StringBuilder sb = new StringBuilder(inputStream.available() + 10);
            char[] b = new char[4096];
            int n;
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // Read characters from the file until end of file is reached
            while ((n = reader.read(b)) > 0) {
                sb.append(b, 0, n);
            }
            return sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts an event carrying only a name; params is not set.
     */
    public static void post(String eventName) {
        WxEvent wxEvent = new WxEvent();
        wxEvent.eventName = eventName;
        EventBus.getDefault().post(wxEvent);
    }

    public static void post(String eventName, Map<String, Object> params) {
        WxEvent wxEvent = new WxEvent();
        wxEvent.eventName = eventName;
        wxEvent.params = params;
        EventBus.getDefault().post(wxEvent);
    }


    /**
     * Converts the status bar height to Weex's 750-unit screen width and rounds to the nearest
     * unit, e.g. 72 px on a 1080 px wide screen gives 72 * 750 / 1080 = 50.
     */
    private static int getWeexStatusHeight(Context context) {
        float statusF = ScreenUtils.getStatusHeight(context) * 750.0f / ScreenUtils.getScreenWidth(context);
        return (int) (statusF + 0.5f);
    }

    /**
     * This is the same conversion for the title bar dimension, e.g. 144 px on a 1080 px screen
     * becomes 100.
     */
    private static int getWeexNavHeight(Context context) {
        float navF = context.getResources().getDimension(R.dimen.titlebar_height) * 750.0f / ScreenUtils.getScreenWidth(context);
        return (int) (navF + 0.5f);
    }

    /**
     * A new map is built on each call, and preRender passes it to pages under the appInfo key.
     */
    public static HashMap<String, Object> getWeexCommonPara(Context context) {
        HashMap<String, Object> appInfo = new HashMap<>();
        appInfo.put("osVersion", DevicesUtil.getSystemVersion());
        appInfo.put("statusHeight", getWeexStatusHeight(context));
        appInfo.put("navigationHeight", getWeexNavHeight(context));
        return appInfo;
    }

    public static void weexConfig(boolean debugEnable, String proxyUrl, boolean reload) {
        // The one flag switches both the debug server connection and remote debug mode.
        WXEnvironment.sDebugServerConnectable = debugEnable;
        WXEnvironment.sRemoteDebugMode = debugEnable;
        // The proxy URL is kept only if it is a ws URL with a port of exactly four digits ending
        // in /debugProxy/native, so port 80 or 12345 is rejected and the earlier value stays.
        if (!TextUtils.isEmpty(proxyUrl) && proxyUrl.matches("^ws://(\\S+):([0-9]{4})/debugProxy/native$")) {
            WXEnvironment.sRemoteDebugProxyUrl = proxyUrl;
        }
        if (reload) {
            WXSDKEngine.reload();
        }
    }
}
