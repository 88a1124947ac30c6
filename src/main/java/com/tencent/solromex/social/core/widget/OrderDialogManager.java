/*
 * Schedules BaseOrderDialogs so that one shows at a time, highest order first. Callers may
 * announce a coming dialog with prepareDialog(order); a lower-order dialog that arrives while a
 * higher announcement is pending waits for a delayed check. BaseOrderDialog.show() calls
 * showDialog, showImmediately reports back through setDialogShown, and dismissal calls
 * setDialogDismissed, which shows the next queued dialog. The Handler binds to the looper of the
 * thread that constructs the manager, and the delayed check runs there.
 */
package com.tencent.solromex.social.core.widget;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class OrderDialogManager {

    /**
     * Dialogs submitted but not yet shown; a dialog leaves this list once it is shown.
     */
    private List<BaseOrderDialog> mDialogList = new ArrayList<>();
    private BaseOrderDialog mShowingDialog;
    /**
     * Orders announced but not yet submitted; duplicates are allowed, and each removal drops one
     * occurrence.
     */
    private List<Integer> mWaitingDialogOrderList = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Guards against posting more than one delayed check at a time.
     */
    private boolean mIsWaiting = false;
    private static final long WAITING_HIGHER_ORDER_DELTA = 5000;

    public void prepareDialog(int order) {
        mWaitingDialogOrderList.add(order);

        postDelayedCheck();
    }

    /**
     * After 5 s the highest pending announcement is given up on and, if nothing is showing, the
     * best queued dialog is shown. Example: prepareDialog(10100), then a 10050 dialog arrives and
     * waits; if 10100 is not submitted within 5 s it is dropped and 10050 shows.
     */
    private void postDelayedCheck() {
        if (!mIsWaiting) {
            mIsWaiting = true;

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsWaiting = false;

                    Integer highestWatinDialogOrder = getHighestWatingDialogOrder();
                    // The value is an Integer, so remove(Object) is chosen and the order value is
                    // removed, not an index; -1 means nothing is waiting.
                    if (highestWatinDialogOrder > 0) {
                        mWaitingDialogOrderList.remove(highestWatinDialogOrder);
                    }

                    if (mShowingDialog == null) {
                        doWhenIdle(true);
                    }
                }
            }, WAITING_HIGHER_ORDER_DELTA);
        }
    }

    private void doWhenIdle(boolean highest) {
        if (mShowingDialog == null) {
            BaseOrderDialog dialog = getHighestDialog();
            if (dialog != null) {
                dialog.showImmediately();
            }
        }
    }

    /**
     * Starts at 0, so dialogs with order 0 or less are never picked; on ties the earliest added
     * wins.
     */
    private BaseOrderDialog getHighestDialog() {
        int maxOrder = 0;
        BaseOrderDialog highestDialog = null;
        for (BaseOrderDialog dialog : mDialogList) {
            if (dialog.getDialogOrder() > maxOrder) {
                maxOrder = dialog.getDialogOrder();
                highestDialog = dialog;
            }
        }
        return highestDialog;
    }

    /**
     * Returns -1 for an empty list, which compares below any real order.
     */
    private int getHighestWatingDialogOrder() {
        int maxOrder = -1;
        for (int order : mWaitingDialogOrderList) {
            if (order > maxOrder) {
                maxOrder = order;
            }
        }
        return maxOrder;
    }

    /**
     * Integer.valueOf makes this remove the order value rather than an index. While a dialog is
     * showing, a new one only joins the list and waits for dismissal. Example: waiting [10090] and
     * a 10060 dialog arrives; 10060 < 10090, so it waits for the delayed check.
     */
    protected void showDialog(BaseOrderDialog dialog) {
        mWaitingDialogOrderList.remove(Integer.valueOf(dialog.getDialogOrder()));
        mDialogList.add(dialog);

        if (mShowingDialog == null) {

            if (mWaitingDialogOrderList.size() == 0) {
                dialog.showImmediately();
                return;
            }
            if (dialog.getDialogOrder() >= getHighestWatingDialogOrder()) {
                dialog.showImmediately();
            } else {
                postDelayedCheck();
            }
        }
    }

    /**
     * Dismissal of any dialog other than the one showing is ignored, so only it frees the slot for
     * the next dialog.
     */
    protected void setDialogDismissed(BaseOrderDialog dialog) {
        if (mShowingDialog == dialog) {
            mShowingDialog = null;
            doWhenIdle(false);
        }
    }

    /**
     * Also drops the dialog from both lists, so it is not shown again and its order no longer
     * holds others back.
     */
    protected void setDialogShown(BaseOrderDialog dialog) {
        mShowingDialog = dialog;
        mWaitingDialogOrderList.remove(Integer.valueOf(dialog.getDialogOrder()));
        mDialogList.remove(dialog);
    }

    public BaseOrderDialog getShowingDialog() {
        return mShowingDialog;
    }
}
