/*
 * Assigns the five view fields of a GroupRankMessage from an inflated layout by id, and later sets
 * all five back to null. bind has to happen before the message reads these views.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class GroupRankMessage$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.message.normal.GroupRankMessage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes findRequiredView fail with the quoted field name in its message.
        // castView then checks the found view against the field's type, so message_container must
        // be a RelativeLayout.
        target.contentContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.message_container, "field 'contentContainer'"), R.id.message_container, "field 'contentContainer'");
        target.bgImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_rank_bg, "field 'bgImageView'"), R.id.image_rank_bg, "field 'bgImageView'");
        target.rankTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.message_group_rank_title, "field 'rankTitle'"), R.id.message_group_rank_title, "field 'rankTitle'");
        target.rankBottomDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.group_rank_info_bottom_txt, "field 'rankBottomDesc'"), R.id.group_rank_info_bottom_txt, "field 'rankBottomDesc'");
        target.rankNumberTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.group_rank_info_rank_number, "field 'rankNumberTxt'"), R.id.group_rank_info_rank_number, "field 'rankNumberTxt'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the target's hold on the bound views.
        target.contentContainer = null;
        target.bgImageView = null;
        target.rankTitle = null;
        target.rankBottomDesc = null;
        target.rankNumberTxt = null;
    }
}
