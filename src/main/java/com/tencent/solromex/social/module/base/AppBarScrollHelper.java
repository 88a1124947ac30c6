/*
 * Tracks whether the app bar sits at offset 0 (expanded), forwarding offset changes to the shared
 * VideoViewManager and notifying the list once the bar is expanded again.
 */
package com.tencent.solromex.social.module.base;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.social.module.news.VideoViewManager;

public class AppBarScrollHelper {
    private boolean expanded = true;

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Repeated 0 offsets while already expanded are skipped: -120 sets expanded false and calls
     * fixVideoPos(-120), then 0 sets it true and calls the list hooks, and further 0s do nothing.
     */
    public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, PullToRefreshRecyclerView listView) {
        if (verticalOffset != 0 || !expanded) {
            expanded = verticalOffset == 0;
            VideoViewManager.getInstance().fixVideoPos(verticalOffset);
            if (listView != null && expanded) {
                listView.shouldDispatchATouchEventNow(true);
                listView.coodinateExpendFlag(true);
            }
        }
    }

    /**
     * Playback is paused even when listView is null.
     */
    public static void scrollToTop(RecyclerView listView) {
        VideoViewManager.getInstance().pausePlayback();
        if (listView != null) {
            listView.scrollToPosition(0);
        }
    }
}
