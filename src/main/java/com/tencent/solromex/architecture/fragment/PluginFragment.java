/*
 * Fragment base that forwards each lifecycle callback it overrides to a list of plugins.
 * Subclasses fill the list by overriding initPlugin, which both constructors call. Every override
 * calls super first and then visits the plugins in list order, so plugins see the fragment after
 * the framework has updated it. onDetach notifies the plugins and then empties the list.
 */
package com.tencent.solromex.architecture.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.solromex.architecture.fragment.plugins.IFragmentPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginFragment extends Fragment {
    private static final String TAG = "PluginFragment";
    @NonNull
    private List<IFragmentPlugin> mFragmentPluginList = new CopyOnWriteArrayList<>();

    public PluginFragment() {
        // initPlugin runs during construction, before a subclass's field initializers and
        // constructor body, so an override sees its subclass fields still at default values.
        initPlugin(mFragmentPluginList);
    }

    public PluginFragment(int contentLayoutId) {
        super(contentLayoutId);
        initPlugin(mFragmentPluginList);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onAttach(context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // result is the view inflated from the layout id given to the constructor, or null when
        // none was given; plugins receive it either way.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onCreateView(result);
        }
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (IFragmentPlugin plugin : mFragmentPluginList) {
            plugin.onDetach();
        }
        // Plugins are added only during construction, so after this clear a reattached instance
        // dispatches to no plugins.
        mFragmentPluginList.clear();
    }

    /**
     * The base version adds nothing, which leaves every dispatch loop empty.
     */
    protected void initPlugin(List<IFragmentPlugin> pluginList) {
    }

}
