/*
 * Adapts a RecyclerView plus a placeholder header view to HybridScrollView's list scroll target,
 * so a parent can feed vertical deltas into the list and learn how they were absorbed. Downward
 * deltas go straight to the list. Upward deltas first check the placeholder's top offset and
 * report the part that moved it, and any leftover, in consumed. Extent, offset and range come from
 * the RecyclerView's own vertical computations.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NestedScrollListHelper implements HybridScrollView.ListScrollTarget {

    @NonNull private RecyclerView listView;
    @NonNull private View placeholderHeader;

    public NestedScrollListHelper(@NonNull RecyclerView list, @NonNull View placeholder) {
        // The explicit checks are needed because @NonNull is not enforced at runtime.
        if (list == null) throw new RuntimeException("init NestedScrollListHelper with a null list");
        this.listView = list;

        if (placeholder == null) throw new RuntimeException("init NestedScrollListHelper with a null placeholderHeader");
        this.placeholderHeader = placeholder;
    }

    @NonNull
    @Override
    public ViewGroup getListView() {
        return listView;
    }

    @NonNull
    @Override
    public View getPlaceholderHeader() {
        return placeholderHeader;
    }

    @Override
    public boolean scrollListBy(int dx, int dy, @NonNull int[] consumed) {
        //向下滑动（dy >= 0）
        if (dy >= 0) {
            return scrollByDelta(dy);
        }
        //向上滑动（dy < 0）
        else {
            int placeholderTop = getPlaceholderOffset();

            // 占位偏移为 0：列表不滚动，整个位移记入 consumed[0]
            if (placeholderTop == 0) {
                consumed[0] = dy;
                return true;
            }

            // 占位 != 0 -> 占位高度优先消费
            boolean host = scrollByDelta(dy);
            int newTop = getPlaceholderOffset();
            int scroll = placeholderTop - newTop;
            if (scroll != 0) {
                int div = dy - scroll;
                if (newTop == 0) consumed[0] = div;
                consumed[1] = scroll;
            }
            return host;
        }
    }

    private int getPlaceholderOffset() {
        // An offset of 0 is what scrollListBy treats as the placeholder being fully settled.
        return ScrollUtils.getTopOffset(placeholderHeader);
    }

    @Override
    public int getScrollExtent() {
        return listView.computeVerticalScrollExtent();
    }

    @Override
    public int getScrollOffset() {
        return listView.computeVerticalScrollOffset();
    }

    @Override
    public int getScrollRange() {
        return listView.computeVerticalScrollRange();
    }

    private boolean scrollByDelta(int delta) {
        // The edge is checked before scrollBy, so the result describes the list as it was before
        // this move.
        boolean bottom = !listView.canScrollVertically(delta);
        listView.scrollBy(0, delta);
        return bottom;
    }
}
