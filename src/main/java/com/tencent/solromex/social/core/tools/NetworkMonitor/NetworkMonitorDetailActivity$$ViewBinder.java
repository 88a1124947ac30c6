/*
 * Connects the three reconnect-test buttons in the inflated layout to the activity's fields
 * through ButterKnife's finder, and clears those fields again on unbind.
 */
package com.tencent.solromex.social.core.tools.NetworkMonitor;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class NetworkMonitorDetailActivity$$ViewBinder<T extends NetworkMonitorDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent from the
        // layout, and castView then checks that the view is a Button.
        target.testBtnErrNeedReConnect = (Button) finder.castView((View) finder.findRequiredView(source, R.id.network_test_reconnect_kickoff, "field 'testBtnErrNeedReConnect'"), R.id.network_test_reconnect_kickoff, "field 'testBtnErrNeedReConnect'");
        target.testBtnBackgroundToForeground = (Button) finder.castView((View) finder.findRequiredView(source, R.id.network_test_reconnect_background, "field 'testBtnBackgroundToForeground'"), R.id.network_test_reconnect_background, "field 'testBtnBackgroundToForeground'");
        target.testBtnNetworkChanged = (Button) finder.castView((View) finder.findRequiredView(source, R.id.network_test_reconnect_network, "field 'testBtnNetworkChanged'"), R.id.network_test_reconnect_network, "field 'testBtnNetworkChanged'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the view references, so the target no longer holds them after
        // unbind.
        target.testBtnErrNeedReConnect = null;
        target.testBtnBackgroundToForeground = null;
        target.testBtnNetworkChanged = null;
    }
}
