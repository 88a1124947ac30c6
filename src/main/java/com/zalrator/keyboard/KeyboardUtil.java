/*
 * Static helpers for the soft keyboard: they register a layout listener that tracks whether the
 * keyboard is showing on an activity's content view, keep the measured keyboard height in a
 * private SharedPreferences file, and show or hide the soft input. attachListener gathers the
 * window flags and the display's longer side, builds an OnGlobalLayoutListener from them,
 * registers it and returns it so the caller can later hand it to detachListener. That listener
 * stores heights through setKeyBoardHeight, and until then getKeyboardHeight returns a default
 * dimension. A single preferences handle is created lazily and shared by every call.
 */
package com.zalrator.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.zalrator.keyboard.util.ViewUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.R;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

public class KeyboardUtil {

    public static final String TAG = "KeyboardUtil";
    private static final String FILE_NAME = "keyboard.common";
    private static final String KEY_BOARD_HEIGHT = "keyboard_height_v2";
    private static final String HAS_CALCULATED = "has_calculated";

    /**
     * Volatile so the double-checked locking in getSP publishes a fully created handle to other
     * threads.
     */
    private static volatile SharedPreferences SP = null;

    /**
     * 添加键盘弹出的高度监听
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attachListener(Activity activity, OnKeyboardListener listener) {
        // The android.R.id.content frame holds the activity's own layout, and detachListener looks
        // up the same view, so both calls need the same activity.
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        boolean isFullScreen = ViewUtil.isFullScreen(activity);
        boolean isTranslucentStatus = ViewUtil.isTranslucentStatus(activity);
        boolean isFitsSystemWindows = ViewUtil.isFitsSystemWindows(activity);
        Display display = activity.getWindowManager().getDefaultDisplay();
        int dispalyHeight;
        // On API 13 and above getSize fills a Point; older releases use the deprecated getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            display.getSize(point);
            // The longer side is taken so the value is the portrait height in either orientation,
            // e.g. a 2340x1080 landscape display still gives 2340.
            dispalyHeight = Math.max(point.x, point.y);
        } else {
            dispalyHeight = Math.max(display.getWidth(), display.getHeight());
        }
        OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener(isFullScreen, isTranslucentStatus, isFitsSystemWindows, rootView, listener, dispalyHeight);
        // The caller must keep the returned instance, because detachListener can only remove this
        // exact object from the observer.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        return globalLayoutListener;
    }

    public static void detachListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener l) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(l);
    }

    public static int getKeyboardHeight(Context context) {
        // Before the first setKeyBoardHeight this falls back to the default_keyboard_height
        // dimension.
        return getSP(context).getInt(KEY_BOARD_HEIGHT, context.getResources().getDimensionPixelSize(R.dimen.default_keyboard_height));
    }

    public static void setKeyBoardHeight(Context context, int height) {
        // Two synchronous commits, height first, so the flag is only written after the height has
        // been stored.
        getSP(context).edit().putInt(KEY_BOARD_HEIGHT, height).commit();
        getSP(context).edit().putBoolean(HAS_CALCULATED, true).commit();
    }

    /**
     * True once setKeyBoardHeight has run at least once, which lets callers tell a measured height
     * from the default.
     */
    public static boolean hasCalculatedKeybardHeight(Context context) {
        return getSP(context).getBoolean(HAS_CALCULATED, false);
    }

    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before showSoftInput so the input method targets this view; both
        // results are only logged.
        boolean ret2 = view.requestFocus();
        boolean ret = inputMethodManager.showSoftInput(view, 0);
        Logger.i(TAG, "showSoftKeyboard - requestFocusRet = " + ret2 + " ret = " + ret);

    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view in the same window can close the
        // keyboard.
        boolean ret = inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        Logger.i(TAG, "hideSoftKeyboard - " + ret);
    }

    private static SharedPreferences getSP(Context context) {
        // Checked once without the lock for the common case and again inside it so two threads
        // cannot both create the handle.
        if (SP == null) {
            synchronized (KeyboardUtil.class) {
                if (SP == null) {
                    SP = SharePreferenceManager.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return SP;
    }
}
