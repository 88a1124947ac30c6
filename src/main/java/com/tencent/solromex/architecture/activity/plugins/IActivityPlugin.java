package com.tencent.solromex.architecture.activity.plugins;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A piece of activity behaviour added from outside: BaseActivity calls each plugin after its own
 * lifecycle callback.
 */
public interface IActivityPlugin {
    void onCreate(Bundle savedInstanceState);

    /**
     * After the activity's onCreate has finished, so its content view exists.
     */
    void onPostCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onConfigurationChanged(Configuration newConfig);

    void onPause();

    void onStop();

    void onDestroy();
}
