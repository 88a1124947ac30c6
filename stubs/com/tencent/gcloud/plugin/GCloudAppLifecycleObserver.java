// Stands in for the GCloud core SDK's GCloudAppLifecycleObserver (com.tencent.gcloud.plugin), not
// served by any registry: the base of the project's lifecycle listeners; every callback is a no-op
// that subclasses override.
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class GCloudAppLifecycleObserver {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
