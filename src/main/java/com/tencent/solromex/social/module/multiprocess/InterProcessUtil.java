/*
 * Coordinates main-process setup for cross-process work: detecting the game process, making sure
 * Apollo is initialised, and making sure a BaseFragmentActivity is on top. Apollo pre-init runs
 * through ThreadPool.postUI. It then either calls back at once or launches EmptyInitApolloActivity
 * and parks the callback in a static listener, which notifyEmptyInitActivityFinish fires once and
 * clears. The main-activity path also parks its listener in a static field, launches MainActivity
 * when needed, and waits for the next resumed Activity through a lifecycle callback that removes
 * itself. Each static listener holds one caller at a time, so a new call replaces any pending one.
 */
package com.tencent.solromex.social.module.multiprocess;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.main.EmptyInitApolloActivity;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.zennoren.apollo.ApolloManager;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandlerManager;
import com.cynovio.game.runtimebase.util.IResultListener;
import com.zennoren.lib.thread.ThreadPool;

import java.util.List;

public class InterProcessUtil {

    /**
     * Holds the single pending listener for the empty init activity; launchEmptyInitActivity sets
     * it and notifyEmptyInitActivityFinish clears it after it fires.
     */
    private static InitCompleteListener initCompleteListener;

    /**
     * 判断Game进程是否已经存在
     */
    public static boolean isGameProcessRunning(Context context) {

        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        // The game process is matched by its full name, the package name plus the ":game" suffix;
        // for example, package "a.b" gives "a.b:game".
        String gameProcessName = context.getPackageName() + ":game";

        // Returns true on the first exact match, and false if no running process has that name.
        for (android.app.ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            if (gameProcessName.equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 跨进程预操作，比如：MainProcess UI操作
     */
    public static void preInit(TNHInterProcessHandlerManager.ProcessPreInitCallback callback) {
        // The work is handed to ThreadPool.postUI instead of running inline, since the pre-init
        // path can start an Activity.
        ThreadPool.postUI(() -> preInitMainProcess(callback));
    }

    /**
     * Init MainProcess Apollo
     */
    private static void preInitMainProcess(TNHInterProcessHandlerManager.ProcessPreInitCallback preInitCallback) {

        boolean hasApolloInited = ApolloManager.getInstance().hasApolloInited();
        Logger.i("InterProcessUtil", "preInitMainProcess, hasApolloInited = " + hasApolloInited);
        // The empty init activity is launched only when Apollo is not yet initialised; the
        // callback then fires later through notifyPreInitComplete instead of immediately.
        if (!hasApolloInited) {
            Application applicationContext = Env.getApplication();
            Logger.i("InterProcessUtil", "preInitMainProcess START " + applicationContext);
            InterProcessUtil.launchEmptyInitActivity(applicationContext, () -> notifyPreInitComplete(preInitCallback));
        } else if (preInitCallback != null) {
            preInitCallback.preInitComplete();
        }
    }

    /**
     * preInit执行完毕，进行回调
     */
    private static void notifyPreInitComplete(TNHInterProcessHandlerManager.ProcessPreInitCallback preInitCallback) {
        Logger.e("InterProcessUtil", "preInitMainProcess preInitComplete END");
        if (preInitCallback != null) {
            preInitCallback.preInitComplete();
        }
    }

    /**
     * 启动一个空的 Apollo 初始化的Activity
     */
    public static void launchEmptyInitActivity(Context context, InitCompleteListener listener) {
        // Overwrites any earlier listener that has not fired yet, so only the latest caller is
        // notified.
        initCompleteListener = listener;
        Intent intent = new Intent(context, EmptyInitApolloActivity.class);
        boolean isActivity = context instanceof Activity;
        // Starting an Activity from a non-Activity context such as the Application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // When the context is an Activity, zero enter and exit animations turn the transition off.
        if (isActivity) {
            ((Activity)context).overridePendingTransition(0, 0);
        }
    }

    /**
     * 通知初始化完成，回调并清除监听
     */
    public static void notifyEmptyInitActivityFinish() {
        Logger.e("InterProcessUtil", "notifyWhenLaunchEmptyInitActivityFinish");
        // Clearing the listener after the call makes the notification one-shot; later calls do
        // nothing until a new listener is set.
        if (initCompleteListener != null) {
            initCompleteListener.onInitComplete();
            initCompleteListener = null;
        }
    }

    /**
     * Listener waiting for a BaseFragmentActivity. It is shared between
     * ensureMainActivityInMainProcess and the lifecycle callback, and it is set to null once it
     * has received a result.
     */
    private static IResultListener<BaseFragmentActivity> pendingMainActivityListener;

    /**
     * 确保主进程Activity创建完毕
     */
    public static void ensureMainActivityInMainProcess(IResultListener<BaseFragmentActivity> listener) {
        // 存在最上层activity则直接回调，否则启动MainActivity
        Object topActivity = ActivityManager.getInstance().currentActivity();
        BaseFragmentActivity curTopActivity = topActivity instanceof BaseFragmentActivity ? (BaseFragmentActivity) topActivity : null;
        Logger.i("InterProcessUtil", "ensureMainActivityInMainProcess curTopActivity = " + curTopActivity);
        // Stored before branching so the lifecycle callback can reach it; a second call before a
        // resume replaces the first listener, which then gets no result.
        pendingMainActivityListener = listener;
        // A top Activity that is not a BaseFragmentActivity counts as none, so MainActivity is launched.
        if (curTopActivity != null) {
            if (pendingMainActivityListener != null) {
                pendingMainActivityListener.onSuccess(curTopActivity);
                pendingMainActivityListener = null;
            }
        } else {
            Context context = Env.getApplication();
            Logger.e("InterProcessUtil", "ensureMainActivityInMainProcess launch MainActivity " + context);
            if (context != null) {
                Intent intent = new Intent(context, MainActivity.class);
                boolean isActivity = context instanceof Activity;
                if (!isActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // After MainActivity is started, the lifecycle callback is removed and then added
                // again, so repeated launches before a resume leave it registered only once.
                context.startActivity(intent);
                if (isActivity) {
                    ((Activity)context).overridePendingTransition(0, 0);
                }
                ((Application)context).unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                ((Application)context).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            } else {
                // With no application context, the listener fails with code -100.
                if (pendingMainActivityListener != null) {
                    pendingMainActivityListener.onError(-100, "launchMainActivity error, applicationContext is null");
                    pendingMainActivityListener = null;
                }
            }
        }
    }

    /**
     * Reacts to the next resumed Activity of any kind, not only MainActivity, and unregisters
     * itself on that first resume.
     */
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.e("InterProcessUtil", "ActivityLifecycleCallbacks onActivityResumed " + activity);
            Application applicationContext = Env.getApplication();
            if (applicationContext != null) {
                applicationContext.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
            // The top-activity check is posted through ThreadPool.postUI rather than done inside
            // onActivityResumed; if the top is still not a BaseFragmentActivity, the listener gets
            // code -200.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (pendingMainActivityListener != null) {
                        Object topActivity = ActivityManager.getInstance().currentActivity();
                        BaseFragmentActivity curTopActivity = topActivity instanceof BaseFragmentActivity ? (BaseFragmentActivity) topActivity : null;
                        if (curTopActivity != null) {
                            pendingMainActivityListener.onSuccess(curTopActivity);
                        } else {
                            Logger.e("InterProcessUtil", "ensureMainActivityInMainProcess launch MainActivity error!!! ");
                            pendingMainActivityListener.onError(-200, "launchMainActivity error");
                        }
                        // Cleared after either outcome, so each listener receives at most one
                        // result.
                        pendingMainActivityListener = null;
                    }
                }
            });
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Callback passed to launchEmptyInitActivity; it is invoked with no arguments when
     * notifyEmptyInitActivityFinish runs.
     */
    public interface InitCompleteListener {
        void onInitComplete();
    }

}
