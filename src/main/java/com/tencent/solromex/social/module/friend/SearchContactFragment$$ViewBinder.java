/*
 * Connects the four view fields of SearchContactFragment to views found by id in the given source,
 * and sets them back to null on unbind.
 */
package com.tencent.solromex.social.module.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;

public class SearchContactFragment$$ViewBinder<T extends SearchContactFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with a message naming the field when the id is absent, and
        // castView casts to the field's declared type, so the layout must contain all four ids
        // with matching view types.
        target.searchEditText = finder.castView((View) finder.findRequiredView(source, R.id.input, "field 'searchEditText'"), R.id.input, "field 'searchEditText'");
        target.clearImageView = finder.castView((View) finder.findRequiredView(source, R.id.clear, "field 'clearImageView'"), R.id.clear, "field 'clearImageView'");
        target.cancelTextView = finder.castView((View) finder.findRequiredView(source, R.id.cancel, "field 'cancelTextView'"), R.id.cancel, "field 'cancelTextView'");
        target.friendListView = finder.castView((View) finder.findRequiredView(source, R.id.friend_list, "field 'friendListView'"), R.id.friend_list, "field 'friendListView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be collected once the fragment's view is gone;
        // any access after unbind sees null.
        target.searchEditText = null;
        target.clearImageView = null;
        target.cancelTextView = null;
        target.friendListView = null;
    }
}
