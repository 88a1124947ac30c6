/*
 * Connects a CompanionLikeMessage to its inflated layout. bind finds six required views by id,
 * casts each to its field's type and stores it on the target. It also sends clicks on the accept
 * button to the target's onViewClicked. unbind clears the same six fields, so bind must run before
 * the target reads any of them.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class CompanionLikeMessage$$ViewBinder<T extends CompanionLikeMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only labels the field in the error raised when the id is absent. A
    // layout that lacks any of these ids therefore fails at bind time, not later.
    view = finder.findRequiredView(source, R.id.info_linear_container, "field 'infoLinearLayout'");
    target.infoLinearLayout = finder.castView(view, R.id.info_linear_container, "field 'infoLinearLayout'");
    view = finder.findRequiredView(source, R.id.empty_info_area, "field 'emptyInfoArea'");
    target.emptyInfoArea = finder.castView(view, R.id.empty_info_area, "field 'emptyInfoArea'");
    view = finder.findRequiredView(source, R.id.self_avatar, "field 'selfAvatarImageView'");
    target.selfAvatarImageView = finder.castView(view, R.id.self_avatar, "field 'selfAvatarImageView'");
    view = finder.findRequiredView(source, R.id.other_avatar, "field 'otherAvatarImageView'");
    target.otherAvatarImageView = finder.castView(view, R.id.other_avatar, "field 'otherAvatarImageView'");
    view = finder.findRequiredView(source, R.id.relation_view, "field 'relationView'");
    target.relationView = finder.castView(view, R.id.relation_view, "field 'relationView'");
    view = finder.findRequiredView(source, R.id.accept_text, "field 'acceptTextView' and method 'onViewClicked'");
    target.acceptTextView = finder.castView(view, R.id.accept_text, "field 'acceptTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.infoLinearLayout = null;
    target.emptyInfoArea = null;
    target.selfAvatarImageView = null;
    target.otherAvatarImageView = null;
    target.relationView = null;
    target.acceptTextView = null;
  }
}
