package com.tencent.solromex.social.core.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity's content view to the visible area when the soft keyboard is shown.
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        // The activity must already have its content view set, or getChildAt(0) returns null and
        // the listener registration below fails.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Layout passes that leave the visible height unchanged are ignored, which keeps
        // requestLayout from looping.
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeightNow = mChildOfContent.getRootView().getHeight();
            int keyboardHeight = rootViewHeightNow - usableHeightNow;
            // A gap larger than a quarter of the root height is treated as the keyboard. Example:
            // root 2000, usable 1200 gives a gap of 800, which is above 500, so height becomes
            // 1200.
            if (keyboardHeight > (rootViewHeightNow / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = rootViewHeightNow - keyboardHeight;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = rootViewHeightNow;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // This is the height of the visible window frame, which shrinks when the keyboard covers
        // part of the screen.
        return (r.bottom - r.top);
    }
}
