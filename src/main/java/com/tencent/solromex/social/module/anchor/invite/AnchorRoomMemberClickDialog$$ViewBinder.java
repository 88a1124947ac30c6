/*
 * Connects the views of an AnchorRoomMemberClickDialog's content to its fields and later clears
 * them. bind looks up each of the ten views by resource id in the source and stores it in the
 * matching target field. unbind sets the same ten fields to null. The dialog calls
 * ButterKnife.bind(this) after setContentView, and that call is what runs these lookups against
 * the dialog's content.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AnchorRoomMemberClickDialog$$ViewBinder<T extends AnchorRoomMemberClickDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent from the source,
    // and the quoted field description goes into that error message. rootView needs no cast
    // because its field is a plain View.
    view = finder.findRequiredView(source, R.id.dialog_share_rootview, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.dialog_share_action_cancel, "field 'cancelTextView'");
    // castView casts the found view to the field's declared type (TextView here), so a layout that
    // puts a different widget under this id fails at bind time rather than later.
    target.cancelTextView = finder.castView(view, R.id.dialog_share_action_cancel, "field 'cancelTextView'");
    view = finder.findRequiredView(source, R.id.anchor_room_member_click_songli, "field 'anchorRoomMemberClickSongli'");
    target.anchorRoomMemberClickSongli = finder.castView(view, R.id.anchor_room_member_click_songli, "field 'anchorRoomMemberClickSongli'");
    view = finder.findRequiredView(source, R.id.anchor_room_member_click_guanzhu, "field 'anchorRoomMemberClickGuanzhu'");
    target.anchorRoomMemberClickGuanzhu = finder.castView(view, R.id.anchor_room_member_click_guanzhu, "field 'anchorRoomMemberClickGuanzhu'");
    view = finder.findRequiredView(source, R.id.anchor_room_member_click_chakanziliao, "field 'anchorRoomMemberClickChakanziliao'");
    target.anchorRoomMemberClickChakanziliao = finder.castView(view, R.id.anchor_room_member_click_chakanziliao, "field 'anchorRoomMemberClickChakanziliao'");
    view = finder.findRequiredView(source, R.id.anchor_room_member_click_jinyingmaiwei, "field 'anchorRoomMemberClickJinyingmaiwei'");
    target.anchorRoomMemberClickJinyingmaiwei = finder.castView(view, R.id.anchor_room_member_click_jinyingmaiwei, "field 'anchorRoomMemberClickJinyingmaiwei'");
    // The image and text are children of the mute row; they are bound only so applyActionItems can
    // switch the row's icon and label.
    view = finder.findRequiredView(source, R.id.anchor_room_member_click_jinyingmaiwei_image, "field 'anchorRoomMemberClickJinyingmaiweiImage'");
    target.anchorRoomMemberClickJinyingmaiweiImage = finder.castView(view, R.id.anchor_room_member_click_jinyingmaiwei_image, "field 'anchorRoomMemberClickJinyingmaiweiImage'");
    view = finder.findRequiredView(source, R.id.anchor_room_member_click_jinyingmaiwei_text, "field 'anchorRoomMemberClickJinyingmaiweiText'");
    target.anchorRoomMemberClickJinyingmaiweiText = finder.castView(view, R.id.anchor_room_member_click_jinyingmaiwei_text, "field 'anchorRoomMemberClickJinyingmaiweiText'");
    view = finder.findRequiredView(source, R.id.anchor_room_member_click_tixiamaiwei, "field 'anchorRoomMemberClickTixiamaiwei'");
    target.anchorRoomMemberClickTixiamaiwei = finder.castView(view, R.id.anchor_room_member_click_tixiamaiwei, "field 'anchorRoomMemberClickTixiamaiwei'");
    view = finder.findRequiredView(source, R.id.anchor_room_member_click_tichufangjian, "field 'anchorRoomMemberClickTichufangjian'");
    target.anchorRoomMemberClickTichufangjian = finder.castView(view, R.id.anchor_room_member_click_tichufangjian, "field 'anchorRoomMemberClickTichufangjian'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners that setupViews attached stay on
    // the views themselves.
    target.rootView = null;
    target.cancelTextView = null;
    target.anchorRoomMemberClickSongli = null;
    target.anchorRoomMemberClickGuanzhu = null;
    target.anchorRoomMemberClickChakanziliao = null;
    target.anchorRoomMemberClickJinyingmaiwei = null;
    target.anchorRoomMemberClickJinyingmaiweiImage = null;
    target.anchorRoomMemberClickJinyingmaiweiText = null;
    target.anchorRoomMemberClickTixiamaiwei = null;
    target.anchorRoomMemberClickTichufangjian = null;
  }
}
