/*
 * Binds CcStrengthTopView's single seasonRecyclerView field to the season_list view, reporting the
 * field name if the layout lacks it, and unbind clears that field again.
 */
package com.tencent.solromex.social.module.record.cc;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CcStrengthTopView$$ViewBinder<T extends CcStrengthTopView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.seasonRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.season_list, "field 'seasonRecyclerView'"), R.id.season_list, "field 'seasonRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.seasonRecyclerView = null;
    }
}
