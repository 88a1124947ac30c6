/*
 * Lets a content fragment inside a pager page read what its PreloadWrapperFragment preloaded: the
 * view, the database object, the network result and the shared RecycledViewPool. Each accessor
 * finds the wrapper as the fragment's direct parent. When the fragment is null or not hosted in a
 * wrapper, the accessor returns null or does nothing.
 */
package com.tencent.solromex.social.core.tools;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.base.preload.PreloadWrapperFragment;

public class ViewPagerPreloadTool {
    public static View getPreloadUIData(Fragment fragment) {
        View preloadView = null;
        PreloadWrapperFragment wrapperFragment = getWrapper(fragment);
        if (wrapperFragment != null) {
            preloadView = wrapperFragment.getPreloadView();
        }
        return preloadView;
    }

    public static Object getPreloadDBData(Fragment fragment) {
        Object object = null;
        PreloadWrapperFragment wrapperFragment = getWrapper(fragment);
        if (wrapperFragment != null) {
            object = wrapperFragment.getPreloadData();
        }
        return object;
    }

    /**
     * Once a wrapper is found there are three outcomes. Network data that is already there goes at
     * once to onSuccess. A success state without data hands the listener to the wrapper through
     * setResultListener. Otherwise the stored error code and message go to onError. Without a
     * wrapper, the listener is never called.
     */
    public static void getPreloadNetData(Fragment fragment, IResultListener listener) {
        if(listener == null) {
            return;
        }
        PreloadWrapperFragment wrapperFragment = getWrapper(fragment);
        if (wrapperFragment != null) {
            if (wrapperFragment.isSuccess()) {
                if(wrapperFragment.getNetworkData() != null) {
                    listener.onSuccess(wrapperFragment.getNetworkData());
                } else {
                    wrapperFragment.setResultListener(listener);
                }
            } else {
                //已收到错误回调，直接回调错误
                listener.onError(wrapperFragment.getErrorCode(), wrapperFragment.getErrorMessage());
            }
        }
    }

    public static RecyclerView.RecycledViewPool getShareRecycledViewPool(Fragment fragment) {
        RecyclerView.RecycledViewPool recycledViewPool = null;
        PreloadWrapperFragment wrapperFragment = getWrapper(fragment);
        if (wrapperFragment != null) {
            recycledViewPool = wrapperFragment.getRecycledViewPool();
        }
        return recycledViewPool;
    }

    // 取直接父Fragment作为PreloadWrapperFragment
    private static PreloadWrapperFragment getWrapper(Fragment fragment) {
        if(fragment != null) {
            Fragment parent = fragment.getParentFragment();
            // instanceof is false for null, so a fragment with no parent also yields null.
            if(parent instanceof PreloadWrapperFragment) {
                return (PreloadWrapperFragment) parent;
            }
        }
        return null;
    }
}
