/*
 * Callback that takes an AppBarLayout together with its vertical offset.
 */
package com.tencent.solromex.social.module.base.listener;

import com.google.android.material.appbar.AppBarLayout;

public interface AppBarOffsetListener {

    void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset);
}
