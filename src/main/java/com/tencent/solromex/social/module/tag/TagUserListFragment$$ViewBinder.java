/*
 * Binds the fragment's user list view: bind looks up recycler_tag_user, throws through the finder
 * if it is missing, casts it to RecyclerView and stores it on the target; unbind clears that
 * field.
 */
package com.tencent.solromex.social.module.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class TagUserListFragment$$ViewBinder<T extends TagUserListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recycler_tag_user, "field 'recyclerTagUser'");
        target.recyclerTagUser = (RecyclerView) finder.castView(view, R.id.recycler_tag_user, "field 'recyclerTagUser'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerTagUser = null;
    }
}
