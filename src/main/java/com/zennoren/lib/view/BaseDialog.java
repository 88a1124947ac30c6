/*
 * Guards a dialog's show and dismiss and reports its own lifecycle to observers. show first walks
 * the context's wrapper chain to find an activity and returns early when that activity is
 * finishing or destroyed. onStart and onStop move the lifecycle registry, and dismiss logs and
 * swallows whatever the platform throws.
 */
package com.zennoren.lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.tencent.solromex.log.Logger;

/**
 * Dialog that is not shown over a finishing or destroyed activity and whose dismiss does not
 * throw when its window is already gone. It is the lifecycle owner of what it observes: resumed while
 * shown, destroyed once dismissed.
 */
public class BaseDialog extends Dialog implements LifecycleOwner {
    private static final String TAG = "BaseDialog";

    /**
     * Created with this dialog as owner and starting in INITIALIZED, so observers get no events
     * until the dialog is first started.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is met. Returns null for a context with no
     * activity in its chain, such as an application context, and show then goes ahead unchecked.
     */
    private Activity getOwnerActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting RESUMED directly makes the registry dispatch the create, start and resume events
        // in order to observers, just as DESTROYED in onStop dispatches pause, stop and destroy.
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            Logger.w(TAG, "show skipped, activity is finishing: " + activity);
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e(TAG, "dismiss error", e);
        }
    }
}
