// Stands in for the GCloud core SDK's GCloudAppLifecycle (com.tencent.gcloud.plugin), not served by
// any registry: the activity-lifecycle hub the project's LockSteper starts. No GCloud plugin is
// registered in this build, so it only records the activity it was started with.
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.os.Bundle;

public class GCloudAppLifecycle {
    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();

    private Activity activity;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }
}
