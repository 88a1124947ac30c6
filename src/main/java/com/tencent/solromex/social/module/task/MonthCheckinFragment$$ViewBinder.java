/*
 * Binds MonthCheckinFragment's calendar view and reward view from the inflated layout by id,
 * casting each to its own view type, and unbind nulls both. Both views are required, so bind must
 * run after the layout containing them is inflated.
 */
package com.tencent.solromex.social.module.task;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.task.view.MonthCheckinRewardView;
import com.tencent.solromex.social.module.task.view.MonthCheckinView;

public class MonthCheckinFragment$$ViewBinder<T extends MonthCheckinFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a view of another class fails here, with the field name in the message.
        view = finder.findRequiredView(source, R.id.month_checkin, "field 'monthCheckinView'");
        target.monthCheckinView = (MonthCheckinView) finder.castView(view, R.id.month_checkin, "field 'monthCheckinView'");
        view = finder.findRequiredView(source, R.id.month_reward, "field 'monthCheckinRewardView'");
        target.monthCheckinRewardView = (MonthCheckinRewardView) finder.castView(view, R.id.month_reward, "field 'monthCheckinRewardView'");
    }

    @Override
    public void unbind(T target) {
        target.monthCheckinView = null;
        target.monthCheckinRewardView = null;
    }
}
