/*
 * Static helpers that let HybridScrollView position a list, find where its placeholder sits and
 * read its scroll offset, whether the list is a RecyclerView or a ListView.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ScrollUtils {

    /**
     * 模拟 ListView 的 setSelectionFromTop 方法
     */
    public static void scrollViewTo(@NonNull View view, int position, int scrollY) {
        // Only linear, staggered and grid managers are handled. GridLayoutManager extends
        // LinearLayoutManager, so a grid passes both the first and third checks and gets the same
        // call twice. Other views are left as they are.
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) view).getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                linearLayoutManager.scrollToPositionWithOffset(position, scrollY);
            }
            if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) manager;
                staggeredLayoutManager.scrollToPositionWithOffset(position, scrollY);
            }
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.scrollToPositionWithOffset(position, scrollY);
            }
        } else if (view instanceof ListView) {
            ListView listView = (ListView) view;
            listView.setSelectionFromTop(position, scrollY);
        }
    }

    /**
     * 已附着到窗口时取 top，否则按布局高度（或实际高度）取负值
     */
    public static int getTopOffset(@NonNull View view) {
        // A detached view has no top yet, so the offset comes from its layout height when that is
        // positive: a placeholder sized to 1200 reports -1200. MATCH_PARENT and WRAP_CONTENT are
        // negative and fall back to the measured height. Layout params must be set.
        int prevHeight = view.getLayoutParams().height;
        if (ViewCompat.isAttachedToWindow(view)) {
            return view.getTop();
        } else {
            return prevHeight > 0 ? -prevHeight : -view.getHeight();
        }
    }

    public static int getScrollOffset(@NonNull View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).computeVerticalScrollOffset();
        } else if (view instanceof ListView) {
            // A ListView reports 0 here, as does any other view.
            return 0;
        }
        return 0;
    }

}
