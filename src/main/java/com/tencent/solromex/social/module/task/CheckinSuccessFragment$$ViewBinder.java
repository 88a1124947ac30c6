/*
 * Binds CheckinSuccessFragment's two view fields from the inflated layout by id, casting the
 * container to CheckinSuccessDialogView. unbind clears both fields so the fragment keeps no view
 * references after teardown.
 */
package com.tencent.solromex.social.module.task;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.task.view.CheckinSuccessDialogView;

public class CheckinSuccessFragment$$ViewBinder<T extends CheckinSuccessFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message if the id is absent
        // from the layout.
        view = finder.findRequiredView(source, R.id.dim, "field 'dim'");
        target.dim = view;
        view = finder.findRequiredView(source, R.id.container_view, "field 'successDialogView'");
        target.successDialogView = (CheckinSuccessDialogView) finder.castView(view, R.id.container_view, "field 'successDialogView'");
    }

    @Override
    public void unbind(T target) {
        target.dim = null;
        target.successDialogView = null;
    }
}
