/*
 * Fills the five widget fields of AnchorInviteView from the inflated layout and clears them again
 * on unbind. Binding must follow inflation, as initView does, because each id is looked up in that
 * layout.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorInviteView$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.widget.AnchorInviteView> implements ButterKnife.ViewBinder<T> {
  /**
   * castView converts each found view to the field's declared type, so the view at each id must
   * match it; for example, owner_name_text must be an AvatarTextView.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is absent from the inflated layout, so each field is
    // non-null after bind.
    target.titleTextView = finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'"), R.id.title_text, "field 'titleTextView'");
    target.contentTextView = finder.castView((View) finder.findRequiredView(source, R.id.content_text, "field 'contentTextView'"), R.id.content_text, "field 'contentTextView'");
    target.ownerTextView = finder.castView((View) finder.findRequiredView(source, R.id.owner_name_text, "field 'ownerTextView'"), R.id.owner_name_text, "field 'ownerTextView'");
    target.gameModeImage = finder.castView((View) finder.findRequiredView(source, R.id.game_mode_image, "field 'gameModeImage'"), R.id.game_mode_image, "field 'gameModeImage'");
    // bindChatModel calls bind on this view with the gameId, so this assignment must happen first.
    target.gameDownloadView = finder.castView((View) finder.findRequiredView(source, R.id.widget_game_entrance_load_view, "field 'gameDownloadView'"), R.id.widget_game_entrance_load_view, "field 'gameDownloadView'");
  }

  /**
   * Unbind only clears the field references. The views themselves stay in the hierarchy.
   */
  @Override public void unbind(T target) {
    // bindChatModel dereferences these fields, so it must not run again until bind has restored
    // them.
    target.titleTextView = null;
    target.contentTextView = null;
    target.ownerTextView = null;
    target.gameModeImage = null;
    target.gameDownloadView = null;
  }
}
