/*
 * Static table giving, for every HandlerFactory name constant except THREAD_UI, the thread name
 * and Android priority of its dedicated HandlerThread. It is filled once in the static initializer
 * and afterwards only read by HandlerFactory.initAndCreateHandler. A plain HashMap without locking
 * works here because class initialization completes before any other thread can see sConfig.
 */
package com.zennoren.lib.thread;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;

class HandlerFactoryConfig {
    static final Map<String, ThreadConfig> sConfig = new HashMap<>();

    static {
        // Priorities are Linux nice values where lower is favored more: ASYNC_UI at FOREGROUND
        // gets the most, UPLOAD and ISD_REPORT at LOWEST the least.
        sConfig.put(HandlerFactory.THREAD_UI_DATA, new ThreadConfig(HandlerFactory.THREAD_UI_DATA, Process.THREAD_PRIORITY_DEFAULT));
        sConfig.put(HandlerFactory.THREAD_ASYNC_UI, new ThreadConfig(HandlerFactory.THREAD_ASYNC_UI, Process.THREAD_PRIORITY_FOREGROUND));
        sConfig.put(HandlerFactory.THREAD_NORMAL, new ThreadConfig(HandlerFactory.THREAD_NORMAL, Process.THREAD_PRIORITY_BACKGROUND));
        sConfig.put(HandlerFactory.THREAD_SOCKET_LOOPER, new ThreadConfig(HandlerFactory.THREAD_SOCKET_LOOPER, Process.THREAD_PRIORITY_LESS_FAVORABLE));
        sConfig.put(HandlerFactory.THREAD_DB, new ThreadConfig(HandlerFactory.THREAD_DB, Process.THREAD_PRIORITY_BACKGROUND));
        sConfig.put(HandlerFactory.THREAD_DB_2, new ThreadConfig(HandlerFactory.THREAD_DB_2, Process.THREAD_PRIORITY_BACKGROUND));
        sConfig.put(HandlerFactory.THREAD_NETWORK, new ThreadConfig(HandlerFactory.THREAD_NETWORK, Process.THREAD_PRIORITY_DEFAULT));
        sConfig.put(HandlerFactory.THREAD_UPLOAD, new ThreadConfig(HandlerFactory.THREAD_UPLOAD, Process.THREAD_PRIORITY_LOWEST));
        sConfig.put(HandlerFactory.THREAD_DOWNLOAD, new ThreadConfig(HandlerFactory.THREAD_DOWNLOAD, Process.THREAD_PRIORITY_BACKGROUND));
        sConfig.put(HandlerFactory.THREAD_OUTBOX, new ThreadConfig(HandlerFactory.THREAD_OUTBOX, Process.THREAD_PRIORITY_BACKGROUND));
        sConfig.put(HandlerFactory.THREAD_USERINFO_CHANGE, new ThreadConfig(HandlerFactory.THREAD_USERINFO_CHANGE, Process.THREAD_PRIORITY_BACKGROUND));
        sConfig.put(HandlerFactory.THREAD_FTS_IDX, new ThreadConfig(HandlerFactory.THREAD_FTS_IDX, Process.THREAD_PRIORITY_DEFAULT));
        sConfig.put(HandlerFactory.THREAD_ISD_REPORT, new ThreadConfig(HandlerFactory.THREAD_ISD_REPORT, Process.THREAD_PRIORITY_LOWEST));
        sConfig.put(HandlerFactory.THREAD_DECODE, new ThreadConfig(HandlerFactory.THREAD_DECODE, Process.THREAD_PRIORITY_DEFAULT));
    }

    /**
     * The private constructor means only this class builds entries, and the final fields keep each
     * entry fixed after construction.
     */
    static class ThreadConfig {
        private ThreadConfig(String threadName, int priority) {
            this.threadName = threadName;
            this.priority = priority;
        }

        /**
         * In every entry this equals the map key, so the started thread is named exactly like the
         * name used to look it up.
         */
        final String threadName;
        final int priority;
    }
}
