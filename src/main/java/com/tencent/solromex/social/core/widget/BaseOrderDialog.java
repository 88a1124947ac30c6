/*
 * Dialog whose show() goes through an OrderDialogManager, so that ordered dialogs appear one at a
 * time with the highest getDialogOrder() first. The manager is set explicitly or taken from the
 * hosting BaseActivity found by unwrapping the dialog's context; without one the dialog shows
 * right away. The dialog installs its own show and dismiss listeners on the superclass and
 * overrides the public setters to store caller listeners. Dismissal therefore always tells the
 * manager first, which can then show the next dialog, and only then runs the caller's callback.
 */
package com.tencent.solromex.social.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.tencent.solromex.architecture.activity.BaseActivity;

public abstract class BaseOrderDialog extends Dialog {

    /**
     * 弹窗顺序值, 值越大越优先展示
     */
    public static final int ORDER_ARENA_LOTTERY = 10050;
    public static final int ORDER_BIG_WIN_RESULT = 10051;
    public static final int ORDER_CRAFT_RESULT = 10052;
    public static final int ORDER_REACT_RESULT = 10053;
    /**
     * Only the numeric value ranks dialogs, not declaration order; for example
     * ORDER_GROWRANK_UPGRADE (10020) ranks below ORDER_ARENA_LOTTERY (10050).
     */
    public static final int ORDER_GROWRANK_UPGRADE=10020;
    public static final int ORDER_LIMITED_ARENA_FORECAST=10030;
    public static final int ORDER_LIMITED_ARENA_RESULT=10040;
    public static final int ORDER_DAILY_GETAWARD=10060;
    public static final int ORDER_DAILY_SPECIALBOX=10070;
    public static final int ORDER_DAILY_LOGIN=10080;
    public static final int ORDER_FIRSTLAUNCH=10090;
    public static final int ORDER_RELIEFTIPS=10100;




    /**
     * Caller-supplied listeners, kept here because the overridden setters must not replace the
     * internal listeners installed in init.
     */
    private OnDismissListener mDismissCallback;
    private OnShowListener mShowCallback;
    private OrderDialogManager mOrderDialogManager;

    public BaseOrderDialog(Context context) {
        super(context);
        init();
    }

    public BaseOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected BaseOrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Calling super skips this class's own override, so the internal listener is the one the
        // Dialog actually holds.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOrderDialogManager != null) {
                    mOrderDialogManager.setDialogDismissed(BaseOrderDialog.this);
                }
                if (mDismissCallback != null) {
                    mDismissCallback.onDismiss(dialog);
                }
            }
        });
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mShowCallback != null) {
                    mShowCallback.onShow(dialog);
                }
            }
        });
    }

    /**
     * Null is ignored, so once set the manager cannot be cleared.
     */
    public void setOrderDialogManager(OrderDialogManager orderDialogManager) {
        if (orderDialogManager != null) {
            mOrderDialogManager = orderDialogManager;
        }
    }

    /**
     * Any exception from super.show() is caught and printed, and the manager is still told this
     * dialog is shown afterwards.
     */
    public void showImmediately() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mOrderDialogManager != null) {
            mOrderDialogManager.setDialogShown(this);
        }
    }

    @Override
    public void show() {
        // The activity lookup runs only while no manager is set, so a manager found once is
        // reused.
        if (mOrderDialogManager == null) {
            Context context = getContext();
            // Dialog wraps the context it is given, so one wrapper level is peeled off to reach
            // the activity; only one level is unwrapped.
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            BaseActivity baseActivity = null;
            if (context != null) {
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
            }
            if (baseActivity != null) {
                setOrderDialogManager(baseActivity.getOrderDialogManager());
            }
        }

        // With a manager the dialog may be queued instead of shown; without one it appears
        // immediately.
        if (mOrderDialogManager != null) {
            mOrderDialogManager.showDialog(this);
        } else {
            showImmediately();
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.mDismissCallback = listener;
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        this.mShowCallback = listener;
    }

    /**
     * Priority used by OrderDialogManager; a value of 0 or less is never picked as the highest
     * queued dialog.
     */
    public abstract int getDialogOrder();
}
