/*
 * Runs a JavaScript worker on its own Android looper thread, backed by a J2V8 runtime that is
 * created, used and released only through tasks posted to that thread's Handler. start() brings up
 * the looper, then queues the init task that creates the runtime, installs the global functions
 * close, postMessage, logger and setTimeout, and runs the worker script once. Host-to-worker
 * messages go through postMessage(JsonObject), which converts Gson JSON into V8 values and calls
 * the script's global onmessage. Worker-to-host messages go from the script's postMessage through
 * the V8-to-JSON converters to OnWebWorkerCallback. Because every task shares one Handler, tasks
 * run in order, so the script has run before any queued message is delivered.
 */
package com.cynovio.game.runtime.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.cynovio.game.runtimebase.log.Logger;

import java.util.Map;

public class WebWorkerThread extends HandlerThread {
    public final static String TAG = "WebWorkerThread";

    /**
     * onPostMessage is called on the worker thread, while onThreadExit is called on whichever
     * thread calls interrupt() or from the uncaught-exception handler.
     */
    public interface OnWebWorkerCallback {
        void onPostMessage(long threadId, JsonObject params);
        void onThreadExit(long threadId);
    }

    private OnWebWorkerCallback onWebWorkerCallback;
    /**
     * Written by initRunnable on the worker thread; it stays null until that task has run, which
     * is why the teardown in interrupt() checks it.
     */
    private volatile V8 v8;
    /**
     * Set in start() and read by postMessage and interrupt from any thread; null means start() has
     * not run, so those calls log and queue nothing.
     */
    private volatile Handler handler;
    /**
     * Runs once as the first queued task; all V8 setup belongs here because a J2V8 runtime may
     * only be used on the thread that created it.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            v8  = V8.createV8Runtime();
            // close() lets the script end its own worker through the same interrupt() path the
            // host uses, so the teardown is queued and runs after this callback returns.
            v8.registerJavaMethod(new JavaVoidCallback() {
                @Override
                public void invoke(V8Object v8Object, V8Array v8Array) {
                    Logger.d(TAG, "close function called");
                    v8Object.release();
                    interrupt();
                }
            }, "close");

            // Only the first argument is used, and only when it is a JS object and a host listener
            // exists; other values are dropped, and only an empty argument list is logged.
            v8.registerJavaMethod(new JavaVoidCallback() {
                @Override
                public void invoke(V8Object v8Object, V8Array v8Array) {
                    Logger.d(TAG, "postMessage function called");
                    if (null == v8Array || v8Array.length() == 0)
                    {
                        Logger.e(TAG, "postMessage params is empty");
                        return;
                    }

                    Object message = v8Array.get(0);
                    if (onWebWorkerCallback != null && message instanceof V8Object) {
                        JsonObject jsonObject = WebWorkerThread.v8Object2Json((V8Object) message);
                        Logger.d("Logger", "postMessage params:" + (null == jsonObject ? "null": jsonObject.toString()));
                        onWebWorkerCallback.onPostMessage(WebWorkerThread.this.getId(), jsonObject);
                    }
                }
            }, "postMessage");

            // Every argument goes through v8Array2JsonArray, so null, undefined and function
            // arguments do not appear in the logged array.
            v8.registerJavaMethod(new JavaVoidCallback() {
                @Override
                public void invoke(V8Object v8Object, V8Array v8Array) {
                    Logger.d(TAG, "logger called:" + WebWorkerThread.v8Array2JsonArray(v8Array).toString());
                }
            }, "logger");

            // setTimeout(fn, ms) needs at least two arguments, and ms must arrive as a Java
            // Integer, so a fractional delay such as 1.5 is rejected rather than rounded.
            v8.registerJavaMethod(new JavaVoidCallback() {
                @Override
                public void invoke(V8Object v8Object, V8Array v8Array) {
                    if (v8Array.length() < 2) return;
                    if (v8Array.getType(0) != V8Value.V8_FUNCTION){
                        Logger.e(TAG, "setTimeout called,but first param is null");
                        return;
                    }
                    if (!(v8Array.get(1) instanceof Integer)){
                        Logger.e(TAG, "setTimeout called,but second param is not integer");
                        return;
                    }
                    final V8Function func = (V8Function) v8Array.get(0);
                    int time = (int) v8Array.get(1);

                    // The receiver and the function are used after this callback returns, so a
                    // twin of the receiver is kept, and both are released after the delayed call
                    // whether or not it threw.
                    final V8Object twin = v8Object.twin();
                    // The delay is in milliseconds on the same looper, so the callback runs
                    // between other queued tasks and never at the same time as them.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                func.call(twin, null);
                            } catch (Throwable t) {
                                Logger.e(TAG, "execute setTimeout function failed", t);
                            }
                            twin.release();
                            func.release();
                        }
                    }, time);
                }
            }, "setTimeout");

            // A script error is only logged; the runtime and its globals stay in place, so later
            // messages still reach onmessage if the script defined it before failing.
            try {
                v8.executeScript(jsCode);
            } catch (Throwable t) {
                Logger.e(TAG, "execute javascript failed", t);
            }
        }
    };
    private String jsCode;


    /**
     * Only stores the script and the listener; nothing runs until start().
     */
    public WebWorkerThread(String name, String code, OnWebWorkerCallback callback) {
        super(name);
        jsCode = code;
        onWebWorkerCallback = callback;
    }

    /**
     * An exception thrown by any queued task escapes the looper, is logged here, and the thread
     * then finishes.
     */
    @Override
    public void run() {
        try {
            super.run();
        } catch (Throwable t) {
            Logger.e(TAG, "exception called", t);
        }
    }

    /**
     * super.start() must come first because getLooper() blocks until the new thread has prepared
     * its looper; only then can the Handler be built and the init task queued.
     */
    @Override
    public synchronized void start() {
        super.start();
        handler = new Handler(this.getLooper());
        handler.post(initRunnable);

        this.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Logger.e(TAG, "UncaughtException", throwable);
                if (null != onWebWorkerCallback) {
                    onWebWorkerCallback.onThreadExit(thread.getId());
                }
            }
        });
    }

    /**
     * With a handler, teardown is queued behind pending tasks, so earlier messages are still
     * delivered, but onThreadExit is reported at once, before that teardown has run.
     */
    @Override
    public void interrupt() {
        Logger.e(TAG, "interrupt called," + getName());
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // terminateExecution stops any script still running before release frees the
                    // runtime; each step has its own guard, so a failure in one still lets the
                    // looper quit.
                    if (v8 != null) {
                        try {
                            v8.terminateExecution();
                        } catch (Throwable t) {
                            Logger.e(TAG, "v8 terminateExecution failed", t);
                        }

                        try {
                            v8.release();
                        } catch (Throwable t) {
                            Logger.e(TAG, "v8 release failed", t);
                        }
                    }


                    // quit() drops every message still queued, including setTimeout callbacks that
                    // have not fired.
                    try {
                        WebWorkerThread.super.interrupt();
                        quit();
                    } catch (Throwable e) {
                        Logger.e(TAG, "interrupt worker thread failed", e);
                    }
                }
            });
        } else {
            // Before start() there is no looper or runtime, so only the plain Thread interrupt
            // applies.
            Logger.e(TAG, "interrupt before thread start:" + getName());
            super.interrupt();
        }

        if (null != onWebWorkerCallback) {
            onWebWorkerCallback.onThreadExit(this.getId());
        }
    }

    /**
     * May be called from any thread; the conversion and the call run on the worker thread after
     * the init task, so onmessage exists there if the script defined it.
     */
    public void postMessage(JsonObject jsonObject) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    V8Array v8Array = new V8Array(v8);
                    // The script gets an event-shaped object, so the host JSON {"a":1} arrives as
                    // event.data.a equal to 1.
                    V8Object object = json2V8Object(v8, convertJsonData2MessageEvent(jsonObject));
                    v8Array.push(object);

                    try {
                        v8.executeFunction("onmessage", v8Array);
                    } catch (Throwable t) {
                        Logger.e(TAG, "execute onmessage failed", t);
                    }
                    // Both handles are released even when onmessage throws, because that exception
                    // is caught above.
                    object.release();
                    v8Array.release();
                }
            });
        } else {
            Logger.e(TAG, "post message before thread start:" + getName());
        }
    }
    private JsonObject convertJsonData2MessageEvent(JsonObject jsonObject)
    {
        JsonObject param = new JsonObject();
        param.add("data", jsonObject);
        return param;
    }

    /**
     * Builds a new V8Object, which the caller must release, by recursing into nested objects and
     * arrays and adding each result under the same key.
     */
    public static V8Object json2V8Object(V8 v8, JsonObject params)
    {
        V8Object v8Object = new V8Object(v8);

        for(Map.Entry<String, JsonElement> entry:params.entrySet()){
            String key = entry.getKey();
            JsonElement val = entry.getValue();

            if (val.isJsonObject())
            {
                v8Object.add(key, WebWorkerThread.json2V8Object(v8, val.getAsJsonObject()));
            }
            else if (val.isJsonArray())
            {
                v8Object.add(key, WebWorkerThread.jsonArray2V8Array(v8, val.getAsJsonArray()));
            }
            else if (val.isJsonPrimitive()){
                JsonPrimitive tmpVal = val.getAsJsonPrimitive();
                // Numbers pass through getAsInt, so only the integer part reaches the script: 2.7
                // arrives as 2.
                if (tmpVal.isNumber()) v8Object.add(key, tmpVal.getAsInt());
                else if (tmpVal.isBoolean()) v8Object.add(key, tmpVal.getAsBoolean());
                else if (tmpVal.isString()) v8Object.add(key, tmpVal.getAsString());
                else v8Object.addNull(key);
            }
            else{
                // A JSON null lands here and becomes a script null.
                v8Object.addNull(key);
            }
        }

        return v8Object;
    }

    /**
     * Same mapping for arrays, in element order; a JSON null element becomes a script null, so
     * indexes do not shift.
     */
    public static V8Array jsonArray2V8Array(V8 v8, JsonArray params)
    {
        V8Array v8Array = new V8Array(v8);

        for(JsonElement val: params){
            if (val.isJsonObject())
            {
                v8Array.push(WebWorkerThread.json2V8Object(v8, val.getAsJsonObject()));
            }
            else if (val.isJsonArray())
            {
                v8Array.push(WebWorkerThread.jsonArray2V8Array(v8, val.getAsJsonArray()));
            }
            else if (val.isJsonPrimitive()){
                JsonPrimitive tmpVal = val.getAsJsonPrimitive();
                if (tmpVal.isNumber()) v8Array.push(tmpVal.getAsInt());
                else if (tmpVal.isBoolean()) v8Array.push(tmpVal.getAsBoolean());
                else if (tmpVal.isString()) v8Array.push(tmpVal.getAsString());
                else v8Array.pushNull();
            }
            else if (val.isJsonNull()){
                v8Array.pushNull();
            }
        }

        return v8Array;
    }

    /**
     * Walks the object's keys and maps each by its type code; a key whose type is not handled
     * below, such as null, undefined or a function, is left out of the result.
     */
    public static JsonObject v8Object2Json(V8Object v8Object)
    {
        JsonObject jsonObject = new JsonObject();

        String[] keys = v8Object.getKeys();
        // An object with no keys gives an empty JsonObject, never null.
        if (null == keys || keys.length <= 0) return jsonObject;

        for(String key: keys) {
            // V8 value type codes: 1 integer, 2 double, 3 boolean, 4 string, 5 array, 6 object
            switch (v8Object.getType(key)) {
                case 1:
                    jsonObject.addProperty(key, v8Object.getInteger(key));
                    break;
                case 2:
                    jsonObject.addProperty(key, v8Object.getDouble(key));
                    break;
                case 3:
                    jsonObject.addProperty(key, v8Object.getBoolean(key));
                    break;
                case 4:
                    jsonObject.addProperty(key, v8Object.getString(key));
                    break;
                case 5:
                    jsonObject.add(key, WebWorkerThread.v8Array2JsonArray(v8Object.getArray(key)));
                    break;
                case 6:
                    jsonObject.add(key, WebWorkerThread.v8Object2Json(v8Object.getObject(key)));
                    break;
            }
        }

        return jsonObject;
    }

    /**
     * A null or empty array gives an empty JsonArray; elements of unhandled types are skipped, so
     * later elements move down, and [1, null, 2] becomes [1, 2].
     */
    public static JsonArray v8Array2JsonArray(V8Array v8Array)
    {
        JsonArray jsonArray = new JsonArray();

        if (null == v8Array || v8Array.length() <= 0) return jsonArray;

        for(int i = 0; i < v8Array.length(); ++i) {
            // V8 value type codes: 1 integer, 2 double, 3 boolean, 4 string, 5 array, 6 object
            switch (v8Array.getType(i)) {
                case 1:
                    jsonArray.add(new JsonPrimitive(v8Array.getInteger(i)));
                    break;
                case 2:
                    jsonArray.add(new JsonPrimitive(v8Array.getDouble(i)));
                    break;
                case 3:
                    jsonArray.add(new JsonPrimitive(v8Array.getBoolean(i)));
                    break;
                case 4:
                    jsonArray.add(new JsonPrimitive(v8Array.getString(i)));
                    break;
                case 5:
                    jsonArray.add(WebWorkerThread.v8Array2JsonArray(v8Array.getArray(i)));
                    break;
                case 6:
                    jsonArray.add(WebWorkerThread.v8Object2Json(v8Array.getObject(i)));
                    break;
            }
        }

        return jsonArray;
    }
}
