package com.tencent.solromex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Finding what the user sees on the engagement and economy screens (tasks, check-in, shop, ranks). */
final class EconomyUi {

    private EconomyUi() {
    }

    /** The shown text views under root whose text contains the given text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View v, String text, List<TextView> found) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            found.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    static TextView text(View root, String text) {
        List<TextView> found = texts(root, text);
        return found.isEmpty() ? null : found.get(0);
    }

    /** All shown text under root, joined by '|'. */
    static String all(View root) {
        StringBuilder sb = new StringBuilder();
        all(root, sb);
        return sb.toString();
    }

    private static void all(View v, StringBuilder sb) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The row of a list that holds the given text (the child of the RecyclerView). */
    static View row(View textInRow) {
        View v = textInRow;
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first RecyclerView under root (depth first), or null. */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) root).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Scrolls the page's list a screen further down, as a user's swipe would; false at its end. */
    static boolean scrollDown(View page) {
        RecyclerView list = list(page);
        if (list == null || !list.canScrollVertically(1)) {
            return false;
        }
        list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        return true;
    }

    /** Scrolls the page's list back to its top. */
    static void scrollTop(View page) {
        RecyclerView list = list(page);
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    /** The fragment on top of the activity's stack. */
    static BaseFragment top(Activity activity) {
        return ((BaseFragmentActivity) activity).getTopFragment();
    }

    static View topView(Activity activity) {
        BaseFragment top = top(activity);
        return top == null ? null : top.getView();
    }

    /** Waits until a dialog showing the text is up. */
    static android.app.Dialog waitDialog(String text) throws Exception {
        JobHelper.waitUntil("a dialog showing " + text, () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && text(d.getWindow().getDecorView(), text) != null;
        });
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Waits until the top screen is of the given class and shows the text. */
    static TextView waitText(Activity activity, Class<?> screen, String text) throws Exception {
        JobHelper.waitUntil(screen.getSimpleName() + " showing \"" + text + "\"", () -> {
            BaseFragment top = top(activity);
            return screen.isInstance(top) && top.getView() != null && text(top.getView(), text) != null;
        });
        return text(topView(activity), text);
    }
}
