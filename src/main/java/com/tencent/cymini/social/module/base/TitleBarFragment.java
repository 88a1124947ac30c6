/*
 * A fragment base that inflates the shared title-bar layout, places the subclass's view into its
 * content container, and then calls initTitleBar. The normal title bar, the special title bar and
 * the full-screen loading view sit in ViewStubs. Each is inflated on first use through an ensure
 * method and then cached. The NotForce getters return the cache without inflating anything, so
 * they return null until the view has been inflated.
 */
package com.tencent.cymini.social.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.TitleBar;
import com.tencent.cymini.social.core.widget.TitleBarSpecial;
import com.tencent.cymini.social.module.group.widget.LoadingView;

/**
 * 功能描述: 带标题栏的Fragment基类
 */

public abstract class TitleBarFragment extends BaseFragment {
    protected View superRootView;
    public ViewGroup mContentContainer;
    private TitleBar titleBarNormal;
    private TitleBarSpecial titleBarSpecial;
    private LoadingView mFullScreenLoading;
    private ViewGroup titleBarContainer;
    protected ViewStub mPreLoadStub;
    protected ImageView cacheView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment returns it and its host attaches it.
        View view = inflater.inflate(R.layout.layout_titlebar_activity, container, false);
        superRootView = view;
        mContentContainer = (ViewGroup) superRootView.findViewById(R.id.container);
        // setClipChildren is only called when the subclass returns false, since true is the
        // ViewGroup default.
        if (!getClipChildren()) {
            mContentContainer.setClipChildren(getClipChildren());
        }
        mPreLoadStub = (ViewStub) superRootView.findViewById(R.id.preload_stub);
        // The subclass gets mContentContainer as the parent argument, and its view is added
        // afterwards; a null result adds nothing.
        View newContentView = createNewContentView(inflater, mContentContainer, savedInstanceState);
        if (newContentView != null) {
            mContentContainer.addView(newContentView);
        }
        cacheView = (ImageView) view.findViewById(R.id.cache_view);
        setContentView(newContentView);
        // initTitleBar runs after the content view is in place, so subclasses can reach their own
        // views from it.
        initTitleBar();
        return view;
    }

    protected abstract View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initTitleBar();

    /**
     * These getters inflate on demand; use the NotForce variants to avoid inflating.
     */
    public ViewGroup getTitleBarContainer() {
        ensureTitleBarContainer();

        return titleBarContainer;
    }

    public TitleBar getTitleBar() {
        ensureTitleBarNormal();

        return titleBarNormal;
    }

    public TitleBarSpecial getTitleBarSpecial() {
        ensureTitleBarSpecial();

        return titleBarSpecial;
    }

    public TitleBar getTitleBarNotForce() {
        return titleBarNormal;
    }

    public TitleBarSpecial getTitleBarSpecialNotForce() {
        return titleBarSpecial;
    }

    public void showTitleBarLoadingView() {
        ensureTitleBarNormal();
        titleBarNormal.showLoadingView();
    }

    public void dismissTitleBarLoadingView() {
        ensureTitleBarNormal();
        titleBarNormal.dismissLoadingView();
    }

    /**
     * Always shows the loading view as cancelable.
     */
    public void showFullScreenLoading() {
        ensureLoadingView();
        mFullScreenLoading.show(true);
    }

    public void hideFullScreenLoading() {
        if (mFullScreenLoading != null) {
            mFullScreenLoading.hide();
        }
    }

    /**
     * Content区域 是否支持 clipChildren
     */
    protected boolean getClipChildren() {
        return true;
    }

    /**
     * The container lookup is cached so later calls skip findViewById.
     */
    private void ensureTitleBarContainer() {
        if (titleBarContainer == null) {
            titleBarContainer = (ViewGroup) superRootView.findViewById(R.id.titlebar_container);
        }
    }

    /**
     * A stub leaves the hierarchy once it is inflated, so the cached field is what stops a second
     * lookup.
     */
    private void ensureTitleBarNormal() {
        if (titleBarNormal == null) {

            ensureTitleBarContainer();

            ViewStub stub = (ViewStub) titleBarContainer.findViewById(R.id.view_title_bar_normal_viewstub);
            titleBarNormal = (TitleBar) stub.inflate();
            titleBarNormal.setFragment(this);
        }
    }

    private void ensureTitleBarSpecial() {
        if (titleBarSpecial == null) {

            ensureTitleBarContainer();

            ViewStub stub = (ViewStub) titleBarContainer.findViewById(R.id.view_title_bar_special_viewstub);
            titleBarSpecial = (TitleBarSpecial) stub.inflate();
            titleBarSpecial.setFragment(this);
        }
    }

    /**
     * The touch listener returns true, so touches on the loading view are consumed and do not
     * reach the views beneath it.
     */
    private void ensureLoadingView() {
        if (mFullScreenLoading == null) {
            ViewStub stub = (ViewStub) superRootView.findViewById(R.id.loading_view_fullscreen_viewstub);
            mFullScreenLoading = (LoadingView) stub.inflate();
            mFullScreenLoading.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        }
    }
}
