/*
 * Wraps each given page fragment in a PreloadWrapperFragment that carries one shared
 * PreloadListener, and serves those wrappers as the pages of a FragmentStatePagerAdapter, in the
 * order the fragments were given. After construction the wrapper list is fixed.
 * setShareRecyclerPool and doOnVisiableChanged push one value into every wrapper at once. A null
 * input list leaves the adapter with zero pages.
 */
package com.tencent.cymini.social.core.tools;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.module.base.preload.PreloadWrapperFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager的预加载适配器
 */
public class ViewPagerPreLoadAdapter extends FragmentStatePagerAdapter {

    /**
     * Callbacks each wrapper receives through setContent together with its fragment. There is a
     * network preload that reports through an IResultListener, a DB preload that returns any
     * object, a UI preload that returns a View, and the boolean check shouldNormalLoad.
     */
    public interface PreloadListener {
        void onPreloadNetWork(Fragment fragment, IResultListener iResultListener);

        Object onPreloadDB(Fragment fragment);

        View onPreloadUI(Fragment fragment);

        boolean shouldNormalLoad(Fragment fragment);
    }

    /**
     * Stays null when the constructor received a null list; every method null-checks it instead of
     * treating that as an error.
     */
    private List<PreloadWrapperFragment> fragments;
    private RecyclerView.RecycledViewPool shareRecyclerPool;

    public ViewPagerPreLoadAdapter(FragmentManager fm, List<Fragment> fragmentArrayList, PreloadListener listener) {
        super(fm);
        if (fragmentArrayList != null) {
            List<PreloadWrapperFragment> fragments = new ArrayList<>();
            PreloadWrapperFragment wrapperFragment;
            for (Fragment fragment : fragmentArrayList) {
                wrapperFragment = new PreloadWrapperFragment();
                // The same listener instance goes to every wrapper, so it must tell pages apart by
                // the fragment argument it is given.
                wrapperFragment.setContent(fragment, listener);
                fragments.add(wrapperFragment);
            }
            this.fragments = fragments;
        }
    }

    /**
     * Stores the pool and hands the very same instance to every existing wrapper, so all pages can
     * draw on one set of recycled views.
     */
    public void setShareRecyclerPool(RecyclerView.RecycledViewPool pool) {
        shareRecyclerPool = pool;
        if (fragments != null) {
            for (PreloadWrapperFragment fragment : fragments) {
                fragment.setRecycledViewPool(shareRecyclerPool);
            }
        }
    }

    /**
     * Sets the same user-visible hint on every wrapper, including pages that are off screen, not
     * just the current one.
     */
    public void doOnVisiableChanged(boolean visiableChanged) {
        if (fragments != null) {
            for (PreloadWrapperFragment fragment : fragments) {
                fragment.setUserVisibleHint(visiableChanged);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions at or beyond the page count yield null instead of throwing.
        if (fragments != null && fragments.size() > position) {
            return fragments.get(position);
        }
        return null;
    }


    @Override
    public int getCount() {
        // Zero pages when built from a null list, which matches getItem returning null.
        if (fragments != null) {
            return fragments.size();
        }
        return 0;
    }

    @Deprecated
    private static class PreLoadConfiger {
        private List<PreloadWrapperFragment> fragments;
        private RecyclerView.RecycledViewPool shareRecyclerPool = null;

        public PreLoadConfiger(List<PreloadWrapperFragment> fragments) {
            this.fragments = fragments;
        }

        public PreLoadConfiger shareRecyclerPool(RecyclerView.RecycledViewPool recycledViewPool) {
            this.shareRecyclerPool = recycledViewPool;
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
}
