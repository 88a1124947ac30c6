// Stands in for the GCloud core SDK's GCloud entry (com.tencent.gcloud, native libgcloudcore), not
// served by any registry: written around the project-held com.tencent.gcloud classes, with the calls
// the project's GCloudAppLifecycleListener makes. Initialisation is local and succeeds; the
// lifecycle calls have nothing to forward to.
package com.tencent.gcloud;

import android.app.Activity;
import android.content.Intent;

public class GCloud {
    public static final GCloud Instance = new GCloud();

    private Activity activity;

    public boolean initialize(Activity activity) {
        this.activity = activity;
        return true;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
