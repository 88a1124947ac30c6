/*
 * Runs a list of activity plugins alongside the activity's lifecycle and hands out a lazily made
 * dialog queue. onCreate rebuilds the list through initPlugin before the framework's onCreate;
 * after that every callback calls super first and then each plugin in list order, and onDestroy
 * empties the list once the plugins have run.
 */
package com.tencent.solromex.architecture.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.solromex.architecture.activity.plugins.IActivityPlugin;
import com.tencent.solromex.social.core.widget.OrderDialogManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity that forwards its lifecycle callbacks to plugins, in list order, after its own. The
 * plugins are set up by initPlugin at the start of onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * CopyOnWriteArrayList lets a plugin add or remove plugins while a callback loop runs; that
     * loop goes on over the list as it was when it started.
     */
    @NonNull
    private final List<IActivityPlugin> mActivityPluginList = new CopyOnWriteArrayList<>();

    private OrderDialogManager mOrderDialogManager;

    /**
     * Queues this activity's ordered dialogs so that one shows at a time.
     */
    public OrderDialogManager getOrderDialogManager() {
        // Made on first use and kept for the activity's lifetime.
        if (mOrderDialogManager == null) {
            mOrderDialogManager = new OrderDialogManager();
        }
        return mOrderDialogManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before initPlugin so the list holds only what initPlugin adds this time.
        mActivityPluginList.clear();
        initPlugin(mActivityPluginList);
        // initPlugin runs before super.onCreate, so it cannot rely on anything the framework sets
        // up there; the plugins' own onCreate comes after it.
        super.onCreate(savedInstanceState);
        for (IActivityPlugin plugin : mActivityPluginList) {
            plugin.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (IActivityPlugin plugin : mActivityPluginList) {
            plugin.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (IActivityPlugin plugin : mActivityPluginList) {
            plugin.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IActivityPlugin plugin : mActivityPluginList) {
            plugin.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IActivityPlugin plugin : mActivityPluginList) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IActivityPlugin plugin : mActivityPluginList) {
            plugin.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IActivityPlugin plugin : mActivityPluginList) {
            plugin.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (IActivityPlugin plugin : mActivityPluginList) {
            plugin.onDestroy();
        }
        // Emptied after the plugins' onDestroy so the activity no longer references them.
        mActivityPluginList.clear();
    }

    /**
     * Hook for subclasses to add plugins; called once at the start of onCreate.
     */
    protected void initPlugin(List<IActivityPlugin> plugins) {
    }
}
