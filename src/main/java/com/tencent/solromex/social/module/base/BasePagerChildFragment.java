package com.tencent.solromex.social.module.base;

public abstract class BasePagerChildFragment extends BaseHeiheiFragment {
    /**
     * State fields for a fragment that lives inside a pager.
     */
    protected boolean pagerReady = false;
    protected int pagerIndex = 0;

    /**
     * Called by the parent once its pager is idle: a visibility held back while waiting (see
     * BaseFragment.hackChildFragmentVisiable) is delivered now.
     */
    public void resumeVisiableCallback() {
        if (isWaitingShowToUser()) {
            setWaitingShowToUser(false);
            setUserVisibleHint(true);
        }
    }
}
