/*
 * Receives layout passes of an activity's content view, infers whether the soft keyboard is
 * showing from the visible window frame, and reports changes to an OnKeyboardListener while
 * storing the measured height through KeyboardUtil. Each pass compares the visible frame height
 * with the stored screen height; a shrink larger than min_keyboard_height counts as the keyboard
 * showing. The last-shown flag and last height carry state across passes, so the listener is told
 * about transitions and height changes rather than about every layout. Landscape passes are
 * ignored.
 */
package com.zalrator.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zalrator.keyboard.util.StatusBarHeightUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.R;

public class OnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "OnGlobalLayoutListener";

    /**
     * State kept between layout passes to detect transitions.
     */
    private boolean lastKeyboardShowing = false;
    private int lastKeyboarHeight = 0;

    private final boolean isFullScreen;
    private final boolean isTranslucentStatus;
    private final boolean isFitSystemWindows;
    private boolean isOverlayLayoutDisplayHContainStatusBar = false;
    private final ViewGroup contentView;
    private OnKeyboardListener keyboardShowingListener;
    private static int SCREEN_HEIGHT;
    /**
     * Longer display side passed in, or heightPixels when 0 is given.
     */
    private final int screenHeight;
    /**
     * Read once at construction from the content view's context.
     */
    private final int statusBarHeight;

    public OnGlobalLayoutListener(boolean fullScreen, boolean translucentStatus, boolean fitSystemWindows, ViewGroup view, OnKeyboardListener listener, int dispalyHeight) {
        this.contentView = view;
        this.isFullScreen = fullScreen;
        this.isTranslucentStatus = true;
        this.isFitSystemWindows = fitSystemWindows;
        this.statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(contentView.getContext());
        this.keyboardShowingListener = listener;
        this.screenHeight = dispalyHeight == 0 ? getContext().getResources().getDisplayMetrics().heightPixels : dispalyHeight;
    }

    @Override
    public void onGlobalLayout() {

        // The first child of the content view supplies the visible window frame.
        View userRootView = contentView.getChildAt(0);


        View mOverLayoutView = (View) contentView.getParent();

        // Correction subtracted from the frame shrink so that only the keyboard's share remains.
        int statusBarHeight = isTranslucentStatus ? this.statusBarHeight : 0;

        // get current layout height
        int currentContentHeight = contentView.getHeight();
        // 当前界面可用高度大小的变化
        if (currentContentHeight != 0 && currentContentHeight != screenHeight) {
            // Height the content view lacks against the screen is added to the correction, e.g.
            // screen 2340, content 2200, status bar 80 gives 80 + 140 = 220.
            statusBarHeight += screenHeight - currentContentHeight;
        }
        Rect rect = new Rect();
        // The visible display frame excludes the area covered by the keyboard, so its height
        // shrinks when the keyboard opens.
        userRootView.getWindowVisibleDisplayFrame(rect);

        int currentKeyboardHeight;
        // Frames shorter than screenHeight minus this count as keyboard showing, and the height is
        // clamped to at least this; e.g. screen 2340, frame 1500, correction 220, minimum 300:
        // 1500 < 2040, height max(620, 300) = 620.
        int minKeyBoardHeight = getContext().getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);

        // A frame wider than tall is treated as landscape; returning here leaves state, stored
        // height and listener untouched.
        if (rect.right - rect.left > rect.bottom - rect.top) {
            Logger.d(TAG, "now is landscape,just return");
            return;
        }
        // keyboard probably just became showing
        if (rect.bottom - rect.top < screenHeight - minKeyBoardHeight) {
            // at least the minimum keyboard height
            currentKeyboardHeight = Math.max(screenHeight - (rect.bottom - rect.top) - statusBarHeight, minKeyBoardHeight);
            int lastKeyboardHeight = KeyboardUtil.getKeyboardHeight(getContext());
            // Writing only on change avoids two preference commits on every layout pass.
            if (currentKeyboardHeight != lastKeyboardHeight) {
                Logger.d(TAG, hashCode() + ",setKeyboardHeight called,currentContentHeight:" + (rect.bottom - rect.top) + ",screenHeight:" + screenHeight + ",correctedValue:" + statusBarHeight + ",keyboardHeight:" + currentKeyboardHeight);
                KeyboardUtil.setKeyBoardHeight(getContext(), currentKeyboardHeight);
            }

            // Fires on a hidden-to-shown transition or when the height changes while shown, such
            // as the keyboard switching panels.
            if (!lastKeyboardShowing || lastKeyboarHeight != currentKeyboardHeight) {
                keyboardShowingListener.onKeyboardShowChange(true);
                Logger.d(TAG, hashCode() + ",keyboardShow,currentContentHeight:" + (rect.bottom - rect.top) + ",screenHeight:" + screenHeight);
            }
            lastKeyboardShowing = true;
            lastKeyboarHeight = currentKeyboardHeight;
        } else {
            // keyboard probably just became hide
            if (lastKeyboardShowing) {
                // Fires once per showing period; the last height is kept, but a later show still
                // notifies because the flag is false.
                keyboardShowingListener.onKeyboardShowChange(false);
                Logger.d(TAG, hashCode() + ",keyboardHide,currentContentHeight:" + (rect.bottom - rect.top) + ",screenHeight:" + screenHeight);
            }
            lastKeyboardShowing = false;
        }
    }

    private Context getContext() {
        // The content view's context is used for resources and for the keyboard preferences.
        return contentView.getContext();
    }

}
