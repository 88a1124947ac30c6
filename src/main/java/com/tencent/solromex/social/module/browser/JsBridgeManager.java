package com.tencent.solromex.social.module.browser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.browser.plugin.BasePlugin;
import com.zennoren.lib.thread.ThreadPool;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeManager {
    public static final String TAG = "d";
    private static JsBridgeManager instance;

    private JsBridgeManager() {
    }

    /**
     * Lazily creates the one shared manager; synchronized so two threads making the first call at
     * once cannot create two instances.
     */
    public static synchronized JsBridgeManager getInstance() {
        if (instance != null) {
            return instance;
        }
        return instance = new JsBridgeManager();
    }

    /**
     * Held weakly so the process-wide manager does not keep a destroyed page's view alive; once
     * the view is collected, evaluateJs simply skips it.
     */
    private WeakReference<WebView> webView;

    public void setX5WebView(com.tencent.smtt.sdk.WebView view) {
        x5WebView = new WeakReference<>(view);
    }

    /**
     * Clears the reference only when it still points at the given view, so a page that closes
     * after another page has set its own view does not detach the newer one.
     */
    public void removeX5WebView(com.tencent.smtt.sdk.WebView view) {
        if (getX5WebView() == view) {
            x5WebView = null;
        }
    }

    private WeakReference<com.tencent.smtt.sdk.WebView> x5WebView;

    public WebView getWebView() {
        return webView != null ? webView.get() : null;
    }

    public com.tencent.smtt.sdk.WebView getX5WebView() {
        return x5WebView != null ? x5WebView.get() : null;
    }


    /**
     * Both maps are guarded by the lock on plugins, and register and unregister add and remove a
     * name in both together, so their keys stay in step.
     */
    private final HashMap<String, BasePlugin> plugins = new HashMap<>();
    private final HashMap<String, Integer> pluginRefCounts = new HashMap<>();


    /**
     * Increments the count for the plugin's name on every call, but stores the plugin and calls
     * onRegister only when the name is new, returning true. A repeat call returns false and the
     * passed instance is not kept. Example: registering two "reporter" plugins gives a count of 2,
     * with the first instance in the map.
     */
    public boolean register(BasePlugin plugin) {
        synchronized (plugins) {
            Integer refTime = pluginRefCounts.get(plugin.getName());
            if (refTime == null) {
                refTime = 0;
            }
            refTime++;
            pluginRefCounts.put(plugin.getName(), refTime);
            if (plugins.get(plugin.getName()) == null) {
                plugins.put(plugin.getName(), plugin);
                plugin.onRegister();
                Log.d(TAG, "register " + plugin.getName() + " first called");
                return true;
            } else {
                Logger.d(TAG, "plugin " + plugin.getName() + " already exists,now repeat times is " + refTime);
                return false;
            }
        }
    }

    /**
     * Returns false for an unknown name. With a count above 1 it only decrements. At 1, or with no
     * count, it calls onUnregister and removes both the plugin and its count. Continuing the
     * example, the first unregister leaves a count of 1 and the second fires onUnregister.
     */
    public boolean unregister(String plugin) {
        synchronized (plugins) {
            if (plugins.get(plugin) == null) {
                return false;
            }
            Integer refTime = pluginRefCounts.get(plugin);
            if (refTime == null) {
                refTime = 0;
            }
            if (refTime <= 1) {
                pluginRefCounts.remove(plugin);
                BasePlugin basePlugin = plugins.get(plugin);
                if (basePlugin != null) {
                    basePlugin.onUnregister();
                    Logger.d(TAG, "unregister " + basePlugin.getName() + ",onDestroy called.");
                }
                plugins.remove(plugin);
            } else {
                refTime--;
                pluginRefCounts.put(plugin, refTime);
                Logger.d(TAG, "unregister " + plugin + ",now repeat times is " + refTime);
            }
            return true;
        }
    }

    /**
     * Copies the names first because unregister removes entries, which would break iteration over
     * keySet. Each name is then unregistered once, so a plugin with a count above 1 stays
     * registered with its count lowered by one.
     */
    public void unregisterAll() {
        ArrayList<String> pluginNames = new ArrayList<>();
        synchronized (plugins) {
            for (String name : plugins.keySet()) {
                pluginNames.add(name);
            }
            Log.d(TAG, "all plugin has bean cleared");
        }
        for (String name : pluginNames) {
            unregister(name);
        }
    }


    //    jsbridge://<nameSpace>/<methodname>/<paramStr>
    //    paramStr = urlEncode_utf8(json.toString())
    static final String HEADER = "jsbridge://";

    /**
     * Returns false, so the caller treats the URL as ordinary, when it is empty, lacks the prefix,
     * has fewer than three path parts, or carries parameters that do not decode into a JSON
     * object. Every other case returns true, even a failed call, because an error callback has
     * then been sent.
     */
    public boolean handleJsRequest(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.length() < HEADER.length()) {
            return false;
        }
        String prefix = url.substring(0, HEADER.length());
        if (!prefix.toLowerCase().startsWith(HEADER)) {
            return false;
        }
        String path = url.substring(HEADER.length(), url.length());

        // The lazy groups stop at the first and second slash, and the last group keeps any further
        // slashes. Example: "reporter/reportNewsData/%7B%7D" gives namespace "reporter", method
        // "reportNewsData" and param "%7B%7D", which decodes to "{}".
        Pattern pattern = Pattern.compile("(.*?)/(.*?)/(.+)");//前面两部分绝不能包含/
        Matcher matcher = pattern.matcher(path);
        if (matcher.matches()) {
            if (matcher.groupCount() < 3) {
                return false;
            }
            String nameSpace = matcher.group(1);
            String methodName = matcher.group(2);
            String param = matcher.group(3);
            JSONObject paramJson = null;
            // Decoding or JSON errors are only printed; paramJson stays null and the call is
            // rejected below, since without it there is no callbackName to answer.
            try {
                param = URLDecoder.decode(param, "utf-8");
                paramJson = new JSONObject(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (paramJson == null) {
                return false;
            }

            BasePlugin plugin = null;
            // Only the lookup is locked; handle runs outside the lock, so a plugin may register,
            // unregister or call back without holding up other bridge calls.
            synchronized (plugins) {
                plugin = plugins.get(nameSpace);
            }

            try {
                if (null != plugin) {
                    if (plugin.handle(context, url, methodName, paramJson)) {
                        return true;
                    }
                }
                // Reached when no plugin owns the namespace or the plugin returned false; the page
                // gets code -2. optString yields "" when callbackName is absent.
                try {
                    String callbackName = paramJson.optString("callbackName");
                    getInstance().callbackError(-2, "unsupported command", callbackName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "handleJSRequest failed,nameSpace is " + nameSpace + ",methodName is " + methodName);
                try {
                    String callbackName = paramJson.optString("callbackName");
                    getInstance().callbackError(-3, "exception occurred when handle jsRequest", callbackName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return true;
        }
        return false;
    }


    /**
     * Signals completion with no data; the JS callback receives only its name.
     */
    public void executeCallback(final String callbackName) {
        executeCallbackWithData(callbackName, null);
    }

    /**
     * Payloads of up to 512 characters go in one call as a JSON literal argument; larger ones are
     * sent as numbered string chunks. Example: a 1200-character JSON becomes three calls
     * executeCallback("name", 'chunk', 3, i) for i = 0, 1, 2. These cover characters 0–511,
     * 512–1023 and 1024–1199, so the page must join them in order.
     */
    public void executeCallbackWithData(final String callbackName, JSONObject data) {
        String quotedName = escapeCallbackName(callbackName);
        String[] records = splitPayload(data);
        if (records.length == 1) {
            String js = "javascript:window && window.JsBridge && window.JsBridge.executeCallback && " +
                    "window.JsBridge.executeCallback" +
                    "(\"" + quotedName + "\"" +
                    (TextUtils.isEmpty(records[0]) ? "" : "," + records[0].replace("%", "\\u0025")) +
                    ")";
            evaluateJs(js);
        } else {
            // Each chunk is JS-escaped and then URL-encoded before being quoted, so the page must
            // decode every chunk before joining them.
            for (int i = 0; i < records.length; i++) {
                String payload = records[i];
                String js = "javascript:window && window.JsBridge && window.JsBridge.executeCallback && " +
                        "window.JsBridge.executeCallback" +
                        "(\"" + quotedName + "\"" + (TextUtils.isEmpty(payload) ? "" :
                        ",'" + encodeForJs(payload) + "'," + records.length + "," + i) +
                        ")";
                evaluateJs(js);
            }
        }
    }

    private String escapeCallbackName(String callbackName) {
        if (callbackName == null) {
            return "null";
        }
        return JsEscapeUtil.escapeJs(callbackName)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * UTF-8 is always supported in Java, so the catch is not expected to run; if it did, the
     * escaped but unencoded text would be returned.
     */
    private String encodeForJs(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = "";
        }
        jsonStr = JsEscapeUtil.escapeJs(jsonStr);
        try {
            jsonStr = URLEncoder.encode(jsonStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Null data yields a single empty record, which executeCallbackWithData treats as no data. The
     * 512 limit counts UTF-16 chars, and the last chunk's end is clamped to the string length.
     */
    private String[] splitPayload(JSONObject data) {
        String jsonStr = data == null ? "" : data.toString();
        int splitBytes = 512;
        String records[];
        if (jsonStr.length() > splitBytes) {
            records = new String[(int) Math.ceil(jsonStr.length() / (float) splitBytes)];
            for (int i = 0; i < records.length; i++) {
                records[i] = TextUtils.substring(jsonStr, splitBytes * i, (i + 1) * splitBytes > jsonStr.length() ?
                        jsonStr.length() : (i + 1) * splitBytes);
            }
        } else {
            records = new String[]{jsonStr};
        }
        return records;
    }

    /**
     * Posts one UI-thread task per view type, because loadUrl must run on the UI thread. The
     * script therefore reaches whichever of the two views is still referenced. A
     * NullPointerException from a destroyed view is logged rather than crashing.
     */
    private void evaluateJs(String js) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                WebView webView = getWebView();
                if (null != webView) {
                    try {
                        webView.loadUrl(js);
                    } catch (NullPointerException e) {
                        Logger.e(TAG, "loadUrl when webView is destroyed.");
                    }
                    Logger.d(TAG, "load url:" + js);
                }
            }
        });

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {

                com.tencent.smtt.sdk.WebView x5WebView = getX5WebView();
                if (null != x5WebView) {
                    try {
                        x5WebView.loadUrl(js);
                    } catch (NullPointerException e) {
                        Logger.e(TAG, "loadUrl when x5WebView is destroyed.");
                    }
                    Logger.d(TAG, "load url:" + js);
                } else {
                    Logger.e(TAG, "try to call: " + js + ",x5WebView is null.");
                }
            }
        });
    }

    /**
     * Sends {"code":…,"message":…} to the named callback, for example code -2 with "unsupported
     * command", and also logs it as an error.
     */
    public void callbackError(int code, String message, String callbackName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        executeCallbackWithData(callbackName, jsonObject);
        Logger.e(TAG, jsonObject.toString());
    }
}
