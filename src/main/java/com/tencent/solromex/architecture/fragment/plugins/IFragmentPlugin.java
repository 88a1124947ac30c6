package com.tencent.solromex.architecture.fragment.plugins;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/**
 * A piece of fragment behaviour added from outside: PluginFragment calls each plugin after its own
 * lifecycle callback.
 */
public interface IFragmentPlugin {
    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    /**
     * @param contentView the fragment's view, null when it has none
     */
    void onCreateView(View contentView);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onConfigurationChanged(Configuration newConfig);

    void onPause();

    void onStop();

    void onDestroy();

    void onDetach();
}
