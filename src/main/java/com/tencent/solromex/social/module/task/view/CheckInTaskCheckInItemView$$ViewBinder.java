/*
 * Wires a CheckInTaskCheckInItemView to the title, red dot, month count, arrow, grid, button and
 * header views of its layout, and unbind clears all seven fields.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskCheckInItemView$$ViewBinder<T extends CheckInTaskCheckInItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.redDot = finder.castView((View) finder.findRequiredView(source, R.id.checkin_red_dot, "field 'redDot'"), R.id.checkin_red_dot, "field 'redDot'");
        target.monthCheckInCount = finder.castView((View) finder.findRequiredView(source, R.id.montn_checkin_count, "field 'monthCheckInCount'"), R.id.montn_checkin_count, "field 'monthCheckInCount'");
        // Unlike the other lookups, the arrow id comes from the com.alterex.solromex resource
        // class, which matches the R class imported by the target view. The two must stay the same
        // class.
        target.arrow = finder.castView((View) finder.findRequiredView(source, com.alterex.solromex.R.id.arrow, "field 'arrow'"), com.alterex.solromex.R.id.arrow, "field 'arrow'");
        target.checkinList = finder.castView((View) finder.findRequiredView(source, R.id.checkin_list, "field 'checkinList'"), R.id.checkin_list, "field 'checkinList'");
        target.doCheckIn = finder.castView((View) finder.findRequiredView(source, R.id.do_checkin, "field 'doCheckIn'"), R.id.do_checkin, "field 'doCheckIn'");
        target.checkinHead = finder.castView((View) finder.findRequiredView(source, R.id.continue_checkin_head, "field 'checkinHead'"), R.id.continue_checkin_head, "field 'checkinHead'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.redDot = null;
        target.monthCheckInCount = null;
        target.arrow = null;
        target.checkinList = null;
        target.doCheckIn = null;
        target.checkinHead = null;
    }
}
