/*
 * Gives callers one handle to a service interface that may live in this process or in another one.
 * init works out which process runs the remote service and whether that is the app's main process.
 * ensureServiceImpl then builds the object locally, fetches a binder through a ContentProvider
 * call, or binds to an IPCRemoteService and waits for the connection. callSync runs a call on the
 * current thread, while callASync queues calls that a lazily started HandlerThread drains once the
 * binder is ready. impl is shared by all paths and replaced under _lock, and init must run before
 * any call.
 */
package com.tencent.solromex.ipc;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.AppUtils;

import java.util.LinkedList;
import java.util.Locale;

public abstract class IPCServiceProxy<T extends IInterface> implements IInterface {

    static final String TAG = "IPCService";

    public static final String METHOD_GET_BINDER = "ipc_GetBinder";

    public static final String METHOD_GET_SERVICE = "getService";


    /**
     * One remote invocation; callSync returns its result, while callASync discards it.
     */
    public interface RemoteCaller<RESULT, T> {
        RESULT callRemote(T service) throws RemoteException;
    }

    /**
     * Set by init: isRemote when this process differs from the service's process, isHostService
     * when the service's process is the app's main process, isInit once init has run.
     */
    private boolean isRemote = false;
    private boolean isHostService;
    private boolean isInit;
    protected Context mContext;
    /**
     * Current interface object, local or a binder proxy; read without locking, written under
     * _lock, and cleared when the connection drops or the binder dies.
     */
    private volatile T impl;
    /**
     * Guards creation and replacement of impl, and is the monitor the bind path waits on until
     * onServiceConnected notifies it.
     */
    private final Object _lock = new Object();
    private Class<?> serviceInterface;

    public IPCServiceProxy() {
        // The interface's class name is the key sent to the host and to IPCRemoteService and names
        // the worker thread, so a subclass must return non-null or construction fails.
        serviceInterface = getServiceInterface();
        if (serviceInterface == null) {
            throw new RuntimeException("");
        }
    }

    @CallSuper
    @Override
    public IBinder asBinder() {
        // Throws if init has not run, may block while binding, and returns null when no binder
        // could be obtained.
        ensureServiceImpl();
        T service = impl;
        return service != null ? service.asBinder() : null;
    }

    @CallSuper
    public synchronized void stopService() {
        // Only the non-host remote case ever calls bindService, so only it unbinds.
        if (isRemote() && !isHostService) {
            mContext.unbindService(mConnection);
        }
        // Drops queued worker tasks and stops the thread; a later getWorker starts a fresh one.
        releaseWorker();
    }

    @CallSuper
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
        String thisProcessName = AppUtils.getCurrentProcessName(context);
        String mainProcessName = mContext.getPackageName();
        String serviceProcessName = mContext.getPackageName();
        // Without a remote service class both names stay the package name, so isHostService is
        // true and isRemote depends only on whether this is the process named after the package.
        if (getRemoteServiceClass() != null) {
            try {
                mainProcessName = mContext.getApplicationInfo().processName;
                ServiceInfo serviceInfo = mContext.getPackageManager().getServiceInfo(new ComponentName(mContext, getRemoteServiceClass()), PackageManager.GET_META_DATA);
                serviceProcessName = serviceInfo.processName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                serviceProcessName = mContext.getPackageName();
                mainProcessName = mContext.getPackageName();
            }
        }
        isInit = true;
        // Example: main process "pkg" and service in "pkg" with the current process "pkg:push"
        // gives isHostService true and isRemote true, so the ContentProvider path is used; a
        // current process of "pkg" gives isRemote false and a local createImpl.
        isHostService = TextUtils.equals(mainProcessName, serviceProcessName);
        isRemote = !TextUtils.equals(thisProcessName, serviceProcessName);

        Logger.d(TAG, String.format("on service %s init , isInit %b | isMainService %b | isRemote %b",
                this.getClass().getSimpleName(), isInit, isHostService, isRemote
        ));
        Logger.d(TAG, String.format(Locale.getDefault(),
                "current pid %d | main process name %s | service process name %s | current process name %s",
                android.os.Process.myPid(), mainProcessName, serviceProcessName, mContext.getApplicationInfo().processName
        ));
        // Fetches the binder on the worker thread ahead of time, so the first real call is less
        // likely to wait.
        getWorker().post(new Runnable() {
            @Override
            public void run() {
                ensureServiceImpl();
            }
        });
    }

    @Nullable
    public Class<? extends IPCRemoteService> getRemoteServiceClass() {
        return null;
    }

    protected abstract T asInterface(@NonNull IBinder binder);

    protected abstract Class<?> getServiceInterface();

    protected abstract T createImpl();

    protected abstract Uri getHostUri();


    protected boolean isMainProcessService() {
        return isHostService;
    }

    protected boolean isRemote() {
        return isRemote;
    }

    @WorkerThread
    private boolean ensureServiceImpl() {
        Logger.d(TAG, "proxy ensure service impl " + this.getClass().getSimpleName());
        // Takes a method name from the current stack for the exception message.
        if (!isInit) {
            String methodName = "";
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            if (traceElements.length > 2) {
                methodName = traceElements[1].getMethodName();
            }
            throw new RuntimeException("could not create remote service when proxy has not been init, call by " + methodName);
        }
        // Same process: double-checked creation through createImpl, which this path runs once
        // because nothing clears a local impl.
        if (!isRemote) {
            if (impl != null) {
                return true;
            }
            synchronized (_lock) {
                if (impl == null) {
                    impl = createImpl();
                }
                return true;
            }
        }
        if (isHostService) {
            //如果是在app的主进程中，通过ContentProvider中拿到远程接口对象
            if (isImplAvailable()) {
                return true;
            }
            synchronized (_lock) {
                if (isImplAvailable()) {
                    return true;
                }
                Bundle result = null;
                try {
                    ContentResolver resolver = mContext.getContentResolver();
                    // Any throwable from the provider call is treated like a missing result; the
                    // binder is read from the returned Bundle under METHOD_GET_BINDER.
                    result = resolver.call(getHostUri(), METHOD_GET_SERVICE, serviceInterface.getName(), null);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (null == result) {
                    Logger.d(TAG, " app main process is not available , maybe is not a solromex project");
                    return false;
                }
                boolean hasAvailable = false;
                IBinder remoteBinder = result.getBinder(METHOD_GET_BINDER);
                if (remoteBinder == null) {
                    String message = serviceInterface.getName() + " service not available from main process";
                    Logger.crashIfDebug(new RemoteException(message), message);
                    return false;
                }
                impl = asInterface(remoteBinder);
                hasAvailable = impl != null;
                return hasAvailable;
            }
        } else {
            //如果在非Main进程中，使用bindService通过service获取接口对象
            if (isImplAvailable()) {
                return true;
            }
            synchronized (_lock) {
                if (isImplAvailable()) {
                    return true;
                }
                try {
                    // A false return means the service could not be bound, so no connection
                    // callback will arrive to wake a wait.
                    if (!mContext.bindService(getBindIntent(), mConnection, Context.BIND_AUTO_CREATE)) {
                        return false;
                    }
                    // Connection callbacks arrive on the main looper, so waiting on the main
                    // thread would block the very callback that notifies _lock; the bind request
                    // has still been made.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        String message = "request remote binder would block calling thread, a blocked main thread would block ServiceConnection callback ";
                        Logger.crashIfDebug(new RemoteException(message), message);
                        return false;
                    }
                    // wait releases _lock so onServiceConnected can take it, set impl and notify;
                    // there is no timeout.
                    _lock.wait();
                    boolean result = impl != null;
                    Log.d(TAG, String.format("wait remote binder result get %b %s ", result, this.getClass().getSimpleName()));
                    return result;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "wait remote binder interrupt " + this.getClass().getSimpleName());
                return false;
            }
        }
    }

    private boolean isImplAvailable() {
        // A cached impl counts only if its binder is still alive and answers a ping, so a dead
        // remote process leads to a new fetch or bind.
        return impl != null && impl.asBinder().isBinderAlive() && impl.asBinder().pingBinder();
    }

    private Intent getBindIntent() {
        // Carries the two extras that IPCRemoteService.onBind checks before calling
        // tryGetRemoteService.
        Intent intent = new Intent(mContext, getRemoteServiceClass());
        intent.putExtra(IPCRemoteService.KEY_SERVICE_CLASS_NAME, serviceInterface.getName());
        intent.putExtra(IPCRemoteService.KEY_SERVICE_METHOD_NAME, IPCRemoteService.METHOD_GET_SERVICE);
        return intent;
    }

    @WorkerThread
    protected <RESULT> RESULT callSync(RemoteCaller<RESULT, T> caller) throws RemoteException {
        // Returns null without calling when no impl could be obtained, which looks the same as a
        // remote call that returns null.
        if (ensureServiceImpl()) {
            return caller.callRemote(impl);
        }
        return null;
    }

    protected <RESULT> void callASync(RemoteCaller<RESULT, T> caller) {
        // mCallers is its own lock because the worker polls it while other threads add to it.
        synchronized (mCallers) {
            mCallers.add(caller);
        }
        triggerCaller();
    }

    private LinkedList<RemoteCaller<?, T>> mCallers = new LinkedList<>();
    private volatile HandlerThread mWorkerThread;
    private volatile Handler mWorkerHandler;

    private Handler getWorker() {
        Handler handler = mWorkerHandler;
        if (handler == null) {
            // Uses the same monitor as the synchronized stopService and releaseWorker, so creation
            // and release cannot interleave.
            synchronized (this) {
                if (mWorkerHandler == null) {
                    mWorkerThread = new HandlerThread("ipc-worker-" + serviceInterface.getSimpleName(), android.os.Process.THREAD_PRIORITY_DEFAULT);
                    mWorkerThread.start();
                    mWorkerHandler = new Handler(mWorkerThread.getLooper());
                }
                handler = mWorkerHandler;
            }
        }
        return handler;
    }

    private synchronized void releaseWorker() {
        HandlerThread thread = mWorkerThread;
        Handler handler = mWorkerHandler;
        if (thread != null) {
            handler.removeCallbacksAndMessages(null);
            thread.quitSafely();
        }
        mWorkerThread = null;
        mWorkerHandler = null;
    }

    private void triggerCaller() {
        Handler handler = getWorker();
        // Removing before posting keeps at most one pending copy of mCallerTask on the worker.
        handler.removeCallbacks(mCallerTask);
        handler.post(mCallerTask);
    }

    private Runnable mCallerTask = new Runnable() {
        @WorkerThread
        @Override
        public void run() {
            // Without a binder the queued calls stay in mCallers until a later trigger, such as
            // onServiceConnected or another callASync.
            if (!ensureServiceImpl()) {
                return;
            }
            while (true) {
                RemoteCaller caller;
                synchronized (mCallers) {
                    caller = mCallers.poll();
                }
                if (null == caller) {
                    return;
                }
                try {
                    // A call that throws RemoteException is not re-queued; the task is posted
                    // again and this loop moves on to the next call.
                    caller.callRemote(impl);
                } catch (RemoteException e) {
                    triggerCaller();
                }
            }
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.d(TAG, "bind remote service on connected " + service);
            synchronized (_lock) {
                // If linking the death recipient fails the binder is already dead, so impl is
                // cleared again.
                if (service != null) {
                    impl = asInterface(service);
                    try {
                        service.linkToDeath(mDeathRecipient, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        impl = null;
                    }
                    Logger.d(TAG, "bind remote service get impl " + IPCServiceProxy.this.getClass().getSimpleName());
                }
                // Notifies even when no binder arrived, so a waiting ensureServiceImpl wakes and
                // sees impl null.
                _lock.notify();
            }
            // Drains calls queued by callASync while the bind was pending.
            triggerCaller();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            synchronized (_lock) {
                // Clearing impl makes the next ensureServiceImpl bind again.
                impl = null;
            }
        }
    };

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            synchronized (_lock) {
                // impl may already be cleared by onServiceDisconnected, leaving nothing to unlink.
                if (impl == null) {
                    return;
                }
                impl.asBinder().unlinkToDeath(this, 0);
                impl = null;
            }
        }
    };

}
