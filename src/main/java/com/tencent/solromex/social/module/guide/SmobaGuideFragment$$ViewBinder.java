/*
 * Binds the three views of SmobaGuideFragment. bind looks up each id in the source as a required
 * view and casts the first two to their field types. unbind nulls the same fields, so the fragment
 * keeps no view references after teardown.
 */
package com.tencent.solromex.social.module.guide;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class SmobaGuideFragment$$ViewBinder<T extends SmobaGuideFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.skip_text, "field 'skipTextView'");
        target.skipTextView = finder.castView(view, R.id.skip_text, "field 'skipTextView'");
        view = finder.findRequiredView(source, R.id.guide_recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.guide_recycler, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
        // The loading view is kept as a plain View, so it needs no cast.
        target.loadingView = view;
    }

    @Override
    public void unbind(T target) {
        target.skipTextView = null;
        target.recyclerView = null;
        target.loadingView = null;
    }
}
