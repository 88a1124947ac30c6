/*
 * Generated ButterKnife binder for SelectGroupFragment: bind assigns the required listview view to
 * pullToRefreshListView, and unbind clears that field again.
 */
package com.tencent.solromex.social.module.group;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;

/**
 * Bridge class between an annotation processor and {@link ButterKnife}.
 * Please do not reference directly.
 */
@SuppressWarnings("ALL")
public class SelectGroupFragment$$ViewBinder<T extends SelectGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description when the layout has no view with that id.
    view = finder.findRequiredView(source, R.id.listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.listview, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
