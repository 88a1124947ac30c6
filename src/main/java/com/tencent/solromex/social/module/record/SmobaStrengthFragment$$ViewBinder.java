/*
 * Connects the fragment's pull-to-refresh list field to the view with id recycler_view on bind,
 * failing if that view is missing, and sets the field back to null on unbind so the view isn't
 * held afterwards.
 */
package com.tencent.solromex.social.module.record;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class SmobaStrengthFragment$$ViewBinder<T extends SmobaStrengthFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'pullToRefreshRecyclerView'");
        target.pullToRefreshRecyclerView = finder.castView(view, R.id.recycler_view, "field 'pullToRefreshRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshRecyclerView = null;

    }
}
