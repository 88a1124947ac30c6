package com.tencent.solromex.architecture.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The stack of LifecycleFragments shown in one container of an activity, kept on the
 * FragmentManager's back stack. A fragment that is not the root leaves through pop.
 */
public class FragmentStack {

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    @Nullable
    private final IFragmentStackEventListener mListener;

    public FragmentStack(@NonNull FragmentManager fragmentManager, int containerId,
                         @Nullable IFragmentStackEventListener listener) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mListener = listener;
    }

    /**
     * Removes the top fragment; the one below it is shown again.
     */
    public void pop() {
        Fragment top = mFragmentManager.findFragmentById(mContainerId);
        LifecycleFragment leaving = top instanceof LifecycleFragment ? (LifecycleFragment) top : null;
        if (mListener != null) {
            mListener.onPopFragmentPre(leaving);
        }
        if (mFragmentManager.isStateSaved()) {
            mFragmentManager.popBackStack();
        } else {
            mFragmentManager.popBackStackImmediate();
        }
        if (mListener != null) {
            mListener.onPopFragmentDone(leaving);
        }
    }
}
