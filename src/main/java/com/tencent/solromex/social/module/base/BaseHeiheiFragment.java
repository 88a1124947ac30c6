/*
 * Builds a page with a title bar slot. It inflates a base layout, places the subclass's view from
 * createInnerView2 under the title bar container, and makes it the content view. The title bar
 * sits in a view stub and is inflated only by renderFirstScreen; loadDataAndRequest just returns
 * the current bar, which is null until then. For pager children, the root can stop drawing its
 * background and an existing title bar is hidden.
 */
package com.tencent.solromex.social.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.TitleBar;

public abstract class BaseHeiheiFragment extends BaseFragmentImpl {
    private TitleBar titleBar;

    @Override
    protected View createInnerView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false, so the view is returned and the caller adds it.
        View view = inflater.inflate(R.layout.fragment_heihei_base, container, false);
        rootView = (ViewGroup) view;
        View innerView = createInnerView2(inflater, rootView, bundle);
        if (innerView != null) {
            // Only a false result changes the inner view, which must then be a ViewGroup.
            boolean clipChildren = shouldClipChildren();
            if (!clipChildren) {
                ((ViewGroup) innerView).setClipChildren(clipChildren);
            }
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // BELOW keeps the content under the title bar; index 0 puts it first, so later
            // children draw over it.
            rlp.addRule(RelativeLayout.BELOW, R.id.titlebar_container);
            rootView.addView(innerView, 0, rlp);
        }
        // The content view is null when createInnerView2 returns null.
        setContentView(innerView);
        ensureFullScreenLoadingView();

        if (isPagerChild) {
            if (!needRootBackground && rootView instanceof AppBackgroundRelativeLayout) {
                ((AppBackgroundRelativeLayout) rootView).setDrawNothing(true);
            }

            // This returns the field, which is null unless renderFirstScreen ran earlier.
            TitleBar titleBar = loadDataAndRequest();
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
        }

        return view;
    }

    public TitleBar renderFirstScreen() {
        inflateTitleBar();
        return titleBar;
    }

    public TitleBar loadDataAndRequest() {
        return titleBar;
    }

    private void inflateTitleBar() {
        // A ViewStub can be inflated only once; the null check keeps it to one inflate and binds
        // the bar to this fragment.
        if (titleBar == null) {
            ViewStub titlebarViewStub = (ViewStub) rootView.findViewById(R.id.titlebar_viewstub);
            titleBar = (TitleBar) titlebarViewStub.inflate();
            titleBar.setFragment(this);
        }
    }

    protected abstract void ensureFullScreenLoadingView();

    protected abstract View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    /*是否剪切子View*/
    protected boolean shouldClipChildren() {
        return true;
    }
}
