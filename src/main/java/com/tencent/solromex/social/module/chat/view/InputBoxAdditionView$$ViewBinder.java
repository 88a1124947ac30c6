/*
 * Finds the panel's RecyclerView in source, stores it on InputBoxAdditionView, and clears the
 * field again on unbind.
 */
package com.tencent.solromex.social.module.chat.view;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class InputBoxAdditionView$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.InputBoxAdditionView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing. castView then casts the view to
        // RecyclerView.
        target.additionRecyclerView = finder.castView(finder.findRequiredView(source, R.id.inpubox_addtional_recyclerview, "field 'additionRecyclerView'"), R.id.inpubox_addtional_recyclerview, "field 'additionRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.additionRecyclerView = null;
    }
}
