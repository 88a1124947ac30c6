// Stand-in for dsbridge.DWebView of DSBridge-Android (not served by any registry), on the X5
// WebView. The page (with the dsbridge JavaScript) calls Java through the "_dsbridge" interface:
// call(method, '{"data":...,"_dscbstub":cb}') finds a public method named method (or
// "namespace.method") on an object added with addJavascriptObject, taking (Object|String arg) or
// (Object|String arg, CompletionHandler); a synchronous result is returned as
// '{"code":0,"data":...}', an asynchronous one through window[cb]. Java calls the page with
// callHandler(method, args, OnReturnValue) via window._handleMessageFromNative; calls made before
// dispatchStartupQueue() wait in a queue; the page's answer comes back as "_dsb.returnValue".
package dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> startupQueue = new ArrayList<>();
    private int callId = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        javaScriptNamespaceInterfaces.put("_dsb", new InternalApi());
    }

    /**
     * Makes the public methods of object callable from the page, under "namespace.method" (or
     * "method" when namespace is null or empty).
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    /**
     * Runs script in the page, on the main thread.
     */
    public void evaluateJavascript(final String script) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = callId++;
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        JSONArray data = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                data.put(arg == null ? JSONObject.NULL : arg);
            }
        }
        String message;
        try {
            JSONObject info = new JSONObject();
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", data.toString());
            message = info.toString();
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        synchronized (this) {
            if (startupQueue != null) {
                startupQueue.add(message);
                return;
            }
        }
        dispatchJavascriptCall(message);
    }

    /**
     * Sends the page the calls made before it was ready; later calls go straight to the page.
     */
    public void dispatchStartupQueue() {
        List<String> queued;
        synchronized (this) {
            queued = startupQueue;
            startupQueue = null;
        }
        if (queued != null) {
            for (String message : queued) {
                dispatchJavascriptCall(message);
            }
        }
    }

    @Override
    public void loadUrl(final String url) {
        if (url != null && !url.startsWith("javascript:")) {
            synchronized (this) {
                if (startupQueue == null) {
                    startupQueue = new ArrayList<>();
                }
            }
            handlerMap.clear();
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                DWebView.super.loadUrl(url);
            }
        });
    }

    @Override
    public void destroy() {
        javaScriptNamespaceInterfaces.clear();
        handlerMap.clear();
        super.destroy();
    }

    private void dispatchJavascriptCall(String message) {
        evaluateJavascript("window._handleMessageFromNative(" + message + ")");
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static String result(int code, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            return "{\"code\":" + code + "}";
        }
        return ret.toString();
    }

    private String call(String methodName, String argStr) {
        String namespace = "";
        String name = methodName == null ? "" : methodName;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            namespace = name.substring(0, dot);
            name = name.substring(dot + 1);
        }
        Object target = javaScriptNamespaceInterfaces.get(namespace);
        if (target == null) {
            Log.w(TAG, "no Java object for namespace '" + namespace + "' (" + methodName + ")");
            return result(-1, null);
        }
        Object arg = null;
        String callback = null;
        try {
            JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
            if (args.has("_dscbstub")) {
                callback = args.getString("_dscbstub");
            }
            if (args.has("data")) {
                arg = args.get("data");
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad arguments for " + methodName + ": " + argStr);
            return result(-1, null);
        }
        boolean async = callback != null;
        Method method = findMethod(target.getClass(), name, async);
        if (method == null && async) {
            async = false;
            method = findMethod(target.getClass(), name, false);
        }
        if (method == null) {
            Log.w(TAG, "no method " + methodName + " (" + (callback != null ? "async" : "sync") + ")");
            return result(-1, null);
        }
        Object value = arg == JSONObject.NULL ? null : arg;
        if (value != null && method.getParameterTypes()[0] == String.class) {
            value = value.toString();
        }
        try {
            method.setAccessible(true);
            if (async) {
                method.invoke(target, value, completionFor(method.getParameterTypes()[1], new JsCompletionHandler(callback)));
                return result(0, null);
            }
            Object ret = method.invoke(target, value);
            if (callback != null) {
                // A synchronous method called asynchronously still answers through the callback.
                new JsCompletionHandler(callback).complete(ret);
                return result(0, null);
            }
            return result(0, ret);
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
            return result(-1, null);
        }
    }

    private static Method findMethod(Class<?> type, String name, boolean async) {
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (async && params.length == 2 && isCompletionHandler(params[1])
                    && (params[0] == Object.class || params[0] == String.class)) {
                return method;
            }
            if (!async && params.length == 1 && (params[0] == Object.class || params[0] == String.class)) {
                return method;
            }
        }
        return null;
    }

    /**
     * This package's CompletionHandler, or another bridge's interface of that name (the project
     * also holds one), which is then served through a proxy.
     */
    private static boolean isCompletionHandler(Class<?> type) {
        return type == CompletionHandler.class || (type.isInterface() && "CompletionHandler".equals(type.getSimpleName()));
    }

    private static Object completionFor(Class<?> type, final CompletionHandler<Object> handler) {
        if (type == CompletionHandler.class) {
            return handler;
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if ("complete".equals(name)) {
                    if (args == null || args.length == 0) {
                        handler.complete();
                    } else {
                        handler.complete(args[0]);
                    }
                } else if ("setProgressData".equals(name) && args != null && args.length == 1) {
                    handler.setProgressData(args[0]);
                } else if ("toString".equals(name)) {
                    return "CompletionHandler";
                } else if ("hashCode".equals(name)) {
                    return System.identityHashCode(proxy);
                } else if ("equals".equals(name)) {
                    return args != null && args.length == 1 && proxy == args[0];
                }
                return null;
            }
        });
    }

    /**
     * The object the page reaches as window._dsbridge.
     */
    private final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return DWebView.this.call(methodName, argStr);
        }
    }

    /**
     * Methods the dsbridge script itself calls under the "_dsb" namespace.
     */
    public final class InternalApi {
        /**
         * The page's answer to a callHandler call: {"id":..,"data":..,"complete":..}.
         */
        public void returnValue(Object arg) {
            if (!(arg instanceof JSONObject)) {
                return;
            }
            final JSONObject info = (JSONObject) arg;
            final int id = info.optInt("id", -1);
            final boolean complete = info.optBoolean("complete", true);
            final Object data = info.opt("data");
            mainHandler.post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    OnReturnValue handler = handlerMap.get(id);
                    if (handler != null) {
                        handler.onValue(data == JSONObject.NULL ? null : data);
                        if (complete) {
                            handlerMap.remove(id);
                        }
                    }
                }
            });
        }

        /**
         * Whether a Java method is there for the page: arg {"name":..,"type":"all"|"syn"|"asyn"}.
         */
        public boolean hasNativeMethod(Object arg) {
            if (!(arg instanceof JSONObject)) {
                return false;
            }
            JSONObject info = (JSONObject) arg;
            String full = info.optString("name");
            String type = info.optString("type", "all");
            String namespace = "";
            String name = full;
            int dot = full.lastIndexOf('.');
            if (dot >= 0) {
                namespace = full.substring(0, dot);
                name = full.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                return false;
            }
            boolean sync = findMethod(target.getClass(), name, false) != null;
            boolean async = findMethod(target.getClass(), name, true) != null;
            return "syn".equals(type) ? sync : "asyn".equals(type) ? async : sync || async;
        }
    }

    /**
     * Answers one asynchronous call through the page's callback function.
     */
    private final class JsCompletionHandler implements CompletionHandler<Object> {
        private final String callback;

        JsCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean done) {
            String script = "try{" + callback + "(" + result(0, value) + ");"
                    + (done ? "delete window." + callback + ";" : "") + "}catch(e){};";
            evaluateJavascript(script);
        }
    }
}
