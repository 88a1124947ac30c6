/*
 * Fills the thirteen layout views of a HomeMoreRoomItemView into its matching fields and clears
 * them again. bind looks up each id through the ButterKnife finder, which fails when the view is
 * absent, then casts the result to the field's declared type. unbind nulls the same thirteen
 * fields so the target no longer holds the views. The target's fields are assigned directly from
 * this class, so they must stay visible within the package.
 */
package com.tencent.solromex.social.module.home.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;

/**
 * The ButterKnife.bind call in HomeMoreRoomItemView locates this binder by the target class name
 * with the $$ViewBinder suffix, so the class name must track that class.
 */
public class HomeMoreRoomItemView$$ViewBinder<T extends HomeMoreRoomItemView> implements ButterKnife.ViewBinder<T> {
    /**
     * The source is the inflated item view itself, because HomeMoreRoomItemView binds with itself
     * as the root after inflating its layout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description only feeds the error message when an id is missing from the
        // layout, so a renamed field should have its text changed here too.
        view = finder.findRequiredView(source, R.id.bg, "field 'bgView'");
        target.bgView = finder.castView(view, R.id.bg, "field 'bgView'");
        view = finder.findRequiredView(source, R.id.game_name, "field 'gameNameView'");
        target.gameNameView = finder.castView(view, R.id.game_name, "field 'gameNameView'");
        view = finder.findRequiredView(source, R.id.room_name, "field 'roomNameView'");
        target.roomNameView = finder.castView(view, R.id.room_name, "field 'roomNameView'");
        view = finder.findRequiredView(source, R.id.game_sub_mode_name, "field 'gameSubModeView'");
        target.gameSubModeView = finder.castView(view, R.id.game_sub_mode_name, "field 'gameSubModeView'");
        view = finder.findRequiredView(source, R.id.room_num, "field 'roomNumView'");
        target.roomNumView = finder.castView(view, R.id.room_num, "field 'roomNumView'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.grade, "field 'gradeView'");
        target.gradeView = finder.castView(view, R.id.grade, "field 'gradeView'");
        view = finder.findRequiredView(source, R.id.smoba_bottom_container, "field 'smobaBottomContainer'");
        target.smobaBottomContainer = finder.castView(view, R.id.smoba_bottom_container, "field 'smobaBottomContainer'");
        view = finder.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
        target.titleContainer = finder.castView(view, R.id.title_container, "field 'titleContainer'");
        view = finder.findRequiredView(source, R.id.avatar_container, "field 'avatarContainer'");
        target.avatarContainer = finder.castView(view, R.id.avatar_container, "field 'avatarContainer'");
        view = finder.findRequiredView(source, R.id.chat_desc, "field 'chatDescView'");
        target.chatDescView = finder.castView(view, R.id.chat_desc, "field 'chatDescView'");
        // The icon and name fields are bound in a different order than they are declared, which is
        // harmless because each lookup is independent.
        view = finder.findRequiredView(source, R.id.title_game_icon, "field 'titleGameIconView'");
        target.titleGameIconView = finder.castView(view, R.id.title_game_icon, "field 'titleGameIconView'");
        view = finder.findRequiredView(source, R.id.title_game_name, "field 'titleGameNameView'");
        target.titleGameNameView = finder.castView(view, R.id.title_game_name, "field 'titleGameNameView'");
    }

    /**
     * Called when the binding is released; it drops references only and does not detach or alter
     * the views.
     */
    @Override
    public void unbind(T target) {
        target.bgView = null;
        target.gameNameView = null;
        target.roomNameView = null;
        target.gameSubModeView = null;
        target.roomNumView = null;
        target.avatarView = null;
        target.gradeView = null;
        target.smobaBottomContainer = null;
        target.titleContainer = null;
        target.avatarContainer = null;
        target.chatDescView = null;
        target.titleGameIconView = null;
        target.titleGameNameView = null;
    }
}
