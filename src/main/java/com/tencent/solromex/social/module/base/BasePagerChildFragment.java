package com.tencent.solromex.social.module.base;

public abstract class BasePagerChildFragment extends BaseHeiheiFragment {
    /**
     * State fields for a fragment that lives inside a pager.
     */
    protected boolean pagerReady = false;
    protected int pagerIndex = 0;
}
