/*
 * Plugin base that keeps its host fragment and receives named lifecycle notifications with a count
 * through a static broadcast helper.
 */
package com.tencent.solromex.architecture.fragment.plugins;

import com.tencent.solromex.architecture.fragment.LifecycleFragment;

import java.util.List;

public abstract class LifecycleWatcherPlugin extends FragmentPluginAdapter {
    private LifecycleFragment hostFragment;

    public LifecycleWatcherPlugin(LifecycleFragment fragment) {
        this.hostFragment = fragment;
    }

    /**
     * Calls onLifecycleCalling only on list members that are LifecycleWatcherPlugin instances;
     * other plugins are skipped, and an empty list does nothing.
     */
    public static void iteratorLifecyclePlugin(List<IFragmentPlugin> plugins, String method, int count) {
        for (IFragmentPlugin plugin : plugins) {
            if (plugin instanceof LifecycleWatcherPlugin) {
                ((LifecycleWatcherPlugin) plugin).onLifecycleCalling(method, count);
            }
        }
    }

    protected LifecycleFragment getHostFragment() {
        return hostFragment;
    }

    protected abstract void onLifecycleCalling(String method, int count);
}
