// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** View-tree helpers. No window list is read here: no activity or other root views are found. */
public class ViewTreeUtil {
    public static List<View> getActivityViews() {
        return new ArrayList<View>();
    }

    public static View[] getNonActivityViews() {
        return null;
    }

    public static boolean isIgnored(View view) {
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    public static String getViewText(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text == null ? "" : text.toString();
        }
        return "";
    }

    public static String getPageTitle(View view) {
        return getViewText(view);
    }

    /** Adds every descendant of the group to the list, depth first. */
    public static void collectChildViews(List<View> out, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            out.add(child);
            if (child instanceof ViewGroup) {
                collectChildViews(out, (ViewGroup) child);
            }
        }
    }
}
