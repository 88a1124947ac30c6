/*
 * Ties a chat RecyclerView, its adapter and a notice view together through a few flags. The scroll
 * listener turns following off when the user drags. It turns following back on, clearing the
 * count, once the list settles at its end. The layout listener uses that flag to pin the last row.
 * scrollToBottom is the one method that scrolls on request, and it defers itself while the
 * fragment is hidden; callers report new messages with addUnreadCount and, once the fragment shows
 * again, call resumeScrollIfPending.
 */
package com.tencent.solromex.social.module.room.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.base.BaseFragment;

/**
 * The "new messages" notice of a room's chat list. New messages that arrive while the user reads
 * older ones are counted on the notice; tapping it, or scrolling down to the last row, scrolls to
 * the bottom and hides it. A scroll asked for while the fragment is hidden is kept and done by
 * resumeScrollIfPending. Until the user drags the list, it keeps its last row in view, with no
 * count, when rows grow after they were laid out (a line drawn once its sender's profile has come).
 */
public class NewMessageNotice {

    private final BaseFragment fragment;
    private final RecyclerView listView;
    private final View noticeView;
    private final RecyclerView.Adapter adapter;

    /**
     * Messages counted since the notice was last cleared.
     */
    private int unreadCount = 0;
    /**
     * Set when scrollToBottom is asked for while the fragment is hidden; pendingSmooth keeps the
     * smoothness asked for then.
     */
    private boolean pendingScroll = false;
    private boolean pendingSmooth = false;
    /**
     * True from a smooth scroll's start until the list next goes idle; read through
     * isSmoothScrolling.
     */
    private boolean smoothScrolling = false;
    /**
     * Whether the list should stay pinned to its last row; it starts true, so a freshly built list
     * follows new rows.
     */
    private boolean followingBottom = true;

    public NewMessageNotice(BaseFragment fragment, RecyclerView listView, View noticeView, RecyclerView.Adapter adapter) {
        this.fragment = fragment;
        this.listView = listView;
        this.noticeView = noticeView;
        this.adapter = adapter;

        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
            noticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToBottom(true);
                }
            });
        }
        if (listView != null) {
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Only a user drag stops following; flings and programmatic scrolls leave the
                    // flag as it is.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        followingBottom = false;
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        smoothScrolling = false;
                        // Reaching the end by any scroll, such as the user dragging down to the
                        // last row, clears the notice and resumes following.
                        if (isAtBottom()) {
                            clearUnread();
                            followingBottom = true;
                        }
                    }
                }
            });
            listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    RecyclerView.LayoutManager manager = listView.getLayoutManager();
                    // Only a LinearLayoutManager gives the last visible row; with any other
                    // manager last is NO_POSITION and the list is never pinned here.
                    int last = manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : RecyclerView.NO_POSITION;
                    // For example, with 20 rows and row 18 the last visible after a row grew, 18 <
                    // 19, so a scroll to row 19 is posted.
                    if (followingBottom && adapter != null && last != RecyclerView.NO_POSITION && last < adapter.getItemCount() - 1) {
                        // Posted rather than done inside the layout callback; the flags are
                        // checked again when it runs, as the user may have started dragging in
                        // between.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (followingBottom && adapter != null && adapter.getItemCount() > 0) {
                                    clearUnread();
                                    listView.scrollToPosition(adapter.getItemCount() - 1);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public boolean isSmoothScrolling() {
        return smoothScrolling;
    }

    public void scrollToBottom(boolean smooth) {
        if (listView == null || adapter == null) {
            return;
        }
        // While hidden nothing scrolls and the count stays; the request waits for
        // resumeScrollIfPending, and a later hidden request overwrites the smoothness of an
        // earlier one.
        if (fragment != null && !fragment.getIsVisible()) {
            pendingScroll = true;
            pendingSmooth = smooth;
            return;
        }
        pendingScroll = false;
        followingBottom = true;
        // The notice is cleared even for an empty list, which then returns without scrolling.
        clearUnread();
        int count = adapter.getItemCount();
        if (count <= 0) {
            return;
        }
        if (smooth) {
            // Stays true until the scroll listener sees the list go idle.
            smoothScrolling = true;
            listView.smoothScrollToPosition(count - 1);
        } else {
            listView.scrollToPosition(count - 1);
        }
    }

    public void resumeScrollIfPending() {
        // Does nothing unless a scroll was deferred; scrollToBottom clears the flag, and sets it
        // again if the fragment is still hidden.
        if (pendingScroll) {
            scrollToBottom(pendingSmooth);
        }
    }

    public void addUnreadCount(int count) {
        // Zero or negative counts, or no notice view, change nothing, not even the count.
        if (count <= 0 || noticeView == null) {
            return;
        }
        unreadCount += count;
        TextView textView = findTextView(noticeView);
        // When the notice has no TextView the count still grows and the notice is still shown.
        if (textView != null) {
            // Counts above 99 are shown as "99+".
            textView.setText((unreadCount > 99 ? "99+" : String.valueOf(unreadCount)) + "条新消息");
        }
        noticeView.setVisibility(View.VISIBLE);
    }

    private void clearUnread() {
        unreadCount = 0;
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }
    }

    private boolean isAtBottom() {
        // canScrollVertically(1) is false when the list cannot move further down, which also holds
        // for a list too short to scroll.
        return listView != null && !listView.canScrollVertically(1);
    }

    /**
     * Depth-first search that returns the view itself if it is a TextView, else the first TextView
     * among its descendants in child order; null if there is none.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
