/*
 * Supplies an activity title bar plugin that builds a TitleBar bound to the activity, showing the
 * title given at construction, and keeps that bar for later access.
 */
package com.tencent.solromex.social.module.base;

import android.view.ViewGroup;

import com.tencent.solromex.architecture.activity.BaseActivity;
import com.tencent.solromex.architecture.activity.plugins.TitleBarPlugin;
import com.tencent.solromex.widget.titlebar.TitleBar;

public class TitleTextBarPlugin extends TitleBarPlugin {

    private TitleBar titleBar;

    private String title;

    /**
     * Returns null until obtainTitleBar has run.
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    public TitleTextBarPlugin(BaseActivity activity, String title) {
        super(activity);
        this.title=title;
    }

    @Override
    protected ViewGroup obtainTitleBar() {
        // Each call replaces the stored bar with the one fetched here.
        titleBar =  TitleBar.getTitleBar(mActivity);
        titleBar.setActivity(mActivity);
        titleBar.setTitle(title);
        return titleBar;
    }
}
