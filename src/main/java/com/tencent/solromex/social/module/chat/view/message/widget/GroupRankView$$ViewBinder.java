/*
 * Binds the four child views of a GroupRankView to its annotated fields, and clears them again.
 * The card's layout must already be inflated when bind runs.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GroupRankView$$ViewBinder<T extends GroupRankView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_rank_bg, "field \'bgImageView\'");
    target.bgImageView = finder.castView(view, R.id.image_rank_bg, "field \'bgImageView\'");
    view = finder.findRequiredView(source, R.id.message_group_rank_title, "field \'rankTitle\'");
    target.rankTitle = finder.castView(view, R.id.message_group_rank_title, "field \'rankTitle\'");
    view = finder.findRequiredView(source, R.id.group_rank_info_bottom_txt, "field \'rankBottomDesc\'");
    target.rankBottomDesc = finder.castView(view, R.id.group_rank_info_bottom_txt, "field \'rankBottomDesc\'");
    view = finder.findRequiredView(source, R.id.group_rank_info_rank_number, "field \'rankNumberTxt\'");
    target.rankNumberTxt = finder.castView(view, R.id.group_rank_info_rank_number, "field \'rankNumberTxt\'");
  }

  @Override
  public void unbind(T target) {
    target.bgImageView = null;
    target.rankTitle = null;
    target.rankBottomDesc = null;
    target.rankNumberTxt = null;
  }
}
