/*
 * Static helpers for views and display metrics. Density and a portrait-oriented screen size are
 * read once from the global context when the class loads, and the getters and dpToPx return those
 * cached values. Other helpers search a view tree, sum a child's offsets up to an ancestor, name a
 * context's class, build vertical slide animations and look up the system status bar height.
 */
package com.tencent.solromex.social.core.widget.qzone.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.tencent.solromex.tinker.BaseAppLike;

public class ViewUtils {
    private static float density = -1.0f;
    private static int screenHeight = -1;
    private static int screenWidth = -1;

    static {
        DisplayMetrics metrics = BaseAppLike.getGlobalContext().getResources().getDisplayMetrics();
        density = metrics.density;
        // Keeps the shorter side as width and the longer as height whatever the orientation at
        // load time; e.g. 2400x1080 in landscape gives width 1080 and height 2400.
        if (metrics.widthPixels < metrics.heightPixels) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else {
            screenHeight = metrics.widthPixels;
            screenWidth = metrics.heightPixels;
        }
    }

    public static float getSpValue(float fSpValue) {
        // Font scale applies, unlike dpToPx.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fSpValue, BaseAppLike.getGlobalContext().getResources().getDisplayMetrics());
    }

    /**
     * Depth-first search of the tree under viewGroup; true when child is viewGroup itself or any
     * descendant of it.
     */
    public static boolean isChildOf(View child, View viewGroup) {
        if (child == viewGroup) {
            return true;
        }
        if (!(viewGroup instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) viewGroup;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            if (isChildOf(child, group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums getLeft and getTop at each level from child up to parent into pos[0] and pos[1]. When
     * pos has four slots, pos[2] and pos[3] end up holding the measured size of the view directly
     * under parent, not of child itself. Nothing is written when pos has fewer than two slots.
     */
    public static void getChildPos(View child, View parent, int[] pos) {
        if (pos != null && pos.length >= 2) {
            int x = 0;
            int y = 0;
            while (child.getParent() != null) {
                x += child.getLeft();
                y += child.getTop();
                if (child.getParent() == parent) {
                    pos[0] = x;
                    pos[1] = y;
                    if (pos.length >= 4) {
                        pos[2] = child.getMeasuredWidth();
                        pos[3] = child.getMeasuredHeight();
                    }
                    break;
                } else {
                    try {
                        child = (View) child.getParent();
                        if (pos.length >= 4) {
                            pos[2] = child.getMeasuredWidth();
                            pos[3] = child.getMeasuredHeight();
                        }
                    } catch (ClassCastException e) {
                        // the parent is not a View (e.g. the view root), so stop walking up
                        break;
                    }
                }
            }
            // With no parent given, the walk runs to the top of the hierarchy and that total is
            // written. If a non-null parent is never met, pos[0] and pos[1] keep their earlier
            // values.
            if (parent == null) {
                pos[0] = x;
                pos[1] = y;
            }
        }
    }

    /**
     * Unwraps at most one level. An Activity reports its own class, and any other ContextWrapper
     * reports the class of its immediate base context.
     */
    public static String getActivityName(Context context) {
        Context baseContext = context;
        if (baseContext instanceof Activity) {
            baseContext = context;
        } else if (baseContext instanceof ContextWrapper) {
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }
        return baseContext.getClass().getName();
    }

    /**
     * Slides up by deltaY over 300 ms and, through setFillAfter, holds the final position
     * afterwards.
     */
    public static TranslateAnimation getSearchUpAnimation(int deltaY) {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-deltaY));
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Slides from deltaY above back to the view's own place over 300 ms. It has no fill-after
     * because it ends where the view already sits.
     */
    public static TranslateAnimation getSearchDownAnimation(int deltaY) {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, (float) (-deltaY), 0.0f);
        animation.setDuration(300);
        return animation;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name and returns 0 when no such
        // resource id exists.
        int reIdHeight = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (reIdHeight > 0) {
            return resources.getDimensionPixelSize(reIdHeight);
        }
        return 0;
    }

    public static float getDensity() {
        return density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Rounds to the nearest pixel using the density cached at class load; e.g. density 2.75 turns
     * 3dp into 8.25, which gives 8px.
     */
    public static int dpToPx(float dp) {
        return Math.round(getDensity() * dp);
    }
}
