/*
 * Shows, hides or toggles the soft keyboard through the system input method manager, obtained from
 * the given context.
 */
package com.zennoren.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void toggle(Context context) {
        ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(0, 2);
    }

    public static void show(Context context, View view) {
        ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(view, 2);
    }

    /**
     * view.getContext() must be an Activity because it is cast. Hiding uses the window token of
     * that activity's focused view and does nothing when no view has focus.
     */
    public static void hide(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (((Activity) view.getContext()).getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(((Activity) view.getContext()).getCurrentFocus().getWindowToken(), 0);
        }
    }
}
