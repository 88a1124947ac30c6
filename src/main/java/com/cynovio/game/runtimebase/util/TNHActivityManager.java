/*
 * Singleton that keeps the Application first passed to init and registers lifecycle callbacks on
 * it, tracking the top activity through a weak reference and counting started activities. Until
 * init runs, getApp returns null and getRes falls back to system resources. Lifecycle callbacks
 * and readers all lock the single instance, so other threads calling currentActivity or
 * isForeground see consistent values.
 */
package com.cynovio.game.runtimebase.util;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the application the runtime was started with (TNHRuntime.init) and follows its activities:
 * the one on top and whether any is started (the app is in the foreground).
 */
public class TNHActivityManager {

    private static final TNHActivityManager sInstance = new TNHActivityManager();

    private Application app;
    private WeakReference<Activity> currentActivity;
    /**
     * Started activities minus stopped ones, kept at zero or above; isForeground reads it.
     */
    private int startedCount = 0;

    public static TNHActivityManager getInstance() {
        return sInstance;
    }

    private TNHActivityManager() {
    }

    public synchronized void init(Application application) {
        // Returning for the same application keeps a repeated init from registering callbacks
        // twice, which would count each start and stop double.
        if (application == null || app == application) {
            return;
        }
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrent(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                synchronized (TNHActivityManager.this) {
                    startedCount++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrent(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (TNHActivityManager.this) {
                    // The guard keeps the count from going negative, e.g. when init ran after an
                    // activity had already started, so its stop arrives without a counted start.
                    if (startedCount > 0) {
                        startedCount--;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (TNHActivityManager.this) {
                    // Only the tracked activity clears the field; destroying some other activity
                    // leaves the current one in place.
                    if (currentActivity != null && currentActivity.get() == activity) {
                        currentActivity = null;
                    }
                }
            }
        });
    }

    private synchronized void setCurrent(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Application getApp() {
        return app;
    }

    public Resources getRes() {
        // Before init this gives system resources, which hold only the framework's resources, not
        // the app's.
        return app != null ? app.getResources() : Resources.getSystem();
    }

    /**
     * The last created or resumed activity that is not destroyed yet, or null.
     */
    public synchronized Activity currentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    /**
     * Static, but it locks sInstance, the same monitor as the instance's synchronized methods and
     * the lifecycle callbacks.
     */
    public static boolean isForeground() {
        synchronized (sInstance) {
            return sInstance.startedCount > 0;
        }
    }
}
