/*
 * Fragment base that builds its view from the same title bar layout as the activity.
 * createContentView inflates the layout, finds the content container, adds the subclass content
 * from createNewContentView and then calls initTitleBar. A normal title bar, a special title bar
 * and a full-screen loading view come from ViewStubs inflated on first use by the getters and show
 * methods. The NotForce getters never inflate, so they return null until something else has. The
 * ensure methods read superRootView, so they work only after createContentView has run.
 */
package com.tencent.solromex.social.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.core.widget.TitleBarSpecial;
import com.tencent.solromex.social.module.group.widget.LoadingView;

/**
 * 自带标题栏的Fragment
 */
@Deprecated
public abstract class TitleBarFragment extends BaseFragment {

    private TitleBar titleBarNormal;
    private TitleBarSpecial titleBarSpecial;
    private ViewGroup titleBarContainer;
    protected View superRootView;
    public ViewGroup mContentContainer;
    protected ImageView cacheView;
    protected ViewStub mPreLoadStub;
    private LoadingView mFullScreenLoading;

    static int isNotchOffset = -1;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        superRootView = inflater.inflate(R.layout.layout_titlebar_activity, container, false);
        mContentContainer = (ViewGroup) superRootView.findViewById(R.id.container);
        // Clipping changes only when a subclass returns false; by default the layout's own setting
        // stays.
        if (!getClipChildren()) {
            mContentContainer.setClipChildren(getClipChildren());
        }
        mPreLoadStub = (ViewStub) superRootView.findViewById(R.id.preload_stub);
        // superRootView and mContentContainer are set before this call, so subclasses can use them
        // here; a null result adds nothing.
        View contentView = createNewContentView(inflater, mContentContainer, savedInstanceState);
        if (contentView != null) {
            mContentContainer.addView(contentView);
        }
        cacheView = (ImageView) superRootView.findViewById(R.id.cache_view);
        setContentView(contentView);
        // Runs after content creation, so subclass state made in createNewContentView is ready for
        // title bar setup.
        initTitleBar();
        return superRootView;
    }

    public void useNewStyleBg() {
        if (superRootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();
        }
    }

    /**
     * 获取titlebar的父容器
     *
     * @return
     */
    public ViewGroup getTitleBarContainer() {
        ensureTitleBarContainer();
        return titleBarContainer;
    }

    /**
     * 获取普通titlebar，未创建时先创建
     *
     * @return
     */
    public TitleBar getTitleBar() {
        ensureTitleBarNormal();
        return titleBarNormal;
    }

    public TitleBarSpecial getTitleBarSpecial() {
        ensureTitleBarSpecial();
        return titleBarSpecial;
    }

    /**
     * Returns null if getTitleBar or a loading method has not inflated it yet.
     */
    public TitleBar getTitleBarNotForce() {
        return titleBarNormal;
    }

    public TitleBarSpecial getTitleBarSpecialNotForce() {
        return titleBarSpecial;
    }

    /**
     * 初始化TitleBar
     */
    protected abstract void initTitleBar();

    public void showTitleBarLoadingView() {
        ensureTitleBarNormal();
        titleBarNormal.showLoadingView();
    }

    public void dismissTitleBarLoadingView() {
        ensureTitleBarNormal();
        titleBarNormal.dismissLoadingView();
    }

    public void showFullScreenLoading() {
        ensureLoadingView();
        // Always cancelable here, unlike the activity, which offers a non-cancelable variant.
        mFullScreenLoading.show(true);
    }

    public void hideFullScreenLoading() {
        if (mFullScreenLoading != null) {
            mFullScreenLoading.hide();
        }
    }

    /**
     * 创建标题栏下方的内容View
     *
     * @return
     */
    protected abstract View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected boolean getClipChildren() {
        return true;
    }

    private void ensureTitleBarContainer() {
        if (titleBarContainer == null) {
            // Looked up once and then cached; both title bar stubs are searched inside it.
            titleBarContainer = superRootView.findViewById(R.id.titlebar_container);
        }
    }

    private void ensureTitleBarNormal() {

        if (titleBarNormal == null) {
            ensureTitleBarContainer();
            ViewStub normal_title_bar = titleBarContainer.findViewById(R.id.view_title_bar_normal_viewstub);
            titleBarNormal = (TitleBar) normal_title_bar.inflate();
            titleBarNormal.setFragment(this);
        }

    }

    private void ensureTitleBarSpecial() {

        if (titleBarSpecial == null) {
            ensureTitleBarContainer();
            ViewStub special_title_bar = titleBarContainer.findViewById(R.id.view_title_bar_special_viewstub);
            titleBarSpecial = (TitleBarSpecial) special_title_bar.inflate();
            titleBarSpecial.setFragment(this);
        }

    }

    private void ensureLoadingView() {
        if (mFullScreenLoading == null) {
            ViewStub loading_view_fullscreen_stub = superRootView.findViewById(R.id.loading_view_fullscreen_viewstub);
            mFullScreenLoading = (LoadingView) loading_view_fullscreen_stub.inflate();
            // Returning true consumes every touch on the visible loading view, so views beneath it
            // get no touches while it shows.
            mFullScreenLoading.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        }
    }

}
