// Stands in for the Java entry of the GCloud voice SDK (com.tencent.gcloud.voice, native
// libGCloudVoice), not served by any registry: the one call the app makes before using the project's
// own GCloudVoiceManager natives. Nothing to set up without the native engine: it reports success.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

    private Context context;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    public int init(Context context, Activity activity) {
        this.context = context != null ? context.getApplicationContext() : null;
        return 0;
    }
}
