/*
 * Finds the activity behind a view, and keeps groups of views whose visibility, transparency and
 * enabled state change together. getActivityFromView walks the view's chain of wrapped contexts
 * until it meets an Activity. A VisibilityGroup holds a list of distinct views plus the last
 * visibility set through it, and switchVisibility hides one group before showing another.
 */
package com.zennoren.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.util.ArrayList;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * The activity a view belongs to, found through its context; null when there is none.
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Views may hold a wrapper around the activity, so base contexts are followed until an
        // Activity appears or a context that is no wrapper ends the chain with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Views shown, hidden, faded and enabled together, e.g. the pages of a panel.
     */
    public static class VisibilityGroup {
        private final ArrayList<View> views = new ArrayList<>();
        /**
         * Records only what setVisibility was given; add does not apply it to a newly added view.
         */
        private int visibility = View.VISIBLE;

        /**
         * Hiding runs first, so a view in both groups ends up VISIBLE; either group may be null.
         */
        public static void switchVisibility(VisibilityGroup show, VisibilityGroup hide) {
            if (hide != null) {
                hide.setVisibility(View.GONE);
            }
            if (show != null) {
                show.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Null and views already in the group are ignored.
         */
        public void add(View view) {
            if (view != null && !views.contains(view)) {
                views.add(view);
            }
        }

        public void remove(View view) {
            views.remove(view);
        }

        public void setVisibility(int visibility) {
            this.visibility = visibility;
            for (View view : views) {
                view.setVisibility(visibility);
            }
        }

        public int getVisibility() {
            return visibility;
        }

        /**
         * Unlike visibility, alpha and the enabled state are applied but not stored.
         */
        public void setAlpha(float alpha) {
            for (View view : views) {
                view.setAlpha(alpha);
            }
        }

        public void setEnable(boolean enable) {
            for (View view : views) {
                view.setEnabled(enable);
            }
        }
    }
}
