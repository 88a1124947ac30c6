/*
 * Connects QsmModeInfoView's four fields to the views with ids list_tab, brv_one, brv_two and
 * rl_no_data found in the source, casting each to the field's type. Each lookup and cast passes a
 * quoted field description that the library uses in the error it raises when a view is missing or
 * of the wrong type. unbind clears the same four fields.
 */
package com.tencent.solromex.social.module.record.qsm;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.record.view.BattleResultView;

public class QsmModeInfoView$$ViewBinder<T extends QsmModeInfoView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_tab, "field 'tabList'");
        target.tabList = (TabView) finder.castView(view, R.id.list_tab, "field 'tabList'");
        view = finder.findRequiredView(source, R.id.brv_one, "field 'mOneBattleResultView'");
        target.mOneBattleResultView = (BattleResultView) finder.castView(view, R.id.brv_one, "field 'mOneBattleResultView'");
        view = finder.findRequiredView(source, R.id.brv_two, "field 'mTwoBattleResultView'");
        target.mTwoBattleResultView = (BattleResultView) finder.castView(view, R.id.brv_two, "field 'mTwoBattleResultView'");
        view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mNoDataRelativeLayout'");
        target.mNoDataRelativeLayout = (RelativeLayout) finder.castView(view, R.id.rl_no_data, "field 'mNoDataRelativeLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the target's references to its child views; code that
        // reads these fields after unbind gets null.
        target.tabList = null;
        target.mOneBattleResultView = null;
        target.mTwoBattleResultView = null;
        target.mNoDataRelativeLayout = null;
    }
}
