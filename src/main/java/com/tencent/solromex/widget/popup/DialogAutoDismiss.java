/*
 * Ties a dialog's dismissal to a lifecycle: autoDismiss registers an observer, and when the
 * lifecycle reaches its destroyed state the observer fetches the dialog through a weak reference
 * and dismisses it. Any exception thrown by the dismissal is logged and swallowed.
 */
package com.tencent.solromex.widget.popup;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.solromex.log.Logger;

import java.lang.ref.WeakReference;

public class DialogAutoDismiss {

    private static final String TAG = "PopupAutoDismiss";

    public static void autoDismiss(@NonNull Lifecycle lifecycle, @NonNull Dialog dialog) {
        lifecycle.addObserver(new AutoDismissLifecycleObserver(dialog));
    }

    private static class AutoDismissLifecycleObserver implements DefaultLifecycleObserver {

        /**
         * Weak so the observer, which stays registered on the lifecycle, does not keep the dialog
         * alive; once the dialog is collected, onDestroy finds null and does nothing.
         */
        private final WeakReference<Dialog> dialogWindowRef;

        public AutoDismissLifecycleObserver(Dialog dialogWindow) {
            this.dialogWindowRef = new WeakReference<>(dialogWindow);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            Dialog dialog = this.dialogWindowRef.get();
            if (dialog != null) {
                try {
                    Logger.d(TAG, "on lifecycle " + owner.hashCode() + " stop,so auto dismiss " + dialog.hashCode());

                    dialog.dismiss();
                } catch (Exception e) {
                    Logger.d(TAG, e.toString());
                }
            }
        }
    }


}
