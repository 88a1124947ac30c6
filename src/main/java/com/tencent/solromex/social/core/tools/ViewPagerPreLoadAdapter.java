/*
 * Feeds a ViewPager with PreloadWrapperFragment pages, each wrapping one supplied content fragment
 * together with the shared PreloadListener. The constructor builds the wrappers once.
 * setShareRecyclerPool and doOnVisiableChanged then push a RecycledViewPool and the visibility
 * hint to every wrapper. The content fragments reach their wrapper through ViewPagerPreloadTool,
 * which looks at their parent fragment. A null list leaves the pager with no pages.
 */
package com.tencent.solromex.social.core.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.base.preload.PreloadWrapperFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerPreLoadAdapter extends FragmentStatePagerAdapter {
    /**
     * Stays null when the constructor receives a null list; each method checks for that.
     */
    private List<PreloadWrapperFragment> fragments;
    private RecyclerView.RecycledViewPool shareRecyclerPool;

    public ViewPagerPreLoadAdapter(FragmentManager fm, List<Fragment> fragments,
            PreloadListener listener) {
        super(fm);
        if (fragments != null) {
            // The wrappers are new objects and the caller's list is only read, so changes to that
            // list after construction do not reach the pager.
            List<PreloadWrapperFragment> preloadWrapperFragments = new ArrayList<>();
            for (Fragment fragment : fragments) {
                PreloadWrapperFragment wrapperFragment = new PreloadWrapperFragment();
                wrapperFragment.setContent(fragment, listener);
                preloadWrapperFragments.add(wrapperFragment);
            }
            this.fragments = preloadWrapperFragments;
        }
    }

    /**
     * Every wrapper receives the same pool, so the RecyclerViews of the content fragments can
     * share recycled views.
     */
    public void setShareRecyclerPool(RecyclerView.RecycledViewPool shareRecyclerPool) {
        this.shareRecyclerPool = shareRecyclerPool;
        if (fragments != null) {
            for (PreloadWrapperFragment fragment : fragments) {
                fragment.setRecycledViewPool(shareRecyclerPool);
            }
        }
    }

    public void doOnVisiableChanged(boolean isVisibleToUser) {
        if (fragments != null) {
            for (PreloadWrapperFragment fragment : fragments) {
                // Forwards the pager's own visibility to every wrapper at once, not just to the
                // current page.
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end gives null rather than an exception.
        return fragments != null && fragments.size() > position ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * Older builder-style way to set the pool. It writes the wrappers' recycledViewPool field
     * directly instead of calling setRecycledViewPool.
     */
    @Deprecated
    private static class PreLoadConfiger {
        private List<PreloadWrapperFragment> fragments;
        private RecyclerView.RecycledViewPool shareRecyclerPool = null;

        public PreLoadConfiger(List<PreloadWrapperFragment> fragments) {
            this.fragments = fragments;
        }

        public PreLoadConfiger shareRecyclerPool(RecyclerView.RecycledViewPool shareRecyclerPool) {
            this.shareRecyclerPool = shareRecyclerPool;
            return this;
        }

        public void config() {
            if (fragments != null) {
                for (PreloadWrapperFragment fragment : fragments) {
                    fragment.recycledViewPool = shareRecyclerPool;
                }
            }
        }
    }

    /**
     * Callbacks given to every wrapper for its content fragment: view, database and network
     * preloading, and whether normal loading should still run.
     */
    public interface PreloadListener {
        /**
         * 预加载UI
         */
        View onPreloadUI(Fragment fragment);

        /**
         * 预加载数据库
         */
        Object onPreloadDB(Fragment fragment);

        /**
         * 预加载网络数据
         */
        void onPreloadNetWork(Fragment fragment, IResultListener listener);

        /**
         * 是否走正常加载数据逻辑
         */
        boolean shouldNormalLoad(Fragment fragment);
    }
}
