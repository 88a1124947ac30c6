/*
 * Binds the four views that AddFriendFragment's layout needs into its package-visible fields by
 * resource id and nulls them again on unbind. Each lookup goes through findRequiredView and then
 * castView, and the description string names the target field in the error raised when a view is
 * absent or of the wrong type.
 */
package com.tencent.solromex.social.module.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;

public class AddFriendFragment$$ViewBinder<T extends AddFriendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,  Object source) {
        View child;

        child = (View) finder.findRequiredView(source, R.id.input, "field 'searchEditText'");
        target.searchEditText = finder.castView(child, R.id.input, "field 'searchEditText'");

        child = (View) finder.findRequiredView(source, R.id.clear, "field 'clearImageView'");
        target.clearImageView = finder.castView(child, R.id.clear, "field 'clearImageView'");

        child = (View) finder.findRequiredView(source, R.id.cancel, "field 'cancelTextView'");
        target.cancelTextView = finder.castView(child, R.id.cancel, "field 'cancelTextView'");

        child = (View) finder.findRequiredView(source, R.id.friend_list, "field 'friendListView'");
        target.friendListView = finder.castView(child, R.id.friend_list, "field 'friendListView'");


    }

    /**
     * Clears the same four fields that bind sets, so the fragment holds no view references after
     * its views are released.
     */
    @Override
    public void unbind(final T target) {

        target.searchEditText = null;

        target.clearImageView = null;

        target.cancelTextView = null;

        target.friendListView = null;


    }
}
