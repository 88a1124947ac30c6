// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshRecyclerView of the PullToRefresh
// library fork (not served by any registry): pull-to-refresh around a CustomRecyclerView. Whether a
// pull may start is asked of the PullRefreshStatus the caller sets, else of the list's scroll
// position.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshRecyclerView<T extends RecyclerView> extends PullToRefreshBase<T> {

    public interface PullRefreshStatus {
        boolean isReadyForPullStart();

        boolean isReadyForPullEnd();
    }

    private PullRefreshStatus pullRefreshStatus;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Declared again here so that the raw type (used by most callers) hands out a RecyclerView.
     */
    @Override
    public T getRefreshableView() {
        return super.getRefreshableView();
    }

    public void setPullRefreshStatus(PullRefreshStatus status) {
        pullRefreshStatus = status;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T createRefreshableView(Context context, AttributeSet attrs) {
        return (T) new CustomRecyclerView(context);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (pullRefreshStatus != null) {
            return pullRefreshStatus.isReadyForPullStart();
        }
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        if (pullRefreshStatus != null) {
            return pullRefreshStatus.isReadyForPullEnd();
        }
        return !getRefreshableView().canScrollVertically(1);
    }
}
