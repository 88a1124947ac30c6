// Stand-in for cn.finalteam.toolsfinal.ActivityManager of the ToolsFinal library (not served by
// any registry): tracks the app's activities through the Application's lifecycle callbacks,
// registered when the gallery is first used (addActivity); currentActivity() is the last resumed
// one still alive.
package cn.finalteam.toolsfinal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private boolean registered;

    private ActivityManager() {
    }

    public static ActivityManager getActivityManager() {
        return INSTANCE;
    }

    /**
     * Starts tracking through the given application (done once).
     */
    public synchronized void register(Application application) {
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                push(activity);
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
                remove(activity);
            }
        });
    }

    /**
     * Tracks the activity (and, through its application, all later ones).
     */
    public synchronized void addActivity(Activity activity) {
        register(activity.getApplication());
        push(activity);
    }

    private synchronized void push(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    private synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * The last resumed activity not yet destroyed, or null.
     */
    public synchronized Activity currentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }
}
