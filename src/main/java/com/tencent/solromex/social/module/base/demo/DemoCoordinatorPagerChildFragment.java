/*
 * A demo pager child that responds to app bar scrolling only by logging each new vertical offset
 * under the class's simple name. The rest of its behavior is inherited from DemoHeiheiFragment.
 */
package com.tencent.solromex.social.module.base.demo;

import com.google.android.material.appbar.AppBarLayout;

import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.log.Logger;

public class DemoCoordinatorPagerChildFragment extends DemoHeiheiFragment implements AppBarOffsetListener {

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        Logger.i(getClassSimpleName(), "appBarOffsetChange - " + verticalOffset);
    }
}
