/*
 * Binds and unbinds the fragment's list view: bind looks up the required view with id
 * common_recyclerview in the source and casts it into target.recyclerView, and unbind sets that
 * field back to null.
 */
package com.tencent.solromex.social.module.lbs.chooser;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class LbsPoiChooserFragment$$ViewBinder<T extends LbsPoiChooserFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.common_recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.common_recyclerview, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
