/*
 * Lets code observe a fragment stack through callbacks that fire before and after a fragment is
 * started or popped, plus a switch for touch interception. The nested Adapter gives every callback
 * a default: it logs start and pop events at debug level, allows each start by returning true, and
 * ignores touch interception. A listener can extend it and override only the callbacks it needs.
 */
package com.tencent.solromex.architecture.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.log.Logger;

public interface IFragmentStackEventListener {

    /**
     * fromFragment is marked nullable and toFragment non-null, and the boolean result is the
     * listener's answer given before the start takes place.
     */
    boolean onStartFragmentPre(@Nullable LifecycleFragment fromFragment, @NonNull LifecycleFragment toFragment, Bundle option);

    void onStartFragmentDone(LifecycleFragment fromFragment, LifecycleFragment toFragment);

    void onPopFragmentPre(LifecycleFragment leaveFragment);

    void onPopFragmentDone(LifecycleFragment leaveFragment);

    void interceptTouchEvent(boolean intercept);

    class Adapter implements IFragmentStackEventListener {

        private static final String TAG = "FragmentStackEvent";

        @Override
        public boolean onStartFragmentPre(LifecycleFragment fromFragment, LifecycleFragment toFragment, Bundle option) {
            Logger.d(TAG, String.format("onStartFragmentPre,from:%s, to:%s", getFragmentNameOrNull(fromFragment), getFragmentNameOrNull(toFragment)));
            return true;
        }

        @Override
        public void onStartFragmentDone(LifecycleFragment fromFragment, LifecycleFragment toFragment) {
            Logger.d(TAG, String.format("onStartFragmentDone,from:%s, to:%s", getFragmentNameOrNull(fromFragment), getFragmentNameOrNull(toFragment)));
        }

        @Override
        public void onPopFragmentPre(LifecycleFragment fragment) {
            Logger.d(TAG, String.format("onPopFragmentPre,pop fragment:%s", getFragmentNameOrNull(fragment)));
        }

        @Override
        public void onPopFragmentDone(LifecycleFragment fragment) {
            Logger.d(TAG, String.format("onPopFragmentDone,pop fragment:%s", getFragmentNameOrNull(fragment)));
        }

        @Override
        public void interceptTouchEvent(boolean intercept) {
        }

        /**
         * Turns a null fragment into the text "null" so the log lines never dereference null; for
         * example, onStartFragmentPre(null, f) logs "from:null".
         */
        private String getFragmentNameOrNull(LifecycleFragment fragment) {
            return fragment == null ? "null" : fragment.getClassSimpleName();
        }
    }
}
