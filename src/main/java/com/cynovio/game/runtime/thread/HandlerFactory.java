/*
 * Hands out Android Handlers keyed by string names, each bound to a lazily created background
 * HandlerThread, except THREAD_UI, which posts to the main looper. getHandler creates the single
 * shared factory under instanceLock, then routes the name to one synchronized per-thread getter.
 * Those getters share the factory's monitor, so only one of them checks or builds a thread at a
 * time. Each getter keeps its handler until its thread is found dead or interrupted, then starts a
 * fresh thread and handler.
 */
package com.cynovio.game.runtime.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class HandlerFactory {
    private static final String TAG = HandlerFactory.class.getSimpleName();
    public static final String THREAD_NORMAL ="thread_normal";
    public static final String THREAD_DB ="thread_db";
    public static final String THREAD_OUTBOX ="thread_outbox";
    public static final String THREAD_UNITY="thread_unity";
    public static final String THREAD_USERINFO_CHANGE="thread_userinfo_change";
    public static final String THREAD_SOCKET_LOOPER ="thread_socket_loop";
    public static final String THREAD_NETWORK="thread_network";
    public static final String THREAD_UI="thread_ui";
    public static final String THREAD_UPLOAD="thread_upload";
    public static final String THREAD_DOWNLOAD="thread_download";
    public static final String THREAD_LOCKSTEP="thread_lockstep";

    private static final Object instanceLock = new Object();
    /**
     * Created on the first getHandler call and not reset by this class; its fields hold one
     * handler and one thread per key.
     */
    private static HandlerFactory instance;
    private Handler handlerNormal;
    private Handler handlerDB;
    private Handler handlerUnity;
    private Handler handlerSocketAccept;
    private Handler handlerSocketLooper;
    private Handler handlerNetwork;
    private Handler handlerUI;
    private Handler handlerUpload;
    private Handler handlerDownload;
    private Handler handlerUnzip;

    private HandlerThread threadNormal;
    private HandlerThread threadDB;
    private HandlerThread threadUnity;
    private HandlerThread threadSocketAccept;
    private HandlerThread threadSocketLooper;
    private HandlerThread threadNetwork;
    private HandlerThread threadUpload;
    private HandlerThread threadDownload;
    private HandlerThread threadUnzip;


    private HandlerFactory() {
    }

    /**
     * The main looper exists for the whole app process, so this handler is built once and is never
     * recreated; anything posted to it runs on the UI thread.
     */
    private synchronized Handler getUIHandler(){
        if(this.handlerUI == null) {
            this.handlerUI = new Handler(Looper.getMainLooper());
        }

        return this.handlerUI;
    }

    private synchronized Handler getNormalHandler() {
        // Rebuilds when nothing has been created yet or when the thread has stopped or been
        // interrupted. quitSafely lets messages already due on the old looper finish before it
        // exits, while new posts go to the replacement thread.
        if (this.handlerNormal == null || threadNormal==null || !threadNormal.isAlive() || threadNormal.isInterrupted()) {
            if (threadNormal != null) {
                threadNormal.quitSafely();
            }
            threadNormal = new HandlerThread(THREAD_NORMAL);
            threadNormal.start();
            // getLooper blocks until the just-started thread has prepared its looper, so the
            // handler is bound to a live looper.
            this.handlerNormal = new Handler(threadNormal.getLooper());
        }

        return this.handlerNormal;
    }

    private synchronized Handler getUnityHandler() {
        if (this.handlerUnity == null || threadUnity==null || !threadUnity.isAlive() || threadUnity.isInterrupted()) {
           // Any previous thread reference is overwritten here without a quit call, unlike the
           // normal handler's path.
           threadUnity = new HandlerThread(THREAD_UNITY);
            threadUnity.start();
            this.handlerUnity = new Handler(threadUnity.getLooper());
        }

        return this.handlerUnity;
    }

    private synchronized Handler getDBHandler() {
        if (this.handlerDB == null|| threadDB==null || !threadDB.isAlive() || threadDB.isInterrupted()) {
            threadDB = new HandlerThread(THREAD_DB);
            threadDB.start();
            this.handlerDB = new Handler(threadDB.getLooper());
        }

        return this.handlerDB;
    }


    private synchronized Handler getSocketAcceptHandler() {
        if (this.handlerSocketAccept == null || threadSocketAccept==null || !threadSocketAccept.isAlive() || threadSocketAccept.isInterrupted()) {
            // This thread is named with THREAD_USERINFO_CHANGE, and getHandler reaches it through
            // that same key; THREAD_SOCKET_LOOPER maps to a separate thread.
            threadSocketAccept = new HandlerThread(THREAD_USERINFO_CHANGE);
            threadSocketAccept.start();
            this.handlerSocketAccept = new Handler(threadSocketAccept.getLooper());
        }

        return this.handlerSocketAccept;
    }

    private synchronized Handler getSocketLooperHandler() {
        if (this.handlerSocketLooper == null ||  threadSocketLooper==null || !threadSocketLooper.isAlive() || threadSocketLooper.isInterrupted()) {
            threadSocketLooper = new HandlerThread(THREAD_SOCKET_LOOPER);
            threadSocketLooper.start();
            this.handlerSocketLooper = new Handler(threadSocketLooper.getLooper());
        }

        return this.handlerSocketLooper;
    }

    private synchronized Handler getNetworkHandler() {
        if (this.handlerNetwork == null || threadNetwork==null || !threadNetwork.isAlive() || threadNetwork.isInterrupted()) {
            threadNetwork = new HandlerThread(THREAD_NETWORK);
            threadNetwork.start();
            this.handlerNetwork = new Handler(threadNetwork.getLooper());
        }

        return this.handlerNetwork;
    }

    private synchronized Handler getUploadHandler() {
        if (this.handlerUpload == null || threadUpload==null || !threadUpload.isAlive() || threadUpload.isInterrupted()) {
            threadUpload = new HandlerThread(THREAD_UPLOAD);
            threadUpload.start();
            this.handlerUpload = new Handler(threadUpload.getLooper());
        }

        return this.handlerUpload;
    }

    private synchronized Handler getDownloadHandler() {
        if (this.handlerDownload == null || threadDownload==null ||!threadDownload.isAlive() || threadDownload.isInterrupted()) {
            threadDownload = new HandlerThread(THREAD_DOWNLOAD);
            threadDownload.start();
            this.handlerDownload = new Handler(threadDownload.getLooper());
        }

        return this.handlerDownload;
    }

    private synchronized Handler getUnzipHandler() {
        if (this.handlerUnzip == null || threadUnzip==null || !threadUnzip.isAlive() || threadUnzip.isInterrupted()) {
            // The thread takes the THREAD_OUTBOX name, and getHandler returns this handler for the
            // THREAD_OUTBOX key.
            threadUnzip = new HandlerThread(THREAD_OUTBOX);
            threadUnzip.start();
            this.handlerUnzip = new Handler(threadUnzip.getLooper());
        }

        return this.handlerUnzip;
    }

    public static Handler getHandler(String handlerName) {
        // Only the instance creation is locked here; the getters called below synchronize on the
        // instance itself, so concurrent requests, even for different names, take turns.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new HandlerFactory();
            }
        }


        // Matching uses equals on the argument, so a null name throws NullPointerException here;
        // the comparison is case-sensitive, so "THREAD_DB" does not match "thread_db".
        if (handlerName.equals(THREAD_NORMAL)) {
            return instance.getNormalHandler();
        } else if (handlerName.equals(THREAD_DB)) {
            return instance.getDBHandler();
        }else if(handlerName.equals(THREAD_UNITY)){
            return instance.getUnityHandler();
        }else if(handlerName.equals(THREAD_NETWORK)){
            return instance.getNetworkHandler();
        }else if(handlerName.equals(THREAD_UI)){
            return instance.getUIHandler();
        }else if(handlerName.equals(THREAD_UPLOAD)){
            return instance.getUploadHandler();
        }else if(handlerName.equals(THREAD_USERINFO_CHANGE)){
            return instance.getSocketAcceptHandler();
        }else if(handlerName.equals(THREAD_SOCKET_LOOPER)){
            return instance.getSocketLooperHandler();
        }else if(handlerName.equals(THREAD_DOWNLOAD)){
            return instance.getDownloadHandler();
        }else if(handlerName.equals(THREAD_OUTBOX)){
            return instance.getUnzipHandler();
        }


        // Any unmatched name, including the declared THREAD_LOCKSTEP, which has no branch above,
        // is logged and served by the normal thread instead of failing.
        Log.e(TAG,"handler " + handlerName + " not exists.");

        return instance.getNormalHandler();
    }
}
