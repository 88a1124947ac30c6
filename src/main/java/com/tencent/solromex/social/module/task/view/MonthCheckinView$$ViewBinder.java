/*
 * Binds the month label, the check-in count label and the day-grid RecyclerView to
 * MonthCheckinView's fields by resource id, and nulls them on unbind.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MonthCheckinView$$ViewBinder<T extends com.tencent.solromex.social.module.task.view.MonthCheckinView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field name when an id is absent. initView6
        // configures monthCheckinList right after binding, so that view in particular must be
        // present.
        View view;
        view = finder.findRequiredView(source, R.id.month_text, "field 'monthText'");
        target.monthText = finder.castView(view, R.id.month_text, "field 'monthText'");
        view = finder.findRequiredView(source, R.id.month_checkin_text, "field 'monthCheckinText'");
        target.monthCheckinText = finder.castView(view, R.id.month_checkin_text, "field 'monthCheckinText'");
        view = finder.findRequiredView(source, R.id.month_checkin_list, "field 'monthCheckinList'");
        target.monthCheckinList = finder.castView(view, R.id.month_checkin_list, "field 'monthCheckinList'");
    }

    @Override
    public void unbind(T target) {
        target.monthText = null;
        target.monthCheckinText = null;
        target.monthCheckinList = null;
    }
}
