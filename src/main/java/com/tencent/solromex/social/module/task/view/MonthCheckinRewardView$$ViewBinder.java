/*
 * Binds the six child views of MonthCheckinRewardView to that view's package-private fields by
 * resource id, and nulls them again on unbind. ButterKnife.bind in the view's initView triggers
 * the binding.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MonthCheckinRewardView$$ViewBinder<T extends com.tencent.solromex.social.module.task.view.MonthCheckinRewardView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.check_in_during, "field 'checkinDuring'");
        target.checkinDuring = finder.castView(view, R.id.check_in_during, "field 'checkinDuring'");
        view = finder.findRequiredView(source, R.id.progress, "field 'checkinProgress'");
        target.checkinProgress = finder.castView(view, R.id.progress, "field 'checkinProgress'");
        view = finder.findRequiredView(source, R.id.reward_item_1, "field 'rewardItem1'");
        target.rewardItem1 = finder.castView(view, R.id.reward_item_1, "field 'rewardItem1'");
        view = finder.findRequiredView(source, R.id.reward_item_2, "field 'rewardItem2'");
        target.rewardItem2 = finder.castView(view, R.id.reward_item_2, "field 'rewardItem2'");
        view = finder.findRequiredView(source, R.id.reward_item_3, "field 'rewardItem3'");
        target.rewardItem3 = finder.castView(view, R.id.reward_item_3, "field 'rewardItem3'");
        view = finder.findRequiredView(source, R.id.reward_item_4, "field 'rewardItem4'");
        target.rewardItem4 = finder.castView(view, R.id.reward_item_4, "field 'rewardItem4'");
    }

    @Override
    public void unbind(T target) {
        target.checkinDuring = null;
        target.checkinProgress = null;
        target.rewardItem1 = null;
        target.rewardItem2 = null;
        target.rewardItem3 = null;
        target.rewardItem4 = null;
    }
}
