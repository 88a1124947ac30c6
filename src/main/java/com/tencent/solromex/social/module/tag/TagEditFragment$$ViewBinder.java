/*
 * Binds the tag editing fragment's three views. It looks each one up by id, casts it and stores it
 * on the fragment's package-private fields, then sets those fields back to null on unbind.
 */
package com.tencent.solromex.social.module.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class TagEditFragment$$ViewBinder<T extends TagEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field name when the id is absent, so a layout
        // without any of these views fails here at bind time.
        target.selectedNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.selected_num, "field 'selectedNum'"), R.id.selected_num, "field 'selectedNum'");
        target.recyclerTagSelected = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_tag_select, "field 'recyclerTagSelected'"), R.id.recycler_tag_select, "field 'recyclerTagSelected'");
        target.recyclerTagPool = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_tag_pool, "field 'recyclerTagPool'"), R.id.recycler_tag_pool, "field 'recyclerTagPool'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields after unbind stops the fragment from keeping references to views
        // that have been torn down.
        target.selectedNum = null;
        target.recyclerTagSelected = null;
        target.recyclerTagPool = null;
    }
}
