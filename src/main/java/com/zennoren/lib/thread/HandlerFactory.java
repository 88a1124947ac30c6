/*
 * Hands out Handlers by name through the static getHandler, backed by a lazily created singleton.
 * THREAD_UI maps to one main-looper Handler. Names listed in HandlerFactoryConfig each get a
 * dedicated HandlerThread with the configured priority, cached in mHandlerMap and rebuilt when its
 * thread has died. Any other name falls back to one shared background-priority thread. Cached
 * lookups take no lock, while every creation runs under the instance monitor.
 */
package com.zennoren.lib.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

public class HandlerFactory {
    private static final String TAG = "HandlerFactory";

    public static final String THREAD_NETWORK = "handler_thread_network";

    public static final String THREAD_UPLOAD = "handler_thread_upload";

    public static final String THREAD_DOWNLOAD = "handler_thread_download";

    public static final String THREAD_SOCKET_LOOPER = "handler_thread_socket_loop";

    public static final String THREAD_ISD_REPORT = "handler_thread_isd_report";

    public static final String THREAD_UI = "handler_thread_ui";

    public static final String THREAD_NORMAL = "handler_thread_normal";

    public static final String THREAD_ASYNC_UI = "handler_thread_async_ui";

    public static final String THREAD_USERINFO_CHANGE = "handler_thread_userinfo_change";

    public static final String THREAD_FTS_IDX = "handler_thread_fts_idx";

    public static final String THREAD_DB = "handler_thread_db";

    public static final String THREAD_DECODE = "handler_thread_decode";

    public static final String THREAD_DB_2 = "handler_thread_db_2";

    public static final String THREAD_OUTBOX = "handler_thread_outbox";

    public static final String THREAD_UI_DATA = "handler_thread_ui_data";

    //默认一般优先级
    private HandlerThread threadNormal;
    private Handler handlerNormal;
    private Handler handlerUI;

    private ConcurrentHashMap<String, Handler> mHandlerMap = new ConcurrentHashMap<String, Handler>();

    private HandlerFactory() {
    }

    /**
     * The holder class is initialized on the first getHandler call, and class initialization
     * ensures exactly one instance is built without explicit locking.
     */
    private static final class HOLDER {
        private static final HandlerFactory instance = new HandlerFactory();
    }

    /**
     * Synchronized so concurrent first calls create a single Handler.
     */
    private synchronized Handler getUIHandler() {
        if (handlerUI == null)
            handlerUI = new Handler(Looper.getMainLooper());

        return handlerUI;
    }

    private synchronized Handler getNormalHandler() {
        // The fallback is rebuilt when its thread has ended or been interrupted; quitSafely lets
        // messages already due on the old looper finish before it stops.
        if (handlerNormal == null
                || threadNormal == null || !threadNormal.isAlive() || threadNormal.isInterrupted()) {
            if (threadNormal != null) {
                threadNormal.quitSafely();
            }
            threadNormal = new HandlerThread("handler_thread_normal", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            threadNormal.start();
            handlerNormal = new Handler(threadNormal.getLooper());
        }

        return handlerNormal;
    }

    /**
     * The lock-free read serves hits on a live thread. Misses, dead threads and every unconfigured
     * name go through the synchronized path.
     */
    private Handler getHandlerInternal(String name) {
        Handler cached = mHandlerMap.get(name);
        if (null != cached && cached.getLooper().getThread().isAlive()) {
            return cached;
        }

        return initAndCreateHandler(name);
    }

    private synchronized Handler initAndCreateHandler(String name) {
        // Checked again under the lock because another thread may have created or replaced the
        // handler between the lock-free miss and entering here.
        if (null != mHandlerMap.get(name)) {
            Handler handler = mHandlerMap.get(name);
            Thread t = handler.getLooper().getThread();
            if (t.isAlive() && !t.isInterrupted()) {
                return handler;
            } else {
                // A dead or interrupted entry is quit and dropped so a fresh thread is created
                // below under the same name.
                handler.getLooper().quitSafely();
                mHandlerMap.remove(name);
            }
        }

        Handler ret;
        HandlerFactoryConfig.ThreadConfig config = HandlerFactoryConfig.sConfig.get(name);
        if (config == null) {
            ret = getNormalHandler();
        } else {
            HandlerThread ht = new HandlerThread(config.threadName, config.priority);
            // The thread must be started before getLooper, which blocks until the new looper is
            // ready.
            ht.start();

            ret = new Handler(ht.getLooper());

            mHandlerMap.put(name, ret);
        }
        return ret;
    }

    public static Handler getHandler(String handlerThreadName) {
        HandlerFactory hf = HOLDER.instance;

        // A null name skips this branch and reaches ConcurrentHashMap.get, which throws
        // NullPointerException on null keys.
        if (THREAD_UI.equals(handlerThreadName)) {
            return hf.getUIHandler();
        } else {
            return hf.getHandlerInternal(handlerThreadName);
        }
    }

}
