/*
 * Builds a child page's real content lazily, on first demand instead of at view creation.
 * createNewContentView stores the inflater, container and saved state, reads three flags from the
 * arguments, and shows a preload stub unless the page loads directly. setRealLoad builds the
 * content once, through the subclass's createLazyContentView, then binds views, calls onViewLoaded
 * and registers with EventBus. In lazy mode it also swaps the stub for a fade-in.
 * onEnterAnimationEnd calls setRealLoad at once for direct-load pages and for pages restored after
 * they had loaded; other pages wait for an outside call.
 */
package com.tencent.solromex.social.module.friend;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

public abstract class BaseFriendChildFragment extends TitleBarFragment {
    /**
     * Kept from createNewContentView so that setRealLoad can build the content later with the same
     * inflater, parent and saved state.
     */
    protected LayoutInflater layoutInflater;
    protected ViewGroup container;
    protected Bundle savedState;
    /**
     * Set once the content is built, and saved under "hasLoad" so that a recreated page loads
     * again at once.
     */
    protected boolean hasLoaded;
    /**
     * Read from the "needLoading" argument; when true, onEnterAnimationEnd never starts the load
     * and an outside setRealLoad call must do it.
     */
    protected boolean needLoading = false;
    protected boolean isChildFragment = false;
    protected boolean needNormalLoad = false;//是否直接加载（非懒加载），默认使用懒加载

    @Override
    protected View createNewContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = layoutInflater;
        this.container = container;
        this.savedState = savedInstanceState;

        Bundle argument = this.getArguments();
        if (argument != null) {
            needNormalLoad = argument.getBoolean("need_normal_load", false);
            needLoading = argument.getBoolean("needLoading", false);
            isChildFragment = argument.getBoolean("isChildFragment", false);
        }

        if(!needNormalLoad) {
            mPreLoadStub.inflate();
            mPreLoadStub.setVisibility(View.VISIBLE);
        }
        // No view is returned here; the content is added into container later by setRealLoad.
        return null;
    }

    @Override
    protected void initTitleBar() {
        //子Fragment不显示标题栏
        getTitleBar().setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasLoad", hasLoaded);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any EventBus registration at creation, so that the register call in setRealLoad,
        // made after the content exists, is the one that delivers events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
    	
    	// The title bar comes back only for a page that is neither embedded nor waiting to be
    	// loaded.
    	if(!needLoading && !isChildFragment) {
    		getTitleBar().setVisibility(View.VISIBLE);
    	}
    	
        // Embedded pages turn off drawing on their root, which must be an
        // AppBackgroundRelativeLayout here or the cast throws.
        if (isChildFragment) {
            ((AppBackgroundRelativeLayout)this.rootView).setDrawNothing(true);
        }
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // A page that had already loaded before recreation loads again right away, whatever its
        // lazy flags are.
        if (savedInstanceState != null && savedInstanceState.getBoolean("hasLoad")) {
            setRealLoad();
        } else if (!needLoading && needNormalLoad) {//非懒加载
            setRealLoad();
        }
    }

    /**
     * 显示内容
     */
    public void setRealLoad() {
        // Runs the build at most once, and only while the fragment is attached; later calls do
        // nothing.
        if (!hasLoaded && this.isAdded()) {

            // Returns without setting hasLoaded, so a later call can still build once
            // createNewContentView has stored the container.
            if(container == null){
                return;
            }

            hasLoaded = true;
            Logger.i("BaseFragment", "setRealLoad - " + getClassSimpleName());
            // In lazy mode the container starts invisible and becomes visible when the fade-in
            // ends.
            container.setVisibility(needNormalLoad ? View.VISIBLE : View.INVISIBLE);
            View contentView = createLazyContentView(layoutInflater, container, savedState);
            // A null content view skips adding and binding, but onViewLoaded still gets called
            // with null.
            if (contentView != null) {
                container.addView(contentView);
                ButterKnife.bind(this, contentView);
            }

            if(needNormalLoad){
                rootView = container;
            }

            onViewLoaded(contentView);
            //子Fragment也需要检查是否要注册EventBus
            try {
                // EventBus register throws if this instance is already registered or has no event
                // methods; the error is logged so the rest of the load still runs.
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                TraceLogger.e(4, "BaseFriendChildFragment registerEventBus error " + this, e);
            }

            if(!needNormalLoad) {
                // Removes the stub inflated in createNewContentView so it no longer covers the
                // content.
                View preloadView = this.rootView.findViewById(R.id.common_preloading_container);
                preloadView.setVisibility(View.GONE);
                this.rootView.removeView(preloadView);

                // Fades the container in from 0 to 1 over 300 ms, slowing toward the end.
                AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
                alphaIn.setDuration(300);
                alphaIn.setInterpolator(new DecelerateInterpolator());
                alphaIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        container.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                container.startAnimation(alphaIn);
            }

            // Calls the superclass's version directly, so any override of setUserVisibleHint in
            // this class or its subclasses is skipped.
            super.setUserVisibleHint(true);
        }
    }

    /**
     * Lets a page react to the vertical offset of an enclosing AppBarLayout.
     */
    public abstract void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);

    /**
     * Called once from setRealLoad with the values stored in createNewContentView; may return
     * null.
     */
    protected abstract View createLazyContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Receives the lazily built content view, which may be null, not the fragment root; it runs
     * before EventBus registration.
     */
    protected abstract void onViewLoaded(View rootView);
}
