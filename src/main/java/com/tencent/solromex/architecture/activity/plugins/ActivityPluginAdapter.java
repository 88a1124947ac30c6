/*
 * Empty bodies for all eight IActivityPlugin callbacks; BaseActivity calls each of them, so a
 * subclass that overrides none of them does nothing at any lifecycle step.
 */
package com.tencent.solromex.architecture.activity.plugins;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * No-op implementation of every plugin callback, so plugins override only the callbacks they need.
 */
public class ActivityPluginAdapter implements IActivityPlugin {
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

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
}
