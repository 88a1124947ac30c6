package com.tencent.solromex.architecture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * Base of the Tinker application delegate. It keeps the process-wide activity registry
 * (ActivityManager) up to date from the Application's activity lifecycle callbacks, so every
 * activity is tracked whatever base class it extends.
 */
public class BaseApp extends DefaultApplicationLike {

    public BaseApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                   long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityManager.doOnCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ActivityManager.doOnStart();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ActivityManager.doOnResume(activity.hashCode());
            }
        }

        /**
         * Recorded after the activity's own onResume, which first checks (ActivityLifeCycleBiz)
         * whether the app is coming back from the background.
         */
        @Override
        public void onActivityPostResumed(Activity activity) {
            ActivityManager.doOnResume(activity.hashCode());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityManager.doOnPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ActivityManager.doOnStop(activity.hashCode());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityManager.doOnDestroy(activity);
        }
    };
}
