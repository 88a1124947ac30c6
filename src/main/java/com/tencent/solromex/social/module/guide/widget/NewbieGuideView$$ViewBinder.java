/*
 * Binds the NewbieGuideView fields to views in a source hierarchy for ButterKnife. bind looks up
 * each required view by id, casts it to the field's type, and stores it in the target; the
 * description string names the field in any error raised for a missing view. unbind sets the same
 * six fields back to null so the target no longer holds the views.
 */
package com.tencent.solromex.social.module.guide.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;

public class NewbieGuideView$$ViewBinder<T extends com.tencent.solromex.social.module.guide.widget.NewbieGuideView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup requires the id to exist in the source, and ButterKnife reports a missing one
    // using the given field description.
    target.avatarRoundImageView = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'"), R.id.avatar, "field 'avatarRoundImageView'");
    target.avatarTextView = (AvatarTextView) finder.castView((View) finder.findRequiredView(source, R.id.avatar_text, "field 'avatarTextView'"), R.id.avatar_text, "field 'avatarTextView'");
    target.avatarSexImageView = (AvatarSexImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar_sex_image, "field 'avatarSexImageView'"), R.id.avatar_sex_image, "field 'avatarSexImageView'");
    target.tagContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.tag_container, "field 'tagContainer'"), R.id.tag_container, "field 'tagContainer'");
    target.closeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, com.alterex.solromex.R.id.close_text, "field 'closeTextView'"), com.alterex.solromex.R.id.close_text, "field 'closeTextView'");
    target.gotoChatTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goto_chat_text, "field 'gotoChatTextView'"), R.id.goto_chat_text, "field 'gotoChatTextView'");
  }

  @Override
  public void unbind(T target) {
    target.avatarRoundImageView = null;
    target.avatarTextView = null;
    target.avatarSexImageView = null;
    target.tagContainer = null;
    target.closeTextView = null;
    target.gotoChatTextView = null;
  }
}
