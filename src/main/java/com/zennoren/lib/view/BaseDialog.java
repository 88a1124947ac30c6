package com.zennoren.lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.tencent.solromex.log.Logger;

/**
 * Dialog that is not shown over a finishing or destroyed activity and whose dismiss does not
 * throw when its window is already gone.
 */
public class BaseDialog extends Dialog {
    private static final String TAG = "BaseDialog";

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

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
