/*
 * Connects the fragment's pull-to-refresh field to the view with id pull_refresh_recycler_view
 * during bind, failing if that view is required but absent, and sets the field back to null during
 * unbind.
 */
package com.tencent.solromex.social.module.team.entertainment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class EntertainmentFollowFragment$$ViewBinder<T extends EntertainmentFollowFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.pull_refresh_recycler_view, "field 'mPullToRefreshRecyclerView'");
        target.mPullToRefreshRecyclerView = finder.castView(view, R.id.pull_refresh_recycler_view, "field 'mPullToRefreshRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mPullToRefreshRecyclerView = null;
    }

}
