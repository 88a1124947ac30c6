/*
 * Hands out Android Handlers for named worker threads and the main thread, so callers post work
 * for each purpose to one shared thread. The static getHandler creates the single factory lazily,
 * matches the requested name against the THREAD_ constants, and calls one private getter. Each
 * background getter keeps a HandlerThread and Handler pair in fields. Under the instance monitor,
 * it starts a fresh thread whenever its handler or thread is missing, dead or interrupted. The UI
 * getter binds once to the main looper, and names with no getter are logged and routed to the
 * normal thread.
 */
package cn.finalteam.galleryfinal.dlg;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class HandlerFactory {

    private static final String TAG = HandlerFactory.class.getSimpleName();
    
    /**
     * ui线程
     */
    public final static String THREAD_UI = "thread_ui";

    /**
     * 网络线程
     */
    public final static String THREAD_NETWORK = "thread_network";
    /**
     * 解压文件的线程
     */
    public final static String THREAD_OUTBOX = "thread_outbox";
    /**
     * 普通线程
     */
    public final static String THREAD_NORMAL = "thread_normal";
    /**
     * 上传任务线程
     */
    public final static String THREAD_UPLOAD = "thread_upload";

    /**
     * 下载任务线程
     */
    public final static String THREAD_DOWNLOAD = "thread_download";
    /**
     * 数据库线程
     */
    public final static String THREAD_DB = "thread_db";
    /**
     * 访问用户信息变更线程
     */
    public static final String THREAD_USERINFO_CHANGE = "thread_userinfo_change";

    /**
     * 用来处理socket looper
     */
    public static final String THREAD_SOCKET_LOOPER= "thread_socket_loop";

    /**
     * 客户端跟服务器一致性线程
     */
    public static final String THREAD_LOCKSTEP = "thread_lockstep";

    /**
     * unity 线程
     */
    public static final String THREAD_UNITY = "thread_unity";


    /**
     * Created under instanceLock on the first getHandler call and never reset afterwards.
     */
    private static HandlerFactory instance;

    private final static Object instanceLock = new Object();

    /**
     * Each handler field pairs with the thread field of the same purpose below, except handlerUI,
     * which uses the main looper and has no thread of its own.
     */
    private Handler handlerNormal;
    private Handler handlerUnity;
    private Handler handlerDB;
    private Handler handlerNetwork;
    private Handler handlerUI;
    private Handler handlerUpload;
    private Handler handlerDownload;
    private Handler handlerSocketAccept;
    private Handler handlerUnzip;
    private Handler handlerSocketLooper;

    private HandlerThread threadNormal;
    private HandlerThread threadNetwork;
    private HandlerThread threadUnity;
    private HandlerThread threadDB;
    private HandlerThread threadUpload;
    private HandlerThread threadDownload;
    private HandlerThread threadSocketAccept;
    private HandlerThread threadUnzip;
    private HandlerThread threadSocketLooper;

    /**
     * Private, so the only instance is the one getHandler creates.
     */
    private HandlerFactory() {
    }

    /**
     * Created once and never rebuilt, unlike the background handlers; anything posted here runs on
     * the main thread.
     */
    private synchronized Handler getUIHandler() {
        if (handlerUI == null) {
            handlerUI = new Handler(Looper.getMainLooper());
        }
        return handlerUI;
    }

    private synchronized Handler getNormalHandler() {
        // Rebuilds when any part of the pair is unusable; for example, once the thread's looper
        // has quit, isAlive() turns false and the next call starts a new thread named
        // thread_normal.
        if (handlerNormal == null || threadNormal == null || !threadNormal.isAlive() || threadNormal.isInterrupted()) {
            if (threadNormal != null) {
                // Only this getter stops the previous thread before replacing it; quitSafely lets
                // messages already due run, then ends that looper.
                threadNormal.quitSafely();
            }
            threadNormal = new HandlerThread(THREAD_NORMAL);
            // The thread must be started before getLooper, which waits until the thread has
            // prepared its looper, so the new Handler is bound to a running looper.
            threadNormal.start();
            handlerNormal = new Handler(threadNormal.getLooper());
        }
        return handlerNormal;
    }

    /**
     * Same rebuild rule as the normal getter, but the old thread is replaced without being quit;
     * the getters below follow this pattern too.
     */
    private synchronized Handler getUnityHandler() {
        if (handlerUnity == null || threadUnity == null || !threadUnity.isAlive() || threadUnity.isInterrupted()) {
            threadUnity = new HandlerThread(THREAD_UNITY);
            threadUnity.start();
            handlerUnity = new Handler(threadUnity.getLooper());
        }
        return handlerUnity;
    }

    private synchronized Handler getDBHandler() {
        if (handlerDB == null || threadDB == null || !threadDB.isAlive() || threadDB.isInterrupted()) {
            threadDB = new HandlerThread(THREAD_DB);
            threadDB.start();
            handlerDB = new Handler(threadDB.getLooper());
        }
        return handlerDB;
    }

    private synchronized Handler getSocketAcceptHandler() {
        if (handlerSocketAccept == null || threadSocketAccept == null || !threadSocketAccept.isAlive() || threadSocketAccept.isInterrupted()) {
            // The thread is named thread_userinfo_change, and getHandler reaches this getter
            // through THREAD_USERINFO_CHANGE.
            threadSocketAccept = new HandlerThread(THREAD_USERINFO_CHANGE);
            threadSocketAccept.start();
            handlerSocketAccept = new Handler(threadSocketAccept.getLooper());
        }
        return handlerSocketAccept;
    }

    private synchronized Handler getSocketLooperHandler() {
        if (handlerSocketLooper == null || threadSocketLooper == null || !threadSocketLooper.isAlive() || threadSocketLooper.isInterrupted()) {
            threadSocketLooper = new HandlerThread(THREAD_SOCKET_LOOPER);
            threadSocketLooper.start();
            handlerSocketLooper = new Handler(threadSocketLooper.getLooper());
        }
        return handlerSocketLooper;
    }

    private synchronized Handler getNetworkHandler() {
        if (handlerNetwork == null || threadNetwork == null || !threadNetwork.isAlive() || threadNetwork.isInterrupted()) {
            threadNetwork = new HandlerThread(THREAD_NETWORK);
            threadNetwork.start();
            handlerNetwork = new Handler(threadNetwork.getLooper());
        }
        return handlerNetwork;
    }

    private synchronized Handler getUploadHandler() {
        if (handlerUpload == null || threadUpload == null || !threadUpload.isAlive() || threadUpload.isInterrupted()) {
            threadUpload = new HandlerThread(THREAD_UPLOAD);
            threadUpload.start();
            handlerUpload = new Handler(threadUpload.getLooper());
        }
        return handlerUpload;
    }

    private synchronized Handler getDownloadHandler() {
        if (handlerDownload == null || threadDownload == null || !threadDownload.isAlive() || threadDownload.isInterrupted()) {
            threadDownload = new HandlerThread(THREAD_DOWNLOAD);
            threadDownload.start();
            handlerDownload = new Handler(threadDownload.getLooper());
        }
        return handlerDownload;
    }

    private synchronized Handler getUnzipHandler() {
        if (handlerUnzip == null || threadUnzip == null || !threadUnzip.isAlive() || threadUnzip.isInterrupted()) {
            // The unzip thread takes the THREAD_OUTBOX name, and getHandler routes THREAD_OUTBOX
            // here.
            threadUnzip = new HandlerThread(THREAD_OUTBOX);
            threadUnzip.start();
            handlerUnzip = new Handler(threadUnzip.getLooper());
        }
        return handlerUnzip;
    }

    /**
     * Matches the name exactly and case-sensitively; a null name throws NullPointerException at
     * the first equals call.
     */
    public static Handler getHandler(String msg) {
        // Only creating the instance is locked here; each getter then synchronizes on the
        // instance, so concurrent callers asking for the same name get one shared HandlerThread.
        synchronized (instanceLock) {
            if (instance == null) instance = new HandlerFactory();
        }

        if (msg.equals(THREAD_NORMAL))
            return instance.getNormalHandler();
        else if (msg.equals(THREAD_DB))
            return instance.getDBHandler();
        else if (msg.equals(THREAD_UNITY))
            return instance.getUnityHandler();
        else if (msg.equals(THREAD_NETWORK))
            return instance.getNetworkHandler();
        else if (msg.equals(THREAD_UI)) {
            return instance.getUIHandler();
        } else if (msg.equals(THREAD_UPLOAD)) {
            return instance.getUploadHandler();
        } else if (msg.equals(THREAD_USERINFO_CHANGE)) {
            return instance.getSocketAcceptHandler();
        } else if (msg.equals(THREAD_SOCKET_LOOPER)) {
            return instance.getSocketLooperHandler();
        } else if (msg.equals(THREAD_DOWNLOAD)) {
            return instance.getDownloadHandler();
        } else if (msg.equals(THREAD_OUTBOX)) {
            return instance.getUnzipHandler();
        }
        // Reached for any unmatched name, including THREAD_LOCKSTEP, which has no getter:
        // getHandler("thread_lockstep") logs this error and returns the normal handler.
        Log.e(TAG, "handler " + msg + " not exists.");
        return instance.getNormalHandler();
    }
}
