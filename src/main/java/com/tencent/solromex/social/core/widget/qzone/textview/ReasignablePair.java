package com.tencent.solromex.social.core.widget.qzone.textview;

/**
 * A pair whose two values can be set again, so a hot path (measuring, hit testing) can return one
 * reused object instead of a new one per call. A caller must read both values before the next
 * call reassigns them.
 */
public class ReasignablePair<F, S> {
    public F first;
    public S second;

    public ReasignablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public ReasignablePair<F, S> reasign(F first, S second) {
        this.first = first;
        this.second = second;
        return this;
    }
}
