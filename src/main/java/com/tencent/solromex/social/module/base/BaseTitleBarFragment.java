/*
 * Wraps each subclass's content view in a common root layout and adds a title bar only when a
 * subclass asks for one. initInflateView inflates the root, stores it in rootView, adds the
 * subclass content at full size, then calls initTitleBar(), where a subclass calls getTitleBar()
 * to place content below the bar or getTitleBarCover() to lay the bar over the content. The first
 * of these calls decides the layout; later calls of either return the same bar.
 */
package com.tencent.solromex.social.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.widget.titlebar.TitleBar;

public abstract class BaseTitleBarFragment extends BaseFragment {

    private TitleBar    mTitleBar;
    @Nullable
    private View        mContentView;

    @Override
    public View initInflateView(LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_heihei_base, container, false);
        // rootView is set before the subclass hook and the title bar getters run, since both add
        // views to it.
        rootView = (ViewGroup) contentView;
        mContentView = initInflateViewInner(inflater, rootView, savedInstanceState);
        if (mContentView != null) {
            boolean clipChildren = getClipChildren();
            if (mContentView instanceof ViewGroup) {
                ((ViewGroup)mContentView).setClipChildren(clipChildren);
            }

            RelativeLayout.LayoutParams contentViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 填充
            rootView.addView(mContentView, contentViewLayoutParams);
        }
        // Receives null when the subclass returned no content view.
        setContentView(mContentView);


        initTitleBar();

        if (mIsPagerChild && !mNeedRootBackground && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).setDrawNothing(true);
        }

        // Returns the root, not the subclass view, so the title bar and content are both part of
        // the fragment's view.
        return contentView;
    }

    protected boolean getClipChildren() {
        return true;
    }


    /**
     * The caller adds the returned view to container, so implementations inflate without attaching
     * it, as CrashInfoFragment does with a null parent.
     */
    protected abstract View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState);

    protected abstract void initTitleBar();

    public TitleBar getTitleBar() {
        ensureTitleBarNormal();
        return mTitleBar;
    }

    public TitleBar getTitleBarCover() {
        ensureTitleBarCover();
        return mTitleBar;
    }

    private synchronized void ensureTitleBarCover() {
        if (mTitleBar != null) {
            return;
        }
        mTitleBar = TitleBar.getTitleBar(this);
        mTitleBar.setFragment(this);
        rootView.addView(mTitleBar);
    }

    /**
     * The cast needs mContentView to carry RelativeLayout params, which initInflateView gives it,
     * and rootView must already exist, so call this only after initInflateView.
     */
    private synchronized void ensureTitleBarNormal() {
        if (mTitleBar != null) {
            return;
        }
        mTitleBar = TitleBar.getTitleBar(BaseTitleBarFragment.this);
        mTitleBar.setId(R.id.titlebar);
        mTitleBar.setFragment(BaseTitleBarFragment.this);
        rootView.addView(mTitleBar);

        if (mContentView != null) {
            RelativeLayout.LayoutParams contentViewLayoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            contentViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.titlebar);
            mContentView.setLayoutParams(contentViewLayoutParams);
        }
    }

    public void useNewStyleBg() {
        if (rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }
    }
    public void useNewStyleBg(AppBackgroundRelativeLayout.BgStyle bgStyle) {
        if (rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg(bgStyle);
        }
    }
}
