/*
 * Static helpers that let a fragment reach the PreloadWrapperFragment directly hosting it, then
 * read that wrapper's preloaded view, preloaded DB object, network result and RecycledViewPool.
 * Every helper first resolves the wrapper through getWrapper. When the fragment is null or its
 * parent fragment is not a wrapper, the getters return null and the network helper never calls its
 * listener.
 */
package com.tencent.cymini.social.core.tools;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.module.base.preload.PreloadWrapperFragment;

/**
 * viewpager预加载工具方法
 */

public class ViewPagerPreloadTool {


    /**
     * Returns whatever view the wrapper holds from its UI preload, or null without a wrapper.
     */
    public static View getPreloadUIData(Fragment fragment) {
        PreloadWrapperFragment wrapperFragment = getWrapper(fragment);
        if (wrapperFragment != null) {
            return wrapperFragment.getPreloadView();
        }
        return null;
    }

    public static Object getPreloadDBData(Fragment fragment) {
        PreloadWrapperFragment wrapperFragment = getWrapper(fragment);
        if (wrapperFragment != null) {
            return wrapperFragment.getPreloadData();
        }
        return null;
    }

    /**
     * Delivers the wrapper's network outcome to the listener. A null listener makes this a no-op
     * before any lookup, and with no wrapper the listener is never called at all, not even with an
     * error.
     */
    public static void getPreloadNetData(Fragment fragment, IResultListener resultListener) {
        if (resultListener == null) {
            return;
        }
        PreloadWrapperFragment wrapperFragment = getWrapper(fragment);
        if (wrapperFragment != null) {
            // While no error has been reported, data already present is reported at once; otherwise
            // the listener is parked on the wrapper for later delivery.
            if (wrapperFragment.isSuccess()) {
                //尚未网络请求成功
                Object networkData = wrapperFragment.getNetworkData();
                if (networkData != null) {
                    // The network data is passed as the success argument.
                    resultListener.onSuccess(networkData);
                } else {
                    wrapperFragment.setResultListener(resultListener);
                }
            } else {
                // The error branch reports the wrapper's stored code and message synchronously,
                // before this method returns.
                resultListener.onError(wrapperFragment.getErrorCode(), wrapperFragment.getErrorMessage());
            }
        }
    }

    /**
     * Lets sibling pages pick up the pool the adapter handed to their wrappers; null when the
     * fragment has no wrapper parent.
     */
    public static RecyclerView.RecycledViewPool getShareRecycledViewPool(Fragment fragment) {
        PreloadWrapperFragment wrapperFragment = getWrapper(fragment);
        if (wrapperFragment != null) {
            return wrapperFragment.getRecycledViewPool();
        }
        return null;
    }

    /**
     * Only the immediate parent is checked, so a fragment nested two levels below the wrapper gets
     * null.
     */
    private static PreloadWrapperFragment getWrapper(Fragment fragment) {
        if (fragment != null) {
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment instanceof PreloadWrapperFragment) {
                return (PreloadWrapperFragment) parentFragment;
            }
        }
        return null;
    }

}
