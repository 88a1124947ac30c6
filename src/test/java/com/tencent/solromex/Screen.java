package com.tencent.solromex;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararen.layout.YogaLayout;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What a finger and an eye do in the job tests: find shown text in any window of the app, tap a
 * view, and tap a node of the app's drawn (virtual) views by a touch at its place.
 */
final class Screen {

    private Screen() {
    }

    /** The shown TextView whose text is exactly the given one, in any window of the app. */
    static TextView text(String wanted) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            TextView found = find(roots.get(r), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<View> roots() {
        List<View> roots = new ArrayList<>();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View v = windows.getRootView(name);
            if (v != null) {
                roots.add(v);
            }
        }
        return roots;
    }

    private static TextView find(View v, String wanted) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && wanted.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                TextView t = find(g.getChildAt(i), wanted);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The topmost shown view with this id, in any window, or null. */
    static View view(int id) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            View found = findId(roots.get(r), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findId(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = findId(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return v.getId() == id ? v : null;
    }

    /** The topmost shown view of this class (a widget drawn without an id), in any window, or null. */
    static <T extends View> T viewOf(Class<T> type) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            View found = findType(roots.get(r), type);
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    private static View findType(View v, Class<? extends View> type) {
        if (!v.isShown()) {
            return null;
        }
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = findType(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the text is shown, as a view's or a drawn node's text. */
    static boolean shown(String text) {
        return text(text) != null || textNode(text) != null;
    }

    /** Whether a toast with the text has been shown (since the last ShadowToast.reset). */
    static boolean toast(String text) {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && LogoutJobTest.find(t.getView(), text) != null);
    }

    /**
     * A finger's next tap comes when the app takes it: the app's two NoDoubleClickUtils drop a tap within
     * half a second (wall clock) of their last call, so this waits that out (JobHelper.waitTapGuard), only
     * when one of them was just called.
     */
    static void waitTapGuard() {
        try {
            long last = Math.max((long) MessageJobTest.field(new com.tencent.solromex.ui.utils.NoDoubleClickUtils(), "lastClickTime"),
                    (long) MessageJobTest.field(new com.tencent.solromex.social.core.tools.NoDoubleClickUtils(), "lastClickTime"));
            if (System.currentTimeMillis() - last <= 500) {
                JobHelper.waitTapGuard();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view as a finger would: the nearest clickable view around it. */
    static void click(View v) {
        assertNotNull(v);
        waitTapGuard();
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTappable(v, target);
        // a check box or switch toggles on a tap with no click listener of its own
        assertTrue(target.performClick() || target instanceof android.widget.Checkable);
        JobHelper.idle();
    }

    /**
     * Fails unless a finger can tap the view: it is shown, with a visible area of non-zero size inside
     * its window, and a touch at that area's middle reaches the target (the view or the clickable view
     * around it that takes its taps), not a view laid over it. A finger waits for that (a page or sheet
     * sliding in, a dialog being laid out) as long as JobHelper.waitUntil waits.
     */
    static void assertTappable(View v, View target) {
        String why = waitTappable(() -> untappable(v, target));
        tapCheck(why, why == null);
    }

    private static String untappable(View v, View target) {
        android.graphics.Rect area = new android.graphics.Rect();
        boolean visible = v.isShown() && v.getGlobalVisibleRect(area) && !area.isEmpty();
        if (!visible) {
            return name(v) + ": shown " + v.isShown() + ", visible area " + area + " (a finger can't tap it)";
        }
        View hit = hit(v.getRootView(), area.centerX(), area.centerY());
        String over = windowOver(v, area.centerX(), area.centerY());
        return hit != target ? name(v) + " at " + area + ": a touch at its middle reaches " + name(hit) + ", not " + name(target)
                : over == null ? null : name(v) + " at " + area + ": a touch at its middle reaches " + over;
    }

    /**
     * The window laid over the view's own that takes a touch at this point of it, or null: a dialog or popup of the same
     * screen opened after it, where it lies, or anywhere while it holds the touches (it takes focus and doesn't let
     * touches outside it through).
     */
    private static String windowOver(View v, int x, int y) {
        View root = v.getRootView();
        if (!(root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)) {
            return null;
        }
        Object token = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).token;
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        List<View> roots = roots();
        for (int i = roots.indexOf(root) + 1; i < roots.size(); i++) {
            View w = roots.get(i);
            if (!(w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) || !w.isShown()) {
                continue;
            }
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) w.getLayoutParams();
            int[] wAt = new int[2];
            w.getLocationOnScreen(wAt);
            boolean activity = "com.android.internal.policy.DecorView".equals(w.getClass().getName())
                    && ((android.view.Window) org.robolectric.util.ReflectionHelpers.getField(w, "mWindow")).getContext() instanceof android.app.Activity;
            boolean mine = !activity && lp.type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION && lp.token != null
                    && (lp.token == token || lp.token == root.getWindowToken());
            boolean holds = (lp.flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
            boolean there = new android.graphics.Rect(wAt[0], wAt[1], wAt[0] + w.getWidth(), wAt[1] + w.getHeight()).contains(at[0] + x, at[1] + y);
            if (mine && (lp.flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (holds || there)) {
                StringBuilder words = new StringBuilder();
                texts(w, words);
                Object of = activity || !"com.android.internal.policy.DecorView".equals(w.getClass().getName()) ? w
                        : ((android.view.Window) org.robolectric.util.ReflectionHelpers.getField(w, "mWindow")).getCallback();
                return "the window " + lp.getTitle() + " (" + of.getClass().getSimpleName() + ", " + words + ") laid over it";
            }
        }
        return null;
    }

    /**
     * Fails unless a finger can touch the view at this point (in its own pixels): the view is shown, with a visible
     * area of non-zero size inside its window that holds the point, and no view outside it, laid over it, takes the
     * touch; waited for as assertTappable waits.
     */
    static void assertTappableAt(View host, float x, float y) {
        String why = waitTappable(() -> untappableAt(host, x, y));
        tapCheck(why, why == null);
    }

    private static String untappableAt(View host, float x, float y) {
        android.graphics.Rect area = new android.graphics.Rect();
        boolean visible = host.isShown() && host.getGlobalVisibleRect(area) && !area.isEmpty();
        int[] at = new int[2];
        host.getLocationInWindow(at);
        int px = at[0] + (int) x;
        int py = at[1] + (int) y;
        if (!visible || !area.contains(px, py)) {
            return name(host) + ": shown " + host.isShown() + ", visible area " + area + ", touched at (" + px + ", " + py
                    + ") (a finger can't tap it)";
        }
        View hit = hit(host.getRootView(), px, py, host);
        boolean related = hit == null;
        for (View h = hit; h != null && !related; h = h.getParent() instanceof View ? (View) h.getParent() : null) {
            related = h == host;
        }
        for (View h = host; h != null && !related; h = h.getParent() instanceof View ? (View) h.getParent() : null) {
            related = h == hit;
        }
        String over = windowOver(host, px, py);
        return !related ? name(host) + " at (" + px + ", " + py + "): a touch there reaches " + name(hit) + ", laid over it"
                : over == null ? null : name(host) + " at (" + px + ", " + py + "): a touch there reaches " + over;
    }

    /** Waits until the check finds nothing in the way; what it found last, or null. */
    private static String waitTappable(java.util.function.Supplier<String> check) {
        String[] why = {check.get()};
        if (why[0] != null) {
            try {
                JobHelper.waitUntil("a tap", () -> (why[0] = check.get()) == null);
            } catch (Exception | AssertionError timedOut) {
                // why[0] tells what is in the way
            }
        }
        return why[0];
    }

    static void tapCheck(String message, boolean ok) {
        assertTrue(message, ok);
    }

    /** The view that takes a touch at this point of the window: the topmost one that consumes touches. */
    private static View hit(View v, int x, int y) {
        return hit(v, x, y, null);
    }

    /** The same, where the host of drawn views (which takes their touches in its own way) also consumes them. */
    private static View hit(View v, int x, int y, View host) {
        android.graphics.Rect r = new android.graphics.Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) {
                children.add(g.getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View h = hit(children.get(i), x, y, host);
                if (h != null) {
                    return h;
                }
            }
        }
        boolean consumes = v == host || v.isClickable() || v.isLongClickable() || v instanceof android.widget.AdapterView
                || v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof android.widget.ScrollView
                || v instanceof android.widget.HorizontalScrollView || v instanceof androidx.core.widget.NestedScrollView
                || v instanceof androidx.viewpager.widget.ViewPager;
        return consumes ? v : null;
    }

    static String name(View v) {
        if (v == null) {
            return "nothing";
        }
        String id = "";
        try {
            id = v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = " #" + Integer.toHexString(v.getId());
        }
        String words = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        return v.getClass().getSimpleName() + id + words;
    }

    /** Taps the row of a list (an AdapterView's item) that shows exactly this text. */
    static void clickRow(String text) {
        View row = text(text);
        assertNotNull(text, row);
        waitTapGuard();
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        assertTappable(row, list);
        int position = list.getPositionForView(row);
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        JobHelper.idle();
    }

    /** Taps the text, in any window, once shown (a sheet shows its rows as it slides in). */
    static void click(String text) throws Exception {
        JobHelper.waitUntil(text, () -> text(text) != null);
        TextView v = text(text);
        assertNotNull(text, v);
        click(v);
    }

    /** The shown drawn node with this id, with its host view, or null. */
    static Object[] node(String id) {
        for (View root : roots()) {
            Object[] found = findNode(root, n -> id.equals(n.id));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown drawn node of this class (a button drawn without an id), with its host view, or null. */
    static Object[] node(Class<? extends ViewNode> type) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            Object[] found = findNode(roots.get(r), type::isInstance);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown drawn text node with exactly this text, with its host view, or null. */
    static Object[] textNode(String text) {
        for (View root : roots()) {
            Object[] found = findNode(root, n -> n instanceof TextNode && text.equals(((TextNode) n).text));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    interface NodeTest {
        boolean matches(ViewNode node);
    }

    private static Object[] findNode(View v, NodeTest test) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof YogaLayout && ((YogaLayout) v).getRoot() != null) {
            ViewNode n = findNode(((YogaLayout) v).getRoot(), test);
            if (n != null) {
                return new Object[]{v, n};
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                Object[] found = findNode(g.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewNode findNode(ViewNode n, NodeTest test) {
        if (!n.getVisible()) {
            return null;
        }
        if (test.matches(n)) {
            return n;
        }
        for (int i = 0; i < n.getChildCount(); i++) {
            ViewNode found = findNode(n.getChildNodeAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's touch down and up at the middle of a drawn node. */
    static void tap(Object[] hostAndNode) {
        assertNotNull("node shown", hostAndNode);
        waitTapGuard();
        View host = (View) hostAndNode[0];
        ViewNode node = (ViewNode) hostAndNode[1];
        float density = VitualDom.getDensity();
        ViewNode.Location at = node.getLocationInRootNode();
        float x = (at.x + node.getLayoutWidth() / 2) * density;
        float y = (at.y + node.getLayoutHeight() / 2) * density;
        assertTappableAt(host, x, y);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        host.dispatchTouchEvent(down);
        host.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        JobHelper.idle();
    }

    /** A finger's tap on the drawn component (title bars' buttons) that shows exactly this text. */
    static void tapComponent(String text) {
        waitTapGuard();
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            if (tapComponent(roots.get(r), text)) {
                JobHelper.idle();
                return;
            }
        }
        throw new AssertionError("no drawn " + text);
    }

    private static boolean tapComponent(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof FlashLayout && ((FlashLayout) v).getRoot() != null) {
            float[] at = findComponent(((FlashLayout) v).getRoot(), text::equals, 0, 0);
            if (at != null) {
                assertTappableAt(v, at[0], at[1]);
                long t = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
                MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
                v.dispatchTouchEvent(down);
                v.dispatchTouchEvent(up);
                return true;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                if (tapComponent(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger held (down, 1 s, up) on the first drawn component under the view that answers a long press. */
    static void longPress(View under) {
        press(under, 1);
    }

    /** A short tap (down, up) in the middle of that component: the drawn child there takes the click. */
    static void tapHeld(View under) {
        press(under, 0);
    }

    private static void press(View under, int seconds) {
        waitTapGuard();
        if (under instanceof FlashLayout && ((FlashLayout) under).getRoot() != null) {
            float[] at = findLongPressable(((FlashLayout) under).getRoot(), 0, 0);
            if (at != null) {
                assertTappableAt(under, at[0], at[1]);
                long t = SystemClock.uptimeMillis();
                under.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(seconds, java.util.concurrent.TimeUnit.SECONDS);
                t = SystemClock.uptimeMillis();
                under.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0], at[1], 0));
                JobHelper.idle();
                return;
            }
        }
        if (under instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) under).getChildCount(); i++) {
                try {
                    press(((ViewGroup) under).getChildAt(i), seconds);
                    return;
                } catch (AssertionError notHere) {
                }
            }
        }
        throw new AssertionError("nothing to hold under " + under);
    }

    private static float[] findLongPressable(ViewComponent c, float left, float top) {
        if (c.prop == null || !c.prop.visible || c.bounds == null) {
            return null;
        }
        if (c.prop.onLongClickListener != null) {
            return new float[]{left + c.bounds.centerX(), top + c.bounds.centerY()};
        }
        if (c.children != null) {
            for (int i = c.children.size() - 1; i >= 0; i--) {
                float[] at = findLongPressable(c.children.get(i), left + c.bounds.left, top + c.bounds.top);
                if (at != null) {
                    return at;
                }
            }
        }
        return null;
    }

    /** The middle of the component with a text that passes the test, in its layout's pixels; left and top are its parent's. */
    private static float[] findComponent(ViewComponent c, Predicate<String> text, float left, float top) {
        if (c.prop == null || !c.prop.visible || c.bounds == null) {
            return null;
        }
        // the text drawn is the plain text, or the span when there is none (TextTools)
        if (c.prop instanceof TextProp && text.test(String.valueOf(((TextProp) c.prop).text != null ? ((TextProp) c.prop).text : ((TextProp) c.prop).textSpannable))) {
            return new float[]{left + c.bounds.centerX(), top + c.bounds.centerY()};
        }
        if (c.children != null) {
            for (int i = c.children.size() - 1; i >= 0; i--) {
                float[] at = findComponent(c.children.get(i), text, left + c.bounds.left, top + c.bounds.top);
                if (at != null) {
                    return at;
                }
            }
        }
        return null;
    }

    // --- list rows drawn by a FlashLayout whose tap is the row view's own click (tag chips) ---

    /** Taps the list row that draws exactly this text: a finger's touch passes through the drawing
     *  (no click of its own) to the clickable row view around it. */
    static void clickDrawnRow(String text) {
        View drawing = drawnText(text::equals);
        assertNotNull("no drawn row " + text, drawing);
        click(drawing);
    }

    /** The topmost shown FlashLayout, in any window, that draws a text (its text or its span) that passes the test, or null. */
    static View drawnText(Predicate<String> text) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            View drawing = drawnText(roots.get(r), text);
            if (drawing != null) {
                return drawing;
            }
        }
        return null;
    }

    /** The shown FlashLayout under v that draws a text (its text or its span) that passes the test, or null. */
    static View drawnText(View v, Predicate<String> text) {
        return drawing(v, c -> findComponent(c, text, 0, 0) != null);
    }

    private static View drawing(View v, Predicate<ViewComponent> drawn) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof FlashLayout && ((FlashLayout) v).getRoot() != null && drawn.test(((FlashLayout) v).getRoot())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = drawing(g.getChildAt(i), drawn);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text is shown; on a timeout the failure lists what was shown. */
    static void waitShown(String text) throws Exception {
        try {
            JobHelper.waitUntil(text, () -> shown(text));
        } catch (AssertionError e) {
            StringBuilder seen = new StringBuilder();
            for (View root : roots()) {
                texts(root, seen);
            }
            throw new AssertionError("timed out waiting for " + text + "; shown: " + seen);
        }
    }

    private static void texts(View v, StringBuilder seen) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            seen.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof YogaLayout && ((YogaLayout) v).getRoot() != null) {
            texts(((YogaLayout) v).getRoot(), seen);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), seen);
            }
        }
    }

    private static void texts(ViewNode n, StringBuilder seen) {
        if (n instanceof TextNode && ((TextNode) n).text != null) {
            seen.append("{").append(((TextNode) n).text).append('}');
        }
        for (int i = 0; i < n.getChildCount(); i++) {
            texts(n.getChildNodeAt(i), seen);
        }
    }

    // --- title-bar items drawn as native views (the room list's create button) ---

    /** A finger's tap on the title bar's native item (a view drawn in the title bar) of the class. */
    static void tapTitleItem(Class<? extends View> item) throws Exception {
        waitTapGuard();
        JobHelper.waitUntil("the title bar's " + item.getSimpleName() + " on screen", () -> {
            RoomListJobTest.drawScreen();
            for (View root : roots()) {
                if (tapItem(root, item)) {
                    return true;
                }
            }
            return false;
        });
        JobHelper.idle();
    }

    private static boolean tapItem(View v, Class<? extends View> item) {
        if (v instanceof FlashLayout && v.isShown() && ((FlashLayout) v).getRoot() != null && tapItem(v, ((FlashLayout) v).getRoot(), item, 0, 0)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapItem(((ViewGroup) v).getChildAt(i), item)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean tapItem(View host, ViewComponent c, Class<? extends View> item, float left, float top) {
        if (c.prop == null || !c.prop.visible || c.bounds == null) {
            return false;
        }
        if (c.prop instanceof RawProp && item.isInstance(((RawProp) c.prop).view) && ((RawProp) c.prop).view.getWidth() > 0) {
            float x = left + c.bounds.centerX();
            float y = top + c.bounds.centerY();
            assertTappableAt(host, x, y);
            long t = SystemClock.uptimeMillis();
            host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            host.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            return true;
        }
        if (c.children != null) {
            for (int i = c.children.size() - 1; i >= 0; i--) {
                if (tapItem(host, c.children.get(i), item, left + c.bounds.left, top + c.bounds.top)) {
                    return true;
                }
            }
        }
        return false;
    }

    // --- chat bubbles: native views drawn inside a list row's FlashLayout ---

    /** The shown FlashLayout under v that draws a text view (a chat bubble) with exactly this text, or null. */
    static View drawnBubble(View v, String text) {
        return drawing(v, c -> holdsBubble(c, text));
    }

    private static boolean holdsBubble(ViewComponent c, String text) {
        if (c.prop == null || !c.prop.visible) {
            return false;
        }
        if (c.prop instanceof RawProp && ((RawProp) c.prop).view instanceof CellTextView
                && text.equals(((CellTextView) ((RawProp) c.prop).view).getTextLayout().getText())) {
            return true;
        }
        if (c.children != null) {
            for (ViewComponent k : c.children) {
                if (holdsBubble(k, text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
