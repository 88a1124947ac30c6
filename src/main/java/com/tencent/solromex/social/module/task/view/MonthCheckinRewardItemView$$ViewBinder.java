/*
 * Binds the eight child views of a month check-in reward slot from its layout into the slot's
 * fields: icon, count, name, progress dot, reached marker, day count, claim button and claimed
 * label. unbind nulls all eight. Each lookup uses findRequiredView, so a missing id throws with
 * the quoted field name. castView casts each view to the declared type of its field.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MonthCheckinRewardItemView$$ViewBinder<T extends MonthCheckinRewardItemView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.reward_icon, "field 'rewardIcon'");
        target.rewardIcon = finder.castView(view, R.id.reward_icon, "field 'rewardIcon'");
        view = finder.findRequiredView(source, R.id.reward_count, "field 'rewardCount'");
        target.rewardCount = finder.castView(view, R.id.reward_count, "field 'rewardCount'");
        view = finder.findRequiredView(source, R.id.reward_name, "field 'rewardName'");
        target.rewardName = finder.castView(view, R.id.reward_name, "field 'rewardName'");
        // The id and field both keep the spelling progrss, and the id must match the layout
        // exactly as written.
        view = finder.findRequiredView(source, R.id.progrss_status_dot, "field 'progrssStatusDot'");
        target.progrssStatusDot = finder.castView(view, R.id.progrss_status_dot, "field 'progrssStatusDot'");
        view = finder.findRequiredView(source, R.id.can_reward, "field 'canReward'");
        target.canReward = finder.castView(view, R.id.can_reward, "field 'canReward'");
        view = finder.findRequiredView(source, R.id.days, "field 'days'");
        target.days = finder.castView(view, R.id.days, "field 'days'");
        view = finder.findRequiredView(source, R.id.do_reward, "field 'doReward'");
        target.doReward = finder.castView(view, R.id.do_reward, "field 'doReward'");
        // The id already_get binds to the field alreadGet; the quoted description names the field,
        // not the id.
        view = finder.findRequiredView(source, R.id.already_get, "field 'alreadGet'");
        target.alreadGet = finder.castView(view, R.id.already_get, "field 'alreadGet'");
    }

    @Override
    public void unbind(T target) {
        // Clears every reference set in bind, so the slot no longer refers to these views after
        // unbind.
        target.rewardIcon = null;
        target.rewardCount = null;
        target.rewardName = null;
        target.progrssStatusDot = null;
        target.canReward = null;
        target.days = null;
        target.doReward = null;
        target.alreadGet = null;
    }
}
