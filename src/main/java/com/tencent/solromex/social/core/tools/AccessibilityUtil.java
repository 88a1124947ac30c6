/*
 * Builds replacement layout containers that hide their children from accessibility services, but
 * only on platforms older than API 21. The container is chosen by the class name string passed in.
 * A recognized name yields a new container built from the given context and attributes. Any other
 * name, including null, yields null.
 */
package com.tencent.solromex.social.core.tools;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import com.zennoren.lib.layout.constraint.ExtConstraintLayout;

import java.util.ArrayList;

public class AccessibilityUtil {

    /**
     * Creates a layout whose children are not exposed to accessibility services.
     *
     * @param name ClassName
     * @return View or Null
     */
    public static View generateNoAccessibilityView(String name, Context context, AttributeSet attrs) {
        // On API 21 (Lollipop) and above nothing is built, so every name returns null there; the
        // views below are only ever created on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        // Names are matched exactly, so this branch needs the fully qualified support
        // ConstraintLayout name while the framework widgets below match only their short names;
        // for example "android.widget.LinearLayout" matches none of them and returns null.
        if ("android.support.constraint.ConstraintLayout".equals(name)) {
            Log.d("AccessibilityUtil", "no accessibility ConstraintLayout created");
            // Unlike the other branches, this one neither overrides addChildrenForAccessibility
            // nor sets the importance flag here; it returns ExtConstraintLayout as is.
            return new ExtConstraintLayout(context, attrs);
        } else if ("LinearLayout".equals(name)) {
            Log.d("AccessibilityUtil", "no accessibility LinearLayout created");
            // The anonymous subclass overrides addChildrenForAccessibility with an empty body, so
            // the child views are never added to the list that accessibility services collect; the
            // same pattern repeats for each container below.
            LinearLayout view = new LinearLayout(context, attrs) {
                public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
                }
            };
            // Marking the container itself as not important for accessibility leaves its own node
            // out as well, so both the container and its children are hidden.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return view;
        } else if ("RelativeLayout".equals(name)) {
            Log.d("AccessibilityUtil", "no accessibility RelativeLayout created");
            RelativeLayout view = new RelativeLayout(context, attrs) {
                public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
                }
            };
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return view;
        } else if ("FrameLayout".equals(name)) {
            Log.d("AccessibilityUtil", "no accessibility FrameLayout created");
            FrameLayout view = new FrameLayout(context, attrs) {
                public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
                }
            };
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return view;
        } else if ("TableLayout".equals(name)) {
            Log.d("AccessibilityUtil", "no accessibility TableLayout created");
            TableLayout view = new TableLayout(context, attrs) {
                public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
                }
            };
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return view;
        } if ("ScrollView".equals(name)) {
            Log.d("AccessibilityUtil", "no accessibility ScrollView created");
            ScrollView view = new ScrollView(context, attrs) {
                public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
                }
            };
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return view;
        } if ("ListView".equals(name)) {
            Log.d("AccessibilityUtil", "no accessibility ListView created");
            ListView view = new ListView(context, attrs) {
                public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
                }
            };
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return view;
        }

        // Any unrecognized name ends here, including null, since equals on a string literal
        // returns false for null.
        return null;
    }
}
