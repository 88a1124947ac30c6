/*
 * Binds ChatRoomItemView's annotated fields to views in the inflated layout, and clears them again
 * on unbind.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ChatRoomItemView$$ViewBinder<T extends ChatRoomItemView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout without one of these ids fails the bind instead of
     * leaving a null field; castView converts the view to the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.containerView = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'containerView'"), R.id.container, "field 'containerView'");
        target.roomNameView = finder.castView((View) finder.findRequiredView(source, R.id.room_name, "field 'roomNameView'"), R.id.room_name, "field 'roomNameView'");
        target.avatarView = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatarView'"), R.id.avatar, "field 'avatarView'");
        target.numIconView = finder.castView((View) finder.findRequiredView(source, R.id.num_icon, "field 'numIconView'"), R.id.num_icon, "field 'numIconView'");
        target.countView = finder.castView((View) finder.findRequiredView(source, R.id.count, "field 'countView'"), R.id.count, "field 'countView'");
        //新用户标签
        target.newUserTagView = finder.castView((View) finder.findRequiredView(source, R.id.new_user_tag, "field 'newUserTagView'"), R.id.new_user_tag, "field 'newUserTagView'");
    }

    @Override
    public void unbind(T target) {
        target.containerView = null;
        target.roomNameView = null;
        target.avatarView = null;
        target.numIconView = null;
        target.countView = null;
        target.newUserTagView = null;
    }
}
