/*
 * Immutable pairing of a fragment with a needs-refresh flag; both are set once in the constructor
 * and only read afterwards.
 */
package com.tencent.solromex.social.module.appdata;

import androidx.fragment.app.Fragment;

public class FragmentInfo {

    private Fragment fragment;
    private boolean needsRefresh;

    public FragmentInfo(Fragment fragment, boolean needsRefresh) {
        this.fragment = fragment;
        this.needsRefresh = needsRefresh;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean getNeedsRefresh() {
        return needsRefresh;
    }

}
