/*
 * Connects CheckInTaskHorizontalShopView's recyclerView field to the recycler view in source and
 * nulls it on unbind. Binding fails with the quoted field name if the id is missing or the view is
 * not a RecyclerView.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskHorizontalShopView$$ViewBinder<T extends CheckInTaskHorizontalShopView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
