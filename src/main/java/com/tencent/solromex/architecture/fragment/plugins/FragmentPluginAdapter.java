/*
 * Gives an empty body for each plugin callback, so a plugin can extend it and override only the
 * lifecycle events it reacts to.
 */
package com.tencent.solromex.architecture.fragment.plugins;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public class FragmentPluginAdapter implements IFragmentPlugin {
    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onCreateView(View contentView) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDetach() {

    }
}
