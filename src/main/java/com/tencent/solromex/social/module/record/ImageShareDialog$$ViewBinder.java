/*
 * Copies the share dialog's views from its layout into the dialog's fields by resource id, and
 * sets those fields back to null on unbind. bind looks each view up as required, so a layout
 * missing any of the nine ids fails during bind instead of leaving a field null. unbind clears the
 * same nine fields that bind sets.
 */
package com.tencent.solromex.social.module.record;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The fields are assigned directly, so each field in ImageShareDialog must be non-private and of a
 * type the found view can be assigned to.
 */
public class ImageShareDialog$$ViewBinder<T extends ImageShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is stored in its field before the next
    // lookup replaces it.
    View view;
    // The quoted field name is only used in the error message when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.dialog_share_rootview, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.dialog_share_action_solromex, "field 'innerBtn'");
    target.innerBtn = view;
    view = finder.findRequiredView(source, R.id.dialog_share_action_solromex_discovery, "field 'innerDiscoverBtn'");
    target.innerDiscoverBtn = view;
    view = finder.findRequiredView(source, R.id.dialog_share_action_wechat, "field 'weChatBtn'");
    target.weChatBtn = view;
    view = finder.findRequiredView(source, R.id.dialog_share_action_moments, "field 'momentBtn'");
    target.momentBtn = view;
    view = finder.findRequiredView(source, R.id.dialog_share_action_qq, "field 'qqBtn'");
    target.qqBtn = view;
    view = finder.findRequiredView(source, R.id.dialog_share_action_qzone, "field 'qzoneBtn'");
    target.qzoneBtn = view;
    view = finder.findRequiredView(source, R.id.dialog_share_action_cancel, "field 'cancelTextView'");
    // Only cancelTextView and shareImg are cast, since they are declared with concrete view types;
    // the other fields are plain View.
    target.cancelTextView = finder.castView(view, R.id.dialog_share_action_cancel, "field 'cancelTextView'");
    view = finder.findRequiredView(source, R.id.share_img, "field 'shareImg'");
    target.shareImg = finder.castView(view, R.id.share_img, "field 'shareImg'");
  }

  /**
   * Clears every bound field so the dialog holds no references to its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.rootView = null;
    target.innerBtn = null;
    target.innerDiscoverBtn = null;
    target.weChatBtn = null;
    target.momentBtn = null;
    target.qqBtn = null;
    target.qzoneBtn = null;
    target.cancelTextView = null;
    target.shareImg = null;
  }
}
