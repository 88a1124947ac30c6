// Stands in for the Apollo (GCloud) engine's Apollo entry class (com.elriren.apollo), not served by
// any registry: the project's ApolloAppLifecycleListener forwards the host activity's lifecycle to
// Apollo.Instance. No engine runs in this build: it keeps the activity it was initialised with and
// the last lifecycle state it was told about.
package com.elriren.apollo;

import android.app.Activity;
import android.content.Intent;

public class Apollo {
    public static final Apollo Instance = new Apollo();

    private Activity activity;
    private String state = "";

    public void Initialize(Activity activity) {
        this.activity = activity;
        state = "create";
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void OnStart() {
        state = "start";
    }

    public void OnRestart() {
        state = "restart";
    }

    public void OnResume() {
        state = "resume";
    }

    public void OnPause() {
        state = "pause";
    }

    public void OnStop() {
        state = "stop";
    }

    public void OnDestroy() {
        activity = null;
        state = "destroy";
    }
}
