/*
 * Applies the same lifecycle-bound dismissal to a PopupWindow: autoDismiss adds an observer to the
 * given lifecycle, and on destroy the observer dismisses the popup if it is still reachable,
 * catching and logging any exception from dismiss.
 */
package com.tencent.solromex.widget.popup;

import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.solromex.log.Logger;

import java.lang.ref.WeakReference;

public class PopupAutoDismiss {

    private static final String TAG = "PopupAutoDismiss";

    public static void autoDismiss(@NonNull Lifecycle lifecycle, @NonNull PopupWindow popupWindow) {
        lifecycle.addObserver(new AutoDismissLifecycleObserver(popupWindow));
    }

    private static class AutoDismissLifecycleObserver implements DefaultLifecycleObserver {

        /**
         * Held weakly so a released popup can be collected even while the lifecycle still holds
         * this observer; get() then returns null and nothing is dismissed.
         */
        private final WeakReference<PopupWindow> popupWindowRef;

        public AutoDismissLifecycleObserver(PopupWindow popupWindow) {
            this.popupWindowRef = new WeakReference<>(popupWindow);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            PopupWindow popupWindow = this.popupWindowRef.get();
            if (popupWindow != null) {
                try {
                    Logger.d(TAG, "on lifecycle " + owner.hashCode() + " stop,so auto dismiss " + popupWindow.hashCode());

                    popupWindow.dismiss();
                } catch (Exception e) {
                    Logger.d(TAG, e.toString());
                }
            }
        }
    }


}
