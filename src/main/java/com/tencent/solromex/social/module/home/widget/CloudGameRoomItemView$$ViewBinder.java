/*
 * Binds CloudGameRoomItemView's annotated fields to the matching views in its inflated layout, and
 * nulls them on unbind.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CloudGameRoomItemView$$ViewBinder<T extends CloudGameRoomItemView> implements ButterKnife.ViewBinder<T> {
    /**
     * Every id is required, so a layout missing any of them fails here rather than leaving a null
     * field. castView converts each found view to its field's type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.containerView = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'containerView'"), R.id.container, "field 'containerView'");
        target.gameNameView = finder.castView((View) finder.findRequiredView(source, R.id.game_name, "field 'gameNameView'"), R.id.game_name, "field 'gameNameView'");
        target.roomNameView = finder.castView((View) finder.findRequiredView(source, R.id.room_name, "field 'roomNameView'"), R.id.room_name, "field 'roomNameView'");
        target.avatarView = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatarView'"), R.id.avatar, "field 'avatarView'");
        target.gameSmallIconView = finder.castView((View) finder.findRequiredView(source, R.id.game_small_icon, "field 'gameSmallIconView'"), R.id.game_small_icon, "field 'gameSmallIconView'");
        target.countView = finder.castView((View) finder.findRequiredView(source, R.id.count, "field 'countView'"), R.id.count, "field 'countView'");
    }

    @Override
    public void unbind(T target) {
        target.containerView = null;
        target.gameNameView = null;
        target.roomNameView = null;
        target.avatarView = null;
        target.gameSmallIconView = null;
        target.countView = null;
    }
}
