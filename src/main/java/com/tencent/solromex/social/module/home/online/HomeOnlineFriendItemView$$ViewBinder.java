/*
 * Binds the six child views of a HomeOnlineFriendItemView to its fields by id: bind looks up each
 * view as required and casts it to the field's type, and unbind clears every field. The quoted
 * field names only describe the target in the finder calls, so a missing or wrongly typed view
 * fails inside bind rather than on later use.
 */
package com.tencent.solromex.social.module.home.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.widget.CommonButtonTextView;

public class HomeOnlineFriendItemView$$ViewBinder<T extends HomeOnlineFriendItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is paired with a cast of the same id, so both the view id and its class in
        // the layout must match the field.
        view = (View) finder.findRequiredView(source, R.id.bg, "field 'bgView'");
        target.bgView = (ImageView) finder.castView(view, R.id.bg, "field 'bgView'");
        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
        target.avatarView = (AvatarRoundImageView) finder.castView(view, R.id.avatar, "field 'avatarView'");
        view = (View) finder.findRequiredView(source, R.id.game_icon, "field 'gameIconView'");
        target.gameIconView = (ImageView) finder.castView(view, R.id.game_icon, "field 'gameIconView'");
        view = (View) finder.findRequiredView(source, R.id.name, "field 'nameView'");
        target.nameView = (AvatarTextView) finder.castView(view, R.id.name, "field 'nameView'");
        view = (View) finder.findRequiredView(source, R.id.game_name, "field 'gameNameView'");
        target.gameNameView = (TextView) finder.castView(view, R.id.game_name, "field 'gameNameView'");
        view = (View) finder.findRequiredView(source, R.id.pk, "field 'pkView'");
        target.pkView = (CommonButtonTextView) finder.castView(view, R.id.pk, "field 'pkView'");
    }

    @Override
    public void unbind(T target) {
        // After this, any use of these fields in bindInfo fails with a NullPointerException until
        // bind runs again.
        target.bgView = null;
        target.avatarView = null;
        target.gameIconView = null;
        target.nameView = null;
        target.gameNameView = null;
        target.pkView = null;
    }
}
