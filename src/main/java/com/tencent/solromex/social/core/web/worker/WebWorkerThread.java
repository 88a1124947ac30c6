/*
 * Runs a JavaScript worker in its own J2V8 runtime on a dedicated Android looper thread and
 * exchanges JSON messages with Java. start() launches the looper and posts the setup task, which
 * creates the runtime, installs the globals close, postMessage, logger and setTimeout, then runs
 * the script. Messages passed to postMessage are wrapped as {data: ...} and handed to the script's
 * onmessage. The script's own postMessage calls are converted back to JSON and forwarded to the
 * callback with this thread's id. All runtime work is posted to one handler, so the runtime is
 * used only on the thread that created it.
 */
package com.tencent.solromex.social.core.web.worker;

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
import com.tencent.solromex.log.Logger;

import java.util.Map;

public class WebWorkerThread extends HandlerThread {

    public static final String TAG = "WebWorkerThread";


    /**
     * Receives worker output: onPostMessage for each object the script posts, and onThreadExit
     * when the worker stops through interrupt, close or an uncaught exception.
     */
    public interface OnWebWorkerCallback {
        void onPostMessage(long threadId, JsonObject message);

        void onThreadExit(long threadId);
    }


    private String jsCode;

    /**
     * Null until start() runs. postMessage and interrupt check it to tell whether the thread has
     * started.
     */
    private volatile Handler handler;

    private OnWebWorkerCallback onWebWorkerCallback;


    /**
     * Set by initRunnable on the looper thread. Every later use happens in tasks posted to the
     * same handler, and those tasks run after initRunnable.
     */
    private volatile V8 v8;


    public WebWorkerThread(String name, String jsCode, OnWebWorkerCallback onWebWorkerCallback) {
        super(name);
        this.jsCode = jsCode;
        this.onWebWorkerCallback = onWebWorkerCallback;
    }


    /**
     * Catches anything thrown out of the looper so that it is logged instead of propagating out of
     * the thread.
     */
    @Override
    public void run() {
        try {
            super.run();
        } catch (Throwable tr) {
            Logger.e(TAG, "exception called", tr);
        }
    }

    /**
     * getLooper() waits until the new thread has prepared its looper. This makes the handler valid
     * and puts initRunnable first in its queue.
     */
    @Override
    public synchronized void start() {
        super.start();

        handler = new Handler(getLooper());
        handler.post(initRunnable);

        setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logger.e(TAG, "UncaughtException", e);
                if (onWebWorkerCallback != null) {
                    onWebWorkerCallback.onThreadExit(t.getId());
                }
            }
        });
    }

    /**
     * Teardown is posted rather than done here, so the runtime is released on its own thread after
     * any tasks already queued. onThreadExit is called right away, before that teardown runs.
     */
    @Override
    public void interrupt() {
        Logger.e(TAG, "interrupt called," + getName());
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (v8 != null) {
                        try {
                            // Execution is terminated before the runtime is released. Any failure in
                            // either step is logged and does not stop the thread from being
                            // interrupted.
                            v8.terminateExecution();
                        } catch (Throwable tr) {
                            Logger.e(TAG, "v8 terminateExecution failed", tr);
                        }

                        try {
                            v8.release();
                        } catch (Throwable tr) {
                            Logger.e(TAG, "v8 release failed", tr);
                        }
                    }

                    try {
                        // Sets the thread's interrupt flag and quits the looper, so tasks queued
                        // after this one do not run.
                        WebWorkerThread.super.interrupt();
                        quit();
                    } catch (Throwable tr) {
                        Logger.e(TAG, "interrupt worker thread failed", tr);
                    }
                }
            });
        } else {
            Logger.e(TAG, "interrupt before thread start:" + getName());
            super.interrupt();
        }

        if (onWebWorkerCallback != null) {
            onWebWorkerCallback.onThreadExit(getId());
        }
    }

    /**
     * Delivers a JSON object to the script's global onmessage as an event whose data field holds
     * it. Before start() the message is only logged and dropped.
     */
    public void postMessage(final JsonObject jsonObject) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread. The argument array and the converted object are
                    // released after the call, whether onmessage succeeds or throws.
                    V8Array parameters = new V8Array(v8);
                    V8Object parameter = WebWorkerThread.json2V8Object(v8, WebWorkerThread.this.convertJsonData2MessageEvent(jsonObject));
                    parameters.push(parameter);
                    try {
                        v8.executeFunction("onmessage", parameters);
                    } catch (Throwable tr) {
                        Logger.e(TAG, "execute onmessage failed", tr);
                    }
                    parameter.release();
                    parameters.release();
                }
            });
        } else {
            Logger.e(TAG, "post message before thread start:" + getName());
        }
    }

    /**
     * 包装成 MessageEvent 格式，消息内容放在 data 字段
     */
    private JsonObject convertJsonData2MessageEvent(JsonObject jsonObject) {
        // For example, {"score":3} becomes {"data":{"score":3}}.
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.add("data", jsonObject);
        return jsonObject1;
    }


    /**
     * Runs first on the looper thread. The four Java callbacks are registered before executeScript
     * so the script can call them while it loads.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            v8 = V8.createV8Runtime();

            v8.registerJavaMethod(new JavaVoidCallback() {
                @Override
                public void invoke(V8Object v8Object, V8Array v8Array) {
                    Logger.d(TAG, "close function called");
                    // Releases the receiver handle passed in, then tears the worker down through
                    // interrupt(), which also reports onThreadExit.
                    v8Object.release();
                    WebWorkerThread.this.interrupt();
                }
            }, "close");

            v8.registerJavaMethod(new JavaVoidCallback() {
                @Override
                public void invoke(V8Object v8Object, V8Array v8Array) {
                    Logger.d(TAG, "postMessage function called");

                    if (v8Array == null || v8Array.length() == 0) {
                        Logger.e(TAG, "postMessage params is empty");
                        return;
                    }

                    // Only the first argument is read, and only an object is forwarded. A string
                    // or number passed to postMessage is ignored.
                    Object result = v8Array.get(0);

                    if (onWebWorkerCallback != null && result instanceof V8Object) {
                        JsonObject jsonObject = WebWorkerThread.v8Object2Json((V8Object) result);
                        Logger.d("Logger", "postMessage params:" + (jsonObject == null ? "null" : jsonObject.toString()));
                        onWebWorkerCallback.onPostMessage(getId(), jsonObject);
                    }
                }
            }, "postMessage");

            v8.registerJavaMethod(new JavaVoidCallback() {
                @Override
                public void invoke(V8Object v8Object, V8Array v8Array) {
                    // Logs all arguments as one JSON array. For example, logger("hp", 5) logs
                    // ["hp",5].
                    Logger.d(TAG, "logger called:" + WebWorkerThread.v8Array2JsonArray(v8Array).toString());
                }
            }, "logger");

            v8.registerJavaMethod(new JavaVoidCallback() {
                @Override
                public void invoke(final V8Object v8Object, V8Array v8Array) {
                    // Calls without both a function and an integer delay are ignored, such as
                    // setTimeout(f) or setTimeout(f, 1.5). No timer id is returned to the script.
                    if (v8Array.length() < 2) {
                        return;
                    }

                    if (v8Array.getType(0) != V8Value.V8_FUNCTION) {
                        Logger.e(TAG, "setTimeout called,but first param is null");
                        return;
                    }

                    if (!(v8Array.get(1) instanceof Integer)) {
                        Logger.e(TAG, "setTimeout called,but second param is not integer");
                        return;
                    }

                    final V8Function func = (V8Function) v8Array.get(0);
                    final int timeout = (Integer) v8Array.get(1);

                    // The function and receiver handles are kept past this call and released only
                    // after the delayed run. That run goes through the same handler, so the timer
                    // fires on the worker thread after timeout milliseconds.
                    final V8Object twin = v8Object.twin();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                func.call(twin, null);
                            } catch (Throwable tr) {
                                Logger.e(TAG, "execute setTimeout function failed", tr);
                            }
                            twin.release();
                            func.release();
                        }
                    }, timeout);
                }
            }, "setTimeout");

            try {
                // A script error is logged and leaves the runtime and the registered functions in
                // place, so later messages still reach onmessage if the script defined it.
                v8.executeScript(jsCode);
            } catch (Throwable tr) {
                Logger.e(TAG, "execute javascript failed", tr);
            }
        }
    };





    /**
     * Recursively copies a Gson object into a new V8 object that the caller must release. Numbers
     * go through getAsInt, so 2.9 arrives as 2, and JSON null becomes a JS null.
     */
    public static V8Object json2V8Object(V8 v8, JsonObject jsonObject) {
        V8Object v8Object = new V8Object(v8);
        for (Map.Entry<String, JsonElement> stringJsonElementEntry : jsonObject.entrySet()) {
            String key = stringJsonElementEntry.getKey();
            JsonElement value = stringJsonElementEntry.getValue();
            if (value.isJsonObject()) {
                v8Object.add(key, json2V8Object(v8, value.getAsJsonObject()));
            } else if (value.isJsonArray()) {
                v8Object.add(key, jsonArray2V8Array(v8, value.getAsJsonArray()));
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    v8Object.add(key, primitive.getAsInt());
                } else if (primitive.isBoolean()) {
                    v8Object.add(key, primitive.getAsBoolean());
                } else if (primitive.isString()) {
                    v8Object.add(key, primitive.getAsString());
                } else {
                    v8Object.addNull(key);
                }
            } else {
                v8Object.addNull(key);
            }
        }
        return v8Object;
    }

    /**
     * Applies the same mapping as json2V8Object, element by element and in order.
     */
    public static V8Array jsonArray2V8Array(V8 v8, JsonArray jsonArray) {
        V8Array v8Array = new V8Array(v8);
        for (JsonElement jsonElement : jsonArray) {
            if (jsonElement.isJsonObject()) {
                v8Array.push(json2V8Object(v8, jsonElement.getAsJsonObject()));
            } else if (jsonElement.isJsonArray()) {
                v8Array.push(jsonArray2V8Array(v8, jsonElement.getAsJsonArray()));
            } else if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive primitive = jsonElement.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    v8Array.push(primitive.getAsInt());
                } else if (primitive.isBoolean()) {
                    v8Array.push(primitive.getAsBoolean());
                } else if (primitive.isString()) {
                    v8Array.push(primitive.getAsString());
                } else {
                    v8Array.pushNull();
                }
            } else if (jsonElement.isJsonNull()) {
                v8Array.pushNull();
            }
        }
        return v8Array;
    }

    /**
     * Copies booleans, numbers, strings, arrays and nested objects by key. Keys holding null,
     * undefined or functions are left out of the result.
     */
    public static JsonObject v8Object2Json(V8Object v8Object) {
        JsonObject jsonObject = new JsonObject();

        String[] keys = v8Object.getKeys();
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                // Integers and doubles keep their kind, so 3 stays 3 and 3.5 stays 3.5.
                switch (v8Object.getType(key)) {
                    case V8Value.BOOLEAN:
                        jsonObject.addProperty(key, v8Object.getBoolean(key));
                        break;
                    case V8Value.DOUBLE:
                        jsonObject.addProperty(key, v8Object.getDouble(key));
                        break;
                    case V8Value.INTEGER:
                        jsonObject.addProperty(key, v8Object.getInteger(key));
                        break;
                    case V8Value.STRING:
                        jsonObject.addProperty(key, v8Object.getString(key));
                        break;
                    case V8Value.V8_ARRAY:
                        jsonObject.add(key, v8Array2JsonArray(v8Object.getArray(key)));
                        break;
                    case V8Value.V8_OBJECT:
                        jsonObject.add(key, v8Object2Json(v8Object.getObject(key)));
                        break;
                }
            }
        }

        return jsonObject;
    }

    /**
     * Mirrors v8Object2Json for indexed elements. Unsupported elements are skipped, so the result
     * can be shorter than the source: [1, null, 2] becomes [1,2].
     */
    public static JsonArray v8Array2JsonArray(V8Array v8Array) {
        JsonArray jsonArray = new JsonArray();

        if (v8Array != null && v8Array.length() > 0) {
            for (int i = 0; i < v8Array.length(); ++i) {
                switch (v8Array.getType(i)) {
                    case V8Value.BOOLEAN:
                        jsonArray.add(new JsonPrimitive(v8Array.getBoolean(i)));
                        break;
                    case V8Value.DOUBLE:
                        jsonArray.add(new JsonPrimitive(v8Array.getDouble(i)));
                        break;
                    case V8Value.INTEGER:
                        jsonArray.add(new JsonPrimitive(v8Array.getInteger(i)));
                        break;
                    case V8Value.STRING:
                        jsonArray.add(new JsonPrimitive(v8Array.getString(i)));
                        break;
                    case V8Value.V8_ARRAY:
                        jsonArray.add(v8Array2JsonArray(v8Array.getArray(i)));
                        break;
                    case V8Value.V8_OBJECT:
                        jsonArray.add(v8Object2Json(v8Array.getObject(i)));
                        break;
                }
            }
        }

        return jsonArray;
    }
}
