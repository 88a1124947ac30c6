// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.common.lifecycle;

import android.app.Activity;

/** Activity lifecycle events as QAPM sees them. */
public interface ActivityLifecycleObserver {
    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
