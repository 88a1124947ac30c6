/*
 * Binds each view field of CfmRecentGameItemView to the child view with the matching resource id,
 * and clears those fields again. bind looks up each id in the source through the Finder, casts the
 * result to the field's declared type and stores it on the target. unbind sets the same eleven
 * fields back to null. ButterKnife.bind inside the item view runs bind after the layout is
 * inflated, so that layout must contain every id listed here.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CfmRecentGameItemView$$ViewBinder<T extends CfmRecentGameItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is missing from the source, and the quoted field name
    // appears in that failure message.
    view = finder.findRequiredView(source, R.id.match_type, "field 'matchType'");
    // castView converts the found view to the field's type, so a layout element of an incompatible
    // class fails here rather than later.
    target.matchType = finder.castView(view, R.id.match_type, "field 'matchType'");
    view = finder.findRequiredView(source, R.id.match_mode, "field 'matchMode'");
    target.matchMode = finder.castView(view, R.id.match_mode, "field 'matchMode'");
    view = finder.findRequiredView(source, R.id.match_time, "field 'matchTime'");
    target.matchTime = finder.castView(view, R.id.match_time, "field 'matchTime'");
    view = finder.findRequiredView(source, R.id.match_result, "field 'matchResult'");
    target.matchResult = finder.castView(view, R.id.match_result, "field 'matchResult'");
    view = finder.findRequiredView(source, R.id.ace_tag, "field 'ace_tag'");
    target.ace_tag = finder.castView(view, R.id.ace_tag, "field 'ace_tag'");
    view = finder.findRequiredView(source, R.id.tag_image, "field 'tagImage'");
    target.tagImage = finder.castView(view, R.id.tag_image, "field 'tagImage'");
    view = finder.findRequiredView(source, R.id.tag_text, "field 'tagText'");
    target.tagText = finder.castView(view, R.id.tag_text, "field 'tagText'");
    view = finder.findRequiredView(source, R.id.kill_count_text, "field 'killCount'");
    target.killCount = finder.castView(view, R.id.kill_count_text, "field 'killCount'");
    view = finder.findRequiredView(source, R.id.dead_count_text, "field 'deadCount'");
    target.deadCount = finder.castView(view, R.id.dead_count_text, "field 'deadCount'");
    view = finder.findRequiredView(source, R.id.assistant_count_text, "field 'assistantCount'");
    target.assistantCount = finder.castView(view, R.id.assistant_count_text, "field 'assistantCount'");
    view = finder.findRequiredView(source, R.id.match_weapon, "field 'matchWeapon'");
    target.matchWeapon = finder.castView(view, R.id.match_weapon, "field 'matchWeapon'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every field is null, so the view must be bound again before setMatchItem or
    // getMatchTypeString touches them.
    target.matchType = null;
    target.matchMode = null;
    target.matchTime = null;
    target.matchResult = null;
    target.ace_tag = null;
    target.tagImage = null;
    target.tagText = null;
    target.killCount = null;
    target.deadCount = null;
    target.assistantCount = null;
    target.matchWeapon = null;
  }
}
