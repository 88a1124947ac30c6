/*
 * Attaches the bar returned by obtainTitleBar in onPostCreate, after the activity's content view
 * exists, and remembers it so later onPostCreate calls add nothing. The bar is first detached from
 * any parent, then added at full width and wrapped height, either to the titlebar_container view
 * or as the first child of the content frame.
 */
package com.tencent.solromex.architecture.activity.plugins;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.architecture.activity.BaseActivity;

/**
 * Puts a title bar into the activity once its layout exists: into the layout's titlebar_container
 * when it has one, otherwise at the top of the content. Subclasses make the bar.
 */
public abstract class TitleBarPlugin extends ActivityPluginAdapter {

    protected final BaseActivity mActivity;
    private View mTitleBarView;

    public TitleBarPlugin(BaseActivity activity) {
        this.mActivity = activity;
    }

    protected abstract ViewGroup obtainTitleBar();

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // One bar per plugin instance; a second onPostCreate leaves the first bar in place.
        if (mTitleBarView != null) {
            return;
        }
        ViewGroup titleBar = obtainTitleBar();
        if (titleBar == null) {
            return;
        }
        // addView throws for a view that still has a parent.
        if (titleBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) titleBar.getParent()).removeView(titleBar);
        }
        View container = mActivity.findViewById(R.id.titlebar_container);
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(titleBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Index 0 puts the bar before the layout set by setContentView.
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(titleBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mTitleBarView = titleBar;
    }
}
