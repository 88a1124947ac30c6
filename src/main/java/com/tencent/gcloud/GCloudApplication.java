/*
 * Initializes GCloudFix with the base context as soon as it is attached, before the Application's
 * onCreate runs.
 */
package com.tencent.gcloud;

import android.app.Application;
import android.content.Context;

import com.tencent.abase.hotfix.GCloudFix;

public class GCloudApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GCloudFix.init(base);
    }
}
