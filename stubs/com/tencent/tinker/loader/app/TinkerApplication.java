// Stands in for the hot-fix host's TinkerApplication (com.tencent.tinker.loader.app): the application
// that makes the delegate its subclass names by class name and hands it the application's start and
// memory calls. No patch is loaded (this host applies none), so the delegate runs the app as built.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerApplication extends Application {
    private final int tinkerFlags;
    private final String delegateClassName;
    private ApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long startElapsed = SystemClock.elapsedRealtime();
        long startMillis = System.currentTimeMillis();
        try {
            applicationLike = (ApplicationLike) Class.forName(delegateClassName, false, getClassLoader())
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, false, startElapsed, startMillis, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the application delegate " + delegateClassName, e);
        }
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }
}
