/*
 * Connects MomentsLikeUsersWidget to its inflated views. bind finds like_user_list and
 * like_num_text under source, casts each one to its field's type and stores it, and unbind sets
 * both fields back to null so the widget no longer holds them.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MomentsLikeUsersWidget$$ViewBinder<T extends MomentsLikeUsersWidget> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.userListContainer = finder.castView((View) finder.findRequiredView(source, R.id.like_user_list, "field 'userListContainer'"), R.id.like_user_list, "field 'userListContainer'");
        target.likeNumTextView = finder.castView((View) finder.findRequiredView(source, R.id.like_num_text, "field 'likeNumTextView'"), R.id.like_num_text, "field 'likeNumTextView'");
    }

    @Override
    public void unbind(T target) {
        target.userListContainer = null;
        target.likeNumTextView = null;
    }
}
