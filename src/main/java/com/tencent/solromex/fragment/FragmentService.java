/*
 * Contract for reporting fragment visibility changes and how long a page stayed visible.
 */
package com.tencent.solromex.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentService {

    void doOnVisiableChanged(Fragment fragment, boolean isCurVisible);

    void recordPageStayTimeWhenInVisiable(int pageId, int stayTime);
}
